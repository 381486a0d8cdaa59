/*
 * Extends the platform click listener with a callback that also receives an item position.
 */
package com.norvevel.fuelfinder.listeners;

import android.view.View;

public interface RecycleViewClickListener extends View.OnClickListener {
    void onClick(View view, int position);
}
