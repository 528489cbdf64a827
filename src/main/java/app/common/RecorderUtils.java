/*
 * Recording helpers: string constants for recording actions, a check that storage and audio
 * permissions are granted, random id generation, date and time formatting, and translation of the
 * stored video quality into a CamcorderProfile. The methods keep no state of their own.
 * getCamcorderProfile reads SettingsStore, and formatDateTime builds on formatTime.
 */
package app.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.CamcorderProfile;
import android.text.format.DateFormat;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecorderUtils {
    public static String ACTION_SCREEN_CAPTURE_INTENT = "screen_capture_intent";
    public static String ACTION_STOP_RECORDING = "stop_recording";
    public static String ACTION_START_RECORDING = "start_recording";
    public static String ACTION_RESUME_RECORDING = "resume_recording";
    public static String ACTION_PAUSE_RECORDING = "pause_recording";
    public static String ACTION_STOP_SERVICE = "stop_service";
    public static String ACTION_RECORDING_STARTED = "recording_started";

    /**
     * Returns true only when both WRITE_EXTERNAL_STORAGE and RECORD_AUDIO are granted; the list of
     * missing permissions is built, but only whether it is empty decides the result.
     */
    public boolean hasPermissions(Context context) {
        int writeExternalStorage, recordAudio;
        List<String> listPermissionsNeeded = new ArrayList<>();
        listPermissionsNeeded.clear();
        writeExternalStorage = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        recordAudio = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);

        if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (recordAudio != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }

        // Some permissions missing
        if (!listPermissionsNeeded.isEmpty()) {
            return false;
        }

        // Have permissions
        return true;
    }


    /**
     * nextInt(88888889) yields 0 to 88888888, so the result ranges from 11111111 to 99999999 and
     * always has eight digits.
     */
    public int randomId() {
        // make a random integer id
        return new Random().nextInt(88888888 + 1) + 11111111;
    }


    @SuppressLint("SimpleDateFormat")
    public String formatDateTime(Context context, long ms) {
        // format date and time
        SimpleDateFormat formatDate;
        // Full month name, two-digit day and four-digit year in the default locale, followed by a
        // space and the locale time from formatTime.
        formatDate = new SimpleDateFormat("MMMM dd, yyyy");
        return formatDate.format(ms) + " " + formatTime(context, ms);
    }


    /**
     * Only the exact strings "480p", "720p", "1080p" and "2160p" select their matching quality;
     * anything else, including the default "Default", selects QUALITY_HIGH. Each comparison reads
     * the preference again through a new SettingsStore.
     */
    public CamcorderProfile getCamcorderProfile(Context context) {
        return CamcorderProfile.get(
                new SettingsStore(context).getVideoQuality().equals("480p") ?
                        CamcorderProfile.QUALITY_480P :
                        (new SettingsStore(context).getVideoQuality().equals("720p") ?
                                CamcorderProfile.QUALITY_720P :
                                (new SettingsStore(context).getVideoQuality().equals("1080p") ?
                                        CamcorderProfile.QUALITY_1080P :
                                        (new SettingsStore(context).getVideoQuality().equals("2160p") ?
                                                CamcorderProfile.QUALITY_2160P : CamcorderProfile.QUALITY_HIGH))));
    }

    public String formatTime(Context context, long ms) {
        // The time format follows the device's 12- or 24-hour setting, read through the context.
        java.text.DateFormat formatTime = DateFormat.getTimeFormat(context);
        return formatTime.format(ms);
    }
}
