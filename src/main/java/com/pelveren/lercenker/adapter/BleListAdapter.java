/*
 * Shows a list of BLE devices, each row with a name and a connect button, and passes connect taps
 * to an optional listener along with the device and its position. setData replaces the list
 * contents in place and calls no notify method itself. The click listener finds the device by
 * reading the position stored in the button's tag.
 */
package com.pelveren.lercenker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.lercenker.R;
import com.pelveren.open.android.assistlink.entity.BleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BleListAdapter extends RecyclerView.Adapter<BleListAdapter.BleViewHolder> {

    private List<BleInfo> bleInfos;
    private OnItemClickListener listener = null;

    public BleListAdapter() {
        bleInfos = new ArrayList<>();
    }

    /**
     * One listener is shared by every row; the row is identified by the position written into the
     * button's tag at bind time.
     */
    private View.OnClickListener clickListener = this::onItemViewClick;

    private void onItemViewClick(View view) {
        Integer position = (Integer) view.getTag();
        if (null != listener) {
            // The tag holds the position from the last bind, so the device passed on is the one
            // shown in that row at that time.
            listener.onItemClick(bleInfos.get(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a view holder is never reused for a different
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return bleInfos != null ? bleInfos.size() : 0;
    }

    @Override
    public void onBindViewHolder(BleViewHolder holder, int position) {
        BleInfo bleInfo = bleInfos.get(position);
        holder.nameView.setText(bleInfo.getName());
        holder.connectButton.setTag(position);
        holder.connectButton.setOnClickListener(clickListener);
    }

    @Override
    public BleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_ble_item, parent, false);
        return new BleViewHolder(view);
    }

    public void setData(List<BleInfo> list) {
        // Clears the old entries in place so the same list object is kept; a null argument makes
        // addAll throw NullPointerException.
        if (bleInfos != null && bleInfos.size() != 0) {
            bleInfos.clear();
        }
        Objects.requireNonNull(bleInfos).addAll(list);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(BleInfo data, int position);
    }

    class BleViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private Button connectButton;

        BleViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.ble_name_tv);
            connectButton = itemView.findViewById(R.id.ble_connect_btn);
        }
    }
}
