/*
 * Callbacks for a selected parent view and for start and stop events.
 */
package ads;

import android.view.View;

public interface AdViewListener {

    void onViewSelected(View parent);

    void onStart();

    void onStop();

}
