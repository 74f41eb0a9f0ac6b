/*
 * Backs a RecyclerView list of scanned WiFi networks. Each row is one text line: the SSID plus
 * saved, connected or connecting labels, and connected rows get a highlight colour. Callers fill
 * the list with updateList, then move status flags with setConnectingSsid, setConnectedSsid and
 * updateUnconnect. Each of these edits the WifiScanInfo objects in place and asks for a rebind of
 * the rows it touched. All row taps share one click listener, which reads the bound position from
 * the view tag and hands that item to the ItemListener.
 */
package com.pelveren.lercenker.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.application.LercenkerApplication;
import com.pelveren.lercenker.common.entity.WifiScanInfo;

import java.util.ArrayList;
import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiViewHolder> {

    /**
     * The adapter owns this list. updateList copies elements into it instead of keeping the
     * caller's list, so later changes to that list are not seen here.
     */
    private List<WifiScanInfo> items = new ArrayList<>();
    /**
     * Null until setItemListener is called, and taps are ignored while it is null.
     */
    private ItemListener listener = null;

    // Simple View Holder to improve performance
    static class WifiViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        WifiViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.wifi_list_item_name);
        }
    }

    /**
     * Replaces the contents with infoList's elements and sends no change notification of its own.
     * infoList must be non-null because addAll is called on it.
     */
    public void updateList(List<WifiScanInfo> infoList) {
        Logger.t("wifi").d("setData :" + infoList);
        if (items != null && items.size() != 0) {
            items.clear();
        }
        items.addAll(infoList);
    }

    @Override
    public WifiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi_list, parent, false);
        return new WifiViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(WifiViewHolder holder, int position) {
        WifiScanInfo item = items.get(position);
        holder.nameView.setText(item.getWifiConfig().getSSID() +
                (item.isSaved() ? "\n" + LercenkerApplication.getInstance().getString(R.string.wifi_list_save) : "") +
                (item.isConnected() ? "  " + LercenkerApplication.getInstance().getString(R.string.wifi_list_connect) : "") +
                (item.isConnecting() ? "  " + LercenkerApplication.getInstance().getString(R.string.wifi_list_connecting) : ""));
        holder.nameView.setTextColor((item.isConnected() ? holder.itemView.getContext().getResources().getColor(R.color.sr_yellow) : holder.itemView.getContext().getResources().getColor(R.color.color_wifi_212121)));
        // onItemClick reads this position tag back, so the tag and the shared listener are set
        // again on every bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so RecyclerView only reuses a holder for a row
        // at the same position.
        return position;
    }

    @Override
    public int getItemCount() {
        return (items != null ? items.size() : 0);
    }

    private final View.OnClickListener onClickListener = this::onItemClick;

    private void onItemClick(View view) {
        // The tag is the position stored at the last bind, and it indexes items directly.
        Integer tag = (Integer) view.getTag();
        if (listener != null) {
            WifiScanInfo item = items.get(tag);
            listener.onItemClick(tag, item);
        }
    }

    public void setItemListener(ItemListener listener) {
        this.listener = listener;
    }

    public interface ItemListener {
        void onItemClick(int position, WifiScanInfo item);
    }

    /**
     * 更新connecting wifi名称
     */
    public void setConnectingSsid(String ssid) {
        Logger.t("wifi").d("updateConnectIng :" + ssid);
        if (getItemCount() == 0) {
            return;
        }
        // Double quotes are stripped from both sides, so a stored "\"Cam\"" matches an ssid of
        // "Cam"; ssid must be non-null. The matching row becomes connecting and not connected.
        // Every other row has connecting cleared, and every row is notified whether it matched or
        // not.
        for (WifiScanInfo wifiScanInfo : items) {
            if (wifiScanInfo.getWifiConfig().getSSID().replace("\"", "").equals(ssid.replace("\"", ""))) {
                wifiScanInfo.setConnecting(true);
                wifiScanInfo.setConnected(false);
                notifyItemChanged(items.indexOf(wifiScanInfo));
            } else {
                wifiScanInfo.setConnecting(false);
                notifyItemChanged(items.indexOf(wifiScanInfo));
            }
        }
    }

    /**
     * 更新connect wifi名称
     */
    public void setConnectedSsid(String ssid) {
        Logger.t("wifi").d("updateConnect :" + ssid);
        if (getItemCount() == 0) {
            return;
        }
        // Uses the same quote-stripped match. The matching row becomes connected, and it counts as
        // saved only when its password is non-empty. Other rows change only if they were
        // connected; for example, a previously connected row flips to not connected.
        for (WifiScanInfo wifiScanInfo : items) {
            if (wifiScanInfo.getWifiConfig().getSSID().replace("\"", "").equals(ssid.replace("\"", ""))) {
                wifiScanInfo.setConnecting(false);
                wifiScanInfo.setConnected(true);
                wifiScanInfo.setSaved(!TextUtils.isEmpty(wifiScanInfo.getWifiConfig().getPassword()));
                notifyItemChanged(items.indexOf(wifiScanInfo));
            } else if(wifiScanInfo.isConnected()){
                wifiScanInfo.setConnected(false);
                notifyItemChanged(items.indexOf(wifiScanInfo));
            }
        }
    }
    /**
     * 更新unconnect wifi名称
     */
    public void updateUnconnect(String ssid){
        Logger.t("wifi").d("updateUnconnect :" + ssid);
        if (getItemCount() == 0) {
            return;
        }
        // Each row gets two independent checks. Any row still connecting is reset whatever its
        // SSID. The row whose SSID matches, quotes ignored, loses its saved flag and has its
        // password set to "". A row can therefore be notified twice in one pass.
        for (WifiScanInfo wifiScanInfo : items) {
            if (wifiScanInfo.isConnecting()) {
                wifiScanInfo.setConnecting(false);
                wifiScanInfo.setConnected(false);
                notifyItemChanged(items.indexOf(wifiScanInfo));
            }
            if (wifiScanInfo.getWifiConfig().getSSID().replace("\"", "").equals(ssid.replace("\"", ""))) {
                wifiScanInfo.setSaved(false);
                wifiScanInfo.getWifiConfig().setPassword("");
                notifyItemChanged(items.indexOf(wifiScanInfo));
            }
        }
    }

}
