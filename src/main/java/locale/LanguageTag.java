/*
 * The string constructor normalises letter case, and the Locale constructor converts to
 * three-letter codes. getLocale converts back through a new LocaleParser on each call, so its
 * lookup tables are rebuilt every time.
 */
package locale;

import android.text.TextUtils;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * A TTS language tag in the form the engines report in CHECK_TTS_DATA: ISO 639-2 language,
 * ISO 3166 alpha-3 country and an optional variant joined by '-', e.g. "eng-USA".
 */
public final class LanguageTag {
    public final String language;
    public final String country;
    public final String variant;

    public LanguageTag(String tag) {
        // The limit of 3 keeps further separators inside the variant: "eng-USA-x-y" gives variant
        // "x-y". Both '-' and '_' are accepted.
        String[] parts = TextUtils.isEmpty(tag) ? new String[0] : tag.split("[-_]", 3);
        this.language = parts.length > 0 ? parts[0].toLowerCase(Locale.ROOT) : "";
        this.country = parts.length > 1 ? parts[1].toUpperCase(Locale.ROOT) : "";
        this.variant = parts.length > 2 ? parts[2] : "";
    }

    public LanguageTag(Locale locale) {
        String lang;
        try {
            lang = locale.getISO3Language();
        } catch (MissingResourceException e) {
            lang = locale.getLanguage();
        }
        String ctry;
        try {
            ctry = locale.getISO3Country();
        } catch (MissingResourceException e) {
            ctry = locale.getCountry();
        }
        this.language = lang;
        this.country = ctry;
        this.variant = locale.getVariant();
    }

    public String getTag() {
        StringBuilder sb = new StringBuilder(language);
        // The country slot is written, even when empty, whenever there is a variant, so the
        // variant keeps its position: "eng", "" and "v" give "eng--v".
        if (!TextUtils.isEmpty(country) || !TextUtils.isEmpty(variant)) {
            sb.append('-').append(country);
        }
        if (!TextUtils.isEmpty(variant)) {
            sb.append('-').append(variant);
        }
        return sb.toString();
    }

    public Locale getLocale() {
        return new LocaleParser().parse(this);
    }

    @Override
    public String toString() {
        return getTag();
    }
}
