/*
 * Wraps calls on the Link singleton as RxJava observables. When subscribed, each one invokes one
 * Link method on the subscribing thread and emits its LinkResult as a single item, then completes.
 * Each public Observable method builds an Observable.create source that defers to a private emit
 * helper, and the helper passes its result to emitResult, which emits with disposal checks. The
 * observables are cold: nothing reaches Link until subscription, and each new subscription repeats
 * the call. Network-channel configuration, disconnect, the progress callback and the heartbeat
 * skip RxJava and call Link directly at once.
 */
package unnamed;

import android.util.Log;

import com.pelveren.open.link.Link;
import com.pelveren.open.link.LinkFile;
import com.pelveren.open.link.LinkMenu;
import com.pelveren.open.link.LinkProgressCallback;
import com.pelveren.open.link.LinkResult;
import com.pelveren.open.link.LinkSpace;
import com.pelveren.open.link.LinkStreamUrl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.List;

/**
 * Holds only static members and no state of its own. Every call fetches Link.getInstance() afresh
 * and uses whatever instance it returns at that moment.
 */
public class LinkCommands {

    /**
     * Emits exactly one item, then completes, checking disposal before each step. A downstream
     * that disposes inside onNext, such as take(1), then gets no onComplete. RxJava 2's create
     * emitter does not accept a null item and reports it as an error instead.
     */
    private static void emitResult(ObservableEmitter emitter, LinkResult result) {
        if (!emitter.isDisposed()) {
            emitter.onNext(result);
        }
        // Re-checked because the subscriber may have disposed while handling onNext.
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }

    /**
     * Every helper is declared to throw Exception so it fits ObservableOnSubscribe. An exception
     * from the Link call escapes to Observable.create, which delivers it to the subscriber as
     * onError, and nothing is emitted.
     */
    private static void emitFileCopyProgress(ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().getFileCopyProgress();
        emitResult(emitter, result);
    }

    private static void emitFileCopyState(ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().getFileCopyState();
        emitResult(emitter, result);
    }

    /**
     * The whole list arrives as one item, not as one emission per entry.
     */
    private static void emitFileDir(ObservableEmitter<LinkResult<List<Integer>>> emitter) throws Exception {
        LinkResult<List<Integer>> result = Link.getInstance().getFileDir();
        emitResult(emitter, result);
    }

    private static void emitFileGpsInfo(String filename, ObservableEmitter<LinkResult<String>> emitter) throws Exception {
        LinkResult<String> result = Link.getInstance().getFileGPSInfo(filename);
        emitResult(emitter, result);
    }

    /**
     * The paging arguments go to Link.getFileList exactly as given; no range check happens here.
     */
    private static void emitFileList(int pageId, int pageSize, int subDir, ObservableEmitter<LinkResult<List<LinkFile>>> emitter) throws Exception {
        LinkResult<List<LinkFile>> result = Link.getInstance().getFileList(pageId, pageSize, subDir);
        emitResult(emitter, result);
    }

    /**
     * No caching is done here, so every subscription makes a new getMenu call with the same
     * fastcall flag.
     */
    private static void emitMenu(boolean fastcall, ObservableEmitter<LinkResult<List<LinkMenu>>> emitter) throws Exception {
        LinkResult<List<LinkMenu>> result = Link.getInstance().getMenu(fastcall);
        emitResult(emitter, result);
    }

    private static void emitStorageSpace(int storageId, ObservableEmitter<LinkResult<LinkSpace>> emitter) throws Exception {
        LinkResult<LinkSpace> result = Link.getInstance().getStorageSpace(storageId);
        emitResult(emitter, result);
    }

    private static void emitStreamUrl(ObservableEmitter<LinkResult<List<LinkStreamUrl>>> emitter) throws Exception {
        LinkResult<List<LinkStreamUrl>> result = Link.getInstance().getStreamUrl();
        emitResult(emitter, result);
    }

    private static void emitVideoRecState(ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().getVideoRecState();
        emitResult(emitter, result);
    }

    private static void emitVideoRecTime(ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().getVideoRecTime();
        emitResult(emitter, result);
    }

    private static void emitWiFiPassword(ObservableEmitter<LinkResult<String>> emitter) throws Exception {
        LinkResult<String> result = Link.getInstance().getWiFiPassword();
        emitResult(emitter, result);
    }

    /**
     * Emits the connect result as the only item. The matching disconnect has no such wrapper and
     * runs immediately.
     */
    private static void emitConnect(ObservableEmitter<LinkResult<Void>> emitter) throws Exception {
        LinkResult<Void> result = Link.getInstance().connect();
        emitResult(emitter, result);
    }

    /**
     * The filename is passed through with no null or empty check. The same holds for the delete,
     * GPS and upgrade helpers.
     */
    private static void emitCopyFile(String filename, ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().copyFile(filename);
        emitResult(emitter, result);
    }

    private static void emitDeleteFile(String filename, ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().deleteFile(filename);
        emitResult(emitter, result);
    }

    private static void emitStorageSelect(int storage, ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().storageSelect(storage);
        emitResult(emitter, result);
    }

    /**
     * Like every setter helper here, this makes the Link call once per subscription, so two
     * subscribers issue the command twice.
     */
    private static void emitStorageFormat(int storage, ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().storageFormat(storage);
        emitResult(emitter, result);
    }

    private static void emitSystemVersion(int type, ObservableEmitter<LinkResult<String>> emitter) throws Exception {
        LinkResult<String> result = Link.getInstance().systemVersion(type);
        emitResult(emitter, result);
    }

    private static void emitSoftwareUpdate(int type, String filename, ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().softwareUpdate(type, filename);
        emitResult(emitter, result);
    }

    private static void emitSystemReset(ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().systemReset();
        emitResult(emitter, result);
    }

    private static void emitTimeSync(ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().timeSync();
        emitResult(emitter, result);
    }

    private static void emitTakePhoto(ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().takePhoto();
        emitResult(emitter, result);
    }

    private static void emitSnapshot(ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().snapshot();
        emitResult(emitter, result);
    }

    private static void emitSetMenuState(int menuType, String value, ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().setMenuState(menuType, value);
        emitResult(emitter, result);
    }

    /**
     * Logs each result at info level with tag "test" before emitting it. Because result.toString()
     * runs first, a null result throws NullPointerException here, and create() delivers it as
     * onError.
     */
    private static void emitShouldShowRtMapTracks(ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().shouldShowRTMapTracks();
        Log.i("test", "shouldShowRTMapTracks -- " + result.toString());
        emitResult(emitter, result);
    }

    private static void emitShouldShowExternalStorageSpace(ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().shouldShowExternalStorageSpace();
        emitResult(emitter, result);
    }

    private static void emitOtaSupportState(ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().getOTASupportState();
        emitResult(emitter, result);
    }

    private static void emitSetVideoRecState(int state, ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().setVideoRecState(state);
        emitResult(emitter, result);
    }

    private static void emitSendUpgradeFile(int type, String filename, ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().sendUpgradeFile(type, filename);
        emitResult(emitter, result);
    }

    private static void emitSetPirInterval(int interval, ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().setPIRInterval(interval);
        emitResult(emitter, result);
    }

    private static void emitSetWorkMode(int workMode, ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().setWorkMode(workMode);
        emitResult(emitter, result);
    }

    private static void emitInternalStorageFormatSupport(ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().isInternalStorageFormatSupported();
        emitResult(emitter, result);
    }

    private static void emitMultipleStorageSupport(ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().isMultipleStorageSupported();
        emitResult(emitter, result);
    }

    private static void emitPhotoModeSupport(ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().isPhotoModeSupported();
        emitResult(emitter, result);
    }

    private static void emitStorageSelectSupport(ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().isStorageSelectSupported();
        emitResult(emitter, result);
    }

    private static void emitExternalStorageState(ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().getExternalStorageState();
        emitResult(emitter, result);
    }

    private static void emitBatteryState(ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().getBatteryState();
        emitResult(emitter, result);
    }

    private static void emitSetWiFiPassword(String password, ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().setWiFiPassword(password);
        emitResult(emitter, result);
    }

    private static void emitSetWiFiSsid(String ssid, ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().setWiFiSSID(ssid);
        emitResult(emitter, result);
    }

    private static void emitWiFiSsid(ObservableEmitter<LinkResult<String>> emitter) throws Exception {
        LinkResult<String> result = Link.getInstance().getWiFiSSID();
        emitResult(emitter, result);
    }

    private static void emitWiFiSsidFromDevice(ObservableEmitter<LinkResult<String>> emitter) throws Exception {
        LinkResult<String> result = Link.getInstance().getWiFiSSIDFromDevice();
        emitResult(emitter, result);
    }

    private static void emitWorkMode(ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().getWorkMode();
        emitResult(emitter, result);
    }

    /**
     * Both date strings reach Link exactly as passed; nothing here parses them or checks that
     * start comes before end.
     */
    private static void emitSetPirMonitoringPeriod(int index, String startDate, String endDate, ObservableEmitter<LinkResult<Integer>> emitter) throws Exception {
        LinkResult<Integer> result = Link.getInstance().setPIRMonitoringPeriodTime(index, startDate, endDate);
        emitResult(emitter, result);
    }

    /**
     * The method reference fits ObservableOnSubscribe because the helper takes only the emitter.
     * Each call returns a new cold Observable, and Link is not touched until it is subscribed.
     */
    public static Observable<LinkResult<Integer>> queryFileCopyProgress() {
        return Observable.create(LinkCommands::emitFileCopyProgress);
    }

    public static Observable<LinkResult<Integer>> queryFileCopyState() {
        return Observable.create(LinkCommands::emitFileCopyState);
    }

    public static Observable<LinkResult<List<Integer>>> queryFileDir() {
        return Observable.create(LinkCommands::emitFileDir);
    }

    /**
     * The lambda captures filename when the Observable is built, so every subscription queries
     * that same file.
     */
    public static Observable<LinkResult<String>> queryFileGpsInfo(String filename) {
        return Observable.create(emitter -> emitFileGpsInfo(filename, emitter));
    }

    /**
     * All three paging values are fixed at creation. Fetching another page needs a new Observable
     * from a fresh call.
     */
    public static Observable<LinkResult<List<LinkFile>>> queryFileList(int pageId, int pageSize, int subDir) {
        return Observable.create(emitter -> emitFileList(pageId, pageSize, subDir, emitter));
    }

    public static Observable<LinkResult<List<LinkMenu>>> queryMenu(boolean fastcall) {
        return Observable.create(emitter -> emitMenu(fastcall, emitter));
    }

    /**
     * The storageId is captured once and sent again on each subscription.
     */
    public static Observable<LinkResult<LinkSpace>> queryStorageSpace(int storageId) {
        return Observable.create(emitter -> emitStorageSpace(storageId, emitter));
    }

    public static Observable<LinkResult<List<LinkStreamUrl>>> queryStreamUrl() {
        return Observable.create(LinkCommands::emitStreamUrl);
    }

    public static Observable<LinkResult<Integer>> queryVideoRecState() {
        return Observable.create(LinkCommands::emitVideoRecState);
    }

    public static Observable<LinkResult<Integer>> queryVideoRecTime() {
        return Observable.create(LinkCommands::emitVideoRecTime);
    }

    public static Observable<LinkResult<String>> queryWiFiPassword() {
        return Observable.create(LinkCommands::emitWiFiPassword);
    }

    /**
     * Runs synchronously on the caller's thread and returns the LinkResult directly, unlike the
     * Observable methods, which wait for subscription.
     */
    public static LinkResult<Boolean> clearNetChannelConfig() {
        return Link.getInstance().clearNetChannelConfig();
    }

    /**
     * Same direct, synchronous style as clearNetChannelConfig, with a Boolean-typed result.
     */
    public static LinkResult<Boolean> configNetChannel() {
        return Link.getInstance().configNetChannel();
    }

    /**
     * Nothing connects until subscription. Since the Observable is cold, resubscribing, for
     * example through retry(), calls connect again.
     */
    public static Observable<LinkResult<Void>> connect() {
        return Observable.create(LinkCommands::emitConnect);
    }

    /**
     * Runs at once on the caller's thread and has no result to observe.
     */
    public static void disconnect() {
        Link.getInstance().disconnect();
    }

    public static Observable<LinkResult<Integer>> copyFile(String filename) {
        return Observable.create(emitter -> emitCopyFile(filename, emitter));
    }

    public static Observable<LinkResult<Integer>> deleteFile(String filename) {
        return Observable.create(emitter -> emitDeleteFile(filename, emitter));
    }

    /**
     * Reaches Link.storageFormat only on subscription, and each additional subscriber triggers the
     * call again.
     */
    public static Observable<LinkResult<Integer>> setStorageFormat(int storage) {
        return Observable.create(emitter -> emitStorageFormat(storage, emitter));
    }

    /**
     * Goes through emitStorageSelect, which hands the same int to Link.storageSelect.
     */
    public static Observable<LinkResult<Integer>> storageSelect2(int storage) {
        return Observable.create(emitter -> emitStorageSelect(storage, emitter));
    }

    public static Observable<LinkResult<String>> systemVersion2(int type) {
        return Observable.create(emitter -> emitSystemVersion(type, emitter));
    }

    /**
     * Both type and filename are captured as given and passed unchanged to Link.softwareUpdate on
     * each subscription.
     */
    public static Observable<LinkResult<Integer>> softwareUpdate2(int type, String filename) {
        return Observable.create(emitter -> emitSoftwareUpdate(type, filename, emitter));
    }

    /**
     * A cold wrapper: building it does nothing, while each subscription calls systemReset.
     */
    public static Observable<LinkResult<Integer>> systemReset2() {
        return Observable.create(LinkCommands::emitSystemReset);
    }

    public static Observable<LinkResult<Integer>> timeSync2() {
        return Observable.create(LinkCommands::emitTimeSync);
    }

    public static Observable<LinkResult<Integer>> takePhoto2() {
        return Observable.create(LinkCommands::emitTakePhoto);
    }

    /**
     * Calls Link.snapshot, which is a separate method from the takePhoto that takePhoto2 uses.
     */
    public static Observable<LinkResult<Integer>> snapshot2() {
        return Observable.create(LinkCommands::emitSnapshot);
    }

    public static Observable<LinkResult<Integer>> setMenuState2(int menuType, String value) {
        return Observable.create(emitter -> emitSetMenuState(menuType, value, emitter));
    }

    /**
     * Each subscription also writes the info log line from emitShouldShowRtMapTracks.
     */
    public static Observable<LinkResult<Integer>> shouldShowRtMapTracks() {
        return Observable.create(LinkCommands::emitShouldShowRtMapTracks);
    }

    public static Observable<LinkResult<Integer>> shouldShowExternalStorageSpace2() {
        return Observable.create(LinkCommands::emitShouldShowExternalStorageSpace);
    }

    public static Observable<LinkResult<Integer>> queryOtaSupportState() {
        return Observable.create(LinkCommands::emitOtaSupportState);
    }

    public static Observable<LinkResult<Integer>> setVideoRecState2(int state) {
        return Observable.create(emitter -> emitSetVideoRecState(state, emitter));
    }

    /**
     * Calls Link.sendUpgradeFile, not softwareUpdate, although both take the same type and
     * filename pair.
     */
    public static Observable<LinkResult<Integer>> upgradeFile(int type, String filename) {
        return Observable.create(emitter -> emitSendUpgradeFile(type, filename, emitter));
    }

    /**
     * The interval goes to Link.setPIRInterval unchanged; no bounds are checked here.
     */
    public static Observable<LinkResult<Integer>> setPirInterval(int interval) {
        return Observable.create(emitter -> emitSetPirInterval(interval, emitter));
    }

    public static Observable<LinkResult<Integer>> setWorkMode2(int workMode) {
        return Observable.create(emitter -> emitSetWorkMode(workMode, emitter));
    }

    /**
     * This and the support and state queries that follow each emit a LinkResult<Integer>. Link
     * defines how the value encodes the answer; nothing here interprets it.
     */
    public static Observable<LinkResult<Integer>> queryInternalStorageFormatSupport() {
        return Observable.create(LinkCommands::emitInternalStorageFormatSupport);
    }

    public static Observable<LinkResult<Integer>> queryMultipleStorageSupport() {
        return Observable.create(LinkCommands::emitMultipleStorageSupport);
    }

    public static Observable<LinkResult<Integer>> queryPhotoModeSupport() {
        return Observable.create(LinkCommands::emitPhotoModeSupport);
    }

    public static Observable<LinkResult<Integer>> queryStorageSelectSupport() {
        return Observable.create(LinkCommands::emitStorageSelectSupport);
    }

    public static Observable<LinkResult<Integer>> queryExternalStorageState() {
        return Observable.create(LinkCommands::emitExternalStorageState);
    }

    public static Observable<LinkResult<Integer>> queryBatteryState() {
        return Observable.create(LinkCommands::emitBatteryState);
    }

    /**
     * The password stays captured in the lambda for the Observable's lifetime and is sent again on
     * every subscription.
     */
    public static Observable<LinkResult<Integer>> setWiFiPassword2(String password) {
        return Observable.create(emitter -> emitSetWiFiPassword(password, emitter));
    }

    public static Observable<LinkResult<Integer>> setWiFiSsid(String ssid) {
        return Observable.create(emitter -> emitSetWiFiSsid(ssid, emitter));
    }

    public static Observable<LinkResult<String>> queryWiFiSsid() {
        return Observable.create(LinkCommands::emitWiFiSsid);
    }

    /**
     * Reads through getWiFiSSIDFromDevice, a different Link method from the getWiFiSSID used by
     * queryWiFiSsid.
     */
    public static Observable<LinkResult<String>> queryWiFiSsidFromDevice() {
        return Observable.create(LinkCommands::emitWiFiSsidFromDevice);
    }

    public static Observable<LinkResult<Integer>> queryWorkMode() {
        return Observable.create(LinkCommands::emitWorkMode);
    }

    /**
     * The index and both date strings are captured once and reused on every subscription.
     */
    public static Observable<LinkResult<Integer>> setPirMonitoringPeriod(int index, String startDate, String endDate) {
        return Observable.create(emitter -> emitSetPirMonitoringPeriod(index, startDate, endDate, emitter));
    }

    /**
     * Calls Link.setProgressCallback immediately; this class keeps no reference to the callback.
     */
    public static void setProgressCallback2(LinkProgressCallback callback) {
        Link.getInstance().setProgressCallback(callback);
    }

    /**
     * Heartbeat control is immediate and unwrapped. No state is kept here to guard against
     * repeated or unmatched start and stop calls.
     */
    public static void startHeartbeat() {
        Link.getInstance().heartbeatOn();
    }

    public static void stopHeartbeat() {
        Link.getInstance().heartbeatOff();
    }

}
