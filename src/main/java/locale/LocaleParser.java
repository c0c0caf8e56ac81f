package locale;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Turns a LanguageTag's three-letter codes back into a Locale with the two-letter codes where
 * they exist. The lookup tables are built on first use and kept by the instance.
 */
public final class LocaleParser {
    public HashMap<String, String> languages;
    public HashMap<String, String> countries;

    public Locale parse(LanguageTag tag) {
        if (languages == null) {
            languages = new HashMap<>();
            for (String code : Locale.getISOLanguages()) {
                try {
                    languages.put(new Locale(code).getISO3Language(), code);
                } catch (MissingResourceException ignored) {
                }
            }
            countries = new HashMap<>();
            for (String code : Locale.getISOCountries()) {
                try {
                    countries.put(new Locale("", code).getISO3Country(), code);
                } catch (MissingResourceException ignored) {
                }
            }
        }
        String language = languages.containsKey(tag.language) ? languages.get(tag.language) : tag.language;
        String country = countries.containsKey(tag.country) ? countries.get(tag.country) : tag.country;
        return new Locale(language, country, tag.variant);
    }
}
