/*
 * Keeps at most one loaded interstitial ad in a process-wide instance and refills it
 * automatically. A load starts in the constructor, whenever isAdReady finds no ad and no load in
 * progress, and after each dismissal or failure to show. Callers check isAdReady, then call
 * showAd, and learn the outcome through the InterstitialCallback they pass there.
 */
package app.common;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialManager {
    private static InterstitialManager instance;
    private Context context;
    private InterstitialAd interstitialAd;
    /**
     * True from the start of a load until its callback arrives; isAdReady checks it so it does not
     * start a second load.
     */
    private boolean loading = false;

    private InterstitialManager(Context context) {
        this.context = context;
        loadAd();
    }

    /**
     * The context from the first call is stored and used for all later loads; contexts passed
     * afterwards are ignored.
     */
    public static InterstitialManager getInstance(Context context) {
        if (instance == null)
            instance = new InterstitialManager(context);
        return instance;
    }

    /**
     * Each show installs a new callback, so only the latest InterstitialCallback is notified.
     */
    private void attachCallback(final InterstitialCallback callback) {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The shown ad is discarded and a new load starts before the caller is notified,
                // so an immediate isAdReady returns false while that load runs.
                instance.interstitialAd = null;
                loadAd();
                callback.onDismissed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                instance.interstitialAd = null;
                loadAd();
                callback.onFailed();
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });
    }

    private void loadAd() {
        loading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        String id = "ca-app-pub-0000000000000000/0000000000";
        InterstitialAd.load(context, id, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                instance.interstitialAd = null;
                loading = false;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                instance.interstitialAd = ad;
                loading = false;
            }
        });
    }

    /**
     * Returns true only when an ad is held; a false result may also start a load.
     */
    public boolean isAdReady() {
        if (interstitialAd != null) {
            return true;
        } else {
            if (!loading) {
                loadAd();
            }
        }
        return false;
    }

    /**
     * Expects a loaded ad, as reported by isAdReady returning true. The callback is attached
     * before show so it is in place for every later event of this ad.
     */
    public void showAd(Activity activity, InterstitialCallback callback) {
        attachCallback(callback);
        interstitialAd.show(activity);
    }
}
