/*
 * Checks whether a path node repeats one of its ancestors and reads the file keys that this check
 * uses. hasCycleFrom walks the parent chain, comparing keys when both nodes have one and falling
 * back to Files.isSameFile otherwise.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;

public final class CycleDetector {
  public static final boolean hasCycle(PathNode node) {
    return hasCycleFrom(node);
  }

  public static final Object fileKey(Path path, LinkOption[] options) {
    return readFileKey(path, options);
  }

  private static final boolean hasCycleFrom(PathNode node) {
    for(PathNode ancestor = node.getParent(); ancestor != null; ancestor = ancestor.getParent()) {
      if (ancestor.getKey() != null && node.getKey() != null) {
        if (Intrinsics.areEqual(ancestor.getKey(), node.getKey())) {
          return true;
        }
      } else {
        try {
          // I/O and security errors count as no match, so an unreadable ancestor never reports a
          // cycle and the walk goes on.
          if (Files.isSameFile(ancestor.getPath(), node.getPath())) {
            return true;
          }
        } catch (IOException e) {
        } catch (SecurityException e) {
        }
      }
    }

    return false;
  }

  private static final Object readFileKey(Path path, LinkOption[] options) {
    Object key = null;

    try {
      // Any throwable yields null, which later makes hasCycleFrom compare these paths with
      // Files.isSameFile instead of by key.
      BasicFileAttributes attributes = Files.readAttributes(path, BasicFileAttributes.class, Arrays.copyOf(options, options.length));
      Object fileKey = attributes.fileKey();
      return fileKey;
    } catch (Throwable e) {
      return key;
    }
  }
}
