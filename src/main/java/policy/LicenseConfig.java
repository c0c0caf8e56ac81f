package policy;

import com.google.android.play.core.appupdate.j_2;

import crypto.PreferenceStore;

/**
 * The licence policy: the last answer of the licensing service and until when it holds, kept in
 * enciphered preferences. Access is allowed only while a LICENSED answer is valid.
 */
public final class LicenseConfig {
    public static final int LICENSED = 13;
    public static final int NOT_LICENSED = 14;
    public static final int RETRY = 69;
    /** How long a LICENSED answer holds without a new check. */
    public static final long VALIDITY_MILLIS = 24L * 60 * 60 * 1000;

    public long lastResponseTime;
    public boolean enabled;
    public j_2 defaults;
    public PreferenceStore preferences;
    public int lastResponse;
    public long validityTimestamp;
    public long retryUntil;
    public long maxRetries;
    public long retryCount;

    /** LICENSED while a LICENSED answer is still valid at now; otherwise the last answer (RETRY once it has run out). */
    public synchronized int getStatus(long now, boolean checkValidity) {
        if (lastResponse == LICENSED) {
            return !checkValidity || now <= validityTimestamp ? LICENSED : RETRY;
        }
        return lastResponse;
    }

    /** Records an answer of the licensing service and stores it. */
    public synchronized void processResponse(int response, long now) {
        lastResponse = response;
        lastResponseTime = now;
        if (response == LICENSED) {
            validityTimestamp = now + VALIDITY_MILLIS;
            retryCount = 0;
        } else if (response == RETRY) {
            retryCount++;
        } else {
            validityTimestamp = 0;
            retryCount = 0;
        }
        if (preferences != null) {
            preferences.putString("cacstluspoethoazoun3", Integer.toString(lastResponse));
            preferences.putString("cactiajoucrieswiehl3", Long.toString(validityTimestamp));
            preferences.putString("cacriablajlebriehle3", Long.toString(retryUntil));
            preferences.putString("cacqiufriacrouplusp3", Long.toString(maxRetries));
            preferences.putString("cackouvieqoavlafriu3", Long.toString(retryCount));
        }
    }
}
