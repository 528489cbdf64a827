/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks. It feeds touches
 * to a GestureDetector and looks up the child view under the touch point. It only observes
 * touches, so scrolling and other handling in the RecyclerView continue as normal.
 */
package app.common;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    RecyclerClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final RecyclerClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true here makes gestureDetector.onTouchEvent report the finishing event of
            // a tap, and that result triggers onItemClick.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

                if (child != null && listener != null) {
                    // The position can be RecyclerView.NO_POSITION when the child's item is no
                    // longer in the adapter.
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {

        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

        // a tap on a child counts as a click; the event is never consumed
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }

        return false;
    }

    /**
     * Not called for these gestures, since onInterceptTouchEvent always returns false.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }
}
