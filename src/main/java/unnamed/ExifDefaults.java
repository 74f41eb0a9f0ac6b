package unnamed;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ExifDefaults {
   public static final int DEFAULT_VALUE;

   static {
      DEFAULT_VALUE = 0;
      // The results of these initialisers are not kept.
      "Exif\u0000\u0000".getBytes(Charset.forName("US-ASCII"));
      new ConcurrentHashMap<>(4);
      new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.ENGLISH);
      DateTimeFormatter.ofPattern("SSS");
   }
}
