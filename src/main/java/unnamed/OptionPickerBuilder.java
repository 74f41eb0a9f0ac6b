package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Builds an {@link OptionPickerView}: a bottom dialog with one wheel of options. A custom layout
 * (setLayoutRes) holds the buttons and titles, which its ViewListener wires up; the wheel is the
 * NumberPicker options1 in it, or one added to its optionspicker container.
 */
public class OptionPickerBuilder {
    final Context context;
    final OnOptionsSelectListener selectListener;
    int layoutRes;
    ViewListener customListener;
    int visibleCount = 5;

    public OptionPickerBuilder(Context context, OnOptionsSelectListener selectListener) {
        this.context = context;
        this.selectListener = selectListener;
    }

    public OptionPickerBuilder setLayoutRes(int layoutRes, ViewListener customListener) {
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        return this;
    }

    /**
     * How many rows of the wheel are visible; NumberPicker always shows three, so this only
     * sets the wheel's height.
     */
    public OptionPickerBuilder setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
        return this;
    }

    public <T> OptionPickerView<T> build() {
        return new OptionPickerView<>(this);
    }

    public interface OnOptionsSelectListener {
        /**
         * @param options1 index of the chosen option; options2 and options3 are always 0, there
         *                 being one wheel only
         */
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }
}
