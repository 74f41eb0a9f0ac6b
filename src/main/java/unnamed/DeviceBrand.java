package unnamed;

import android.os.Build;

import java.util.Locale;

/**
 * Utility class for detecting the phone brand from the device's brand and manufacturer fields.
 * <p>
 * Maps them to {@link PhoneBrand} values. Sub-brands are reported as their parent brand
 * (Realme and OnePlus→OPPO, iQOO→VIVO, Redmi→XIAOMI).
 * <p>
 * The result is cached after the first detection.
 */
public final class DeviceBrand {
    /** Tag for debug logging */
    private static final String TAG = "PhoneBrandUtil";

    /** Cached detection result */
    private static volatile PhoneBrand cached;

    /**
     * Throws, so even reflective construction fails.
     */
    private DeviceBrand() {
        throw new AssertionError("Cannot instantiate utility class");
    }

    /**
     * Resets the cached phone brand detection result, so the next call detects again.
     */
    public static void reset() {
        // The next detect() reads the Build fields again.
        cached = null;
    }

    /**
     * Returns the display name of the detected phone brand.
     *
     * @return brand name
     */
    public static String getBrandName() {
        PhoneBrand phoneBrand = detect();
        return phoneBrand.getName();
    }

    /**
     * Returns formatted device information string for debugging.
     * <p>
     * Includes brand, manufacturer, model, and SDK version.
     *
     * @return formatted device information
     */
    public static String deviceInfo() {
        return String.format(Locale.ROOT, "Brand: %s, Manufacturer: %s, Model: %s, SDK: %d",
                Build.BRAND, Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT);
    }

    /**
     * Detects and returns the phone brand of the current device.
     * <p>
     * Detection strategy:
     * <ol>
     *   <li>Check cache (return if available)</li>
     *   <li>Match the brand string</li>
     *   <li>Fall back to the manufacturer string</li>
     *   <li>Fall back to {@link PhoneBrand#fromSystemProperties()}</li>
     *   <li>Map sub-brands to their parent brand</li>
     * </ol>
     *
     * @return phone brand enum representing the detected manufacturer/brand
     */
    public static PhoneBrand detect() {
        // cached is volatile but detect isn't synchronized, so concurrent first calls may each run
        // detection, and the last write stays.
        if (cached != null) {
            return cached;
        }
        if (AppLogger.enabled) {
            AppLogger.log(TAG, "device info:" + deviceInfo());
        }
        // Lowercased with Locale.ROOT so matching doesn't depend on the device language.
        String lowerBrand = Build.BRAND.toLowerCase(Locale.ROOT).trim();
        String lowerManufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT).trim();

        PhoneBrand phoneBrand = PhoneBrand.fromBrand(lowerBrand);
        if (phoneBrand == PhoneBrand.UNKNOWN) {
            phoneBrand = PhoneBrand.fromManufacturer(lowerManufacturer);
        }
        if (phoneBrand == PhoneBrand.UNKNOWN) {
            phoneBrand = PhoneBrand.fromSystemProperties();
        }
        // Runs after all three lookups, so a sub-brand found by any of them is reported as its
        // parent.
        if (phoneBrand == PhoneBrand.REALME || phoneBrand == PhoneBrand.ONEPLUS) {
            phoneBrand = PhoneBrand.OPPO;
        } else if (phoneBrand == PhoneBrand.IQOO) {
            phoneBrand = PhoneBrand.VIVO;
        } else if (phoneBrand == PhoneBrand.REDMI) {
            phoneBrand = PhoneBrand.XIAOMI;
        }
        // UNKNOWN is cached too, so later calls return it until reset().
        cached = phoneBrand;

        AppLogger.log(TAG, "Detected phone brand: " + phoneBrand + " (brand=" + lowerBrand + ", manufacturer=" + lowerManufacturer + ")");
        return phoneBrand;
    }

    /**
     * Checks if the detected phone brand is unknown.
     *
     * @return true if the detected brand is {@link PhoneBrand#UNKNOWN}
     */
    public static boolean isUnknown() {
        return detect() == PhoneBrand.UNKNOWN;
    }
}
