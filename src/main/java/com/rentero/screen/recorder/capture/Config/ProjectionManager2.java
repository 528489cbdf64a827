/*
 * Runs as a short-lived activity that asks the user for screen-capture consent and then finishes.
 * When the user agrees, the result code and intent go into the shared AppInstance, the recording
 * flag is set, and a foreground CustomFloatingViewService is started with the "RECORDING_SERVICE"
 * action. Declining or cancelling leaves the flag false. Either way the activity closes itself.
 */
package com.rentero.screen.recorder.capture.Config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.rentero.screen.recorder.capture.floating.CustomFloatingViewService;

public class ProjectionManager2 extends Activity {
    MediaProjectionManager mProjectionManager;
    MediaProjection mMediaProjection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null ignores any saved state, so a recreated activity starts over and asks
        // again.
        super.onCreate(null);
        mProjectionManager =
                (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        shareScreen();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setVisible(true);
    }

    private void shareScreen() {
        if (mMediaProjection == null) {
            Log.v("STATEARE","mMediaProjection null");
            // The flag is cleared before the prompt so nothing treats recording as active while
            // consent is pending.
            AppInstance.getInstance().SET_ISVIDEO_RECORD(false);
            // The user's answer comes back through onActivityResult under request code 1000.
            startActivityForResult(mProjectionManager.createScreenCaptureIntent(), 1000);
            return;
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // The consent result code and intent are kept in AppInstance so the service can use
            // them after this activity finishes.
            AppInstance.getInstance().SET_RESULT_CODE(resultCode);
            AppInstance.getInstance().SET_RESULT_INTENT(data);
            AppInstance.getInstance().SET_ISVIDEO_RECORD(true);
            Intent intent= new Intent(getApplicationContext(), CustomFloatingViewService.class);
            intent.setAction("RECORDING_SERVICE");
            // Starts as a foreground service, which lets it be launched from here on newer Android
            // versions.
            ContextCompat.startForegroundService(getApplicationContext(), intent);
        } else {
            AppInstance.getInstance().SET_ISVIDEO_RECORD(false);
        }
        finish();
    }
}
