/*
 * Holds one instance each of three identifier types, keyed by class. writeAll serializes every
 * supported identifier as an id short, a length short, the prefix and the data. parseIdentifiers
 * takes a byte array, matches it against each identifier's prefix and stores the rest as that
 * identifier's data. hasAny reports whether any stored identifier is supported.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;

public final class IdentifierRegistry {
    public final HashMap identifiers = new HashMap<>();

    public static void writeIdentifier(IdentifierWriter writer, Class key, IdentifierData data) {
        if (data.isSupported()) {
            try {
                byte[] prefix = data.getPrefix();
                byte[] dataBytes = data.getData();
                // Length counts prefix, two bytes and data: a 4-byte prefix with 10 data bytes
                // gives 16. Totals above 32767 wrap when cast to short.
                short headerLength = (short) (prefix.length + Short.BYTES + dataBytes.length);
                writer.writeShort((short) data.getId());
                writer.writeShort(headerLength);
                writer.out.write(prefix);
                writer.out.write(dataBytes);
            } catch (IOException e) {
                Log.e("IdentifierInfo", "writeIdentifierData error", e);
            }
        }
    }

    public final void writeAll(IdentifierWriter writer) {
        // The map key is passed but not used by writeIdentifier.
        identifiers.forEach((BiConsumer) (key, value) -> writeIdentifier(writer, (Class) key, (IdentifierData) value));
    }

    public final void parseIdentifiers(byte[] bytes) {
        // An empty array only logs; nothing is parsed.
        if (bytes.length == 0) {
            Log.d("IdentifierInfo", "extraIdentifier error bytes is null or length == 0");
        } else {
            identifiers.forEach((BiConsumer) (k, v) -> {
                Class identifierClass = (Class) k;
                IdentifierData identifier = (IdentifierData) v;
                // Every identifier whose prefix matches is filled, so if one prefix begins
                // another, both get data cut at their own prefix length.
                if (StreamUtils.startsWith(bytes, identifier.getPrefix())) {
                    byte[] subData = Arrays.copyOfRange(bytes, identifier.getPrefix().length, bytes.length);
                    identifier.setData(subData);
                    // Same key, so the mapping is replaced rather than added; this does not change
                    // the map's structure during forEach.
                    identifiers.put(identifierClass, identifier);
                }
            });
        }
    }

    public final boolean hasAny() {
        // AtomicBoolean lets the lambda record a hit, since it cannot assign a local variable.
        AtomicBoolean found = new AtomicBoolean(false);
        identifiers.forEach((BiConsumer) (key, value) -> {
            IdentifierData identifier = (IdentifierData) value;
            if (identifier != null && identifier.isSupported()) {
                found.set(true);
            }
        });
        return found.get();
    }

    public IdentifierRegistry() {
        identifiers.put(TypeOneIdentifier.class, new TypeOneIdentifier());
        identifiers.put(TypeTwoIdentifier.class, new TypeTwoIdentifier());
        identifiers.put(TypeThreeIdentifier.class, new TypeThreeIdentifier());
    }
}
