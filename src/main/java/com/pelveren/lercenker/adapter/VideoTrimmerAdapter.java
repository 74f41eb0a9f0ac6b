/*
 * Shows a row of video frame thumbnails, one bitmap per item, each sized to a fixed fraction of
 * the screen width. Bitmaps are added one at a time and kept in a CopyOnWriteArrayList, which lets
 * them be added while the list is being iterated. addBitmap does not notify the adapter, so the
 * caller must trigger a redraw. recycleAll frees every bitmap and empties the list.
 */
package com.pelveren.lercenker.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.lercenker.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrimmerAdapter extends RecyclerView.Adapter {

    private List<Bitmap> bitmaps = new CopyOnWriteArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public VideoTrimmerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view = inflater.inflate(R.layout.item_video_trim_thumb, parent, false);

        return new ThumbViewHolder(context, view);
    }

    static class ThumbViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbImage;

        ThumbViewHolder(Context context, View itemView) {
            super(itemView);
            thumbImage = itemView.findViewById(R.id.video_trim_thumb_item_image);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) thumbImage.getLayoutParams();
            // Each thumbnail is a sixtieth of the screen width; a 1080px screen gives 18px.
            int margin = context.getResources().getDisplayMetrics().widthPixels / 60;
            layoutParams.width = margin;
            thumbImage.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {

        return bitmaps.size();
    }

    public void addBitmap(Bitmap bitmap) {
        bitmaps.add(bitmap);
    }

    public void recycleAll() {
        for (Bitmap b : bitmaps) {
            // Null and already recycled entries are skipped, since recycling them again is not
            // needed.
            if (b != null && !b.isRecycled())
                b.recycle();
        }
        // After clearing, getItemCount returns 0, but no redraw is requested here.
        bitmaps.clear();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThumbViewHolder thumbViewHolder = (ThumbViewHolder) holder;
        thumbViewHolder.thumbImage.setImageBitmap(bitmaps.get(position));
    }
}
