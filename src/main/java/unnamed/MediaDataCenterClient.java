package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.hihonor.mcs.media.datacenter.Callback;
import com.hihonor.mcs.media.datacenter.MediaDataService;
import com.hihonor.mcs.media.datacenter.search.Recommendation;
import com.hihonor.mcs.media.datacenter.search.SearchRequest;
import com.hihonor.mcs.media.datacenter.search.SearchResult;
import com.hihonor.mcs.media.datacenter.thumbmanager.PortraitCropRequest;
import com.hihonor.mcs.media.datacenter.thumbmanager.PortraitCallback;
import com.hihonor.mcs.media.datacenter.thumbmanager.PortraitCropResult;
import com.hihonor.mcs.media.datacenter.thumbmanager.PortraitDispatcher;
import com.hihonor.mcs.media.datacenter.thumbmanager.ThumbRequest;
import com.hihonor.mcs.media.datacenter.thumbmanager.ThumbResultData;
import com.hihonor.mcs.media.datacenter.thumbmanager.ThumbnailDispatcher;

import java.util.Arrays;
import java.util.List;

/**
 * A class representing the connection between the SDK and the media data center service. In order
 * to use this class, it is necessary to call {@link #bindService()} first.
 */
@SuppressWarnings("PMD.AvoidLiteralsInIfCondition")
public class MediaDataCenterClient {
    /**
     * Log tag shared by every message from this client.
     */
    static final String TAG = "Md";

    /** search type accepted by the search methods */
    public static final int TYPE_MEDIA_DATA = 1;

    /**
     * The search methods do not accept this type and return a result with code -104 for it.
     */
    public static final int TYPE_RECOMMEND = 2;

    /** search type accepted by the search methods */
    public static final int TYPE_BUSINESS = 3;

    /**
     * Equals TYPE_MEDIA_DATA (1), so the search methods cannot tell the two apart and accept it.
     */
    public static final int TYPE_BUSINESS_TRACK = 1;

    /**
     * Equals TYPE_BUSINESS (3), so the search type check accepts it as that type.
     */
    public static final int TYPE_BUSINESS_OTHER = 3;

    /**
     * Types 4 to 9 and 11 to 15 fail the search methods' type check and give a result with code
     * -104.
     */
    public static final int TYPE_SONG_ALIAS = 4;

    public static final int TYPE_HOT_SONGS = 5;

    public static final int TYPE_ALBUM_TRACKS = 6;

    public static final int TYPE_ARTIST_TAGS = 7;

    public static final int TYPE_LYRIC = 8;

    public static final int TYPE_BUSINESS_USERS = 9;

    /** search type accepted by the search methods */
    public static final int TYPE_RECOMMEND_RADIO_STATION_RECOMMEND = 10;

    /**
     * Shares the value 10 with TYPE_RECOMMEND_RADIO_STATION_RECOMMEND, so the search methods
     * accept it as that type.
     */
    public static final int TYPE_MEDIAINFO_MEDIA_INFO = 10;

    public static final int TYPE_MODIFY_USER_INTEREST = 11;

    public static final int TYPE_GET_USER_INTEREST = 12;

    public static final int TYPE_GET_SONG_INFO = 13;

    public static final int TYPE_GET_SONG_RELATED_INFO = 14;

    public static final int TYPE_SEARCH_LYRIC = 15;

    private static final String PACKAGE_NAME = "com.hihonor.mediadatacenter";
    /**
     * Null until onServiceConnected succeeds, and null again after a disconnect or unbind. Every
     * remote call path checks it first.
     */
    private MediaDataService service;

    /**
     * status of connection
     **/
    private boolean connected = false;

    private Context context;
    private ConnectionCallback callback;
    private static final String BIND_ACTION = "com.hihonor.mediadatacenter.ACTION_BIND_SERVICE";

    /** features reported when the service does not report any */
    private static List<Integer> SUPPORTED_FEATURES = Arrays.asList(1, 2, 3, 4);

    /**
     * Receives results from the service process on a binder thread. It forwards each result by
     * request id to the dispatcher that the request method registered with.
     */
    private final Callback.Stub resultCallback = new Callback.Stub() {
        /**
         * onThumbRequestResult
         *
         * @param requestId requestId
         * @param data data
         * @throws RemoteException RemoteException
         */
        @Override
        public void onThumbRequestResult(int requestId, ThumbResultData data)
                throws RemoteException {
            Log.i(TAG, "SDK: onThumbRequestResult: requestId = " + requestId);
            ThumbnailDispatcher.getInstance().onResult(requestId, data);
        }

        /**
         * onPortraitThumbResult
         *
         * @param requestId requestId
         * @param data data
         * @throws RemoteException  RemoteException
         */
        @Override
        public void onPortraitThumbResult(int requestId, PortraitCropResult data)
                throws RemoteException {
            Log.i(TAG, "SDK: onPortraitThumbResult: requestId = " + requestId);
            PortraitDispatcher.getInstance().onResult(requestId, data);
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        /**
         * onServiceConnected
         *
         * @param name name
         * @param binder binder
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.i(TAG, "SDK: onServiceConnected");
            // asInterface gives null for a null binder. The client then stays disconnected and
            // callback.onConnected is never called.
            service = MediaDataService.Stub.asInterface(binder);
            if (null == service) {
                Log.w(TAG, "SDK: binder is null");
                return;
            }
            try {
                Log.i(TAG, "SDK: calllback="
                        + resultCallback + ", service = " + service);
                // The callback is registered first, so the results of any later thumbnail or
                // portrait request can reach resultCallback.
                service.registerCallback(resultCallback);
                if (context != null) {
                    String packageName = context.getPackageName();
                    PackageManager packageManager = context.getPackageManager();
                    String versionName = "";
                    // versionName stays empty if the lookup of the own package fails.
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                        versionName = packageInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e(TAG, "get package manager failed");
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("callingAppPkg", packageName);
                    bundle.putString("callingAppVerName", versionName);
                    // Same SDK version values as in bindService; change both together.
                    bundle.putString("sdkVerName", "1.0.2.302");
                    bundle.putLong("sdkVerCode", 1000002302L);
                    service.setClientInfo(bundle);
                }
            } catch (RemoteException | SecurityException e) {
                Log.e(TAG, "error:" + e.getMessage());
            }
            // Set even when registerCallback or setClientInfo threw, so later calls still try the
            // service.
            connected = true;
            if (callback != null) {
                callback.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "SDK: onServiceDisconnected");
            // Android calls this only on an unexpected loss of the service, not after
            // unbindService.
            service = null;
            connected = false;
            if (callback != null) {
                callback.onDisconnected();
            }
        }
    };

    /**
     * checkMediaDataCenterAvailable
     *
     * @param context context
     * @return boolean
     */
    public static boolean isAvailable(Context context) {
        Log.i(TAG, "isMediaDataCenterAvailable");
        if (null == context) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();

        // Only checks that the service package is installed, not whether it is bound.
        try {
            packageManager.getPackageInfo(PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * constructor
     *
     * @param context context
     * @param cb cb
     */
    public MediaDataCenterClient(Context context, ConnectionCallback cb) {
        // Both arguments are required; null fails here rather than on a later call.
        if (null == context || null == cb) {
            throw new IllegalArgumentException("context or callback is null");
        }
        // The application context keeps the binding from holding an Activity alive.
        this.context = context.getApplicationContext();
        this.callback = cb;
    }

    /**
     * bindService
     */
    public void bindService() {
        if (null == context) {
            return;
        }
        Log.i(TAG, "bindService");
        Intent intent = new Intent();
        // Android rejects binding with an implicit intent; setting the package makes this intent
        // explicit.
        intent.setPackage(PACKAGE_NAME);
        intent.setAction(BIND_ACTION);
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        // Falls back to an empty version name if the own package is not found.
        String versionName = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "get package manager failed");
        }
        Bundle bundle = new Bundle();
        bundle.putString("callingAppPkg", packageName);
        bundle.putString("callingAppVerName", versionName);

        bundle.putString("sdkVerName", "1.0.2.302");
        bundle.putLong("sdkVerCode", 1000002302L);
        // Uid and pid are sent only in the bind intent, not through setClientInfo.
        bundle.putInt("clientUid", Process.myUid());
        bundle.putInt("clientPid", Process.myPid());
        intent.putExtras(bundle);
        // The boolean result is ignored; the connection becomes known only through
        // ConnectionCallback.onConnected.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Search on the device.
     *
     * @param type {@link #TYPE_MEDIA_DATA} or {@link #TYPE_BUSINESS} or
     * {@link #TYPE_RECOMMEND_RADIO_STATION_RECOMMEND}
     * @param keyword keyword
     *
     * @return SearchResult include result and return value
     */
    public SearchResult search(int type, String keyword) {
        return search(type, keyword, null);
    }

    /**
     * Search on the device.
     *
     * @param type {@link #TYPE_MEDIA_DATA} or {@link #TYPE_BUSINESS} or
     * {@link #TYPE_RECOMMEND_RADIO_STATION_RECOMMEND}
     * @param keyword keyword, may be empty if condition is not empty
     * @param condition search condition
     *
     * @return SearchResult include result and return value
     */
    public SearchResult search(int type, String keyword, List<Recommendation> condition) {

        Log.i(TAG, "search count");
        // && binds tighter than ||. The call is rejected when the type is not one of the three, or
        // when the keyword is empty and the condition is null or empty. Example: type 1 with
        // keyword "" and one condition passes.
        if (type != TYPE_MEDIA_DATA && type != TYPE_BUSINESS
                && type != TYPE_RECOMMEND_RADIO_STATION_RECOMMEND
                || TextUtils.isEmpty(keyword) && (condition == null || condition.isEmpty())) {
            Log.w(TAG, "invalid parameter");
            // Codes used across this class: -104 for bad arguments, -100 when not bound, -101 when
            // the remote call throws.
            return new SearchResult(-104);
        }
        if (service == null) {
            Log.w(TAG, "getSearchResultCount: server not connected");
            return new SearchResult(-100);
        }
        try {
            return service.search(type, keyword, condition);
        } catch (RemoteException | SecurityException e) {
            Log.w(TAG, "search count error " + e.getMessage());
            return new SearchResult(-101);
        }
    }

    /**
     * get supported features
     * @return supported feature list, or null if the service is not available or not connected
     */
    public List<Integer> getSupportedFeatures() {
        Log.i(TAG, "getSupportedFeatures");
        try {
            // Returns null, not the fallback list, when the package is missing or the service is
            // not bound.
            if (!isAvailable(context)) {
                return null;
            }
            if (null == service || !connected) {
                return null;
            }
            List<Integer> result = service.getSupportedFeatures();
            // A null or empty list from the service, or a failed call, gives the fixed default 1,
            // 2, 3, 4.
            if (result != null && result.size() > 0) {
                return result;
            }
        } catch (RemoteException | SecurityException e) {
            Log.w(TAG, "getSupportedFeatures fail " + e.getMessage());
        }
        // One shared fixed-size list from Arrays.asList; callers must not add or remove elements.
        return SUPPORTED_FEATURES;
    }

    /**
     * Initializes search on the service.
     *
     * @return result of the service, false if not connected or on exception
     */
    public boolean initSearch() {
        Log.i(TAG, "init search");
        if (service == null) {
            Log.w(TAG, "server not connected");
            return false;
        }
        try {
            // false also means not connected or a failed call, so a caller cannot tell these cases
            // apart.
            return service.initLocalSearch();
        } catch (RemoteException | SecurityException e) {
            Log.w(TAG, "searchLocal error " + e.getMessage());
            return false;
        }
    }

    /**
     * Releases search on the service.
     */
    public void releaseSearch() {
        Log.i(TAG, "release search");
        if (service == null) {
            Log.w(TAG, "server not connected");
            return;
        }
        try {
            // Failures are only logged; the caller gets no result.
            service.releaseLocalSearch();
        } catch (RemoteException | SecurityException e) {
            Log.w(TAG, "searchLocal error " + e.getMessage());
        }
    }

    /**
     * Request local cropped portrait described by the cursor's current row.
     *
     * @param cursor cursor to get beauty params
     * @param callback callback of the request final result
     */
    public void requestLocalCroppedPortrait(Cursor cursor, PortraitCallback callback) {
        Log.i(TAG, "requestLocalCroppedPortrait");
        if (callback == null || cursor == null) {
            throw new IllegalArgumentException("invalid param, should be non-null");
        }
        // getColumnIndex returns -1 for a missing column. All eight columns must exist, or the
        // call throws.
        if (cursor.getColumnIndex("group_tag") == -1
                || cursor.getColumnIndex("scale_x") == -1
                || cursor.getColumnIndex("scale_y") == -1
                || cursor.getColumnIndex("scale_width") == -1
                || cursor.getColumnIndex("scale_height") == -1
                || cursor.getColumnIndex("beauty_bounder") == -1
                || cursor.getColumnIndex("mime_type") == -1
                || cursor.getColumnIndex("orientation") == -1) {
            throw new IllegalArgumentException(
                    "invalid param, should set available portrait cursor");
        }
        // Reads the row the cursor is on now. The cursor is not moved, so the caller must position
        // it first.
        String groupTag = cursor.getString(cursor.getColumnIndex("group_tag"));
        float scaleX = cursor.getFloat(cursor.getColumnIndex("scale_x"));
        float scaleY = cursor.getFloat(cursor.getColumnIndex("scale_y"));
        float scaleWidth = cursor.getFloat(cursor.getColumnIndex("scale_width"));
        float scaleHeight = cursor.getFloat(cursor.getColumnIndex("scale_height"));
        String beautyBounder = cursor.getString(
                cursor.getColumnIndex("beauty_bounder"));
        String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
        int orientation = cursor.getInt(cursor.getColumnIndex("orientation"));

        // Built before the connection check, so the column values are read even when the request
        // then fails with -100.
        PortraitCropRequest request = new PortraitCropRequest.Builder()
                .setGroupTag(groupTag)
                .setScaleX(scaleX)
                .setScaleY(scaleY)
                .setScaleWidth(scaleWidth)
                .setScaleHeight(scaleHeight)
                .setBeautyBounder(beautyBounder)
                .setMimeType(mimeType)
                .setOrientation(orientation)
                .build();
        if (service == null) {
            Log.i(TAG, "requestLocalCroppedPortrait: server not connected");
            // The error is reported with groupTag; no request id is registered in this case.
            PortraitDispatcher.getInstance().onError(groupTag, callback, -100);
            return;
        }
        // The id is the callback's hashCode, so requests that share one callback object also share
        // one id.
        int requestId = callback.hashCode();
        // Registered before the remote call, since the service may answer on resultCallback before
        // requestPortraitCrop returns.
        PortraitDispatcher.getInstance().register(requestId, callback);
        try {
            service.requestPortraitCrop(requestId, request);
        } catch (RemoteException | SecurityException e) {
            Log.w(TAG, "requestLocalCroppedPortrait fail " + e.getMessage());
            PortraitDispatcher.getInstance().onError(groupTag, callback, -101);
        }
    }

    /**
     * Request local cropped portrait of the specified group tag.
     *
     * @param groupTag key of thumbnail to request
     * @param callback callback of the request final result
     */
    public void requestLocalCroppedPortrait(String groupTag, PortraitCallback callback) {
        Log.i(TAG, "requestLocalCroppedPortrait groupTag");
        // An empty groupTag throws, the same as a null callback.
        if (callback == null || TextUtils.isEmpty(groupTag)) {
            throw new IllegalArgumentException("invalid param, should be non-null");
        }
        if (service == null) {
            Log.i(TAG, "requestLocalCroppedPortrait: server not connected");
            PortraitDispatcher.getInstance().onError(groupTag, callback, -100);
            return;
        }
        // Same id and registration scheme as the cursor overload; only the group tag is set on the
        // request.
        int requestId = callback.hashCode();
        PortraitCropRequest request = new PortraitCropRequest.Builder()
                .setGroupTag(groupTag)
                .build();
        PortraitDispatcher.getInstance().register(requestId, callback);
        try {
            service.requestPortraitCrop(requestId, request);
        } catch (RemoteException | SecurityException e) {
            Log.w(TAG, "requestLocalCroppedPortrait fail " + e.getMessage());
            PortraitDispatcher.getInstance().onError(groupTag, callback, -101);
        }
    }

    /**
     * request thumbnail, the result is delivered to the listener
     *
     * @param request local thumb request, not null
     * @param listener listener, not null
     */
    public void requestThumbnail(ThumbRequest request, FileEventListener listener) {
        Log.i(TAG, "requestThumbnail");
        if (request == null || listener == null) {
            throw new IllegalArgumentException("invalid callback. should be non-null");
        }
        if (service == null) {
            Log.i(TAG, "requestThumbnail: service not connected");
            ThumbnailDispatcher.getInstance().onError(request, listener, -100);
            return;
        }
        // The id is derived from the listener, the same scheme as the portrait requests.
        int requestId = listener.hashCode();
        // Registered before the remote call so that an early answer finds the listener.
        ThumbnailDispatcher.getInstance().register(requestId, listener);
        try {
            service.requestThumbnail(requestId, request);
        } catch (RemoteException | SecurityException e) {
            Log.w(TAG, "requestThumbnail fail " + e.getMessage());
            ThumbnailDispatcher.getInstance().onError(request, listener, -101);
        }
    }

    /**
     * search local
     * @param request search request
     * @return SearchResult
     */
    public SearchResult search(SearchRequest request) {
        Log.i(TAG, "search");
        if (request == null) {
            // A null request gets -104 before the connection is checked.
            return new SearchResult(-104);
        }
        if (service == null) {
            Log.w(TAG, "server not connected");
            return new SearchResult(-100);
        }
        try {
            return service.searchWithRequest(request);
        } catch (RemoteException | SecurityException e) {
            Log.w(TAG, "search error " + e.getMessage());
            return new SearchResult(-101);
        }
    }

    /**
     * Search media data on the device.
     *
     * @param type {@link #TYPE_MEDIA_DATA} or {@link #TYPE_BUSINESS} or
     * {@link #TYPE_RECOMMEND_RADIO_STATION_RECOMMEND}
     * @param keyword keyword
     * @param offset offset of the result
     * @param length number of the result got
     *
     * @return  SearchResult
     */
    public SearchResult searchMediaData(int type, String keyword, int offset, int length) {
        return searchMediaData(type, keyword, null, offset, length);
    }

    /**
     * Search media data on the device.
     *
     * @param type {@link #TYPE_MEDIA_DATA} or {@link #TYPE_BUSINESS} or
     * {@link #TYPE_RECOMMEND_RADIO_STATION_RECOMMEND}
     * @param keyword keyword, may be empty if condition is not empty
     * @param condition search condition
     * @param offset offset of the result
     * @param length number of the result got
     *
     * @return  SearchResult
     */
    public SearchResult searchMediaData(int type, String keyword,
            List<Recommendation> condition, int offset, int length) {
        Log.i(TAG, "search media data");
        // Same argument check as search(int, String, List).
        if (type != TYPE_MEDIA_DATA && type != TYPE_BUSINESS
                && type != TYPE_RECOMMEND_RADIO_STATION_RECOMMEND
                || TextUtils.isEmpty(keyword) && (condition == null || condition.isEmpty())) {
            Log.w(TAG, "invalid parameter");
            return new SearchResult(-104);
        }
        if (service == null) {
            Log.w(TAG, "server not connected");
            return new SearchResult(-100);
        }
        try {
            // offset and length are passed to the service unchecked.
            return service.searchLocal(type, keyword, condition, offset, length);
        } catch (RemoteException | SecurityException e) {
            Log.w(TAG, "searchLocal error " + e.getMessage());
            return new SearchResult(-101);
        }
    }

    /**
     * Recommendation search.
     *
     * @param type {@link #TYPE_MEDIA_DATA} or {@link #TYPE_BUSINESS} or
     * {@link #TYPE_RECOMMEND_RADIO_STATION_RECOMMEND}
     * @param keyword key word
     * @return search result
     */
    public SearchResult searchRecommend(int type, String keyword) {
        return searchRecommend(type, keyword, null, false);
    }

    /**
     * Recommendation search.
     *
     * @param type {@link #TYPE_MEDIA_DATA} or {@link #TYPE_BUSINESS} or
     * {@link #TYPE_RECOMMEND_RADIO_STATION_RECOMMEND}
     * @param keyword key word, may be empty if condition is not empty
     * @param condition search condition
     * @param threshold flag passed to the service
     * @return search result
     */
    public SearchResult searchRecommend(int type, String keyword,
            List<Recommendation> condition, boolean threshold) {
        Log.i(TAG, "search recommend");
        // Same argument check as search(int, String, List).
        if (type != TYPE_MEDIA_DATA && type != TYPE_BUSINESS
                && type != TYPE_RECOMMEND_RADIO_STATION_RECOMMEND
                || TextUtils.isEmpty(keyword) && (condition == null || condition.isEmpty())) {
            Log.w(TAG, "invalid parameter");
            return new SearchResult(-104);
        }
        if (service == null) {
            Log.w(TAG, "server not connected");
            return new SearchResult(-100);
        }
        try {
            // threshold is passed through as given.
            return service.searchRecommend(type, keyword, condition, threshold);
        } catch (RemoteException | SecurityException e) {
            Log.w(TAG, "search Recommend error " + e.getMessage());
            return new SearchResult(-101);
        }
    }

    /**
     * unbind service
     */
    public void unbindService() {
        Log.i(TAG, "unbindService");
        if (context != null) {
            try {
                // Android throws IllegalArgumentException when this connection is not bound, so
                // unbinding twice or before binding is tolerated.
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "unbind failed:" + e.getMessage());
            }
        }
        // State is cleared even if unbinding failed; ConnectionCallback.onDisconnected is not
        // called here.
        connected = false;
        service = null;
    }

    /**
     * ConnectionCallback
     */
    public interface ConnectionCallback {
        /**
         * Called from onServiceConnected on the main thread, after connected is set.
         */
        void onConnected();

        /**
         * Called only when the service is lost unexpectedly, not after unbindService.
         */
        void onDisconnected();
    }
}
