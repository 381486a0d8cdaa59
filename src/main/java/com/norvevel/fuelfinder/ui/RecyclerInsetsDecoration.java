/*
 * Gives every item of a RecyclerView the same margin on all four sides, read once from the
 * card_insets dimension.
 */
package com.norvevel.fuelfinder.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvevel.fuelfinder.R;

/**
 * Puts the same inset around every card of a list.
 */
public class RecyclerInsetsDecoration extends RecyclerView.ItemDecoration {

    private final int insets;

    public RecyclerInsetsDecoration(Context context) {
        // Read in whole pixels at construction, so it does not follow later resource changes.
        insets = context.getResources().getDimensionPixelSize(R.dimen.card_insets);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each card gets the inset on every side, so neighbouring cards are two insets apart: an 8
        // px inset gives a 16 px gap.
        outRect.set(insets, insets, insets, insets);
    }
}
