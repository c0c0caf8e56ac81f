package sound;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;

import countdown.CountdownSoundProvider;

/**
 * Maps TTS text keys to their generated sound files. The files live in the first external files
 * dir, or in the private "soundfiles" dir when there is none, as GenerateTtsTask writes them.
 */
public final class AudioPathResolver implements CountdownSoundProvider {
    public final String directory;
    public final String[] keys;

    public AudioPathResolver(String directory, String[] keys) {
        this.directory = directory;
        this.keys = keys;
    }

    /**
     * The directory is created if needed.
     */
    public static AudioPathResolver create(Context context, String[] keys) {
        File dir = new File(getSoundDir(context));
        dir.mkdirs();
        return new AudioPathResolver(dir.getAbsolutePath(), keys);
    }

    public static String getSoundDir(Context context) {
        try {
            File externalDir = ContextCompat.getExternalFilesDirs(context, null)[0];
            if (externalDir != null) {
                return externalDir.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getDir("soundfiles", 0).getAbsolutePath();
    }

    @Override
    public String getSoundPath(String key) {
        return new File(directory, key + ".wav").getAbsolutePath();
    }
}
