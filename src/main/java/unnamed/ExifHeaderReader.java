/*
 * Compares the first four bytes of an array with ExifConstants.EXIF_HEADER, rejecting null or
 * arrays shorter than four bytes. On a match read wraps the whole array in a BytesHolder;
 * otherwise it returns null.
 */
package unnamed;

import java.util.Arrays;

class ExifHeaderReader {
   public static boolean isExifHeader(byte[] array) {
      if (array != null && array.length >= 4) {
         byte[] header = new byte[4];
         System.arraycopy(array, 0, header, 0, header.length);
         return Arrays.equals(header, ExifConstants.EXIF_HEADER);
      }

      return false;
   }

   public static BytesHolder read(byte[] bytes) {
      if (!isExifHeader(bytes)) {
         return null;
      } else {
         BytesHolder holder = new BytesHolder();
         holder.setBytes(bytes);
         return holder;
      }
   }
}
