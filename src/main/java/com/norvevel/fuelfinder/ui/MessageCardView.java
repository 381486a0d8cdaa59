/*
 * A vertical card that inflates its own layout and exposes a title, a text and two configurable
 * buttons. Each button stores a string tag; a tap on a button passes that tag to the single
 * registered listener, so the owner tells buttons apart by tag rather than by view. Buttons must
 * be set through setButton before they respond to taps.
 */
package com.norvevel.fuelfinder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvevel.fuelfinder.R;

/**
 * A card with a title, a text and up to two buttons; a tap on a button reports that button's tag.
 */
public class MessageCardView extends LinearLayout implements View.OnClickListener {

    /**
     * Receives the tag given to the tapped button in setButton.
     */
    public interface OnMessageCardButtonClicked {
        void onMessageCardButtonClicked(String tag);
    }

    private final TextView titleView;
    private final TextView textView;
    /**
     * Index 0 and 1 match the two button ids in the layout; setButton indexes into this array.
     */
    private final Button[] buttons;
    private OnMessageCardButtonClicked listener;

    public MessageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Attaching to this view makes the layout's views its children, so the findViewById calls
        // below find them.
        LayoutInflater.from(context).inflate(R.layout.view_message_card, this, true);
        titleView = (TextView) findViewById(R.id.message_card_title);
        textView = (TextView) findViewById(R.id.message_card_text);
        buttons = new Button[]{(Button) findViewById(R.id.message_card_button_0), (Button) findViewById(R.id.message_card_button_1)};
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * Sets button 0 or 1: its text, the tag reported when it is tapped, whether it shows, and its
     * text colour.
     */
    public void setButton(int index, String text, String tag, boolean visible, int textColor) {
        // Only indexes 0 and 1 exist; any other value throws ArrayIndexOutOfBoundsException.
        Button button = buttons[index];
        button.setText(text);
        button.setTag(tag);
        button.setTextColor(textColor);
        // GONE rather than INVISIBLE, so a hidden button takes no space in the card.
        button.setVisibility(visible ? VISIBLE : GONE);
        // The click listener is attached only here, so a button never passed to setButton ignores
        // taps.
        button.setOnClickListener(this);
    }

    public void setListener(OnMessageCardButtonClicked listener) {
        this.listener = listener;
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        // Taps before a listener is set are dropped.
        if (listener != null) {
            // The cast holds because setButton always stores a String tag.
            listener.onMessageCardButtonClicked((String) view.getTag());
        }
    }
}
