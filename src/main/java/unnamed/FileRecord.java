/*
 * Subclass of Kotlin's FileSystemException with two constructors: one passes the file, the other
 * file and the reason straight through, and the other nulls the optional arguments according to a
 * bit mask.
 */
package unnamed;

import kotlin.io.FileSystemException;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public final class FileRecord extends FileSystemException {
  public FileRecord(@NotNull File file, @Nullable File named, @Nullable String title) {
    super(file, named, title);
  }

  // Replaces the arguments flagged in the mask with their null defaults.
  public FileRecord(File file, File named, String title, int defaultsMask, DefaultConstructorMarker marker) {
    // Bit 2 nulls named and bit 4 nulls title, so a mask of 6 keeps only file; bit 1 is ignored.
    this(file, (defaultsMask & 2) != 0 ? null : named, (defaultsMask & 4) != 0 ? null : title);
  }
}
