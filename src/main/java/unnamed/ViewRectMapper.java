package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * Maps a rectangle from a descendant view to an ancestor view, taking into account
 * transformations like translation, rotation, and scaling applied to the views and
 * their descendants.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ViewRectMapper {
    /**
     * Each thread reuses its own Matrix and RectF, so a call allocates nothing after the first on
     * that thread. Neither object is shared across threads.
     */
    private static final ThreadLocal<Matrix> MATRIX_LOCAL = new ThreadLocal<>();
    private static final ThreadLocal<RectF> RECT_F_LOCAL = new ThreadLocal<>();

    /**
     * Maps the bounds of a descendant view to an ancestor view's coordinate system,
     * accounting for any transformations (e.g., translation, rotation, scaling) applied
     * to the descendant and its parent views.
     * <p>
     * This method modifies the provided `rectangle` to contain the bounds of the `descendant` view
     * in the coordinate system of the `ancestor` view.
     * </p>
     *
     * @param ancestor   parent view.
     * @param descendant child view.
     * @param rectangle  receives the mapped bounds; its previous contents are overwritten.
     */
    public static void computeDescendantRect(@NonNull ViewGroup ancestor, @NonNull View descendant,
            @NonNull Rect rectangle) {
        // The rectangle starts as the descendant's full local bounds, for example (0, 0, 120, 48),
        // before mapping.
        rectangle.set(0, 0, descendant.getWidth(), descendant.getHeight());
        mapRectToAncestor(ancestor, descendant, rectangle);
    }

    /**
     * This recurses to the top first, so transforms are stacked outermost first. With
     * pre-multiplication, a point is mapped by inner's own matrix first, then offset by inner's
     * left and top, then by each parent's negative scroll and matrix going up. If outero is never
     * reached, climbing stops at the first parent that is not a View.
     */
    private static void accumulateMatrix(ViewParent outero, @NonNull View inner,
            @NonNull Matrix m) {
        ViewParent parent = inner.getParent();
        if (parent instanceof View && parent != outero) {
            View vp = (View) parent;
            accumulateMatrix(outero, vp, m);

            // Only the scroll of intermediate parents is subtracted. The ancestor's own scroll is
            // not, so the result is in the same content coordinates as its children's
            // getLeft/getTop.
            m.preTranslate(-vp.getScrollX(), -vp.getScrollY());
        }
        m.preTranslate(inner.getLeft(), inner.getTop());

        // An identity matrix would not change the result, so skipping it only saves a multiply.
        if (!inner.getMatrix().isIdentity()) {
            m.preConcat(inner.getMatrix());
        }
    }

    /**
     * Maps {@code rectangle} from the descendant's coordinates into the ancestor's,
     * rounding each edge to the nearest pixel.
     */
    public static void mapRectToAncestor(@NonNull ViewGroup ancestor, @NonNull View descendant,
            @NonNull Rect rectangle) {
        ThreadLocal<Matrix> local = MATRIX_LOCAL;
        Matrix m = local.get();
        if (m == null) {
            m = new Matrix();
            local.set(m);
        } else {
            // The reused matrix still holds the previous call's transform, so it must be reset
            // before accumulating.
            m.reset();
        }
        accumulateMatrix(ancestor, descendant, m);
        ThreadLocal<RectF> rectFLocal = RECT_F_LOCAL;
        RectF rectF = rectFLocal.get();
        if (rectF == null) {
            rectF = new RectF();
            rectFLocal.set(rectF);
        }
        rectF.set(rectangle);
        m.mapRect(rectF);
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10.4 becomes 10 and
        // 10.5 becomes 11.
        rectangle.set(
                (int) (rectF.left + 0.5f),
                (int) (rectF.top + 0.5f),
                (int) (rectF.right + 0.5f),
                (int) (rectF.bottom + 0.5f)
        );
    }
}
