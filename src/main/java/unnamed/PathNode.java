/*
 * Node in a file-tree walk. Each node holds a path, an optional key value returned by getKey, and
 * a link to its parent, so the parents form a chain up to the root. Its child iterator can be set
 * later, so a walker can store its position among the node's children.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.nio.file.Path;
import java.util.Iterator;

final class PathNode {
   @NotNull
   private final Path path;
   @Nullable
   private final Object value;
   @Nullable
   private final PathNode parent;
   @Nullable
   private Iterator<PathNode> iterator;

   @Nullable
   public final Object getKey() {
      return this.value;
   }

   @Nullable
   public final PathNode getParent() {
      return this.parent;
   }

   @NotNull
   public final Path getPath() {
      return this.path;
   }

   @Nullable
   public final Iterator<PathNode> getIterator() {
      return this.iterator;
   }

   public final void setIterator(@Nullable Iterator<PathNode> iterator) {
      this.iterator = iterator;
   }

   public PathNode(@NotNull Path path, @Nullable Object value, @Nullable PathNode parent) {
      super();
      // The path must be non-null, or construction fails immediately; the value and the parent may
      // be null, and a node with no parent is a root.
      Intrinsics.checkNotNullParameter(path, "path");
      this.path = path;
      this.value = value;
      this.parent = parent;
   }
}
