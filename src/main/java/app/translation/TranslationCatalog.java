/*
 * Holds a date and a list of translations filled from JSON, and finds the best entry for a Locale.
 * Entries keep the order in which they are added. The constructor starts the list empty, so counts
 * and lookups work before anything loads.
 */
package app.translation;

import android.text.TextUtils;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@JsonObject(name = TranslationCatalog.JSON_NAME)
public class TranslationCatalog {

    public static final String JSON_NAME = "app_translation";

    @JsonField(name = "date")
    private long date;

    @JsonField(name = "translations", listClass = Translation.class)
    private List<Translation> translations;

    public boolean addTranslation(Translation t) {
        return translations.add(t);
    }

    public int getTranslationCount() {
        return translations.size();
    }

    public Translation getTranslation(int index) {
        return translations.get(index);
    }

    /**
     * Takes the first entry whose language matches; a later match replaces it only if it has a
     * country equal to the wanted one. A device in pt_BR with [pt, pt-rBR] gets pt-rBR; a device
     * in pt with no country keeps pt; if no language matches, the result is null.
     */
    public Translation findTranslation(Locale locale) {
        Translation result = null;

        String code    = locale.getLanguage();
        String country = locale.getCountry();

        for (Translation tr : translations) {
            Locale loc = tr.getLocale();

            String lang2 = loc.getLanguage();
            String country2 = loc.getCountry();

            if (lang2.equalsIgnoreCase(code)) {
                if (result==null)
                    result = tr;
                else if(!TextUtils.isEmpty(country2)) {
                    if(country2.equalsIgnoreCase(country))
                        result = tr;
                }
            }
        }

        return result;
    }

    public long getDate() {
        return date;
    }

    public List<Translation> getTranslations() {
        return translations;
    }

    public boolean isEmpty() {
        return translations.isEmpty();
    }

    public void setDate(long date) {
        this.date = date;
    }

    public TranslationCatalog() {
        this.translations = new ArrayList<>();
    }
}
