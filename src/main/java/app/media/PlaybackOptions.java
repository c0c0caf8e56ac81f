/*
 * Reads playback settings from a Bundle under "INTENT_" keys, using a default for each absent key.
 * The audio usage default is derived from the stream type unless the bundle gives one. The
 * increasing flag is turned off when its start value is not below the song volume. clone gives a
 * shallow field-by-field copy.
 */
package app.media;

import android.os.Bundle;

public final class PlaybackOptions implements Cloneable
{
    public final int repeatCount;
    public final int requestAudioFocus;
    public final int streamType;
    public final int seekPosition;
    public final int increasingTime;
    public final int responseId;
    public final int increasingStartValue;
    public final int audioContentType;
    public final int audioUsageType;
    public int songVolume;
    public String songPath;
    public final boolean looping;
    public final boolean vibrate;
    public final boolean queue;
    public boolean increasing;
    /**
     * The constructor always overwrites this initializer, using the bundle value or the same
     * default.
     */
    public String defaultSongType = "CODE_default_alarm";

    public PlaybackOptions(Bundle data)
    {
        this.songPath = data.getString("INTENT_SongPath");
        this.defaultSongType = data.getString("INTENT_DefaultSongType", "CODE_default_alarm");
        this.responseId = data.getInt("INTENT_SongResId");
        // An absent volume gives -1. With the default start value of 0, 0 >= -1, so increasing is
        // switched off below.
        this.songVolume = data.getInt("INTENT_SongVolume", -1);
        this.seekPosition = data.getInt("INTENT_Seek", 0);
        this.looping = data.getBoolean("INTENT_Looping", false);
        this.increasing = data.getBoolean("INTENT_Increasing", false);
        this.increasingStartValue = data.getInt("INTENT_IncreasingStartValue", 0);
        this.increasingTime = data.getInt("INTENT_IncreasingTime", 60000);
        this.streamType = data.getInt("INTENT_StreamType", 0);
        this.vibrate = data.getBoolean("INTENT_Vibrate", false);
        this.repeatCount = data.getInt("INTENT_RepeatCount", 1);
        this.requestAudioFocus = data.getInt("INTENT_RequestAudioFocus", 0);
        // Default audio usage derived from the stream type
        int audioUsage;
        // Stream 0 or 3 maps to 4, 2 to 1, 1 to 5 and 4 to 6; any other stream maps to 0. This
        // value is used only when INTENT_AudioUsageType is absent.
        switch (this.streamType)
        {
            case 0:
            case 3:
                audioUsage = 4;
                break;
            case 2:
                audioUsage = 1;
                break;
            case 1:
                audioUsage = 5;
                break;
            case 4:
                audioUsage = 6;
                break;
            default:
                audioUsage = 0;
        }
        this.audioUsageType = data.getInt("INTENT_AudioUsageType", audioUsage);
        this.audioContentType = data.getInt("INTENT_AudioContentType", 0);

        // For example, start 50 with volume 40 disables increasing, while start 10 with volume 40
        // keeps the bundle's setting.
        if (this.increasingStartValue >= this.songVolume) this.increasing = false;

        this.queue = data.getBoolean("INTENT_Queue", false);
    }

    @Override
    public final Object clone()
    {
        try
        {
            // The class implements Cloneable, so Object.clone does not throw here and the null
            // branch is not reached.
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            return null;
        }
    }
}
