/*
 * Picks one of two crop strategies from a fit mode and the aspect ratios of two rectangles. Each
 * strategy scales the content and the bounds to the same size along one axis with
 * ScaleMath.scaleBetween. It then reports whether the other axis overflows and trims a crop
 * rectangle by that overflow, scaled by the visible fraction. The strategies are stateless
 * singletons, so select can hand out the same instance to every caller.
 */
package unnamed;

import android.graphics.RectF;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * 库内部使用，对外不公开
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class FitStrategies {

    // 0：自动选择，1：纵向裁剪，2：横向裁剪
    static FitStrategy select(int fitMode, boolean isOblong,
                              RectF drawableBounds, RectF rectF) {
        // Mode 0 decides from the aspect ratios; modes 1 and 2 force a strategy.
        switch(fitMode) {
            case 0:
                if(fitsWidthFirst(isOblong, drawableBounds, rectF)) {
                    return CROP_VERTICAL;
                } else {
                    return CROP_HORIZONTAL;
                }
            case 1:
                return CROP_VERTICAL;
            case 2:
                return CROP_HORIZONTAL;
            // Any mode outside 0 to 2 fails fast instead of falling back to a default.
            default:
                throw new IllegalArgumentException("Invalid fit mode: " + fitMode);
        }
    }

    /**
     * Compares the aspect ratio of rectF with that of drawableBounds. For example, with
     * drawableBounds 100x50 and rectF 200x80, the non-oblong branch computes 200*50/100 = 100,
     * which is at least 80, so the result is true and CROP_VERTICAL is chosen.
     */
    private static boolean fitsWidthFirst(boolean isOblong, RectF drawableBounds, RectF rectF) {
        float boundsWidth = drawableBounds.width();
        float boundsHeight = drawableBounds.height();
        float drawableWidth = rectF.width();
        float drawableHeight = rectF.height();

        // The oblong branch flips the comparison: it is true when rectF's width-to-height ratio is
        // at most that of drawableBounds. Equal ratios give true in both branches.
        if (isOblong) {
            // 通过宽度先计算出高度消耗
            float heightConsumedWidthFactor = drawableHeight * boundsWidth / drawableWidth;
            // 然后比较是否以宽度索引的情况的高度能够填充容器的高度值
            // - 如果足够填充的话则以宽度优先计算,否则以高度优先计算
            return heightConsumedWidthFactor >= boundsHeight;
        }
        // 按容器宽高比换算出的高度
        float widthConsumedHeightFactor = drawableWidth * boundsHeight / boundsWidth;
        // 是否不小于图片实际高度
        return widthConsumedHeightFactor >= drawableHeight;
    }

    private FitStrategies() {
        // Prevent instantiation
    }

    /**
     * Scales both widths to the same value, so only heights can overflow and the crop is trimmed
     * from the bottom.
     */
    private static final FitStrategy CROP_VERTICAL = new FitStrategy() {
        @Override
        public ScaledSize computeScale(float scaleFactor, float minFactor, float maxFactor,
                                       float width, float height, float boundsWidth, float boundsHeight) {
            //获取填满容器的原始比例因子
            float scaleFactorToLoadAt = ScaleMath.scaleBetween(width, boundsWidth, minFactor, maxFactor, scaleFactor, true);
            //获取宽高原始比例
            float widthScale = scaleFactorToLoadAt / width;
            // For example, with width 100, height 300, boundsWidth 200, boundsHeight 400 and a
            // scaled width of 50, the factors are 0.5 and 0.25, which give scaled heights of 150
            // and 100.
            float heightScale = scaleFactorToLoadAt / boundsWidth;
            //计算最后需要的数据
            return new ScaledSize(
                    widthScale, heightScale, scaleFactorToLoadAt, height * widthScale,
                    scaleFactorToLoadAt, boundsHeight * heightScale);
        }

        @Override
        public boolean isOverflowing(ScaledSize size) {
            // Overflow exists only when the content's scaled height exceeds the scaled bounds
            // height.
            return size.height > size.cropHeight;
        }

        @Override
        public void applyCrop(RectF crop, float percentageVisible, ScaledSize size) {
            // Math.abs makes the trim always move the bottom up. For example, an overflow of 50
            // with percentageVisible 0.5 raises the bottom by 25.
            float overflow = Math.abs(size.cropHeight - size.height);
            crop.bottom -= overflow * percentageVisible;
        }
    };

    /**
     * Mirror of CROP_VERTICAL: it scales both heights to the same value and compares the widths
     * instead.
     */
    private static final FitStrategy CROP_HORIZONTAL = new FitStrategy() {
        @Override
        public ScaledSize computeScale(float scaleFactor, float minFactor, float maxFactor,
                                       float width, float height, float boundsWidth, float boundsHeight) {
            //获取填满容器的原始比例因子
            float scaleFactorToLoadAt = ScaleMath.scaleBetween(
                    height, boundsHeight, minFactor, maxFactor, scaleFactor, true);
            //获取宽高原始比例
            float widthScale = scaleFactorToLoadAt / height;
            // The bounds are scaled by their own height, so the scaled bounds width can be
            // compared with the content's scaled width.
            float heightScale = scaleFactorToLoadAt / boundsHeight;
            //计算最后需要的数据
            return new ScaledSize(
                    widthScale, heightScale, width * widthScale, scaleFactorToLoadAt,
                    boundsWidth * heightScale, scaleFactorToLoadAt);
        }

        @Override
        public boolean isOverflowing(ScaledSize size) {
            return size.width > size.cropWidth;
        }

        @Override
        public void applyCrop(RectF crop, float percentageVisible, ScaledSize size) {
            // The trim is split evenly between the two sides. For example, an overflow of 40 at
            // percentageVisible 1 moves the left edge in by 20 and the right edge in by 20.
            float overflow = Math.abs(size.cropWidth - size.width);
            crop.left += (overflow / 2) * percentageVisible;
            crop.right -= (overflow / 2) * percentageVisible;
        }
    };
}
