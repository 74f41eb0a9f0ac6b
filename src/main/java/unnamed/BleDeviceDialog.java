package unnamed;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.adapter.BleListAdapter;
import com.pelveren.open.android.assistlink.entity.BleInfo;

import java.util.List;

/**
 * Lists the cameras found over BLE (dialog_ble_list: tv_ble_title and the list dialog_recycler);
 * each row's connect button goes to the listener set on {@link #getAdapter()}.
 */
public class BleDeviceDialog extends AlertDialog {
    private final BleListAdapter adapter = new BleListAdapter();

    public BleDeviceDialog(@NonNull Context context) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_ble_list, null);
        RecyclerView recyclerView = view.findViewById(R.id.dialog_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        setView(view);
        setCanceledOnTouchOutside(true);
    }

    public BleListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Replaces the rows with the given devices.
     */
    public void setData(List<BleInfo> data) {
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }
}
