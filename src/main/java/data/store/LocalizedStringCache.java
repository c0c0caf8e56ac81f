/*
 * Returns a string resource passed through a translator and caches each result by string id for
 * the current default Locale. The cache and its Locale are created on first use. They are replaced
 * together whenever Locale.getDefault() changes, so switching locale throws away earlier
 * translations. Resource text is the fallback whenever translation fails or comes back empty.
 */
package data.store;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.Locale;

import storage.StorageKey;

/**
 * The three fields hold the resolver (a StorageKey), the SparseArray cache and its Locale.
 */
public final class LocalizedStringCache {
    public Object resolver;
    public Object cache;
    public Object cachedLocale;

    /**
     * Synchronized on the instance, so checking and replacing cache and cachedLocale happens as
     * one step. If resolver is null, the call throws inside the try and falls back to the resource
     * text.
     */
    public synchronized String getString(int stringRes, Context context) {
        Resources resources = context.getResources();

        if ((SparseArray<String>) cache == null) {
            cache = new SparseArray<String>();
            cachedLocale = Locale.getDefault();
        } else {
            if (!((Locale) cachedLocale).equals(Locale.getDefault())) {
                cache = new SparseArray<String>();
                cachedLocale = Locale.getDefault();
            }
        }

        synchronized ((SparseArray<String>) cache) {
            if (((SparseArray<String>) cache).indexOfKey(stringRes) > 0) {
                return ((SparseArray<String>) cache).get(stringRes);
            }
            String englishString = resources.getString(stringRes);
            String localizedStringString = englishString;

            try {
                localizedStringString = ((StorageKey) resolver).translate(englishString);

                if (!TextUtils.isEmpty(localizedStringString)) {
                    // Backslash-n, backslash-t and backslash-quote in the translation become a
                    // real newline, tab and apostrophe before caching.
                    localizedStringString = localizedStringString.replace("\\n", "\n");
                    localizedStringString = localizedStringString.replace("\\t", "\t");
                    localizedStringString = localizedStringString.replace("\\'", "'");

                    ((SparseArray<String>) cache).put(stringRes, localizedStringString);
                } else {
                    // A null or empty translation is replaced by the resource text, and that text
                    // is cached under the id.
                    localizedStringString = englishString;
                    ((SparseArray<String>) cache).put(stringRes, englishString);
                }
            } catch (Exception ignored) {
                ((SparseArray<String>) cache).put(stringRes, englishString);
                // Any failure, including a missing resolver, caches the untranslated text and
                // returns it.
                return englishString;
            }
            return localizedStringString;
        }
    }
}
