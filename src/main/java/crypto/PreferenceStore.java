package crypto;

import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Preferences whose values are stored enciphered: each value is the header, the key and the text,
 * enciphered and Base64-encoded. A value that cannot be read back for its key counts as absent.
 */
public final class PreferenceStore {
    public final SharedPreferences preferences;
    public final CipherHolder cipherHolder;

    public PreferenceStore(SharedPreferences preferences, CipherHolder cipherHolder) {
        this.preferences = preferences;
        this.cipherHolder = cipherHolder;
    }

    public String getString(String key, String defaultValue) {
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        try {
            String plain = new String(cipherHolder.decryptor.doFinal(Base64.decode(stored, Base64.DEFAULT)), StandardCharsets.UTF_8);
            String prefix = cipherHolder.header + key;
            return plain.startsWith(prefix) ? plain.substring(prefix.length()) : defaultValue;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public void putString(String key, String value) {
        try {
            byte[] sealed = cipherHolder.encryptor.doFinal((cipherHolder.header + key + value).getBytes(StandardCharsets.UTF_8));
            preferences.edit().putString(key, Base64.encodeToString(sealed, Base64.NO_WRAP)).commit();
        } catch (Exception e) {
            // A value that cannot be sealed is not stored.
        }
    }
}
