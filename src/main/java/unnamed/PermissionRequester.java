/*
 * Collects permission names, then request finds those not yet granted. With none missing it ends
 * at once; when a rationale callback is set and the system wants an explanation for some missing
 * one, it hands a PermissionRequest to that callback and waits; otherwise it asks the system
 * through a fragment without a view. Every route ends in finish, which tells the denied callback
 * about refused permissions first and then gives the result callback the outcome. Granted lists
 * start from the full requested set, so permissions held before the request count as granted.
 */
package unnamed;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions from a screen:
 * {@code permissions(...)}, optionally {@code onRationale}/{@code onDenied}, then
 * {@code request(callback)}. Permissions already held are not asked again. The system request
 * runs through a fragment without a view added to the screen for the time of the request.
 */
public final class PermissionRequester {

    /**
     * Told when some permission needs an explanation first; it continues through
     * PermissionRequest.showRationale.
     */
    public interface RationaleCallback {
        /**
         * The request's showRationale then goes on to requestNow or deny.
         */
        void onRationale(PermissionRequest request, List<String> permissions);
    }

    /**
     * Told which permissions the user refused.
     */
    public interface DeniedCallback {
        void onDenied(DeniedPermissions denied, List<String> permissions);
    }

    /**
     * Each system request adds a new fragment under this tag.
     */
    private static final String FRAGMENT_TAG = "unnamed.PermissionRequester";

    private final FragmentActivity activity;
    /**
     * For a fragment this is its child manager, tying the request fragment to that fragment's
     * lifetime.
     */
    private final FragmentManager fragmentManager;
    /**
     * Names add up over several permissions calls; a duplicate stays in and is checked twice.
     */
    private final List<String> permissions = new ArrayList<>();
    private RationaleCallback rationaleCallback;
    private DeniedCallback deniedCallback;
    private PermissionCallback callback;

    public PermissionRequester(@NonNull Fragment fragment) {
        this.activity = fragment.requireActivity();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    public PermissionRequester(@NonNull FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public PermissionRequester permissions(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public PermissionRequester permissions(List<String> names) {
        permissions.addAll(names);
        return this;
    }

    public PermissionRequester onRationale(RationaleCallback rationale) {
        this.rationaleCallback = rationale;
        return this;
    }

    public PermissionRequester onDenied(DeniedCallback denied) {
        this.deniedCallback = denied;
        return this;
    }

    /**
     * Starts the request; the callback gets the outcome once, on the main thread.
     */
    public void request(PermissionCallback resultCallback) {
        // Kept for finish, which may run later from the fragment's result.
        this.callback = resultCallback;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // All held: every permission is granted, denied is empty and allGranted is true.
        if (missing.isEmpty()) {
            finish(new ArrayList<>(permissions), new ArrayList<>());
            return;
        }
        if (rationaleCallback != null && needsRationale(missing)) {
            rationaleCallback.onRationale(new PermissionRequest(this), missing);
            return;
        }
        requestNow(missing);
    }

    FragmentActivity getActivity() {
        return activity;
    }

    private boolean needsRationale(List<String> missing) {
        for (String permission : missing) {
            // The system answers true when the app should explain a permission before asking
            // again.
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the system for the missing permissions.
     */
    void requestNow(List<String> missing) {
        RequestFragment fragment = new RequestFragment();
        fragment.requester = this;
        fragment.names = missing.toArray(new String[0]);
        // The synchronous commit attaches the fragment before requestPermissions is called on it,
        // which needs an attached fragment; allowing state loss lets this run after the screen's
        // state is saved.
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(fragment.names, RequestFragment.REQUEST_CODE);
    }

    /**
     * Ends the request with the given permissions refused without asking the system.
     */
    void deny(List<String> refused) {
        // With [A, B] requested and [B] refused, granted is [A] and denied [B].
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(refused);
        finish(granted, new ArrayList<>(refused));
    }

    private void onSystemResult(String[] names, int[] results) {
        List<String> granted = new ArrayList<>(permissions);
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // A missing result counts as denied: two names with one result make the second denied.
            if (results.length <= i || results[i] != PackageManager.PERMISSION_GRANTED) {
                granted.remove(names[i]);
                denied.add(names[i]);
            }
        }
        finish(granted, denied);
    }

    private void finish(List<String> granted, List<String> denied) {
        if (!denied.isEmpty() && deniedCallback != null) {
            deniedCallback.onDenied(new DeniedPermissions(), denied);
        }
        if (callback != null) {
            // allGranted is true exactly when nothing was denied.
            callback.onResult(denied.isEmpty(), granted, denied);
        }
    }

    /**
     * Carries one system request and removes itself when the answer comes.
     */
    public static final class RequestFragment extends Fragment {

        /**
         * Results with another code pass through untouched.
         */
        static final int REQUEST_CODE = 0x5045;

        PermissionRequester requester;
        String[] names;

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // The fragment removes itself even when no requester is left.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (requester == null) {
                return;
            }
            PermissionRequester owner = requester;
            // Clearing the requester before the call makes a repeated result delivery do nothing.
            requester = null;
            // An empty permissions array falls back to the names that were asked for; with empty
            // grant results each of them then counts as denied.
            owner.onSystemResult(permissions.length == 0 ? names : permissions, grantResults);
        }
    }
}
