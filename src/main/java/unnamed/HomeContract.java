package unnamed;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.pelveren.lercenker.common.entity.MessageContent;

import java.util.List;

/**
 * Contract of the home screen (HomeActivity and HomePresenter).
 */
public interface HomeContract {

    interface View {
        void showError(String errorMessage);

        /**
         * Turns the settings tab badge on; a forced update also opens the update dialog.
         */
        void showUpdateDialog(boolean forceUpdate);

    }

    interface Presenter {
        /**
         * The privacy consent text, split into plain segments and policy links.
         */
        List<MessageContent> getMessageContents(Context context);

        /**
         * Starts delivering update information to the view while owner is alive.
         */
        void observeUpdateInfo(LifecycleOwner owner);

        void removeUpdateObserver(LifecycleOwner owner);
    }
}
