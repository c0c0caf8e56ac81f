/*
 * Checks whether a path looks like playable audio. It first checks that the file exists and has
 * non-zero length. It then resets a caller-supplied MediaPlayer, loads the path, prepares it and
 * reads the duration. The outcome is returned as a FlagState, and the duration is passed along
 * when preparing succeeds.
 */
package app.media;

import android.media.MediaPlayer;
import android.util.Log;

import app.result.FlagState;

import java.io.File;

/** Performs quick validation on an audio file. */
public final class AudioFileValidator
{
    /** The file under validation. */
    public File file;

    public AudioFileValidator()
    {
    }

    /** Checks whether the provided file seems to be playback-able audio file. */
    public final FlagState validate(final ValidationParams p_params)
    {
        boolean state;
        this.file = new File(p_params.path);

        if (!this.file.exists())
        {
            this.file = null;
            return new FlagState(false, 0);
        }

        if (this.file.length() == 0)
        {
            return new FlagState(false, 0);
        }

        try
        {
            // reset puts a player that may have been used before back into the idle state;
            // MediaPlayer only accepts setDataSource in that state.
            p_params.player.reset();

            // In slowMode, each player step is followed by a 75 ms pause, about 225 ms in total.
            // An interrupt during a pause sets the thread's interrupt flag again instead of
            // dropping it.
            if (p_params.slowMode)
            {
                try
                {
                    Thread.sleep(75L);
                }
                catch (InterruptedException e) //NOSONAR
                {
                    Thread.currentThread().interrupt();
                }
            }

            p_params.player.setDataSource(p_params.path);

            if (p_params.slowMode)
            {
                try
                {
                    Thread.sleep(75L);
                }
                catch (InterruptedException e) //NOSONAR
                {
                    Thread.currentThread().interrupt();
                }
            }

            // prepare is synchronous and blocks until the data is parsed. An unreadable or
            // non-audio file throws here and lands in the catch below.
            p_params.player.prepare();

            if (p_params.slowMode)
            {
                try
                {
                    Thread.sleep(75L);
                }
                catch (InterruptedException e) //NOSONAR
                {
                    Thread.currentThread().interrupt();
                }
            }

            // check playback duration
            final int duration = p_params.player.getDuration();

            // Only an exact 0 fails. Any other value passes, including a negative one, and is
            // returned unchanged as the count.
            state = duration != 0;

            if (!state)
                Log.w("AudioFileValidator", "File prepared: '" + p_params.path + "' but is empty !!!");

            this.file = null;

            return new FlagState(state, duration);
        }
        catch (Exception e)
        {
            e.getMessage();

            this.file = null;

            // The result on this path sets changed, active and count one by one instead of using
            // the two-argument constructor.
            final FlagState result = new FlagState();
            result.changed = true;
            result.active = false;
            result.count = 0;

            return result;
        }
    }

    /**
     * Input bundle for validate. A null player makes reset throw inside the try, so validate
     * returns the failure result.
     */
    public static final class ValidationParams
    {
        public String path;
        public MediaPlayer player;
        public boolean slowMode;
    }
}
