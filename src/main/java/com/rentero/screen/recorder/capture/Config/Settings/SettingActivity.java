/*
 * Shows the five quality names in a list with the saved one checked, and writes the tapped quality
 * and the audio switch through SettingsStore as soon as either changes, so no save step is needed.
 */
package com.rentero.screen.recorder.capture.Config.Settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentero.screen.recorder.capture.R;

import java.util.ArrayList;

import app.common.RecyclerClickListener;
import app.common.RecyclerTouchListener;
import app.common.SettingsStore;

// Video quality and audio settings, read by both recorders.
public class SettingActivity extends AppCompatActivity {
    private static final String[] QUALITIES = {"Default", "480p", "720p", "1080p", "2160p"};
    ArrayList<SettingsModel> qualities = new ArrayList<>();
    SettingsAdptar adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        final SettingsStore settings = new SettingsStore(getApplicationContext());
        for (String quality : QUALITIES) {
            // Only the entry whose text equals the stored quality starts checked; if the stored
            // value matches none of the five, or is null, nothing is checked.
            qualities.add(new SettingsModel(quality, quality.equals(settings.getVideoQuality())));
        }
        RecyclerView qualityList = findViewById(R.id.QualityList);
        qualityList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SettingsAdptar(this, qualities);
        qualityList.setAdapter(adapter);
        qualityList.addOnItemTouchListener(new RecyclerTouchListener(this, qualityList, new RecyclerClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's own label is what gets stored, so tapping position 2 saves "720p".
                settings.setVideoQuality(qualities.get(position).getSettingName());
                // Compared by reference, so exactly the tapped model ends up checked and the other
                // four are cleared.
                for (SettingsModel model : qualities) {
                    model.setCheck(model == qualities.get(position));
                }
                // The whole list is redrawn because both the old and the new checked rows change.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        SwitchCompat audioSwitch = findViewById(R.id.AudioSwitch);
        // The switch is on only when the stored mute state is exactly 1; any other stored number
        // shows it off.
        audioSwitch.setChecked(settings.getMuteState() == 1);
        audioSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored as the integer 1 for on and 0 for off.
                settings.setMuteState(isChecked ? 1 : 0);
            }
        });
    }
}
