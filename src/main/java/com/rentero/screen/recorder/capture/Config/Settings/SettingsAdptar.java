/*
 * Shows a list of SettingsModel entries in a RecyclerView, one row per entry with a name label and
 * a radio button. onCreateViewHolder inflates the row layout, and the holder looks up both views
 * once. onBindViewHolder then copies the model at each position into those views. The list is kept
 * by reference, so changes to it appear only after the caller notifies the adapter.
 */
package com.rentero.screen.recorder.capture.Config.Settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentero.screen.recorder.capture.R;

import java.util.ArrayList;

public class SettingsAdptar extends RecyclerView.Adapter<SettingsAdptar.SettingsViewHolder> {

    /**
     * Must not be null, because getItemCount calls size on it directly.
     */
    private ArrayList<SettingsModel> SettingsData;




    public SettingsAdptar(Context context,ArrayList<SettingsModel> SettingsData) {

        this.SettingsData = SettingsData;
    }

    @Override
    public int getItemCount() {
        return SettingsData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SettingsViewHolder holder, int position) {
        // binding the data with the viewholder views
        final SettingsModel model=SettingsData.get(position);

        holder.settingsName.setText(model.getSettingName());
        // This is set on every bind because holders are recycled. Without it, a reused row would
        // keep the checked state of the row it last showed.
        holder.settingsRadio.setChecked(model.isCheck());




    }


    @NonNull
    @Override
    public SettingsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View Itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_list_layout, parent, false);
        return new SettingsViewHolder(Itemview);
    }

    public static class SettingsViewHolder extends RecyclerView.ViewHolder{

        TextView settingsName;
        RadioButton settingsRadio;
        SettingsViewHolder(View ItemVIew) {
            super(ItemVIew);
            settingsName=ItemVIew.findViewById(R.id.settingsName);
            settingsRadio=ItemVIew.findViewById(R.id.settingsRadio);

        }
    }
}
