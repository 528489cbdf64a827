/*
 * Implements touch and listener interfaces. onTouch returns false, so this listener leaves every
 * touch event unconsumed.
 */
package com.rentero.screen.recorder.capture.floating;

import android.view.MotionEvent;
import android.view.View;

public class FloatingViewManager implements ScreenChangedListener, View.OnTouchListener, TrashViewListener {

    public void removeAllViewToWindow() {
        throw null;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
