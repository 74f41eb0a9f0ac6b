package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * Stand-in for FastBle's notify callback (com.clj.fastble, not served by the registry), with the
 * member names its callers use: notify enabled or refused, then each notification's bytes.
 */
public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onDataReceived(byte[] data);
}
