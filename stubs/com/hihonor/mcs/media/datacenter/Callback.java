// Stand-in for com.hihonor.mcs.media.datacenter.Callback from the Honor MediaDataCenter SDK (not
// served by any registry here): the AIDL callback through which the media data center service
// answers thumbnail and cropped-portrait requests, with only the members MediaDataCenterClient
// implements.
package com.hihonor.mcs.media.datacenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.hihonor.mcs.media.datacenter.thumbmanager.PortraitCropResult;
import com.hihonor.mcs.media.datacenter.thumbmanager.ThumbResultData;

/** Receives the service's results by request id. */
public interface Callback extends IInterface {

    void onThumbRequestResult(int requestId, ThumbResultData data) throws RemoteException;

    void onPortraitThumbResult(int requestId, PortraitCropResult data) throws RemoteException;

    /** The client side of the callback, handed to the service as a binder. */
    abstract class Stub extends Binder implements Callback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
