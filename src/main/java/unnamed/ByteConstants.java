/*
 * Holds the limits of a signed byte (-128 to 127), its size in bytes and bits, a singleton
 * INSTANCE, and init and close methods that do nothing.
 */
package unnamed;

import kotlin.SinceKotlin;
import org.jetbrains.annotations.NotNull;

public final class ByteConstants {
   @NotNull
   public static final ByteConstants INSTANCE;
   public static final byte MIN_VALUE = -128;
   public static final byte MAX_VALUE = 127;
   public static final int BYTES = 1;
   public static final int BITS = 8;

   private ByteConstants() {
   }

   static {
      INSTANCE = new ByteConstants();
   }

   @SinceKotlin(
      version = "1.3"
   )
   public static void init() {
   }

   @SinceKotlin(
      version = "1.3"
   )
   public static void close() {
   }
}
