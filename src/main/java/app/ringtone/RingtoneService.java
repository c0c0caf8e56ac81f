/*
 * Plays ringtone and alarm sounds from a started service whose commands arrive as intents and are
 * carried out one at a time on a background handler thread. handleIntent turns each action into a
 * numbered message for messageCallback. That callback loads and starts sounds through playSong and
 * prepareSong, and also pauses, resumes and seeks, raises the stream volume in steps and
 * broadcasts the play position. A queue of song bundles guarded by lock lets queued sounds and
 * repeats play one after another as stopPlayback finishes each one. The service stops itself only
 * after a destroy-safely request, once nothing is queued, playing or pending, and it restores the
 * stream volume it changed whenever a sound stops.
 */
package app.ringtone;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.UserManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.audio.MissingResolverException;
import app.audio.OggFileChecker;
import crash.CrashReporter;
import database.DatabaseErrorLogger;
import app.logging.Logger;
import app.media.PlaybackOptions;
import utils.DeviceUtils;
import volume.VolumeRamp;
import volume.VolumeStep;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

@SuppressWarnings("deprecation")
public class RingtoneService extends Service implements MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

	/**
	 * Passed to Vibrator.vibrate with repeat index 0: wait 500 ms, vibrate 500 ms, then repeat the
	 * whole pattern until cancelled.
	 */
	public static final long[] VIBRATE_PATTERN = new long[]{500, 500};

	/**
	 * True from onCreate until onDestroy; the message callback, handleIntent and the send helpers
	 * check it so no new work starts after destruction.
	 */
	public static boolean running = false;
	/** Set by a screen that asks for a preview, just before it sends ACTION_PLAYSONG. */
	public static volatile boolean playRequested;
	/**
	 * Set by the destroy-safely action; only while it is true do message 10 and scheduleStopIfIdle
	 * let the service stop itself.
	 */
	public static volatile boolean stopRequested;
	/**
	 * True while playSong waits for lock and parses its bundle, so the idle checks don't stop the
	 * service in the middle of a load.
	 */
	public static volatile boolean loading;
	public static volatile boolean debugLogging;
	public Vibrator vibrator;
	public MediaPlayer player;
	public PlayerThread workerThread;
	public PlayerHandler handler;
	public RingtonePlayer sourceLoader;
	/**
	 * Guards the song queue and the stop-and-load sequences, which run both on the worker thread
	 * and on the thread calling handleIntent.
	 */
	public final Object lock = new Object();
	public volatile StreamType streamInfo;
	public volatile int streamType;
	public volatile int audioUsage;
	public volatile int contentType;
	public volatile boolean audioFocusHeld;
	/**
	 * True when message 9 has been scheduled to end the current sound; a resume in toggle
	 * reschedules it for the remaining time.
	 */
	public volatile boolean stopScheduled;
	/**
	 * True while the step ramp driven by message 7 is running.
	 */
	public volatile boolean increasing;
	public int targetVolume = 100;
	public int currentVolume;
	/**
	 * Stream volume read before the ramp changed it, or -1 when there is nothing to restore;
	 * resetAlarmVolume2 restores it once and sets it back to -1.
	 */
	public int savedAlarmVolume = -1;
	public VolumeRamp volumeSteps;
	public VolumeStep currentStep;
	/**
	 * Last stream level written by the ramp, so message 7 calls setStreamVolume only when a step
	 * moves to a new level.
	 */
	public int lastVolume = 1;
	/**
	 * Delay in milliseconds between ramp steps, computed in applySongSettings.
	 */
	public int volumeIncreaseInterval = 100;
	/**
	 * Song bundles waiting to play, including copies added for repeats; read and changed under
	 * lock.
	 */
	public final LinkedList<Bundle> queue = new LinkedList<>();
	public AudioManager audioManager;
	public AudioFocusRequest focusRequest;

	@Override
	public void onCreate() {
		log(this, "onCreate()");
		running = true;
		super.onCreate();
		try {
			this.workerThread = new PlayerThread(this);
			this.workerThread.start();
			// The handler runs every message on the worker thread's looper one at a time, so the
			// playback code in messageCallback never overlaps with itself.
			this.handler = new PlayerHandler(this, workerThread.getLooper(), this.messageCallback);
		} catch(Exception e) {
			reportError(e, this);
		}
		audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);

		// Load MediaPlayer on separate thread in background
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Posted before any command can be handled, so the player exists when the first
				// message runs on this same thread.
				player = new MediaPlayer();
				sourceLoader = new RingtonePlayer(player);
			}
		});
	}

	// Message codes: 1 play, 2 stop, 3 pause, 4 toggle, 5 seek, 6 change volume,
	// 7 increase volume, 8 report position, 9 stop looping, 10 destroy when idle
	public final Handler.Callback messageCallback = new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {

			// Message 10 is handled even after running is cleared; every other code is skipped
			// once the service is destroyed.
			Bundle bundle = msg.getData();
			switch(msg.what){
				// Idle check: stops the service only if a stop was requested, no load is in
				// progress, the queue is empty, nothing is playing and no message 1 to 9 is
				// pending; otherwise it does nothing, and a later scheduleStopIfIdle posts it
				// again.
				case 10: {
					if (
						stopRequested
						&& !loading) {
						if (queue != null && queue.size() != 0) {
							log(RingtoneService.this, "Don't destroy, sounds queued");
						} else if (isPlaying()) {
							log(RingtoneService.this, "isMediaPlayerPlaying() == true, don't kill");
						} else if (hasPendingMessages()) {
							log(RingtoneService.this, "hasPendingAnyMessage() == true, don't kill");
						} else {
							log(RingtoneService.this, "Destroy self");
							stopSelf();
						}
					}
					break;
				}
				default: {
					if (!running) {
						log(RingtoneService.this, "Skip handleMessage, service is destroyed");
						break;
					}
					switch (msg.what) {
						case 1: {
							playSong(bundle);
							break;
						}
						// Stop cancels the position, ramp and scheduled-stop messages and restores
						// the stream volume, but keeps the player and the queue; afterwards the
						// service may schedule its own stop.
						case 2: {
							if (isPlaying()) {
								RingtoneService.this.removeMessages(8);
								RingtoneService.this.removeMessages(7);
								RingtoneService.this.removeMessages(9);
								player.stop();
								resetAlarmVolume2();
							}
							if (vibrator != null) {
								vibrator.cancel();
								vibrator = null;
							}
							scheduleStopIfIdle();
							break;
						}
						// Pause also removes a pending idle check, so a paused sound keeps the
						// service alive; the vibrator is cancelled but kept so resume can restart
						// it.
						case 3: {
							if (isPlaying()) {
								RingtoneService.this.removeMessages(8);
								RingtoneService.this.removeMessages(7);
								RingtoneService.this.removeMessages(9);
								RingtoneService.this.removeMessages(10);
								player.pause();
								if (vibrator != null) {
									vibrator.cancel();
								}
								resetAlarmVolume2();
							}
							break;
						}
						// Toggle loads the bundle as a new song when there is no player or it sits
						// at the start or end, pauses when playing, and otherwise resumes with a
						// fresh volume ramp.
						case 4: {
							if (!bundle.containsKey("INTENT_SongVolume") || !bundle.containsKey("INTENT_StreamType")) {
								break;
							}

							int songVolume = bundle.getInt("INTENT_SongVolume", -1);
							int streamTypeValue = bundle.getInt("INTENT_StreamType", 0);
							// Default audio usage derived from the stream type
							int defaultUsage;
							// Maps the stream type value to the usage used when the bundle has
							// none, e.g. 2 gives 1, 0 and 3 give 4, and unknown values give 0.
							if (streamTypeValue == 0 || streamTypeValue == 3) {
								defaultUsage = 4;
							} else if (streamTypeValue == 2) {
								defaultUsage = 1;
							} else if (streamTypeValue == 1) {
								defaultUsage = 5;
							} else if (streamTypeValue == 4) {
								defaultUsage = 6;
							} else {
								defaultUsage = 0;
							}
							int usageType = bundle.getInt("INTENT_AudioUsageType", defaultUsage);
							int audioContentType = bundle.getInt("INTENT_AudioContentType", 0);
							streamInfo = StreamType.fromValue(streamTypeValue);
							streamType = StreamType.toAudioStream(streamInfo);
							audioUsage = usageType;
							contentType = audioContentType;

							if (player == null || player.getCurrentPosition() == 0
								|| player.getCurrentPosition() == player.getDuration()) {
								// Don't resume, load next
								playSong(bundle);
								break;
							}
							if (isPlaying()) {
								RingtoneService.this.removeMessages(8);
								RingtoneService.this.removeMessages(7);
								RingtoneService.this.removeMessages(9);
								player.pause();
								if (vibrator != null) {
									vibrator.cancel();
								}
								resetAlarmVolume2();
								break;
							}
							// Resume ~
							startVolumeRamp(songVolume);
							// startVolumeRamp above saved the stream volume again before start is
							// tried, since pausing restored it.
							try {
								player.start();
							} catch (IllegalStateException e) {
								// A stopped player can't restart, so the bundle is played as a new song.
								resetAlarmVolume2();
								playSong(bundle);
								break;
							}
							if (vibrator != null) {
								vibrator.vibrate(VIBRATE_PATTERN, 0);
							}
							sendMessage(8);
							if (increasing) {
								sendMessage(7);
							}
							// Remaining time: a 10000 ms sound paused at 4000 ms gets its stop
							// message 6000 ms after resuming.
							if (stopScheduled) {
								sendMessageDelayed(9, player.getDuration() - player.getCurrentPosition());
							}
							break;
						}
						// Seek ignores positions below 0 or beyond the duration but still restarts
						// the one-second position reports.
						case 5: {
							if (!bundle.containsKey("INTENT_Seek")) {
								log(RingtoneService.this, "Empty INTENT_Seek");
								break;
							}
							int seekPos = bundle.getInt("INTENT_Seek");
							if (player != null) {
								removeMessages(8);
								if (seekPos >= 0 && seekPos <= player.getDuration()) {
									player.seekTo(seekPos);
								}
								sendMessage(8);
							}
							break;
						}
						// During a ramp the new volume is applied only when it is below the ramp's
						// starting volume; either way the ramp stops.
						case 6: {
							if (bundle.containsKey("INTENT_SongVolume") && isPlaying()) {
								int vol = bundle.getInt("INTENT_SongVolume", 0);
								if (increasing) {
									RingtoneService.this.removeMessages(7);
									if (currentVolume > vol) {
										setPlayerVolume(vol);
										log(RingtoneService.this, "Volume set from increasing at: " + currentVolume + "% to: " + vol + "%");
									} else {
										log(RingtoneService.this, "Volume set current: " + currentVolume + "%");
									}
								} else {
									RingtoneService.this.removeMessages(7);
									setPlayerVolume(vol);
									log(RingtoneService.this, "Volume set to: " + bundle.getInt("INTENT_SongVolume", 0));
								}
								increasing = false;
							}
							break;
						}
						// Ramp step: advances one entry in volumeSteps, writes that entry's stream
						// level when it changed and its percentage to the player, then reschedules
						// itself until currentIndex reaches maxIndex.
						case 7: {
							if (!isPlaying()) {
								increasing = false;
								break;
							}
							if (volumeSteps.currentIndex < volumeSteps.maxIndex) {
								increasing = true;
								// Increase volume level
								if (volumeSteps.currentIndex < volumeSteps.maxIndex) {
									volumeSteps.currentIndex++;
								}
								currentStep = volumeSteps.steps.get(volumeSteps.currentIndex);
								if (lastVolume != currentStep.volume) {
									lastVolume = currentStep.volume;
									AudioManager mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
									try {
										mAudioManager.setStreamVolume(streamType, currentStep.volume, AudioManager.FLAG_VIBRATE);
									} catch (SecurityException e) {
										// A SecurityException leaves the stream level unchanged;
										// the cx_dnd_crash preference records that it happened,
										// and the ramp goes on with the player percentage.
										SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RingtoneService.this);
										pref.edit().putBoolean("cx_dnd_crash", true).commit();

										log(RingtoneService.this, "increaseVolumeLevel(). Failed: " + e.getMessage());
									}
								}
								setPlayerVolume(currentStep.percent);
								sendMessageDelayed(7, volumeIncreaseInterval);
							} else {
								increasing = false;
							}
							break;
						}
						// While playing and before the end, broadcasts the position in
						// milliseconds about once a second as ACTION_SEEKSONG.
						case 8: {
							if (isPlaying()) {
								// Check current time
								int currentPosition;
								try {
									currentPosition = player.getCurrentPosition();
									if (currentPosition >= player.getDuration()) break;
								} catch(IllegalStateException | NullPointerException e) {
									// Stopped
									break;
								}
								// Notify ui seekbar
								Intent intent = new Intent(getPackageName() + ".ACTION_SEEKSONG");
								intent.putExtra("INTENT_Seek", currentPosition);
								sendBroadcast(intent);
								sendMessageDelayed(8, 1000);
							}
							break;
						}
						case 9: {
							log(RingtoneService.this, "Stop looping playback");
							stopPlayback(true);
							break;
						}
						// Unknown codes return false so the handler treats the message as
						// unhandled.
						default:
							return false;
					}
					break;
				}
			}
			return true;
		}

	};

	/**
	 * Because onStartCommand is overridden without calling super, the framework does not reach
	 * onStart through it, so each intent is handled once.
	 */
	@Override
	public final void onStart(Intent intent, int startId) {
		log(this, "onStart()");
		super.onStart(intent, startId);
		handleIntent(intent);
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		log(this, "onStartCommand()");
		// The START_STICKY result below means a restart after the process is killed delivers a
		// null intent, which handleIntent ignores.
		handleIntent(intent);
		// Service will restart in case killed by OS
		return START_STICKY;
	}

	/**
	 * Runs on the thread that delivered the start command; apart from destroy-safely it only turns
	 * actions into handler messages, matched by suffix so any prefix works. Stop and pause need no
	 * extras; the other four actions are dropped when the intent has none.
	 */
	public void handleIntent(Intent intent) {
		try {
			if(intent == null){
				log(this, "Started - empty intent");
				return;
			}

			if (!running) {
				log(this, "Skip command - service is destroyed");
				return;
			}

			String action = intent.getAction();
			if (TextUtils.isEmpty(action)) {
				log(this, "Started - empty action name");
				return;
			}
			log(this, action);

			// Runs at once on the calling thread: it drops every pending message and queued
			// repeat and stops playback before posting the destroy check.
			if (action.endsWith("ACTION_DESTROY_SAFELY")) {
				log(this, "Destroy Safely");
				RingtoneService.stopRequested = true;
				loading = false;
				removeAllMessages();
				synchronized (lock) {
					queue.clear();
					if (isPlaying()) {
						player.stop();
						resetAlarmVolume2();
					}
				}
				// Posted after the queue is cleared and playback stopped, so the idle check can
				// pass right away.
				sendMessage(10);
				return;
			} else if (action.endsWith("ACTION_STOPSONG")) {
				sendMessage(2);
				return;
			} else if (action.endsWith("ACTION_PAUSESONG")) {
				sendMessage(3);
				return;
			}

			Bundle bundle = intent.getExtras();
			if(bundle == null){
				log(RingtoneService.this, "Started - no intent data");
				return;
			}

			if(action.endsWith("ACTION_PLAYSONG")){
				// With no handler the detached message is dropped by enqueueMessage, so the
				// command is lost rather than run on this thread.
				Message message = handler != null ? handler.obtainMessage(1) : Message.obtain();
				message.setData(bundle);
				enqueueMessage(message);

			} else if(action.endsWith("ACTION_SEEKSONG")){
				Message msg = handler != null ? handler.obtainMessage(5) : Message.obtain();
				msg.setData(bundle);
				enqueueMessage(msg);

			} else if(action.endsWith("ACTION_TOGGLE")){
				Message msg = handler != null ? handler.obtainMessage(4) : Message.obtain();
				msg.setData(bundle);
				enqueueMessage(msg);

			} else if(action.endsWith("ACTION_CHANGESONGVOLUME")){
				Message message = handler != null ? handler.obtainMessage(6) : Message.obtain();
				message.setData(bundle);
				enqueueMessage(message);

			}

		} catch (Exception e) {
			// Any failure while dispatching is reported and swallowed so one bad intent cannot end
			// the service.
			reportError(e, this);
		}
	}

	/**
	 * Checks codes 1 to 9 only, since the idle check itself is message 10.
	 */
	public final boolean hasPendingMessages() {
		return handler != null && (
			   handler.hasMessages(1)
			|| handler.hasMessages(2)
			|| handler.hasMessages(3)
			|| handler.hasMessages(4)
			|| handler.hasMessages(5)
			|| handler.hasMessages(6)
			|| handler.hasMessages(7)
			|| handler.hasMessages(8)
			|| handler.hasMessages(9)
		);
	}

	/**
	 * Posts the idle check 5 seconds later; because sendMessageDelayed first removes any pending
	 * message 10, at most one check waits at a time.
	 */
	public final void scheduleStopIfIdle() {
		if (stopRequested && !loading) {
			if ((queue == null || queue.size() == 0) && !hasPendingMessages()) {
				log(this, "Set timer to stop self in 5 sec");
				sendMessageDelayed(10, 5000);
			} else {
				log(this, "Don't set to destroy, sounds queued");
			}
		}
	}

	/** Called after the song is prepared, before playback starts. */
	public void onSongPrepared(Bundle songBundle) {
	}

	/**
	 * Sets the source and prepares synchronously. If loading throws IOException, options.songPath
	 * is replaced by options.defaultSongType and loading is tried once more; a second IOException,
	 * or an IllegalStateException from prepare, becomes a PlayerException. playSong detects the
	 * fallback by comparing songPath before and after this call.
	 */
	public final void prepareSong(PlaybackOptions options) throws PlayerException {
		String defaultSongPath = options.defaultSongType;
		// stopPlayback releases and nulls the player when the queue is empty, so it is recreated
		// here for the next song.
		if (player == null) {
			player = new MediaPlayer();
			sourceLoader = new RingtonePlayer(player);
		}

		// Reset the player before loading a new source
		try {
			// Reset returns the player to its idle state so a new data source can be set; a state
			// error here is only printed and loading continues.
			sourceLoader.player.reset();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		try {
			sourceLoader.playRingtone(options, this);
			try {
				sourceLoader.player.prepare();
			} catch (IllegalStateException e) {
				throw new PlayerException(e);
			}
		} catch (IOException e) {
			DeviceUtils.logInfo(this, "Didn't find file, use default: " + defaultSongPath);
			if (Logger.isLoggingEnabled(this)) {
				Logger.getInstance().log("Didn't find file, use default: " + defaultSongPath);
			}
			options.songPath = defaultSongPath;
			try {
				sourceLoader.playRingtone(options, this);
				try {
					sourceLoader.player.prepare();
				} catch (IllegalStateException e1) {
					throw new PlayerException(e1);
				}
				return;
			} catch (IOException e1) {
				throw new PlayerException("Couldn't load default sound ringtone");
			}
		}
	}

	/**
	 * A missing player, or one whose isPlaying throws IllegalStateException, counts as not
	 * playing.
	 */
	public final boolean isPlaying() {
		if (player == null) return false;
		try {
			return player.isPlaying();
		} catch (
			IllegalStateException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * @param immediately stop the player before releasing it
	 *  */
	public final void stopPlayback(boolean immediately) {
		// Clears the ramp and scheduled stop, cancels vibration and the timed messages, restores
		// the stream volume and broadcasts ACTION_ENDOFSONG. With songs queued it plays the next
		// one at once; otherwise it releases the player, gives up audio focus and may schedule the
		// service's own stop.
		synchronized (lock) {
			increasing = false;
			stopScheduled = false;
			if (vibrator != null) {
				vibrator.cancel();
				vibrator = null;
			}
			if (handler!= null){
				removeMessages(8);
				removeMessages(7);
				removeMessages(9);
				removeMessages(10);
			}
			if (immediately) {
				try {
					if (player != null) {
						player.stop();
					}
				} catch (Exception ignored) {}
			}
			resetAlarmVolume2();
			sendBroadcast(new Intent(getPackageName() + ".ACTION_ENDOFSONG"));
			if (queue.size() != 0) {
				onPlayingChanged(false);
				Bundle bundle = queue.pollFirst();
				log(RingtoneService.this, "Play queued");
				// playSong takes lock again while it is held here; Java monitors are reentrant, so
				// this does not block.
				playSong(bundle);
			} else {
				// onPlayingChanged gets true only when this end also lets the service stop.
				onPlayingChanged(RingtoneService.stopRequested && !RingtoneService.loading);
				if (player != null) {
					try {
						if (player.isPlaying()) {
							player.stop();
						}
						player.reset();
						player.release();
						player = null;
					} catch (Exception ignored) { }
				}
				if (audioManager != null && audioFocusHeld) {
					log(RingtoneService.this, "abandonAudioFocus()");
					if (focusRequest != null) {
						audioManager.abandonAudioFocusRequest(focusRequest);
					}
				}
				audioFocusHeld = false;
				scheduleStopIfIdle();
			}
		}
	}

	/**
	 * Loads and starts the sound a bundle describes. Queued bundles wait while something plays;
	 * non-queued ones clear the queue and replace the current sound. After loading it applies
	 * volume, looping, seek and repeat settings, takes audio focus once, starts playback and posts
	 * the position, ramp and scheduled-stop messages.
	 */
	public final void playSong(Bundle songData) {
		// Set before waiting on lock so an idle check running meanwhile won't stop the service.
		RingtoneService.loading = true;
		synchronized (lock) {
			PlaybackOptions data = new PlaybackOptions(songData);
			RingtoneService.loading = false;
			String songPath = data.songPath;
			// An empty path is accepted when the bundle names a resource id instead.
			if (TextUtils.isEmpty(songPath)) {
				log(RingtoneService.this, "Empty ringtone name");
				if (data.responseId == 0) {
					log(RingtoneService.this, "Empty ringtone resId");
					return;
				}
			}
			if (data.queue) {
				if (isPlaying()) {
					log(RingtoneService.this, "Queue file: " + songPath);
					queue.add(songData);
					return;
				}
			} else {
				queue.clear();
			}

			removeMessages(8);
			removeMessages(7);
			removeMessages(9);
			removeMessages(10);
			increasing = false;
			stopScheduled = false;

			if (isPlaying()) {
				player.stop();
				resetAlarmVolume2();
			}

			String originalPath = songPath;

			// Load the song; the path may fall back to the default
			try {
				prepareSong(data);
				streamInfo = StreamType.fromValue(data.streamType);
				streamType = StreamType.toAudioStream(streamInfo);
				audioUsage = data.audioUsageType;
				contentType = data.audioContentType;
			} catch (PlayerException e1) {
				reportPlayerInitError(e1, this);
				e1.printStackTrace();
				return;
			}
			applySongSettings(data);

			// Looping sounds get no completion listener, so they run until stopped or until
			// message 9.
			player.setLooping(data.looping);
			if (!data.looping) {
				player.setOnCompletionListener(this);
			}

			if (data.seekPosition > 0 && data.seekPosition <= player.getDuration()) {
				player.seekTo(data.seekPosition);
			}
			int repeatCount = data.repeatCount;
			// Repeat copies carry a repeat count of 0 so they are not expanded again; a count of 3
			// queues two copies that play after this one.
			songData.putInt("INTENT_RepeatCount", 0);
			for (int i=1; i<repeatCount; i++) {
				queue.add((Bundle)songData.clone());
			}

			onSongPrepared(songData);

			// Focus is requested only while not already held; data.requestAudioFocus is the
			// requested gain, and focus changes are delivered on the worker handler.
			if (data.requestAudioFocus != 0 && !audioFocusHeld) {
				log(RingtoneService.this, "requestAudioFocus():"+data.requestAudioFocus );
				audioFocusHeld = true;
				AudioAttributes attributes = new AudioAttributes.Builder()
					.setContentType(contentType)
					.setLegacyStreamType(streamType)
					.setUsage(audioUsage)
					.build();
				focusRequest = new AudioFocusRequest.Builder(data.requestAudioFocus)
					.setAudioAttributes(attributes)
					.setAcceptsDelayedFocusGain(true)
					.setWillPauseWhenDucked(true)
					.setOnAudioFocusChangeListener(this, handler)
					.build();
				int res = audioManager.requestAudioFocus(focusRequest);
				if (res == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
					log(RingtoneService.this, "AUDIOFOCUS_REQUEST_FAILED");
				} else if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					log(RingtoneService.this, "AUDIOFOCUS_REQUEST_GRANTED");
				} else if (res == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
					log(RingtoneService.this, "AUDIOFOCUS_REQUEST_DELAYED");
				}
			}

			if (TextUtils.isEmpty(data.songPath)) {
				log(RingtoneService.this, "Play ringtone from resource");
			} else {
				log(RingtoneService.this, "Play: " + data.songPath);
			}
			player.start();
			if (data.vibrate) {
				vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(VIBRATE_PATTERN, 0);
			}
			// Position reports are skipped for sounds of 2000 ms or less.
			if (player.getDuration() > 2000) {
				sendMessage(8);
			}
			// Stop non-looping playback after one run when the file is Ogg,
			// was replaced by the default, or could not be checked
			if (!data.looping && !TextUtils.isEmpty(data.songPath)) {
				try {
					if (OggFileChecker.isOggFile(data.songPath, this) ||
						(!TextUtils.isEmpty(originalPath) && !originalPath.equals(data.songPath))) {
						stopScheduled = true;
						if (player != null) {
							log(RingtoneService.this, "Send message to self stop after: " + player.getDuration());
							sendMessageDelayed(9, player.getDuration());
						}
					}
				} catch (SQLException e) {
					e.printStackTrace();
					DatabaseErrorLogger.log(e, this);
					stopScheduled = true;
					sendMessageDelayed(9, player.getDuration());
				} catch (MissingResolverException e) {
					e.printStackTrace();
					stopScheduled = true;
					sendMessageDelayed(9, player.getDuration());
				}
			}

			// The ramp starts right after playback; applySongSettings has already set maxIndex and
			// the step interval.
			if (data.increasing) {
				sendMessage(7);
			}
		}
	}

	/**
	 * Hook called with false before a queued song starts and otherwise with whether the service
	 * may now stop; it does nothing here.
	 */
	public void onPlayingChanged(boolean isEnd) {
	}

	@Override
	public final void onCompletion(final MediaPlayer player) {
		// Only non-looping sounds register this listener; the player has already finished, so
		// stopPlayback is told not to stop it again.
		log(this, "onCompletion()");
		stopPlayback(false);
	}

	/**
	 * Only started, never bound: returning null refuses every bind request.
	 */
	@Override
	public final IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Each send first removes a pending idle check, so any new command postpones the service's own
	 * stop; nothing is sent once handler is null or running is false.
	 */
	public final void sendMessage(int messageType) {
		if (handler != null && running) {
			handler.removeMessages(10);
			handler.sendEmptyMessage(messageType);
		}
	}

	public final void removeMessages (int type) {
		if (handler != null) {
			handler.removeMessages(type);
		}
	}

	/**
	 * Clears every code the callback knows, including the idle check.
	 */
	public final void removeAllMessages() {
		removeMessages(1);
		removeMessages(2);
		removeMessages(3);
		removeMessages(4);
		removeMessages(5);
		removeMessages(6);
		removeMessages(7);
		removeMessages(8);
		removeMessages(9);
		removeMessages(10);
	}

	/**
	 * running is cleared first so messages still queued are skipped by the callback.
	 */
	@Override
	public void onDestroy() {
		log(this, "onDestroy() - stopping service.");
		super.onDestroy();

		running = false;
		increasing = false;
		stopScheduled = false;
		if (vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
		removeAllMessages();

		// Released on the worker thread once any message in progress has finished.
		Runnable releasePlayer = new Runnable() {
			@Override
			public void run() {
				if (player != null) {
					try {
						if (isPlaying()) {
							player.stop();
						}
					} catch (Exception ignored) { }
					try {
						player.reset();
						player.release();
					} catch (Exception ignored) { }
					player = null;
				}
				if (sourceLoader != null) {
					sourceLoader.player = null;
					sourceLoader = null;
				}
			}
		};
		if (handler != null) {
			// Messages run in order, so the release follows any message already in progress;
			// quitSafely below still lets it run because it is already due.
			handler.post(releasePlayer);
		} else {
			releasePlayer.run();
		}
		resetAlarmVolume2();
		if (audioManager != null && audioFocusHeld && focusRequest != null) {
			audioManager.abandonAudioFocusRequest(focusRequest);
		}
		audioFocusHeld = false;
		// With handler null every send helper becomes a no-op.
		handler = null;
		if (workerThread != null) {
			workerThread.quitSafely();
			workerThread = null;
		}
		log(this, "onDestroy() - service stopped.");
	}

	/**
	 * Same rules as sendMessage, for a message that carries a bundle.
	 */
	public final void enqueueMessage(Message msg) {
		if (handler!= null && running) {
			handler.removeMessages(10);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Same rules as sendMessage, with a delay in milliseconds.
	 */
	public final void sendMessageDelayed(int varType, long millis) {
		if (handler != null && running) {
			handler.removeMessages(10);
			handler.sendEmptyMessageDelayed(varType, millis);
		}
	}

	/**
	 * Does nothing when no volume was saved; otherwise restores the stream level, logs a
	 * SecurityException, and clears the saved value either way.
	 */
	public final void resetAlarmVolume2() {
		if (savedAlarmVolume == -1) return;
		log(this, "resetAlarmVolume() to: " + savedAlarmVolume);
		AudioManager mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		try {
			mAudioManager.setStreamVolume(streamType, savedAlarmVolume, AudioManager.FLAG_VIBRATE);
		} catch (SecurityException e) {
			log(this, "resetAlarmVolume(). Failed: " + e.getMessage());
		}
		savedAlarmVolume = -1;
	}

	/**
	 * Maps percentages linearly onto the player's gain, e.g. 66 gives 0.66 on both channels.
	 */
	public final void setPlayerVolume(int percentage) {
		if (player == null) return;
		float log1 = (float)(percentage) / 100;
		try {
			player.setVolume(log1, log1);
		} catch (IllegalStateException | NullPointerException ignored) {
		}
	}

	/**
	 * Builds the step table for the current stream, saves its volume for later restore, routes the
	 * player to that stream and applies the start step chosen from startVolume.
	 */
	public final void startVolumeRamp(int startVolume) {
		VolumeStep vs;
		AudioManager mAudioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		lastVolume = 1;
		int maxVol = mAudioManager.getStreamMaxVolume(streamType);
		int streamType = this.streamType;
		VolumeRamp _volumeSteps = new VolumeRamp();
		_volumeSteps.steps = new ArrayList<>();
		// Build ramp
		AudioManager mAudioManager2 = (AudioManager)getSystemService(AUDIO_SERVICE);
		final int max = mAudioManager2.getStreamMaxVolume(streamType);
		// Steps run through percentages 1 to 100 at stream level 2, then move up one level and
		// rescale to i*100/(i+1), so level times percentage stays about the same: 2 at 100%
		// becomes 3 at 66%. A maximum of 7 gives 216 steps ending at level 7, 100%; a maximum
		// below 2 gives none.
		int i = 2;
		int perc = 0;
		while (true) {
			perc++;
			if (i < max && perc > 100) {
				// move to the next stream level and rescale the percentage
				int scaled = i * 100;
				i++;
				perc = scaled / i;
			}
			if (i > max || perc > 100) {
				// stop increase volume - max level reached
				break;
			}
			vs = new VolumeStep();
			vs.volume = i;
			vs.percent = perc;
			_volumeSteps.steps.add(vs);
		}
		_volumeSteps.maxIndex = (int)(_volumeSteps.steps.size() - 1);
		volumeSteps = _volumeSteps;

		// Read before the start step is written so resetAlarmVolume2 can put it back.
		savedAlarmVolume = mAudioManager.getStreamVolume(this.streamType);

		try {
			log(this, "setAlarmVolume(). Was: " + savedAlarmVolume + " of " + maxVol);

			// Set max volume level
			if (this.streamType == AudioManager.STREAM_SYSTEM) {
				// The system stream is set through the legacy stream type; other streams use
				// attributes built from the usage and content type.
				player.setAudioStreamType(this.streamType);
			} else {
				AudioAttributes attributes = new AudioAttributes.Builder()
					.setContentType(contentType)
					.setLegacyStreamType(this.streamType)
					.setUsage(audioUsage)
					.build();
				player.setAudioAttributes(attributes);
			}
			// Start from percentage level
			volumeSteps.setStartVolume(startVolume);
			// The step at currentIndex after setStartVolume supplies the first stream level and
			// player percentage.
			mAudioManager.setStreamVolume(this.streamType, volumeSteps.steps.get(volumeSteps.currentIndex).volume, AudioManager.FLAG_VIBRATE);
			setPlayerVolume(volumeSteps.steps.get(volumeSteps.currentIndex).percent);
		} catch (SecurityException | IllegalStateException e) {
			e.printStackTrace();
			log(this, "setAlarmVolume(). Failed: " + e.getMessage());
		}
	}

	/**
	 * Clamps the song volume to 0..100 and builds the ramp from that volume or, when increasing,
	 * from increasingStartValue up toward it. A volume of -1 skips the ramp and leaves nothing to
	 * restore.
	 */
	public final void applySongSettings(PlaybackOptions data) {
		int volume = data.songVolume;
		boolean increase = data.increasing;

		// Set volume behaviour
		if (volume != -1) {
			// Limit
			if (volume > 100) {
				data.songVolume = 100;
			} else if (volume < 0) {
				data.songVolume = 0;
			}
			if (!increase) {
				currentVolume = data.songVolume;
			} else {
				currentVolume = data.increasingStartValue;
				targetVolume = data.songVolume;
			}
			startVolumeRamp(currentVolume);

			// Set ramp up
			if (increase && (targetVolume - currentVolume) > 0) {
				// Precalculate max
				if (targetVolume > 100) {
					volumeSteps.maxIndex = volumeSteps.steps.size() - 1;
				} else if (targetVolume < 0) {
					volumeSteps.maxIndex = 0;
				} else if (targetVolume == 1) {
					volumeSteps.maxIndex = 1;
				} else {
					// maxIndex takes the same share of the table as the target, e.g. 216 steps and
					// target 50 give 108.
					int index = volumeSteps.steps.size() * targetVolume / 100;
					volumeSteps.maxIndex = (index < volumeSteps.steps.size() -1)
						? (index >= 0) ? index : 0
						: volumeSteps.steps.size() -1;
				}

				// Calculate interval
				float i1 = (float)(data.increasingTime);
				// The delay spreads increasingTime over the steps between start and target: time
				// 30000, target 50, start 10 and 216 steps give 30000 / (40 * 2.16) = 347.
				int i3 = targetVolume - currentVolume;
				int i4 = volumeSteps.steps.size();
				float i5 = (float)(i4) / 100;
				float i6 = (float)(i3)*i5;
				int interval = (int)(i1 / i6);
				volumeIncreaseInterval = interval;
				log(this, "set increasing interval to: " + volumeIncreaseInterval);
			}
		} else {
			savedAlarmVolume = -1;
		}
	}

	@Override
	public final void onAudioFocusChange(int arg0) {
		// Logs the focus change code and takes no playback action.
		if (arg0 == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
			log(RingtoneService.this, "AudioFocus change: AUDIOFOCUS_REQUEST_FAILED");
		} else if (arg0 == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			log(RingtoneService.this, "AudioFocus change: AUDIOFOCUS_REQUEST_GRANTED");
		} else if (arg0 == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
			log(RingtoneService.this, "AudioFocus change: AUDIOFOCUS_REQUEST_DELAYED");
		}
	}

	/**
	 * Writes to the device log when debugLogging is set, and to the app logger with a cx_media
	 * prefix when it is enabled.
	 */
	public static void log(Context context, String message) {
		if (debugLogging) {
			DeviceUtils.logDebug(context, message);
		}
		if (Logger.isLoggingEnabled(context)) {
			Logger.getInstance().log("cx_media:" + message);
		}
	}

	/**
	 * Crash reports are sent only once the user has unlocked the device; any failure while
	 * reporting is swallowed.
	 */
	public static void reportError(Exception e, Context context) {
		try {
			e.printStackTrace();
			UserManager um = (UserManager)context.getSystemService(USER_SERVICE);
			if (um.isUserUnlocked()) {
				CrashReporter.getInstance().recordException(e);
			}
		} catch(Exception ignored) { }

		if (Logger.isLoggingEnabled(context)) {
			Logger.getInstance().log("cx_media: " + android.util.Log.getStackTraceString(e));
		}
	}

	/**
	 * Same as reportError, with an extra crash-report line naming the player setup failure.
	 */
	public static void reportPlayerInitError(PlayerException e, RingtoneService context) {
		e.printStackTrace();
		try {
			UserManager um = (UserManager)context.getSystemService(USER_SERVICE);
			if (um.isUserUnlocked()) {
				CrashReporter.getInstance().log("Failed initializing MediaPlayer");
				CrashReporter.getInstance().recordException(e);
			}
		} catch(Exception ignored) { }
		if (Logger.isLoggingEnabled(context)) {
			Logger.getInstance().log("cx_media: " + android.util.Log.getStackTraceString(e));
		}
	}

}
