/*
 * Draws up to three concentric circles, centred in the padded content area: a background fill, the
 * image through a BitmapShader, and a stroked border. The constructor reads the styled attributes
 * into the paints and fields, and setBorderColor and setBorderWidth change them and redraw. A
 * drawable that is not a BitmapDrawable is rendered into a new bitmap on every draw.
 */
package com.pelveren.lercenker.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelveren.lercenker.R;

/**
 * Image view that shows its image cropped to a circle (centre crop), with an optional border
 * (civ_border_width, civ_border_color, civ_border_overlay) and a colour behind the circle
 * (civ_circle_background_color, or the older civ_fill_color).
 */
public class CircleImageView extends AppCompatImageView {
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private int borderWidth;
    private boolean borderOverlay;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
        borderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK));
        int fill = a.getColor(R.styleable.CircleImageView_civ_fill_color, Color.TRANSPARENT);
        // civ_circle_background_color wins when set; civ_fill_color only serves as its default.
        backgroundPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_circle_background_color, fill));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on its path, so onDraw strokes at radius outer - borderWidth / 2
        // to keep the ring inside outer.
        borderPaint.setStrokeWidth(borderWidth);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        // Both the image radius and the ring in onDraw depend on borderWidth, so the next draw
        // resizes both.
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float outer = Math.min(width, height) / 2f;
        // With overlay, the image fills the whole circle and the border covers its rim. For
        // example, 100x100 content with a 4px border gives outer 50 and inner 46 (50 with
        // overlay), and the ring spans radius 46 to 50.
        float inner = borderOverlay ? outer : outer - borderWidth;
        // Transparent is the default when neither colour attribute is set, and then no background
        // circle is drawn.
        if (backgroundPaint.getColor() != Color.TRANSPARENT) {
            canvas.drawCircle(cx, cy, inner, backgroundPaint);
        }
        Bitmap bitmap = getBitmap(getDrawable());
        // inner drops to 0 or below when the border is at least as wide as the radius, or when the
        // view has no size; the image is then skipped.
        if (bitmap != null && inner > 0) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Centre crop: the shorter side of the bitmap fills the circle's diameter.
            float scale = 2 * inner / Math.min(bitmap.getWidth(), bitmap.getHeight());
            shaderMatrix.setScale(scale, scale);
            // The translate runs after the scale so that the scaled bitmap's centre lands on (cx,
            // cy). For example, a 200x100 bitmap with inner 46 scales by 0.92 to 184x92, its left
            // edge moves to cx - 92, and the circle shows the middle part.
            shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
            shader.setLocalMatrix(shaderMatrix);
            bitmapPaint.setShader(shader);
            canvas.drawCircle(cx, cy, inner, bitmapPaint);
        }
        if (borderWidth > 0) {
            canvas.drawCircle(cx, cy, outer - borderWidth / 2f, borderPaint);
        }
    }

    private static Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // An intrinsic size of -1 (none) or 0 becomes 1, because createBitmap needs a positive
        // size.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable's bounds are set to the bitmap size, so all of it is drawn into the bitmap.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
