/*
 * Static factory that returns, without throwing, a NoSuchFileException built from the file, the
 * other file and the reason.
 */
package unnamed;

import java.nio.file.NoSuchFileException;

public final class NoSuchFileErrors {
   public static NoSuchFileException noSuchFileException(String file, String other, String reason) {
      return new NoSuchFileException(file, other, reason);
   }
}
