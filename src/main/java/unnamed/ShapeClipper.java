/*
 * Interpolates between two material shapes for a progress value, turns the result into clip paths,
 * and clips a canvas with them. interpolate must run before clip, getShape or getPath, because it
 * sets the current shape and fills the shared path fields; until then the shape is null and the
 * paths are empty.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapeAppearancePathProvider;

/** Clips a canvas according to two shapes and a progress value. */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class ShapeClipper {

  private ShapeAppearanceModel interpolatedShape;
  /**
   * Union of cornerPath and edgePath; it is rebuilt only on API 23 and above, so below that it
   * stays as created.
   */
  private final Path combinedPath = new Path();
  private final Path cornerPath = new Path();
  private final Path edgePath = new Path();
  private final ShapeAppearancePathProvider pathProvider = ShapeAppearancePathProvider.getInstance();

  void clip(Canvas canvas) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      canvas.clipPath(combinedPath);
    } else {
      // Below API 23 the canvas does the union instead: clip to cornerPath, then widen the clip
      // with edgePath.
      canvas.clipPath(cornerPath);
      canvas.clipPath(edgePath, Region.Op.UNION);
    }
  }

  void interpolate(
      float progress,
      ShapeAppearanceModel startShape,
      ShapeAppearanceModel endShape,
      RectF startBounds,
      RectF startOffsetBounds,
      RectF endBounds,
      ShapeTransform.Config config) {
    interpolatedShape =
        ScaleMath.lerp(
            startShape,
            endShape,
            startBounds,
            endBounds,
            config.getStartCorner(),
            config.getEndCorner(),
            progress);
    // Both paths come from the same interpolated shape at scale 1, one laid out in
    // startOffsetBounds and the other in endBounds.
    pathProvider.calculatePath(interpolatedShape, 1f, startOffsetBounds, cornerPath);
    pathProvider.calculatePath(interpolatedShape, 1f, endBounds, edgePath);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      combinedPath.op(cornerPath, edgePath, Path.Op.UNION);
    }
  }

  ShapeAppearanceModel getShape() {
    return interpolatedShape;
  }

  Path getPath() {
    return combinedPath;
  }
}
