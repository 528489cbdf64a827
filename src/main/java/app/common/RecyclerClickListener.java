/*
 * Receives taps and long presses on list items along with each item's adapter position.
 */
package app.common;

import android.view.View;

public interface RecyclerClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
