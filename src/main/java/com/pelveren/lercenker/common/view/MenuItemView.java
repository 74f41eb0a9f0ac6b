/*
 * Builds a settings row view. The constructor inflates a layout into this FrameLayout, finds the
 * title and content text views, and applies the optional MenuItemView XML attributes to them once.
 * Colours, sizes and margins change only when their attribute is present, so the layout's own
 * styling stays the default. After construction, callers change the row through the setters, which
 * act directly on the two held text views.
 */
package com.pelveren.lercenker.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelveren.lercenker.R;

/**
 * Settings row: a title on the left and a content text on the right, with an optional drawable
 * right of the content (an arrow, a check mark or a badge). Inflates view_menu_item, which holds
 * menu_item_view_title and menu_item_view_content.
 */
public class MenuItemView extends FrameLayout {
    private final TextView titleView;
    private final TextView contentView;

    public MenuItemView(Context context) {
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing true attaches the inflated children to this view, which the findViewById calls
        // below rely on.
        LayoutInflater.from(context).inflate(R.layout.view_menu_item, this, true);
        titleView = findViewById(R.id.menu_item_view_title);
        contentView = findViewById(R.id.menu_item_view_content);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuItemView, defStyleAttr, 0);
        titleView.setText(a.getString(R.styleable.MenuItemView_titleText));
        contentView.setText(a.getString(R.styleable.MenuItemView_contentText));
        if (a.hasValue(R.styleable.MenuItemView_titleTextColor)) {
            titleView.setTextColor(a.getColorStateList(R.styleable.MenuItemView_titleTextColor));
        }
        if (a.hasValue(R.styleable.MenuItemView_contentTextColor)) {
            contentView.setTextColor(a.getColorStateList(R.styleable.MenuItemView_contentTextColor));
        }
        if (a.hasValue(R.styleable.MenuItemView_titleTextSize)) {
            // getDimension already returns pixels, so the unit is given as pixels to stop
            // setTextSize from scaling the value a second time as sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.MenuItemView_titleTextSize, 0));
        }
        if (a.hasValue(R.styleable.MenuItemView_contentTextSize)) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.MenuItemView_contentTextSize, 0));
        }
        // A default of -1 marks an absent attribute, which setMargin skips, so an explicit margin
        // of 0 is still applied.
        setMargin(titleView, a.getDimensionPixelSize(R.styleable.MenuItemView_titleMarginLeft, -1), true);
        setMargin(contentView, a.getDimensionPixelSize(R.styleable.MenuItemView_contentMarginRight, -1), false);
        // The id is read before recycle because the TypedArray must not be used afterwards; 0
        // means no attribute and becomes null below.
        int drawable = a.getResourceId(R.styleable.MenuItemView_contentDrawableRight, 0);
        a.recycle();
        setContentDrawableRight(drawable == 0 ? null : drawable);
    }

    private static void setMargin(TextView view, int margin, boolean left) {
        // The margin is applied only when the layout gave the view margin-capable params;
        // otherwise the value is dropped.
        if (margin < 0 || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (left) {
            lp.leftMargin = margin;
        } else {
            lp.rightMargin = margin;
        }
        // Setting the params again is what asks the view to be laid out with the new margin.
        view.setLayoutParams(lp);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    /**
     * @param resId drawable shown right of the content text, or null for none
     */
    public void setContentDrawableRight(Integer resId) {
        // Only the right drawable is set and the other three are cleared; null passes 0, which
        // removes the drawable.
        contentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId == null ? 0 : resId, 0);
    }
}
