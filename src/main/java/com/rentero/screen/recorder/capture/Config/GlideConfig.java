/*
 * Holds stateless helpers for recording: a random eight-digit code, date and time text for a
 * timestamp, a CamcorderProfile chosen from the saved quality setting, and a check that
 * storage-write and audio-record permissions are both granted. The quality lookup reads the
 * setting through AppPerferance, so the profile tracks whatever the user last saved.
 */
package com.rentero.screen.recorder.capture.Config;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.CamcorderProfile;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GlideConfig {
    public int GENERATE_RANDOMCODE() {
        Random generator = new Random();
        int i = 11111111;
        // nextInt(88888889) yields 0 to 88888888, so the result spans 11111111 to 99999999
        // inclusive, always eight digits.
        return i + generator.nextInt((99999999 - i) + 1);
    }
    @SuppressLint("SimpleDateFormat")
    public String GET_DATE_TIME(@NonNull Context mcontext,long DateTime) {
        // The pattern spells the month in full, for example "March 05, 2024", using the default
        // locale.
        String DATE = new SimpleDateFormat("MMMM dd, yyyy").format(DateTime);
        String SYTIME=SYSTEM_TIME(mcontext,DateTime);
        return DATE+" "+SYTIME;
    }
    public String SYSTEM_TIME(@NonNull Context mcontext,long DateTime) {
        // Follows the device's 12- or 24-hour setting, so the same timestamp can print as "3:07
        // PM" or "15:07".
        return DateFormat.getTimeFormat(mcontext).format(DateTime);
    }

    public CamcorderProfile GetCamcorderProfile(Context context)
    {
        // QUALITY_HIGH stays selected when the saved value is the resource default or any string
        // other than the four listed.
        int quality = CamcorderProfile.QUALITY_HIGH;
        // Each branch builds a new AppPerferance and reads the setting again; "720p", for
        // instance, fails the first test and matches on the second read.
        if (new AppPerferance(context).GET_VIDQUALITY().equals("480p")) {
            quality=CamcorderProfile.QUALITY_480P;
        }
        else  if (new AppPerferance(context).GET_VIDQUALITY().equals("720p")) {
            quality=CamcorderProfile.QUALITY_720P;
        }
        else  if (new AppPerferance(context).GET_VIDQUALITY().equals("1080p")) {
            quality=CamcorderProfile.QUALITY_1080P;
        }
        else  if (new AppPerferance(context).GET_VIDQUALITY().equals("2160p")) {
            quality=CamcorderProfile.QUALITY_2160P;
        }
        return CamcorderProfile.get(quality);
    }
    public boolean CHECK_PERMISSION(Context context)
    {
        // The list is only tested for emptiness, so the result is true just when both permissions
        // are granted.
        List<String> requests = new ArrayList<>();
        requests.clear();
        int write_permission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int record_audio = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        if (write_permission != PackageManager.PERMISSION_GRANTED) {
            requests.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (record_audio != PackageManager.PERMISSION_GRANTED) {
            requests.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!requests.isEmpty()) {
            return false;
        }
        else return true;
    }

}
