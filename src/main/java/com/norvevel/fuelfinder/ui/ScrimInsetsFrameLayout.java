/*
 * A FrameLayout that adds no behaviour of its own; its three constructors pass straight to
 * FrameLayout so it can be made in code or inflated from XML, with or without a default style.
 */
package com.norvevel.fuelfinder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The navigation drawer's root frame.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
