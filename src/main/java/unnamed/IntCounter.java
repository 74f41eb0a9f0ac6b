/*
 * Counts how often each int occurs, keeping keys in first-seen order, and keeps the latest map for
 * getCounts, which returns null until count has run.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counter for int array.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class IntCounter implements Counter {
    Map<Integer, Integer> mCounts;

    @Override
    public CountResult count(int[] array, int axis) {
        Map<Integer, Integer> maps = new LinkedHashMap<>();

        // For {3, 1, 3} the map becomes {3=2, 1=1}.
        for (int item : array) {
            Integer count = maps.get(item);

            if (count != null) {
                count++;
                maps.put(item, count);
            } else {
                maps.put(item, 1);
            }
        }

        mCounts = maps;

        return new CountResult(maps);
    }

    public Map<Integer, Integer> getCounts() {
        return mCounts;
    }
}
