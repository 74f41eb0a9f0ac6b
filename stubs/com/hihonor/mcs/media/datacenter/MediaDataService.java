// Stand-in for com.hihonor.mcs.media.datacenter.MediaDataService from the Honor MediaDataCenter SDK
// (not served by any registry here): the AIDL interface of the media data center service, with only
// the members MediaDataCenterClient calls. There is no proxy for a binder of another process, so
// Stub.asInterface gives the service only when it lives in the client's process.
package com.hihonor.mcs.media.datacenter;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.hihonor.mcs.media.datacenter.search.Recommendation;
import com.hihonor.mcs.media.datacenter.search.SearchRequest;
import com.hihonor.mcs.media.datacenter.search.SearchResult;
import com.hihonor.mcs.media.datacenter.thumbmanager.PortraitCropRequest;
import com.hihonor.mcs.media.datacenter.thumbmanager.ThumbRequest;

import java.util.List;

/** The media data center service as its bound client sees it. */
public interface MediaDataService extends IInterface {

    void registerCallback(Callback callback) throws RemoteException;

    void setClientInfo(Bundle info) throws RemoteException;

    SearchResult search(int type, String keyword, List<Recommendation> condition)
            throws RemoteException;

    SearchResult searchWithRequest(SearchRequest request) throws RemoteException;

    SearchResult searchLocal(int type, String keyword, List<Recommendation> condition, int offset,
            int length) throws RemoteException;

    SearchResult searchRecommend(int type, String keyword, List<Recommendation> condition,
            boolean threshold) throws RemoteException;

    List<Integer> getSupportedFeatures() throws RemoteException;

    boolean initLocalSearch() throws RemoteException;

    void releaseLocalSearch() throws RemoteException;

    void requestPortraitCrop(int requestId, PortraitCropRequest request) throws RemoteException;

    void requestThumbnail(int requestId, ThumbRequest request) throws RemoteException;

    /** The service side of the interface. */
    abstract class Stub extends Binder implements MediaDataService {
        private static final String DESCRIPTOR = "com.hihonor.mcs.media.datacenter.MediaDataService";

        /** The service behind binder, or null for a null binder or one of another process. */
        public static MediaDataService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof MediaDataService ? (MediaDataService) local : null;
        }
    }
}
