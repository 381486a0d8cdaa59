package com.norvevel.fuelfinder.models;

/**
 * An item of a station list: a message card with a title, text, image and one button, or, as a
 * StationPrice, a station card.
 */
public class CardItem {

    private String title;
    private String text;
    /**
     * A drawable resource id. It stays 0 when the empty constructor is used.
     */
    private int imageResource;
    private String buttonText;
    private String buttonTag;

    /**
     * Leaves every String null and the image resource 0.
     */
    public CardItem() {
    }

    /**
     * The message card has a single button, so the secondary button text is not kept.
     */
    public CardItem(String title, String text, int imageResource, String secondaryButtonText, String buttonText, String buttonTag) {
        this.title = title;
        this.text = text;
        this.imageResource = imageResource;
        this.buttonText = buttonText;
        this.buttonTag = buttonTag;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public int getImageResource() {
        return imageResource;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonTag() {
        return buttonTag;
    }
}
