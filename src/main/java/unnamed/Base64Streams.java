/*
 * Static helpers that wrap a byte stream so that reading from it decodes Base64, or writing to it
 * encodes Base64, using the given configuration.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

class Base64Streams {
    public Base64Streams() {
    }

    @ExperimentalApi
    @NotNull
    @VersionAnnotation(version = "1.8")
    public static final InputStream decodingStream(@NotNull InputStream inputStream, @NotNull Base64Config base64Config) {
        // Both arguments are checked first, so a null stream or config fails here rather than
        // later inside the wrapper.
        Intrinsics.checkNotNullParameter(inputStream, "<this>");
        Intrinsics.checkNotNullParameter(base64Config, "base64");
        return new Base64InputStream(inputStream, base64Config);
    }

    @ExperimentalApi
    @NotNull
    @VersionAnnotation(version = "1.8")
    public static final OutputStream encodingStream(@NotNull OutputStream outputStream, @NotNull Base64Config base64Config) {
        Intrinsics.checkNotNullParameter(outputStream, "<this>");
        Intrinsics.checkNotNullParameter(base64Config, "base64");
        // The wrapper writes through to outputStream, so the caller keeps ownership of both
        // streams.
        return new Base64OutputStream(outputStream, base64Config);
    }
}
