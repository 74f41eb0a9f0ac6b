/*
 * A single shared copy action for Kotlin's path-copying API. It copies one entry from a source
 * path to a target path, but does nothing when both are already directories. The boolean argument
 * decides link following for both the source directory check and the copy. Any failure, checked or
 * not, is rethrown unchanged.
 */
package unnamed;

import kotlin.io.path.CopyActionContext;
import kotlin.io.path.CopyActionResult;
import kotlin.io.path.ExperimentalPathApi;
import kotlin.io.path.LinkFollowing;
import org.jetbrains.annotations.NotNull;

import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Arrays;

@ExperimentalPathApi
final class CopyFileAction implements CopyActionContext {
   @NotNull
   public static final CopyFileAction INSTANCE = new CopyFileAction();

   private CopyFileAction() {
   }

   @Override
   @NotNull
   public CopyActionResult copyToIgnoringExistingDirectory(@NotNull Path source, @NotNull Path path, boolean isDirectory) {
      try {
         LinkOption[] options = LinkFollowing.INSTANCE.toLinkOptions(isDirectory);
         LinkOption[] linkOptions = options;
         // An existing target directory is kept, because Files.copy without REPLACE_EXISTING
         // throws FileAlreadyExistsException. The target is checked with NOFOLLOW_LINKS, so a
         // symbolic link there never counts as a directory and goes to the copy branch.
         if (Files.isDirectory(source, Arrays.copyOf(linkOptions, linkOptions.length)) && Files.isDirectory(path, Arrays.copyOf(new LinkOption[]{LinkOption.NOFOLLOW_LINKS}, 1))) {
            ;
         } else {
            CopyOption[] copyOptions = Arrays.copyOf(options, options.length);
            Files.copy(source, path, Arrays.copyOf(copyOptions, copyOptions.length));
         }

         return CopyActionResult.CONTINUE;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions unchanged without declaring them
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
