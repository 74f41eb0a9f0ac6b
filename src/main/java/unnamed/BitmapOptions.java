/*
 * Static helper that writes the given bitmap config into the outConfig field of the options.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapOptions {
   public static void setOutConfig(BitmapFactory.Options options, Bitmap.Config value) {
      options.outConfig = value;
   }
}
