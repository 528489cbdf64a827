/*
 * Stateless singleton u93 that takes a JSON response object. When the response's isSuccessful flag
 * is true, it passes the appSettingsJson string to the settings holder shared through
 * AdsServiceLocator. Whenever it completes, it returns oa3.i(null), whether or not settings were
 * applied.
 */
package ads;

import com.google.android.gms.internal.ads.oa3;
import com.google.android.gms.internal.ads.u93;
import com.google.android.gms.internal.ads.za3;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppSettingsFetcher implements u93 {
    public static final AppSettingsFetcher INSTANCE = new AppSettingsFetcher();

    private AppSettingsFetcher() {
    }

    @Override
    public final za3 b(Object obj) throws JSONException {
        // The argument must be a JSONObject; anything else throws ClassCastException.
        JSONObject json = (JSONObject) obj;
        // A missing isSuccessful counts as false, so nothing is stored.
        if (json.optBoolean("isSuccessful", false)) {
            // getString throws JSONException when the key is absent, so a successful response
            // without settings fails instead of returning.
            String appSettingsJson = json.getString("appSettingsJson");
            AdsServiceLocator.getSettingsHolder().h().z(appSettingsJson);
        }
        return oa3.i(null);
    }
}
