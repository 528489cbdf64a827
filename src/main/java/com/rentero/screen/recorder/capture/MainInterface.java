/*
 * Lets the video list adapter pass taps on an item's views and its popup-menu choices to the host,
 * along with that item's model and current position.
 */
package com.rentero.screen.recorder.capture;

import android.view.MenuItem;
import android.view.View;

public interface MainInterface {
    public void HandleMenuView(MenuItem item, RecVidModel model, int adapterPosition);
    public void HandleEachView(View v, RecVidModel model, int adapterPosition);
}
