/*
 * Shows a list of WorkMode entries as icon-and-label rows, picking the image and text from each
 * entry's mode code. The list comes from the constructor or setItems and is held by reference. A
 * tap on a row's container passes that row's position and entry to an OnWorkModeSelectListener.
 */
package com.pelveren.lercenker.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.common.entity.WorkMode;

import java.util.List;

public class WorkModeListAdapter extends RecyclerView.Adapter<WorkModeListAdapter.WorkModeViewHolder> {
    /**
     * Holds the caller's list without copying it; while null, the adapter reports zero rows.
     */
    private List<WorkMode> workModes;

    /**
     * Swaps the list reference without notifying the RecyclerView, so rows already shown stay
     * until a refresh.
     */
    public void setItems(List<WorkMode> workModes) {
        this.workModes = workModes;
    }

    /**
     * Returns the same list object that the adapter reads, so edits through it change what later
     * binds show.
     */
    public List<WorkMode> getItems() {
        return workModes;
    }

    public WorkModeListAdapter(List<WorkMode> workModes) {
        this.workModes = workModes;
    }

    /**
     * With no list, the adapter reports zero items until setItems is called.
     */
    public WorkModeListAdapter() {

    }

    class WorkModeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView image;
        TextView name;

        WorkModeViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.preview_workmode_item_container);
            image = itemView.findViewById(R.id.preview_workmode_item_image);
            name = itemView.findViewById(R.id.preview_workmode_item_name);
        }
    }

    @Override
    public int getItemCount() {
        return workModes == null ? 0 : workModes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull WorkModeViewHolder holder, @SuppressLint("RecyclerView") int position) {
        WorkMode item = workModes.get(position);
        int workMode = item.getMode();
        // Four known mode codes each pick their own icon and label. Any other code falls to the
        // launcher icon with the unknown label, so a new mode shows as unknown until it gets a
        // case here.
        switch (workMode) {
            case 256:
                holder.image.setImageResource(R.mipmap.ic_preview_workmode_rec);
                holder.name.setText(R.string.unifiedlink_command_group_video);
                break;
            case 512:
                holder.image.setImageResource(R.mipmap.ic_preview_workmode_photo);
                holder.name.setText(R.string.unifiedlink_command_group_photo);
                break;
            case 1016:
                holder.image.setImageResource(R.mipmap.ic_preview_workmode_lapse_rec);
                holder.name.setText(R.string.unifiedlink_command_lapse_rec);
                break;
            case 2001:
                holder.image.setImageResource(R.mipmap.ic_preview_workmode_timed_capture);
                holder.name.setText(R.string.unifiedlink_command_timed_photo);
                break;
            default:
                holder.image.setImageResource(R.mipmap.ic_launcher);
                holder.name.setText(R.string.unknown);
                break;
        }

        // The listener field is read at tap time, so a listener set after binding still gets taps.
        // The position is the one captured at this bind.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWorkModeClick(position, workModes.get(position));
                }
            }
        });
    }

    @NonNull
    @Override
    public WorkModeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preview_workmode_, parent, false);
        return new WorkModeViewHolder(view);
    }

    /**
     * Null until setOnWorkModeSelectListener is called, and taps do nothing while it is null.
     */
    private OnWorkModeSelectListener listener;

    public void setOnWorkModeSelectListener(OnWorkModeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnWorkModeSelectListener {
        /**
         * workMode点击回调
         */
        void onWorkModeClick(int position, WorkMode workMode);
    }
}
