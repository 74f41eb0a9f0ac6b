/*
 * Base for MVP fragments that listen for link SDK notification broadcasts while started and pass
 * each notification code to onNotify. The receiver is registered on the fragment's context in
 * onStart and removed in onStop.
 */
package com.pelveren.lercenker.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.pelveren.android.common.mvp.AbsPresenter;

public abstract class BaseDeviceNotificationFragment<V, P extends AbsPresenter<V>> extends BaseMVPFragment<V, P> {
    private BroadcastReceiver notifyReceiver = null;

    /**
     * Override if certain operations must happen when notification is received
     *
     * @param code notification code
     */
    protected void onNotify(int code) {
        //Override me
    }

    private void registerNotifyReceiver() {
        if (notifyReceiver == null) {
            notifyReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts without a code extra get the default -1 and are dropped; the data
                    // extra is not read here.
                    if (intent != null && "linksdk_action_notify".equals(intent.getAction())) {
                        int notifyCode = intent.getIntExtra("linksdk_extra_notify_code", -1);
                        if (notifyCode != -1) {
                            BaseDeviceNotificationFragment.this.onNotify(notifyCode);
                        }
                    }
                }
            };
        } else if (getContext() != null) {
            // A repeat call unregisters the existing registration before registering again.
            getContext().unregisterReceiver(notifyReceiver);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("linksdk_action_notify");
        // With no context attached, nothing is registered, though the receiver object is still
        // kept.
        if (getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getContext().registerReceiver(notifyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(notifyReceiver, filter);
            }
        }
    }

    private void unregisterNotifyReceiver() {
        if (notifyReceiver != null) {
            // The receiver was registered on the context, so it must be unregistered there
            if (getContext() != null) {
                getContext().unregisterReceiver(notifyReceiver);
            }
            // The field is cleared even when there is no context to unregister on, so the next
            // onStart builds a fresh receiver.
            notifyReceiver = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregisterNotifyReceiver in onStop, so notifications reach onNotify only
        // while the fragment is started.
        registerNotifyReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterNotifyReceiver();
    }
}
