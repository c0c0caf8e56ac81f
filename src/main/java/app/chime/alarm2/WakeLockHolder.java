/*
 * Holds the one partial wake lock, acquired by WakeupReceiver and released by the speech and
 * ringtone services once they finish.
 */
package app.chime.alarm2;

import android.os.PowerManager;

public final class WakeLockHolder {
    public static PowerManager.WakeLock wakeLock;

    public static void releaseWakeLock() {
        PowerManager.WakeLock powerLock = wakeLock;
        if (powerLock != null) {
            try {
                powerLock.release();
            } catch (Exception e) {
            }
        }
        // Cleared even when release throws, so the next broadcast acquires a fresh lock.
        wakeLock = null;
    }
}
