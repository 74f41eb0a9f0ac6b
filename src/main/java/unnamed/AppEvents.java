package unnamed;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.kunminx.architecture.ui.callback.UnPeekLiveData;
import com.pelveren.lercenker.common.entity.FileMessage;
import com.pelveren.lercenker.common.entity.UpdateInfo;

/**
 * The app's event bus:
 * <ul>
 * <li>file messages between the file-list pages and their container (select, delete,
 * refresh...). They are events: an observer sees only messages sent after it started
 * observing;</li>
 * <li>the newest-version information from the update check. It is state: an observer also gets
 * the last value.</li>
 * </ul>
 * Either may be sent from any thread.
 */
public final class AppEvents {

    private static final AppEvents INSTANCE = new AppEvents();

    private final UnPeekLiveData<FileMessage> fileMessages = new UnPeekLiveData<>();
    private final MutableLiveData<UpdateInfo> updateInfo = new MutableLiveData<>();

    private AppEvents() {
    }

    public static AppEvents getInstance() {
        return INSTANCE;
    }

    public LiveData<FileMessage> getFileMessages() {
        return fileMessages;
    }

    /**
     * On the main thread the observers get the message before this returns; from another thread
     * it is posted (and a later message posted before delivery replaces it).
     */
    public void send(FileMessage message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            fileMessages.setValue(message);
        } else {
            fileMessages.postValue(message);
        }
    }

    public LiveData<UpdateInfo> getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(UpdateInfo info) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateInfo.setValue(info);
        } else {
            updateInfo.postValue(info);
        }
    }
}
