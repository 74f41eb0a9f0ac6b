/*
 * Lays out a RecyclerView driven by ScaleLayoutManager at a fixed 1000 × 200 px and reads back
 * each child's scale, alpha and left edge. The adapter supplies plain 100 × 100 px views, so every
 * effect checked comes from the layout manager. The first layout must centre position 0; the test
 * then scrolls to position 2 and lays out again, and the centre role must follow.
 */
package com.pelveren.lercenker.common.util;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The work-mode carousel: the item in the centre is full size and opaque, its neighbours shrink
 * to the minimum scale and fade to the minimum alpha, and selecting a position centres it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, sdk = 35)
public class ScaleLayoutManagerTest {

    @Test
    public void centreItemIsFullSizeAndNeighboursShrink() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        ScaleLayoutManager manager = new ScaleLayoutManager(RuntimeEnvironment.getApplication(), 10, RecyclerView.HORIZONTAL);
        // Horizontal orientation places the items side by side along the 1000 px width.
        list.setLayoutManager(manager);
        list.setAdapter(new FixedSizeAdapter(4));
        // The list is in no window, so nothing measures or lays it out unless the test does so.
        layout(list);

        assertEquals(0, manager.getCurrentPosition());
        View centre = manager.findViewByPosition(0);
        View next = manager.findViewByPosition(1);
        assertEquals(1f, centre.getScaleX(), 0.001f);
        assertEquals(1f, centre.getAlpha(), 0.001f);
        // The direct neighbour of the centre is expected at exactly the minimum scale 0.8 and
        // alpha 0.5.
        assertEquals(0.8f, next.getScaleX(), 0.001f);
        assertEquals(0.5f, next.getAlpha(), 0.001f);
        // The centre item sits in the middle of the 1000 px list.
        assertEquals(450, centre.getLeft());

        // The scroll request takes effect only on the next measure and layout, which is why layout
        // runs again before the checks.
        list.scrollToPosition(2);
        layout(list);
        assertEquals(2, manager.getCurrentPosition());
        assertEquals(1f, manager.findViewByPosition(2).getScaleX(), 0.001f);
        assertEquals(0.8f, manager.findViewByPosition(1).getScaleX(), 0.001f);
    }

    private static void layout(RecyclerView list) {
        // EXACTLY specs fix the list at 1000 × 200 px whatever its content, and that gives the
        // centre offset: (1000 − 100) / 2 = 450 for a 100 px item.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 200);
    }

    /**
     * Creates bare 100 × 100 px Views and binds nothing, so every item has the same known size for
     * the offset arithmetic.
     */
    private static class FixedSizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        FixedSizeAdapter(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = new View(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
            // ViewHolder is abstract, so an empty anonymous subclass is enough to wrap the view.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
