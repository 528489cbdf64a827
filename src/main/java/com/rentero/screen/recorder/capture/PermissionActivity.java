/*
 * Requests storage-write and audio-record permissions when opened and again on each button tap,
 * closes once every requested one is granted, and otherwise stays open with a refusal message.
 */
package com.rentero.screen.recorder.capture;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

// Shown by MainActivity while storage or microphone access is missing.
public class PermissionActivity extends AppCompatActivity {
    /**
     * Passed with the request, but the result handler does not check it.
     */
    private static final int PERMISSION_REQUEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        findViewById(R.id.AllowBnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions();
            }
        });
        requestPermissions();
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denial is enough to show the message and return, leaving the screen open so the
        // user can tap to ask again.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ((TextView) findViewById(R.id.PermissionText)).setText(R.string.permission_refused);
                return;
            }
        }
        // An empty result array, which Android returns when the request is interrupted, neither
        // closes the screen nor shows the message.
        if (grantResults.length > 0) {
            finish();
        }
    }
}
