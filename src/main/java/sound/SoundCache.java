package sound;

import android.content.Context;

import java.util.HashMap;

import countdown.CountdownObserverTimesProvider;

/**
 * Process-wide record of the sound file state per key, as found by the last file check. Setting
 * instance to null (or clear()) forgets it, so the next check starts afresh.
 */
public final class SoundCache implements CountdownObserverTimesProvider {
    public static SoundCache instance;

    public final HashMap<String, Integer> results = new HashMap<>();

    public static synchronized SoundCache getInstance(Context context) {
        if (instance == null) {
            instance = new SoundCache();
        }
        return instance;
    }

    public static void prepare(Context context) {
        getInstance(context);
    }

    public synchronized void clear() {
        results.clear();
    }

    @Override
    public synchronized void setResult(int value, String key) {
        results.put(key, value);
    }
}
