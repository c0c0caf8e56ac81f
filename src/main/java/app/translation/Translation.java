/*
 * Describes one translation entry read from JSON: a display name, a locale code, a progress
 * percentage and a url. getLocale turns the code into a Locale on first use and caches it, and
 * setLocaleCode drops that cache so the next call rebuilds it. Equality and hashing use only the
 * locale code, so two entries with the same code are equal whatever their other fields hold.
 */
package app.translation;

import com.drabedex.utils.json.JsonField;
import com.drabedex.utils.json.JsonObject;

import java.util.Locale;

@JsonObject(name = Translation.JSON_NAME)
public class Translation {

    @JsonField(name = "localeName")
    private String localeName;

    @JsonField(name = "localeCode")
    private String localeCode;

    @JsonField(name = "progress")
    private double progress;

    @JsonField(name = "url")
    private String url;

    /**
     * Built lazily from localeCode by getLocale; null means it has not been built yet.
     */
    private Locale locale;

    public static final String JSON_NAME = "translation";

    public Translation() { }

    public Translation(String localeName, String localeCode, double progress, String url) {
        this.localeName = localeName;
        this.localeCode = localeCode;
        this.progress   = progress;
        this.url        = url;
    }

    public Locale getLocale() {
        if (locale == null) {
            // A code like "pt-rBR" gives language "pt" and country "BR" once the leading "r" is
            // dropped; "fr" gives a language only; a code with three or more parts leaves both
            // empty.
            String[] parts = localeCode.split("-");
            String code    = "";
            String country = "";

            if (parts.length == 1) {
                code = parts[0];
            } else if (parts.length == 2) {
                code = parts[0];
                country = parts[1];
                if (country.startsWith("r")) {
                    country = country.substring(1);
                }
            }

            locale = new Locale(code, country);
        }

        return locale;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public String getLocaleName() {
        return localeName;
    }

    public double getProgress() {
        return progress;
    }

    public String getUrl() {
        return url;
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
        this.locale = null;
    }

    public void setLocaleName(String localeName) {
        this.localeName = localeName;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String toString() {
        return "Translation{localeName='" + localeName + '\'' + ", code='" + localeCode + '\''
                + ", progress=" + progress + ", url='" + url + '\'' + '}';
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            Translation that = (Translation) o;
            return this.localeCode.equals(that.localeCode);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.localeCode.hashCode();
    }

    public boolean isComplete() {
        // Uses exact equality, so 99.9 is not complete; only a progress of exactly 100 is.
        return this.progress == 100.;
    }
}
