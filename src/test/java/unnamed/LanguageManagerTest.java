/*
 * A single Robolectric test drives the LanguageManager singleton with PreferenceStore initialised
 * on the test application. It swaps the JVM default locale and reads back the language that
 * results, then stores a choice and checks that the choice overrides the locale and reaches the
 * application's resource configuration.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

/**
 * The language choice (J14): without a choice the system language decides, a stored choice wins
 * and is applied to the app's resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LanguageManagerTest {

    @Test
    public void storedChoiceWinsOverTheSystemLanguage() {
        // The JVM default locale is global, so it is saved here and restored in the finally block;
        // without that, later tests in the same JVM would run under French.
        Locale system = Locale.getDefault();
        try {
            Context app = RuntimeEnvironment.getApplication();
            PreferenceStore.getInstance().init(app);
            Locale.setDefault(Locale.TRADITIONAL_CHINESE);
            assertEquals(LanguageManager.TRADITIONAL_CHINESE, LanguageManager.getInstance().getLanguage());
            Locale.setDefault(Locale.FRENCH);
            // While nothing is stored, a French system locale is expected to give
            // SIMPLIFIED_CHINESE.
            assertEquals(LanguageManager.SIMPLIFIED_CHINESE, LanguageManager.getInstance().getLanguage());

            LanguageManager.getInstance().setLanguage(LanguageManager.RUSSIAN);
            assertEquals(LanguageManager.RUSSIAN, LanguageManager.getInstance().getLanguage());
            assertEquals("ru", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            Locale.setDefault(system);
        }
    }
}
