package unnamed;

import java.util.Locale;

/**
 * Phone makers whose live-photo formats the app knows. Sub-brands (REALME, ONEPLUS, IQOO, REDMI)
 * are listed so DeviceBrand can map them to their parent brand.
 */
public enum PhoneBrand {
    GOOGLE("Google", "google"),
    HUAWEI("Huawei", "huawei"),
    HONOR("Honor", "honor"),
    XIAOMI("Xiaomi", "xiaomi"),
    REDMI("Redmi", "redmi"),
    OPPO("OPPO", "oppo"),
    REALME("realme", "realme"),
    ONEPLUS("OnePlus", "oneplus"),
    VIVO("vivo", "vivo"),
    IQOO("iQOO", "iqoo"),
    UNKNOWN("Unknown", "");

    /**
     * System properties only a maker's own ROM sets, checked in this order when neither the brand
     * nor the manufacturer string names a known maker.
     */
    private static final String[][] ROM_PROPERTIES = {
            {"ro.build.version.emui", "HUAWEI"},
            {"ro.build.version.magic", "HONOR"},
            {"ro.miui.ui.version.name", "XIAOMI"},
            {"ro.build.version.opporom", "OPPO"},
            {"ro.vivo.os.version", "VIVO"},
    };

    private final String name;
    private final String key;

    PhoneBrand(String name, String key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    /** Matches a lower-case Build.BRAND; UNKNOWN when nothing matches. */
    public static PhoneBrand fromBrand(String brand) {
        return match(brand);
    }

    /** Matches a lower-case Build.MANUFACTURER; UNKNOWN when nothing matches. */
    public static PhoneBrand fromManufacturer(String manufacturer) {
        return match(manufacturer);
    }

    /** The maker whose ROM property is set on this device, or UNKNOWN. */
    public static PhoneBrand fromSystemProperties() {
        for (String[] property : ROM_PROPERTIES) {
            if (!SystemProperties.get(property[0], "").isEmpty()) {
                return valueOf(property[1]);
            }
        }
        return UNKNOWN;
    }

    private static PhoneBrand match(String value) {
        if (value == null || value.isEmpty()) {
            return UNKNOWN;
        }
        String lower = value.toLowerCase(Locale.ROOT);
        for (PhoneBrand brand : values()) {
            if (brand != UNKNOWN && lower.contains(brand.key)) {
                return brand;
            }
        }
        return UNKNOWN;
    }
}
