package unnamed;

import java.nio.file.Path;
import java.util.Iterator;

/**
 * Each node links a path to its parent, and the root's parent is null. iterator is the only
 * mutable field and is assigned after construction.
 */
final class PathNode {
   @NotNull
   private final Path path;
   @MaybeNull
   private final Object value;
   @MaybeNull
   private final PathNode parent;
   @MaybeNull
   private Iterator<PathNode> iterator;

   @MaybeNull
   public final Object getValue() {
      return this.value;
   }

   @MaybeNull
   public final PathNode getParent() {
      return this.parent;
   }

   @NotNull
   public final Path getPath() {
      return this.path;
   }

   @MaybeNull
   public final Iterator<PathNode> getIterator() {
      return this.iterator;
   }

   public final void setIterator(@MaybeNull Iterator<PathNode> iterator) {
      this.iterator = iterator;
   }

   public PathNode(@NotNull Path path, @MaybeNull Object value, @MaybeNull PathNode parent) {
      super();
      // Rejects a null path at runtime, because the annotation alone does not stop callers from
      // passing null.
      Intrinsics.checkNotNullParameter(path, "path");
      this.path = path;
      this.value = value;
      this.parent = parent;
   }
}
