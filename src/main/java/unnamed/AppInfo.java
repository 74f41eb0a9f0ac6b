package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;


import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The installed version and version-number rules.
 */
public final class AppInfo {

    private static final Pattern DIGITS = Pattern.compile("\\d+");

    private AppInfo() {
    }

    /**
     * Compares dotted version numbers part by part as numbers: "1.10.0" is newer than "1.9.3",
     * and missing parts count as 0 ("1.2" equals "1.2.0"). Letters around a part are ignored
     * ("V1.2.1" is 1.2.1).
     *
     * @return true when version is newer than other
     */
    public static boolean isNewerVersion(String version, String other) {
        return compareVersions(version, other) > 0;
    }

    /**
     * Negative, zero or positive as a is older than, the same as or newer than b.
     */
    static int compareVersions(String a, String b) {
        String[] left = a == null ? new String[0] : a.trim().split("\\.");
        String[] right = b == null ? new String[0] : b.trim().split("\\.");
        int parts = Math.max(left.length, right.length);
        for (int i = 0; i < parts; i++) {
            long l = i < left.length ? partValue(left[i]) : 0;
            long r = i < right.length ? partValue(right[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    private static long partValue(String part) {
        String number = extractNumber(part);
        return number.isEmpty() ? 0 : Long.parseLong(number);
    }

    /**
     * The first run of digits in the text, e.g. "5MIN" gives "5"; "" when there is none.
     */
    public static String extractNumber(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = DIGITS.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * The installed app's version name, "" when it cannot be read.
     */
    public static String getVersionName() {
        Context context = PreferenceStore.getInstance().getContext();
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The stored description of the newest version in the app language: traditional Chinese,
     * simplified Chinese, or English for every other language.
     */
    public static String getVersionInfo() {
        int language = LanguageManager.getInstance().getLanguage();
        if (language == LanguageManager.TRADITIONAL_CHINESE) {
            return PreferenceStore.getInstance().getString("detail_ZHTW");
        } else if (language == LanguageManager.SIMPLIFIED_CHINESE) {
            return PreferenceStore.getInstance().getString("detail_ZH");
        }
        return PreferenceStore.getInstance().getString("detail_EN");
    }
}
