/*
 * Hosts the camera's file manager fragment (type 2) with its own FileListViewModel, and closes
 * when Wi-Fi drops. The work mode and record state come from the intent, defaulting to 512 and 0.
 * Pressing back, unless the fragment uses it to leave edit mode, opens PreviewActivity with those
 * values and forces that mode. A mode change removes the fragment before the base class recreates
 * the screen.
 */
package com.pelveren.lercenker.main.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.lercenker.R;
import com.pelveren.lercenker.base.BaseConnectableActivity;
import com.pelveren.lercenker.base.BaseMVPFragment;
import com.pelveren.lercenker.main.presenter.DefaultPresenter;
import com.pelveren.lercenker.model.FileListViewModel;

import unnamed.DefaultContract;
import unnamed.DeviceFileContract;
import unnamed.HttpClientHelper;
import unnamed.NavigationHost;

public class DeviceFileActivity extends BaseConnectableActivity<DefaultContract.View, DefaultPresenter> implements DeviceFileContract.View, NavigationHost {
    private int workMode = 512;
    private int recordState = 0;
    private FileManagerContainerFragment fileManagerFragment;

    @NonNull
    @Override
    protected DefaultPresenter createPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected void onWifiConnectionChanged(boolean isConnected) {
        super.onWifiConnectionChanged(isConnected);
        if(!isConnected) {
            HttpClientHelper.showToast(getString(R.string.wifi_disconnected));
            finish();
        }
    }

    @Override
    protected void onModeChanged() {
        // commitNow applies the removal at once instead of queuing it.
        getSupportFragmentManager().beginTransaction().remove(fileManagerFragment).commitNow();
    }

    @Override
    protected boolean shouldRecreateOnModeChange() {
        return true;
    }

    @Override
    public void onFileSelectionChanged() {

    }

    @Override
    public void onFileLoadFailed() {

    }

    @Override
    public void onBackPressed() {
        // onBackPressedInEditMode returns true when the fragment used the press itself. Only
        // otherwise does the screen go back to preview, passing the work mode and record state it
        // was given.
        if(!fileManagerFragment.onBackPressedInEditMode()) {
            Intent intent = new Intent(DeviceFileActivity.this, PreviewActivity.class);
            intent.putExtra("extra_force_work_mode", true);
            intent.putExtra("extra_target_work_mode", workMode);
            intent.putExtra("extra_record_state", recordState);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_file);
        // Type 2 selects the device file listing. The view model is scoped to this activity.
        fileManagerFragment = FileManagerContainerFragment.newInstance(2, this, new ViewModelProvider(this).get(FileListViewModel.class));
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_device_file_page_container, fileManagerFragment)
                .commit();
        // The add action is sent right after the transaction is queued, before the fragment is
        // attached.
        fileManagerFragment.dispatchPageAction(BaseMVPFragment.PageAction.ADD);
        readIntentExtras();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void readIntentExtras() {
        if(getIntent() != null) {
            // Missing extras fall back to 512 and 0, the same values as the field defaults.
            workMode = getIntent().getIntExtra("extra_target_work_mode", 512);
            recordState = getIntent().getIntExtra("extra_record_state", 0);
            Logger.i("DX Ultra", "mWorKMode -- " + workMode);
        }else {
            Logger.t("DX Ultra").w("device file activity page get null intent");
        }
    }
}
