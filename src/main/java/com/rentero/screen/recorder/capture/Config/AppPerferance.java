/*
 * Stores and reads the app's settings in one private SharedPreferences file, opened once in the
 * constructor. Each setting has a getter with its own default and a setter that writes it through
 * apply(). The values are several integer flags, a last-recorder id string and a video quality
 * string. Because apply() updates the in-memory copy at once, a getter called right after a setter
 * already sees the new value.
 */
package com.rentero.screen.recorder.capture.Config;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentero.screen.recorder.capture.R;

public class AppPerferance {

    private SharedPreferences sharedpreferences;
    private Context context;

    public AppPerferance(Context context) {
        this.context = context;
        // The file name is fixed, so every AppPerferance instance reads and writes the same stored
        // values.
        sharedpreferences = context.getSharedPreferences("VIDEO_RECORDER", Context.MODE_PRIVATE);
    }

    public int GET_ISACCEPTED()
    {
        return sharedpreferences.getInt("ACCEPTED_TERMS", 0);
    }
    public void SET_ISACCEPTED(int s)
    {
        SharedPreferences.Editor editor=sharedpreferences.edit();
        editor.putInt("ACCEPTED_TERMS",s);
        editor.apply();
    }

    public int GET_ISASC()
    {
        return sharedpreferences.getInt("ISASC", 0);
    }
    public void SET_ISASC(int s)
    {
        SharedPreferences.Editor editor=sharedpreferences.edit();
        editor.putInt("ISASC",s);
        editor.apply();
    }

    public int GET_ISMUTE()
    {
        // Unlike most flags here, this one defaults to 1 when it has never been written.
        return sharedpreferences.getInt("ISMUTE", 1);
    }
    public void SET_ISMUTE(int s)
    {
        SharedPreferences.Editor editor=sharedpreferences.edit();
        editor.putInt("ISMUTE",s);
        editor.apply();
    }

    public String GET_LASTID()
    {
        // Stored as a string, and "0" is returned before any id has been saved.
        return sharedpreferences.getString("LAST_RECORDER_ID", "0");
    }
    public void SET_LASTID(String s)
    {
        SharedPreferences.Editor editor=sharedpreferences.edit();
        editor.putString("LAST_RECORDER_ID",s);
        editor.apply();
    }


    public int GET_ISPURCHASES()
    {
        return sharedpreferences.getInt("IS_PURCHASED", 0);
    }
    public void SET_IS_PURCHASED(int s)
    {
        SharedPreferences.Editor editor=sharedpreferences.edit();
        editor.putInt("IS_PURCHASED",s);
        editor.apply();
    }


    public int GET_ISADSENABLE()
    {
        return sharedpreferences.getInt("ISADSENABLE", 1);
    }
    public void SET_ISADSENABLE(String s)
    {
        SharedPreferences.Editor editor=sharedpreferences.edit();
        // The string is parsed before storing, so a non-numeric argument throws
        // NumberFormatException and nothing is written.
        editor.putInt("ISADSENABLE",Integer.parseInt(s));
        editor.apply();
    }

    public String GET_VIDQUALITY()
    {
        // The fallback comes from a string resource, so the default quality text follows the app's
        // localized resources.
        return sharedpreferences.getString("VIDQUALITY", context.getString(R.string.Default));
    }
    public void SET_VIDQUALITY(String s)
    {
        SharedPreferences.Editor editor=sharedpreferences.edit();
        editor.putString("VIDQUALITY",s);
        editor.apply();
    }


}
