/*
 * Callback for a tap or long press on a list item, given the view and its position.
 */
package com.rentero.screen.recorder.capture.Config;

import android.view.View;

public interface RecyclerClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
