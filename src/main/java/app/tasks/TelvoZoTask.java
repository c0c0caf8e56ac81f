package app.tasks;

import com.drabedex.utils.json.JsonFileGenerator;
import com.drabedex.utils.json.JsonSerializer;

import java.io.File;

import telvozo.TelvoZoLoader;
import telvozo.TelvoZoUserStats;

/**
 * Background work for a TelvoZoLoader, chosen by kind. Kind 1 saves the user stats to the file the
 * loader reads them from (cacheFileName + ".data" in the cache folder, compressed).
 */
public final class TelvoZoTask implements Runnable {
    public static final int SAVE_STATS = 1;

    public final int kind;
    public final TelvoZoLoader loader;
    public final TelvoZoUserStats stats;

    public TelvoZoTask(int kind, TelvoZoLoader loader, TelvoZoUserStats stats) {
        this.kind = kind;
        this.loader = loader;
        this.stats = stats;
    }

    @Override
    public void run() {
        if (kind != SAVE_STATS) {
            return;
        }
        try {
            String data;
            // The stats are the lock recordResult holds while it changes them.
            synchronized (stats) {
                data = JsonSerializer.serializeObject(stats).toString();
            }
            JsonFileGenerator.writeFile(data, new File(loader.cacheDir, loader.cacheFileName + ".data"), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
