/*
 * Holds one UnPeekLiveData of ConnectEvent values, which screens sharing this ViewModel post to
 * and observe.
 */
package com.pelveren.lercenker.model;

import androidx.lifecycle.ViewModel;

import com.kunminx.architecture.ui.callback.UnPeekLiveData;

import unnamed.ConnectEvent;

public class ConnectViewModel extends ViewModel {
    UnPeekLiveData<ConnectEvent> connectEvent = new UnPeekLiveData<>();

    public UnPeekLiveData<ConnectEvent> getConnectEvent() {
        return connectEvent;
    }
}
