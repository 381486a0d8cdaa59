package com.norvevel.fuelfinder.models;

/**
 * Asks the navigation drawer to show the screen of the given drawer item again.
 */
public class ReloadFragmentEvent {

    /**
     * Index of the item in the navigation drawer.
     */
    private final int position;

    public ReloadFragmentEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
