/*
 * Reads and writes the recorder preferences in a private SharedPreferences file named
 * VIDEO_RECORDER. Each getter supplies its own default when a key was never written. Each setter
 * saves with apply(), which updates the in-memory values at once and writes to disk in the
 * background.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {
    private SharedPreferences prefs;

    public SettingsStore(Context context) {
        prefs = context.getSharedPreferences("VIDEO_RECORDER", Context.MODE_PRIVATE);
    }

    public int getAcceptedTerms() {
        return prefs.getInt("ACCEPTED_TERMS", 0);
    }

    public int getAscState() {
        return prefs.getInt("ISASC", 0);
    }

    public boolean isAudioSettingChanged() {
        return prefs.getBoolean("ISAUDIOSETTINGCHANGED", false);
    }

    public int getMuteState() {
        // Defaults to 1 when never set, unlike the other int settings, which default to 0.
        return prefs.getInt("ISMUTE", 1);
    }

    public String getLastRecorderId() {
        // Stored as a string; "0" when none has been saved.
        return prefs.getString("LAST_RECORDER_ID", "0");
    }

    public String getVideoQuality() {
        // Defaults to "Default", which RecorderUtils.getCamcorderProfile maps to QUALITY_HIGH.
        return prefs.getString("VIDQUALITY", "Default");
    }

    public void setAcceptedTerms(int acceptedTerms) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("ACCEPTED_TERMS", acceptedTerms);
        editor.apply();
    }

    public void setAscState(int ascState) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("ISASC", ascState);
        editor.apply();
    }

    public void setAudioSettingChanged(boolean audioSettingChanged) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ISAUDIOSETTINGCHANGED", audioSettingChanged);
        editor.apply();
    }

    public void setMuteState(int muteState) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("ISMUTE", muteState);
        editor.apply();
    }

    public void setLastRecorderId(String id) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LAST_RECORDER_ID", id);
        editor.apply();
    }

    /**
     * Only "480p", "720p", "1080p" and "2160p" select a specific profile in getCamcorderProfile;
     * any other value falls back to QUALITY_HIGH.
     */
    public void setVideoQuality(String quality) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("VIDQUALITY", quality);
        editor.apply();
    }
}
