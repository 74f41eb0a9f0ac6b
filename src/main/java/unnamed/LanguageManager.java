package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The app language, chosen in the language screen and stored in the preferences.
 * <p>
 * Codes: 1 English, 2 simplified Chinese, 3 traditional Chinese, 4 Russian, 5 Japanese,
 * 6 German. With nothing stored, the code follows the system language (simplified Chinese for
 * languages the app does not have).
 */
public final class LanguageManager {

    private static final String KEY_LANGUAGE = "app_language";

    public static final int ENGLISH = 1;
    public static final int SIMPLIFIED_CHINESE = 2;
    public static final int TRADITIONAL_CHINESE = 3;
    public static final int RUSSIAN = 4;
    public static final int JAPANESE = 5;
    public static final int GERMAN = 6;

    private static final LanguageManager INSTANCE = new LanguageManager();

    private LanguageManager() {
    }

    public static LanguageManager getInstance() {
        return INSTANCE;
    }

    /**
     * The stored language, or the one matching the system locale when none is stored.
     */
    public int getLanguage() {
        int stored = PreferenceStore.getInstance().getInt(KEY_LANGUAGE, 0);
        return stored != 0 ? stored : fromLocale(Locale.getDefault());
    }

    /**
     * Stores the language and applies it to the application's resources; screens pick it up
     * when they are recreated.
     */
    public void setLanguage(int language) {
        PreferenceStore.getInstance().putInt(KEY_LANGUAGE, language);
        Context context = PreferenceStore.getInstance().getContext();
        if (context != null) {
            applyLanguage(context);
        }
    }

    /**
     * Sets the locale of the stored language (if any) on the context's resources.
     */
    @SuppressWarnings("deprecation")
    public void applyLanguage(Context context) {
        int stored = PreferenceStore.getInstance().getInt(KEY_LANGUAGE, 0);
        if (stored == 0) {
            return;
        }
        Locale locale = toLocale(stored);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    static int fromLocale(Locale locale) {
        String language = locale.getLanguage();
        switch (language) {
            case "en":
                return ENGLISH;
            case "ru":
                return RUSSIAN;
            case "ja":
                return JAPANESE;
            case "de":
                return GERMAN;
            case "zh":
                String country = locale.getCountry();
                boolean traditional = "Hant".equals(locale.getScript())
                        || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
                return traditional ? TRADITIONAL_CHINESE : SIMPLIFIED_CHINESE;
            default:
                return SIMPLIFIED_CHINESE;
        }
    }

    static Locale toLocale(int language) {
        switch (language) {
            case ENGLISH:
                return Locale.ENGLISH;
            case TRADITIONAL_CHINESE:
                return Locale.TRADITIONAL_CHINESE;
            case RUSSIAN:
                return new Locale("ru");
            case JAPANESE:
                return Locale.JAPANESE;
            case GERMAN:
                return Locale.GERMAN;
            default:
                return Locale.SIMPLIFIED_CHINESE;
        }
    }
}
