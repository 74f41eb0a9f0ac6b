/*
 * Static factory that returns, without throwing, a FileSystemException for the given file.
 */
package unnamed;

import java.nio.file.FileSystemException;

public final class FileSystemErrors {
   public static FileSystemException fileSysEx(String file) {
      return new FileSystemException(file);
   }
}
