package unnamed;

import android.content.Context;
import android.os.PowerManager;

import com.pelveren.android.base.logger.Logger;

/**
 * Keeps the phone awake while a session with the camera needs it (connecting, recording,
 * downloading, trimming a video...). Holds are counted: the wake lock is taken on the first
 * acquire and let go when the last hold is released. Needs the WAKE_LOCK permission.
 */
public final class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private PowerManager.WakeLock wakeLock;
    private int holds;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void acquireWakeLock() {
        holds++;
        if (holds == 1) {
            PowerManager.WakeLock lock = getWakeLock();
            if (lock != null) {
                lock.acquire();
            }
        }
    }

    /**
     * Releasing more often than acquiring is ignored.
     */
    public synchronized void releaseWakeLock() {
        if (holds == 0) {
            return;
        }
        holds--;
        if (holds == 0) {
            releaseLock();
        }
    }

    /**
     * Drops every hold at once.
     */
    public synchronized void releaseAll() {
        holds = 0;
        releaseLock();
    }

    public synchronized boolean isHeld() {
        return holds > 0;
    }

    private void releaseLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private PowerManager.WakeLock getWakeLock() {
        if (wakeLock == null) {
            Context context = PreferenceStore.getInstance().getContext();
            PowerManager powerManager = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager == null) {
                Logger.t("DX Ultra").e("no power manager, session not kept awake");
                return null;
            }
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "lercenker:session");
            wakeLock.setReferenceCounted(false);
        }
        return wakeLock;
    }
}
