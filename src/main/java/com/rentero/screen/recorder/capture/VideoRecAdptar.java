/*
 * Shows recorded videos in a RecyclerView, one row per RecVidModel, with text fields and a Glide
 * thumbnail. Taps on the thumbnail, name, size or date go to MainInterface.HandleEachView, and
 * choices from the overflow popup menu go to HandleMenuView. Both calls pass the item's model and
 * the holder's current adapter position. The list is held by reference, so the caller changes it
 * and notifies the adapter for the rows to update.
 */
package com.rentero.screen.recorder.capture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class VideoRecAdptar extends RecyclerView.Adapter<VideoRecAdptar.VideoViewHolder> {
    /**
     * Held by reference, not copied, so item count and binding always reflect the caller's current
     * list.
     */
    private ArrayList<RecVidModel> VideosData;
    private Context context;
    private MainInterface mainInterface;
    /**
     * Caches the row's child views once per inflated layout, so binding does not repeat
     * findViewById.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView ThumbsImage,MoreOpition;
        TextView DATETIME,VIDEO_SIZE,VideoName,VidDuriation;
        VideoViewHolder(View view) {
            super(view);
            ThumbsImage=view.findViewById(R.id.ThumbsImage);
            DATETIME=view.findViewById(R.id.DATETIME);
            VIDEO_SIZE=view.findViewById(R.id.VIDEO_SIZE);
            VideoName=view.findViewById(R.id.VideoName);
            MoreOpition=view.findViewById(R.id.MoreOpition);
            VidDuriation=view.findViewById(R.id.VidDuriation);
        }
    }
    public VideoRecAdptar(Context context, ArrayList<RecVidModel> videosData, MainInterface mainInterface) {
        VideosData = videosData;
        this.context = context;
        this.mainInterface=mainInterface;
    }

    @NonNull

    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_list_layout, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoViewHolder holder, final int position) {
        final RecVidModel Model = VideosData.get(position);
        holder.DATETIME.setText(Model.getDATE());
        holder.VIDEO_SIZE.setText(Model.getVIDEO_SIZE());
        // Hides the duration field when the value is exactly "0", so rows without a known duration
        // show no empty label.
        holder.VidDuriation.setVisibility(Model.getVIDEO_DUR().equals("0")?View.GONE:View.VISIBLE);
        holder.VidDuriation.setText(Model.getVIDEO_DUR());
        holder.VideoName.setText(Model.getVIDEO_NAME());
        // thumbnail(0.1f) first shows a copy at one tenth of the size while the full frame loads.
        Glide.with(context)
                .load(Model.getVIDEP_PATH())
                .thumbnail(0.1f)
                .into(holder.ThumbsImage);
        holder.ThumbsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, not the bound position, so it stays
                // correct after items move; it can be -1 if the row is being removed.
                mainInterface.HandleEachView(v,Model,holder.getAdapterPosition());
            }
        });
        holder.VideoName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainInterface.HandleEachView(v,Model,holder.getAdapterPosition());
            }
        });
        holder.VIDEO_SIZE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainInterface.HandleEachView(v,Model,holder.getAdapterPosition());
            }
        });
        holder.DATETIME.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainInterface.HandleEachView(v,Model,holder.getAdapterPosition());
            }
        });
        // Builds a new popup on each tap, anchored to the overflow icon, and inflates the menu
        // each time.
        holder.MoreOpition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context,v);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                // force the popup menu to show its item icons via reflection
                try {
                    // PopupMenu does not show item icons by default, so reflection reaches its
                    // private popup helper and turns on setForceShowIcon. Any failure is caught
                    // and ignored, and the menu still shows, only without icons.
                    Field mFieldPopup=PopupMenu.class.getDeclaredField("mPopup");
                    mFieldPopup.setAccessible(true);
                    Object mPopupObj = mFieldPopup.get(popup);
                    mPopupObj.getClass().getDeclaredMethod("setForceShowIcon",new Class[] {boolean.class}).invoke(mPopupObj, true);
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
                popup.show();
                // The listener is set after show(), but only a later item tap triggers it, so no
                // choice is missed.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        mainInterface.HandleMenuView(item,Model,holder.getAdapterPosition());
                        // Returning false marks the click as not consumed here; the host handles
                        // it through HandleMenuView.
                        return false;
                    }
                });
            }
        });
    }
    @Override
    public int getItemCount() {
        // Matches the current size of the shared list, so callers must notify the adapter after
        // changing it.
        return VideosData.size();
    }


}
