/*
 * Keeps one process-wide object that outlives any screen or service, so a recording flag, the
 * screen-capture result code and Intent, a count and one MediaRecorder stay reachable from
 * anywhere through the static getInstance.
 */
package com.rentero.screen.recorder.capture.Config;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaRecorder;

// The app's Application: holds the notification recorder's state between
// CustomFloatingViewService and ProjectionManager2, and the MediaRecorder they reuse.
public class AppInstance extends Application {
    /**
     * Null until onCreate runs, so getInstance returns null if called before the Application is
     * created.
     */
    private static AppInstance instance;
    private boolean isVideoRecord = false;
    private int resultCode;
    private Intent resultIntent;
    private int count;
    private MediaRecorder mediaRecorder;

    @Override
    public void onCreate() {
        super.onCreate();
        // Android creates the Application before any activity or service, so the static reference
        // is set before they start.
        instance = this;
    }

    public static AppInstance getInstance() {
        return instance;
    }

    public boolean GET_ISVIDEO_RECORD() {
        return isVideoRecord;
    }

    public void SET_ISVIDEO_RECORD(boolean isVideoRecord) {
        this.isVideoRecord = isVideoRecord;
    }

    public int GET_RESULT_CODE() {
        return resultCode;
    }

    public void SET_RESULT_CODE(int resultCode) {
        this.resultCode = resultCode;
    }

    public Intent GET_RESULT_INTENT() {
        return resultIntent;
    }

    public void SET_RESULT_INTENT(Intent resultIntent) {
        this.resultIntent = resultIntent;
    }

    public void SET_COUNT(int count) {
        this.count = count;
    }

    public NotificationManager GET_NOTIFYMANAGER() {
        // Looked up on every call rather than cached.
        return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    public MediaRecorder GET_MEDIA_REC() {
        // Created on first request only; every later caller gets this same recorder, so whatever
        // state one caller leaves it in is what the next caller sees.
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        return mediaRecorder;
    }
}
