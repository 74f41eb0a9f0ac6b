/*
 * Builds a one-wheel picker dialog from its builder: the constructor picks or makes the content
 * view, finds or adds the NumberPicker, lets the custom listener wire the layout and puts it in
 * the inherited dialog. setOptions fills the wheel's labels and range, setSelected moves the wheel
 * within that range, and confirm hands the wheel's value to the builder's select listener.
 * Dismissal of the dialog is passed on to the dismiss listener. The option list is kept beside the
 * wheel because the wheel always has at least one row, so only the list tells whether there is
 * anything to choose.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.pelveren.lercenker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One-wheel option picker shown as a bottom dialog, built by {@link OptionPickerBuilder}.
 * {@link #confirm()} reports the wheel's index to the select listener.
 */
public class OptionPickerView<T> extends BottomPickerView {
    private final OptionPickerBuilder builder;
    private final NumberPicker wheel;
    private final View contentView;
    private List<T> options = new ArrayList<>();
    private OnDismissListener dismissListener;

    OptionPickerView(OptionPickerBuilder builder) {
        super(builder.context);
        this.builder = builder;
        // A layoutRes of 0 means no custom layout; a bare vertical LinearLayout then holds the
        // wheel.
        if (builder.layoutRes != 0) {
            contentView = View.inflate(builder.context, builder.layoutRes, null);
        } else {
            LinearLayout layout = new LinearLayout(builder.context);
            layout.setOrientation(LinearLayout.VERTICAL);
            contentView = layout;
        }
        // A layout that already has a NumberPicker with id options1 keeps it as is; any other view
        // under that id is ignored and a new wheel is added.
        View found = contentView.findViewById(R.id.options1);
        if (found instanceof NumberPicker) {
            wheel = (NumberPicker) found;
        } else {
            wheel = new NumberPicker(builder.context);
            View container = contentView.findViewById(R.id.optionspicker);
            ViewGroup parent = container instanceof ViewGroup ? (ViewGroup) container : (ViewGroup) contentView;
            // The height is visibleCount rows of 48dp in pixels: the default 5 on a density-2
            // screen gives 5 * 48 * 2 = 480 px.
            parent.addView(wheel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (builder.visibleCount * 48 * builder.context.getResources().getDisplayMetrics().density)));
        }
        wheel.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus, so the
        // value is only scrolled, not typed.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (builder.customListener != null) {
            // Runs after the wheel is in place, so the listener's views include it.
            builder.customListener.onView(contentView);
        }
        dialog.setContentView(contentView);
        // The listener is looked up when the dialog closes, so one set after construction is still
        // called.
        dialog.setOnDismissListener(d -> {
            if (dismissListener != null) {
                dismissListener.onDismiss(this);
            }
        });
    }

    public void setOptions(List<T> options) {
        this.options = options == null ? new ArrayList<>() : options;
        // At least one label, so an empty list still gives a valid range of 0..0 with one blank
        // row; with 3 options the labels are 3 and the range 0..2.
        String[] labels = new String[Math.max(1, this.options.size())];
        labels[0] = "";
        for (int i = 0; i < this.options.size(); i++) {
            labels[i] = String.valueOf(this.options.get(i));
        }
        // The range must shrink before the labels do, and grow after them.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
    }

    /**
     * Selects the option at index; an index outside the options is clamped.
     */
    public void setSelected(int index) {
        // With a range of 0..2, an index of 7 selects 2 and -1 selects 0.
        wheel.setValue(Math.max(wheel.getMinValue(), Math.min(wheel.getMaxValue(), index)));
    }

    /**
     * Reports the selected index to the select listener; the dialog stays open.
     */
    public void confirm() {
        // An empty list still shows the blank row at 0, so nothing is reported for it.
        if (builder.selectListener != null && !options.isEmpty()) {
            builder.selectListener.onOptionsSelect(wheel.getValue(), 0, 0, contentView);
        }
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OnDismissListener {
        void onDismiss(Object o);
    }
}
