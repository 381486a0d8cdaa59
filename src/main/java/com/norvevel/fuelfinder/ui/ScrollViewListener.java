/*
 * Callback for ScrollView scroll changes that receives both the new and the previous offsets.
 */
package com.norvevel.fuelfinder.ui;

import android.widget.ScrollView;

public interface ScrollViewListener {
    void onScrollChanged(ScrollView scrollView,
                         int x, int y, int oldX, int oldY);
}
