package unnamed;

/**
 * Scales and sizes a FitStrategy computed: the image's scaled width and height against the crop
 * size of the bounds.
 */
final class ScaledSize {

    final float widthScale;
    final float heightScale;
    final float width;
    final float height;
    final float cropWidth;
    final float cropHeight;

    ScaledSize(float widthScale, float heightScale, float width, float height, float cropWidth, float cropHeight) {
        this.widthScale = widthScale;
        this.heightScale = heightScale;
        this.width = width;
        this.height = height;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }
}
