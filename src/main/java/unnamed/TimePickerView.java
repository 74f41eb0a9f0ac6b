/*
 * Builds its whole layout in code from the builder's settings. The layout is a bar with cancel,
 * title and submit, then three zero-padded wheels for hour, minute and second, all placed in the
 * inherited dialog. The constructor sets the starting time last, once the wheels exist. Submit
 * copies the kept calendar and writes the wheel values into it with milliseconds cleared. It then
 * moves the time onto the start or end bound if it falls outside, dismisses the dialog and calls
 * the listener with the view's root.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Time-of-day picker shown as a bottom dialog: a title, hour / minute / second wheels, and
 * cancel and submit buttons. Submit hands the picked time (on the date of the selected
 * calendar, clamped into the range) to the select listener and closes the dialog.
 */
public class TimePickerView extends BottomPickerView {
    private final TimePickerBuilder builder;
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private final NumberPicker secondWheel;
    private final View contentView;
    /**
     * Source of the date part for submit; setDate swaps in a copy, so later changes to the
     * caller's calendar do not reach it.
     */
    private Calendar selected = Calendar.getInstance();

    TimePickerView(TimePickerBuilder builder) {
        super(builder.context);
        this.builder = builder;
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        contentView = root;

        LinearLayout bar = new LinearLayout(builder.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(builder.context);
        cancel.setText(builder.cancelText);
        // Cancel only closes the dialog; the listener is not called.
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = new TextView(builder.context);
        title.setText(builder.titleText);
        title.setGravity(Gravity.CENTER);
        Button submit = new Button(builder.context);
        submit.setText(builder.submitText);
        submit.setOnClickListener(v -> submit());
        bar.addView(cancel);
        // Zero width with weight 1 lets the title fill the room between the two buttons.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(builder.context);
        wheels.setGravity(Gravity.CENTER);
        hourWheel = addWheel(wheels, 23);
        minuteWheel = addWheel(wheels, 59);
        secondWheel = addWheel(wheels, 59);
        root.addView(wheels);
        dialog.setContentView(root);
        // Needs the wheels built above; with no builder date it opens at the current time.
        setDate(builder.date != null ? builder.date : Calendar.getInstance());
    }

    private NumberPicker addWheel(LinearLayout parent, int max) {
        NumberPicker wheel = new NumberPicker(builder.context);
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        // Two-digit labels, so 7 shows as 07.
        wheel.setFormatter(value -> String.format("%02d", value));
        wheel.setWrapSelectorWheel(builder.cyclic);
        // Keeps the wheel's text field from taking focus, so tapping it does not open the soft
        // keyboard.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(wheel);
        return wheel;
    }

    /**
     * Selects the calendar's time of day on the wheels.
     */
    public void setDate(Calendar date) {
        selected = (Calendar) date.clone();
        hourWheel.setValue(date.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setValue(date.get(Calendar.MINUTE));
        secondWheel.setValue(date.get(Calendar.SECOND));
    }

    private void submit() {
        Calendar picked = (Calendar) selected.clone();
        picked.set(Calendar.HOUR_OF_DAY, hourWheel.getValue());
        picked.set(Calendar.MINUTE, minuteWheel.getValue());
        picked.set(Calendar.SECOND, secondWheel.getValue());
        picked.set(Calendar.MILLISECOND, 0);
        int seconds = secondsOfDay(picked);
        // Example: a start of 08:00:00 is 28800 s and a pick of 07:30:00 is 27000 s, so 1800 s are
        // added. A pick below the start is never also checked against the end.
        if (builder.startDate != null && seconds < secondsOfDay(builder.startDate)) {
            picked.add(Calendar.SECOND, secondsOfDay(builder.startDate) - seconds);
        } else if (builder.endDate != null && seconds > secondsOfDay(builder.endDate)) {
            picked.add(Calendar.SECOND, secondsOfDay(builder.endDate) - seconds);
        }
        dialog.dismiss();
        if (builder.selectListener != null) {
            builder.selectListener.onTimeSelect(picked.getTime(), contentView);
        }
    }

    /**
     * Seconds since midnight from the calendar's fields, e.g. 13:05:09 gives 13*3600 + 5*60 + 9 =
     * 47109.
     */
    static int secondsOfDay(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
    }
}
