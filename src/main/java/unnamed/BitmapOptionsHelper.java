/*
 * Assigns the given color space to the options' inPreferredColorSpace field, replacing whatever
 * value it held.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public final class BitmapOptionsHelper {
    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace preferredColorSpace) {
        options.inPreferredColorSpace = preferredColorSpace;
    }
}
