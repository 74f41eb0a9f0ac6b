package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.pelveren.open.link.LinkMenu;

/**
 * Tells the preview screen that the settings drawer changed a camera menu. Observers follow their
 * owner's lifecycle; the last change is not replayed to a new observer.
 */
public final class MenuEvents {

    private static final MenuEvents INSTANCE = new MenuEvents();

    private final MutableLiveData<LinkMenu> changes = new MutableLiveData<>();
    private int version = 0;

    private MenuEvents() {
    }

    public static MenuEvents getInstance() {
        return INSTANCE;
    }

    public void observe(LifecycleOwner owner, Observer<LinkMenu> observer) {
        final int since = version;
        changes.observe(owner, new Observer<LinkMenu>() {
            private int seen = since;

            @Override
            public void onChanged(LinkMenu menu) {
                if (seen != version) {
                    seen = version;
                    observer.onChanged(menu);
                }
            }
        });
    }

    public void remove(LifecycleOwner owner) {
        changes.removeObservers(owner);
    }

    /**
     * Posts from any thread.
     */
    public void notifyMenuChanged(LinkMenu menu) {
        MainThreadRunner.post(() -> {
            version++;
            changes.setValue(menu);
        });
    }
}
