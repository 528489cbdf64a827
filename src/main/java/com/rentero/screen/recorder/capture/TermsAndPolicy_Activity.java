/*
 * Shows the terms and closes after storing acceptance as 1 when the accept button is tapped;
 * leaving by any other route stores nothing.
 */
package com.rentero.screen.recorder.capture;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.common.SettingsStore;

// Shown by MainActivity until the terms and privacy policy are accepted.
public class TermsAndPolicy_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        findViewById(R.id.AcceptBnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before finish so the stored value is in place by the time the screen
                // closes.
                new SettingsStore(getApplicationContext()).setAcceptedTerms(1);
                finish();
            }
        });
    }
}
