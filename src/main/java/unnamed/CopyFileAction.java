package unnamed;

import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Arrays;

@PathApiMarker
final class CopyFileAction implements CopyContext {
   @NotNull
   public static final CopyFileAction INSTANCE = new CopyFileAction();

   private CopyFileAction() {
   }

   @Override
   @NotNull
   public CopyResult copyIgnoringExistingDirectory(@NotNull Path source, @NotNull Path path, boolean isDirectory) {
      try {
         LinkOption[] options = LinkFollowingOptions.INSTANCE.toLinkOptions(isDirectory);
         LinkOption[] linkOptions = options;
         if (Files.isDirectory(source, Arrays.copyOf(linkOptions, linkOptions.length)) && Files.isDirectory(path, Arrays.copyOf(new LinkOption[]{LinkOption.NOFOLLOW_LINKS}, 1))) {
            ;
         } else {
            CopyOption[] copyOptions = Arrays.copyOf(options, options.length);
            Files.copy(source, path, Arrays.copyOf(copyOptions, copyOptions.length));
         }

         return CopyResult.CONTINUE;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows checked exceptions unchanged without declaring them
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
