/*
 * Started service that plays one audio track at a time, driven by intents whose action names are
 * matched by suffix: play, stop, pause, toggle, seek and change volume. Playback state lives in
 * one MediaPlayer, an optional repeating vibration, and three handler runnables for progress,
 * fading and scheduled completion, which the stop, pause and completion paths remove. For the
 * percentage stream type, the stream volume is saved and raised to its maximum, loudness is set
 * through the player volume, and the saved level is restored on stop, on a toggle pause and on
 * completion. The static playing and paused flags publish the playback state. On completion an
 * ACTION_ENDOFSONG broadcast is sent, and the service stops itself if requestStop was called.
 */
package com.drabedex.utils.media.player;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.drabedex.utils.media.SongInfo;
import com.drabedex.utils.media.SongParser;
import com.drabedex.utils.media.StorageLocation;
import com.drabedex.utils.system.RString;
import com.drabedex.utils.system.android.ErrorReporter;

import java.util.Locale;

public class MediaPlayerService extends Service implements MediaPlayer.OnCompletionListener
{
  /**
   * With repeat index 0, the pattern waits 500 ms, vibrates for 500 ms, and loops from the start
   * until cancelled.
   */
  private static final long[] vibratePattern = new long[] { 500, 500 };
  /**
   * Set while a fade-in is under way; a toggle resume reposts fadeTask only if it is still set.
   */
  volatile boolean            fading;
  int                         currentVolume;
  Handler                     handler;
  MediaPlayer                 mediaPlayer;
  private MediaPlayerController playerController;
  /**
   * Stream volume captured before the first raise; streamRaised guards it so that later raises do
   * not overwrite it with the maximum.
   */
  private int                   savedVolume;
  private boolean               streamRaised;
  int                           targetVolume;
  Vibrator                      vibrator;
  private volatile StreamType   streamType;
  private volatile int          audioStreamValue;
  String                      logTag;
  /**
   * True once a completion task has been scheduled for a ringtone; a toggle resume schedules it
   * again for the time left.
   */
  private volatile boolean      endScheduled;
  /**
   * Milliseconds per volume point during a fade; stays 150 until playSong computes one.
   */
  int                           volumeStep;
  public static volatile boolean paused             = false;
  public static volatile boolean playing            = false;
  /**
   * Checked only in onCompletion, through stopIfRequested.
   */
  private static volatile boolean stopRequested     = false;

  public MediaPlayerService()
  {
    this.logTag = "DrabedexMediaPlayerService";
    this.targetVolume = 100;
    this.volumeStep = 150;
  }

  private Runnable progressUpdater = new ProgressRunnable(this);
  private Runnable completionTask  = new CompletionRunnable(this);
  private Runnable fadeTask        = new FadeRunnable(this);

  /**
   * Static helpers that null these fields on the service instance they are given.
   */
  static void clearMediaPlayer(MediaPlayerService service)
  {
    service.mediaPlayer = null;
  }

  static void clearVibrator(MediaPlayerService service)
  {
    service.vibrator = null;
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    // No binding is offered, so the service is driven only through start intents.
    return null;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    this.handler = new Handler();
    this.mediaPlayer = new MediaPlayer();
    // A player exists from creation; the stop paths null it, and playSong makes a new one when
    // needed.
    this.playerController = new MediaPlayerController(this.mediaPlayer, this);
  }

  @Override
  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);
    // onStartCommand below does not call super, so the framework does not also route intents
    // through this method.
    handleIntent(intent);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    handleIntent(intent);
    // 1 is START_STICKY, so the system may restart the service with a null intent, which
    // handleIntent ignores.
    return 1;
  }

  private void handleIntent(Intent intent)
  {
    if (intent == null)
    {
      return;
    }
    String action = intent.getAction();
    // Actions are matched with endsWith, so any prefix before the action name is accepted.
    if (TextUtils.isEmpty(action))
    {
      return;
    }
    if (action.endsWith("ACTION_STOPSONG"))
    {
      // Stop acts only on a playing player; a paused one is left as it is. Callbacks are removed
      // before the release so that no queued task touches the released player.
      if (this.mediaPlayer != null && this.mediaPlayer.isPlaying())
      {
        this.handler.removeCallbacks(this.progressUpdater);
        this.handler.removeCallbacks(this.fadeTask);
        this.handler.removeCallbacks(this.completionTask);
        this.mediaPlayer.stop();
        this.mediaPlayer.release();
        this.mediaPlayer = null;
        playing = false;
        // After a stop, the static flags report paused rather than idle.
        paused = true;
        resetAlarmVolume2();
        if (this.vibrator != null)
        {
          this.vibrator.cancel();
          this.vibrator = null;
        }
        return;
      }
    }
    else
    {
      // Every remaining action needs extras, so an intent without them is dropped.
      Bundle extras = intent.getExtras();
      if (extras == null)
      {
        return;
      }
      if (action.endsWith("ACTION_PLAYSONG"))
      {
        SongInfo songInfo = new SongInfo(extras);
        playSong(songInfo);
        return;
      }
      if (action.endsWith("ACTION_SEEKSONG"))
      {
        if (!extras.containsKey("INTENT_Seek"))
        {
          return;
        }
        int seekTo = extras.getInt("INTENT_Seek");
        if (this.mediaPlayer != null)
        {
          this.handler.removeCallbacks(this.progressUpdater);
          // Seek targets outside 0 to the duration are skipped, but the progress updater is
          // reposted either way.
          if (seekTo >= 0 && seekTo <= this.mediaPlayer.getDuration())
          {
            this.mediaPlayer.seekTo(seekTo);
          }
          this.handler.post(this.progressUpdater);
          return;
        }
      }
      else
      {
        if (action.endsWith("ACTION_TOGGLE"))
        {
          // Both keys are required; the stream type is updated from the extras before the choice
          // between play, pause and resume.
          if (extras.containsKey("INTENT_SongVolume") && extras.containsKey("INTENT_StreamType"))
          {
            SongInfo songInfo2 = new SongInfo(extras);
            this.streamType = StreamType.fromValue(songInfo2.streamValue);
            this.audioStreamValue = StreamType.toValue(this.streamType);
            {
              {
                // With no player, a toggle starts the song from the extras, as ACTION_PLAYSONG
                // does.
                if (this.mediaPlayer == null)
                {
                  playSong(songInfo2);
                  return;
                }
                if (this.mediaPlayer.isPlaying())
                {
                  this.handler.removeCallbacks(this.progressUpdater);
                  this.handler.removeCallbacks(this.fadeTask);
                  this.handler.removeCallbacks(this.completionTask);
                  this.mediaPlayer.pause();
                  if (this.vibrator != null)
                  {
                    this.vibrator.cancel();
                  }
                  paused = true;
                  // Unlike ACTION_PAUSESONG, a toggle pause also restores the saved stream volume.
                  resetAlarmVolume2();
                  return;
                }
                int volume = songInfo2.volume;
                MediaPlayer player = this.mediaPlayer;
                // Resuming raises the stream again, since the pause restored it; a volume of -1
                // means none was given.
                if (volume != -1 && this.streamType == StreamType.STREAM_TYPE_PERCENTAGE)
                {
                  setAlarmVolume2(volume);
                }
                this.mediaPlayer.start();
                if (this.vibrator != null)
                {
                  this.vibrator.vibrate(vibratePattern, 0);
                }
                this.handler.post(this.progressUpdater);
                if (this.fading)
                {
                  this.handler.post(this.fadeTask);
                }
                // The completion delay is the time left: a 30000 ms track paused at 12000 ms gets
                // 18000 ms.
                if (this.endScheduled)
                {
                  this.handler.postDelayed(this.completionTask,
                      this.mediaPlayer.getDuration() - this.mediaPlayer.getCurrentPosition());
                }
                paused = false;
                return;
              }
            }
          }
        }
        else if (action.endsWith("ACTION_PAUSESONG"))
        {
          if (this.mediaPlayer != null && this.mediaPlayer.isPlaying())
          {
            this.handler.removeCallbacks(this.progressUpdater);
            this.handler.removeCallbacks(this.fadeTask);
            this.handler.removeCallbacks(this.completionTask);
            // The stream volume stays raised here.
            this.mediaPlayer.pause();
            if (this.vibrator != null)
            {
              this.vibrator.cancel();
            }
            paused = true;
            return;
          }
        }
        else
        {
          if (action.endsWith("ACTION_CHANGESONGVOLUME") && extras.containsKey("INTENT_SongVolume"))
          {
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying())
            {
              int newVolume = extras.getInt("INTENT_SongVolume", 0);
              // During a fade, the new level takes effect only if it is below the current one;
              // either way the fade stops, so the volume no longer climbs.
              if (this.fading)
              {
                this.handler.removeCallbacks(this.fadeTask);
                if (this.currentVolume > newVolume)
                {
                  setVolume(newVolume);
                  String message = "Volume set from increasing at: " + this.currentVolume
                      + "% to: " + newVolume + "%.";
                }
                else
                {
                  String message = "Volume set current: " + this.currentVolume + "%";
                }
              }
              else
              {
                this.handler.removeCallbacks(this.fadeTask);
                setVolume(newVolume);
                String message = "Volume set to: " + extras.getInt("INTENT_SongVolume", 0);
              }
              this.fading = false;
            }
          }
        }
      }
    }
  }

  private void playSong(SongInfo songInfo)
  {
    boolean isRingtone = false;
    // A song needs a path or a non-zero id; with neither, nothing changes.
    if (TextUtils.isEmpty(songInfo.path))
    {
      if (songInfo.id == 0)
      {
        return;
      }
    }
    else
    {
      String message = "Play: " + songInfo.path;
    }
    // Pending tasks and the fade and end flags from the previous song are cleared before the
    // player is reused.
    this.handler.removeCallbacks(this.progressUpdater);
    this.handler.removeCallbacks(this.fadeTask);
    this.handler.removeCallbacks(this.completionTask);
    this.fading = false;
    this.endScheduled = false;
    if (this.mediaPlayer != null && this.mediaPlayer.isPlaying())
    {
      this.mediaPlayer.stop();
      resetAlarmVolume2();
    }
    try
    {
      // After a stop or a completion the player is null, so a fresh player and controller are
      // made.
      if (this.mediaPlayer == null)
      {
        this.mediaPlayer = new MediaPlayer();
        this.playerController = new MediaPlayerController(this.mediaPlayer, this);
      }
      this.playerController.load(songInfo);
      this.streamType = StreamType.fromValue(songInfo.streamValue);
      this.audioStreamValue = StreamType.toValue(this.streamType);
    }
    catch (VolumeException e2)
    {
      // If loading fails, playback is abandoned and any previous playback stays stopped.
      e2.printStackTrace();
      return;
    }
    {
      {
        {
          if (songInfo.volume != -1)
          {
            StreamType streamType = StreamType.fromValue(songInfo.streamValue);
            if (streamType == StreamType.STREAM_TYPE_PERCENTAGE)
            {
              // Volume is clamped into 0 to 100; for example, 130 becomes 100 and -5 becomes 0.
              if (songInfo.volume > 100)
              {
                songInfo.volume = 100;
              }
              else if (songInfo.volume < 0)
              {
                songInfo.volume = 0;
              }
              if (!songInfo.fadeIn)
              {
                int volume = songInfo.volume;
                MediaPlayer player = this.mediaPlayer;
                setAlarmVolume2(volume);
                this.currentVolume = songInfo.volume;
              }
              else
              {
                this.currentVolume = songInfo.fadeFromVolume;
                this.targetVolume = songInfo.volume;
                if (this.targetVolume - this.currentVolume > 0)
                {
                  // The fade step is in ms per volume point: a 30000 ms fade from 20 to 80 gives
                  // 500. If the target is not above the start, the previous step is kept.
                  this.volumeStep = songInfo.fadeDuration
                      / (this.targetVolume - this.currentVolume);
                }
                int volume = this.currentVolume;
                MediaPlayer player = this.mediaPlayer;
                setAlarmVolume2(volume);
              }
            }
          }
          this.mediaPlayer.setLooping(songInfo.looping);
          this.mediaPlayer.setOnCompletionListener(this);
          // Seek targets outside 0 to the duration are ignored.
          if (songInfo.seekTo >= 0 && songInfo.seekTo <= this.mediaPlayer.getDuration())
          {
            this.mediaPlayer.seekTo(songInfo.seekTo);
          }
          this.mediaPlayer.start();
          playing = true;
          paused = false;
          if (songInfo.vibrate)
          {
            // The vibrator is kept in the field so that pause, toggle and completion can cancel or
            // restart it.
            this.vibrator = (Vibrator) this.getSystemService("vibrator");
            this.vibrator.vibrate(vibratePattern, 0);
          }
          // The progress updater runs only for tracks longer than two seconds.
          if (this.mediaPlayer.getDuration() > 2000)
          {
            this.handler.post(this.progressUpdater);
          }
          if (!songInfo.looping)
          {
            if (!TextUtils.isEmpty(songInfo.path))
            {
              // Ringtones get a completion task scheduled after one play-through.
              try
              {
                String path = songInfo.path;
                // The external media store is searched by file path first; if no row parses there,
                // the internal store is tried.
                Cursor cursor = this.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data = ?",
                    new String[] { path }, null);
                boolean found = false;
                if (cursor != null)
                {
                  if (cursor.moveToFirst())
                  {
                    SongParser songParser = new SongParser().parse(cursor,
                        StorageLocation.EXTERNAL);
                    if (songParser != null)
                    {
                      found = true;
                      isRingtone = songParser.isRingtone();
                    }
                  }
                  // Each cursor is closed once its first row has been read.
                  cursor.close();
                }
                if (!found)
                {
                  Cursor cursor2 = this.getContentResolver().query(
                      MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, "_data = ?",
                      new String[] { path }, null);
                  if (cursor2 != null)
                  {
                    if (cursor2.moveToFirst())
                    {
                      SongParser songParser2 = new SongParser().parse(cursor2,
                          StorageLocation.EXTERNAL);
                      if (songParser2 != null)
                      {
                        isRingtone = songParser2.isRingtone();
                      }
                    }
                    cursor2.close();
                  }
                }
                // A ringtone's completion task fires one track duration after the start.
                if (isRingtone)
                {
                  this.endScheduled = true;
                  this.handler.postDelayed(this.completionTask, this.mediaPlayer.getDuration());
                }
              }
              catch (SQLException sqe)
              {
                sqe.printStackTrace();
                if (!TextUtils.isEmpty(sqe.getMessage()))
                {
                  // Disk I/O and open-database failures share one message; other SQL errors and
                  // empty messages get the general database error.
                  if (sqe.getMessage().toLowerCase(Locale.ROOT)
                      .contains("disk i/o error"))
                  {
                    ErrorReporter
                        .report(
                            this.getString(RString.notificationErrorReporter_SqlError_DiskIOError),
                            this);
                  }
                  else if (sqe.getMessage().toLowerCase().contains("unable to open database file"))
                  {
                    ErrorReporter
                        .report(
                            this.getString(RString.notificationErrorReporter_SqlError_DiskIOError),
                            this);
                  }
                  else
                  {
                    ErrorReporter.report(this
                        .getString(RString.notificationErrorReporter_SqlError_DatabaseError),
                        this);
                  }
                }
                else
                {
                  ErrorReporter.report(this
                      .getString(RString.notificationErrorReporter_SqlError_DatabaseError),
                      this);
                }
                // After an SQL error the completion task is scheduled anyway, as for a ringtone,
                // but endScheduled is not set.
                this.handler.postDelayed(this.completionTask, this.mediaPlayer.getDuration());
              }
            }
          }
          // The fade is posted last, after playback has started at the starting volume.
          if (!songInfo.fadeIn)
          {
            return;
          }
          this.handler.post(this.fadeTask);
          return;
        }
      }
    }
  }

  // Saves the stream volume, raises the stream to its maximum and applies the player volume.
  private void setAlarmVolume2(int vol)
  {
    AudioManager audioManager;
    int streamMaxVolume;
    {
      {
        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        streamMaxVolume = audioManager.getStreamMaxVolume(audioStreamValue);
        if (!this.streamRaised)
        {
          savedVolume = audioManager.getStreamVolume(this.audioStreamValue);
          this.streamRaised = true;
        }
        // The player is moved to the chosen stream before the stream is raised and the player
        // volume is set.
        mediaPlayer.setAudioStreamType(this.audioStreamValue);
        String message = "setAlarmVolume(). Was: " + savedVolume + " of " + streamMaxVolume;
        // The stream goes to its maximum so the player volume alone sets loudness: 40 becomes 0.4
        // of the stream maximum. savedVolume is kept while the stream stays raised.
        audioManager.setStreamVolume(this.audioStreamValue, streamMaxVolume, 0x10);
        setVolume(vol);
        return;
      }
    }
  }

  private void resetAlarmVolume2()
  {
    // Only the percentage type ever raises the stream, so other types leave the volume alone.
    if (this.streamType == StreamType.STREAM_TYPE_PERCENTAGE)
    {
      String message = "resetAlarmVolume() to: " + savedVolume;
      this.streamRaised = false;
      AudioManager audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
      {
        {
          // The saved level is restored only if the stream is still at its maximum, so a level
          // changed during playback stays as it is.
          if (audioManager.getStreamVolume(this.audioStreamValue) == audioManager
              .getStreamMaxVolume(this.audioStreamValue))
          {
            audioManager.setStreamVolume(this.audioStreamValue, savedVolume, 0x10);
          }
        }
      }
    }
  }

  @Override
  public void onCompletion(MediaPlayer player)
  {
    playing = false;
    paused = false;
    {
      this.fading = false;
      this.endScheduled = false;
      // The handler is null after onDestroy.
      if (this.handler != null)
      {
        handler.removeCallbacks(progressUpdater);
        handler.removeCallbacks(fadeTask);
        handler.removeCallbacks(completionTask);
      }
      resetAlarmVolume2();
      try
      {
        // Releasing the player passed in may throw; any exception is ignored.
        player.release();
      }
      catch (Exception e)
      {
      }
    }
    if (this.mediaPlayer != null)
    {
      try
      {
        this.mediaPlayer.release();
        this.mediaPlayer = null;
      }
      catch (NullPointerException localNullPointerException)
      {
      }
    }
    if (this.vibrator != null)
    {
      this.vibrator.cancel();
      this.vibrator = null;
    }
    // The broadcast action is the package name followed by .ACTION_ENDOFSONG.
    this.sendBroadcast(new Intent(this.getPackageName() + ".ACTION_ENDOFSONG"));
    stopIfRequested();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    handler.removeCallbacks(this.progressUpdater);
    handler.removeCallbacks(this.fadeTask);
    handler.removeCallbacks(this.completionTask);
    // Nulled after its callbacks are removed; onCompletion checks for null before using it.
    this.handler = null;
    this.fading = false;
    if (this.mediaPlayer != null)
    {
      try
      {
        if (this.mediaPlayer.isPlaying())
        {
          this.mediaPlayer.stop();
        }
      }
      catch (Exception e1)
      {
      }
      finally
      {
        // The release runs even when stop throws.
        this.mediaPlayer.release();
        this.mediaPlayer = null;
      }
    }
    if (this.vibrator != null)
    {
      this.vibrator.cancel();
      this.vibrator = null;
    }
    playing = false;
    paused = false;
    resetAlarmVolume2();
    this.playerController.release();
    this.playerController = null;
  }

  final void setVolume(int volume)
  {
    if (this.mediaPlayer != null)
    {
      // Converts a percentage to the player's 0 to 1 scale on both channels; for example, 75 gives
      // 0.75.
      float integerValue = volume / 100f;
      this.mediaPlayer.setVolume(integerValue, integerValue);
    }
  }

  final void stopIfRequested()
  {
    if (stopRequested)
    {
      stopSelf();
    }
  }

  public static void requestStop()
  {
    stopRequested = true;
  }
}
