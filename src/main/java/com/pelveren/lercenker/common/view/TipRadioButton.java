package com.pelveren.lercenker.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * Bottom tab that can show a small red dot at its top right, e.g. for a new app version.
 */
public class TipRadioButton extends AppCompatRadioButton {
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean tipOn;

    public TipRadioButton(Context context) {
        this(context, null);
    }

    public TipRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public TipRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tipPaint.setColor(Color.RED);
    }

    public void setTipOn(boolean tipOn) {
        if (this.tipOn != tipOn) {
            this.tipOn = tipOn;
            invalidate();
        }
    }

    public boolean isTipOn() {
        return tipOn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipOn) {
            float radius = 4 * getResources().getDisplayMetrics().density;
            // The dot sits over the top right corner of the tab's top drawable, or of the tab.
            float cx = getWidth() / 2f + radius * 4;
            canvas.drawCircle(Math.min(cx, getWidth() - radius), getPaddingTop() + radius, radius, tipPaint);
        }
    }
}
