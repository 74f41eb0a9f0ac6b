package com.pelveren.lercenker;

import android.view.View;
import android.view.ViewGroup;

/** For job tests that reach a view no id names, such as a dialog's input or a player's controller. */
public final class ViewFinder {

    private ViewFinder() {
    }

    /** The first view of that type in the tree under view, depth first, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
