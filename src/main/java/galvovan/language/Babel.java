package galvovan.language;

import galvovan.ApplicationProperties;

import java.util.Locale;
import java.util.ResourceBundle;

/** The program's texts and locale. */
public class Babel {

    private static final Babel INSTANCE = new Babel();

    public static Babel getInstance() {
        return INSTANCE;
    }

    public ResourceBundle getLanguageBundle() {
        return ResourceBundle.getBundle("galvovan.language.Language");
    }

    /** Applies the application property {@code locale}, a language tag, when set. */
    public void setDefaultLocale() {
        String locale = ApplicationProperties.getProperty("locale", null);
        if (locale != null) {
            Locale.setDefault(Locale.forLanguageTag(locale));
        }
    }
}
