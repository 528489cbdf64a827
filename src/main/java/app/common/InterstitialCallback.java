/*
 * Outcome callbacks for a shown interstitial: dismissed, or failed to show.
 */
package app.common;

public interface InterstitialCallback {
    void onDismissed();

    void onFailed();
}
