/*
 * Shows Wi-Fi scan results in a RecyclerView inside an AlertDialog held by a DialogFragment.
 * newInstance stores the list and item listener in fields, onCreateDialog builds the adapter from
 * them, and the later setters forward connection states straight to that adapter. Dismissal is
 * passed on to an optional listener after the fragment's own handling.
 */
package com.pelveren.lercenker.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.adapter.WifiListAdapter;
import com.pelveren.lercenker.common.entity.WifiScanInfo;

import java.util.List;

public class WifiListDialog extends DialogFragment {

    /**
     * Kept in step with the adapter by updateWifiList; setData after creation changes only this
     * field.
     */
    List<WifiScanInfo> wifiList;
    private RecyclerView recyclerView;
    private WifiListAdapter adapter;
    private WifiListAdapter.ItemListener itemListener;
    private DialogInterface.OnDismissListener dismissListener;

    public static WifiListDialog newInstance(List<WifiScanInfo> wifiList, WifiListAdapter.ItemListener listener) {
        WifiListDialog dialog = new WifiListDialog();
        dialog.setData(wifiList);
        dialog.setItemListener(listener);
        return dialog;
    }

    /**
     * Unlike the setters below, this does not check adapter, so it may only run after
     * onCreateDialog has built it.
     */
    public void updateWifiList (List<WifiScanInfo> data) {
        this.wifiList = data;
        adapter.updateList(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * A call made before onCreateDialog is dropped, not stored, since adapter is still null; the
     * same holds for the other adapter setters.
     */
    public void setConnectedSsid(String ssid) {
        if (adapter != null) {
            adapter.setConnectedSsid(ssid);
        }
    }

    /**
     * A failed join clears the entry's connecting state, its saved flag and its stored password.
     */
    public void setUnconnectedSsid(String ssid) {
        if (adapter != null) {
            adapter.updateUnconnect(ssid);
        }
    }

    public boolean isListShowing() {
        // getDialog is null before onCreateDialog runs and after the fragment's view is destroyed.
        return this.getDialog() != null && this.getDialog().isShowing();
    }

    public void setConnectingSsid(String ssid) {
        if (adapter != null) {
            adapter.setConnectingSsid(ssid);
        }
    }

    /**
     * The Wi-Fi connector's status code. The list has no place to show it, so it is only logged.
     */
    public void setStatus(String status) {
        Logger.t("wifi").d("status :" + status);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setItemListener(WifiListAdapter.ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setData(List<WifiScanInfo> wifiList) {
        this.wifiList = wifiList;
    }

    public int show(FragmentManager fragmentManager) {
        // Uses the simple class name as the fragment tag and returns the commit id from the
        // transaction.
        return super.show(fragmentManager.beginTransaction(), this.getClass().getSimpleName());
    }

    public void setSelectedSsid(String ssid) {
        if(adapter != null) {
            // The adapter keeps no separate selection: the network picked is the one being
            // connected to.
            adapter.setConnectingSsid(ssid);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // Inflated with a null parent because the AlertDialog supplies its own container for the
        // custom view.
        View v = View.inflate(getContext(), R.layout.dialog_wifi_list, null);
        builder.setView(v);
        builder.setCancelable(true);
        recyclerView = v.findViewById(R.id.dialog_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WifiListAdapter();
        // itemListener must be set before this point; a later setItemListener does not reach the
        // adapter.
        adapter.setItemListener(itemListener);
        // The list from newInstance or setData reaches the adapter only here. Later changes
        // must go through updateWifiList.
        adapter.updateList(wifiList);
        recyclerView.setAdapter(adapter);

        Dialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // DialogFragment sets itself as the dialog's dismiss listener, so the caller's listener is
        // kept in a field and called from here, after the fragment's own handling.
        super.onDismiss(dialog);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
    }
}
