/*
 * Turns start requests into spoken announcements. Each onStartCommand takes a title and message,
 * from the intent or, when the intent is null, built from the current time. It then queues the
 * pair in pendingMessages until onInit reports the engine ready, or speaks it at once.
 * speakNotification sets language and voice, posts ringing notification 1024 and queues one
 * utterance, counted in pendingUtterances. Notification 1027 is the separate foreground
 * notification started in onCreate.
 */
package app.chime.alarm2;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import android.content.pm.ServiceInfo;

import app.ringtone.StreamType;

import app.sound.PlaybackLauncher;

import app.tts3.DefaultTtsRequest;
import app.tts3.TtsConfigurer;
import app.tts3.TtsPreferences;

import com.drabedex.cymevik.application.ChimeApplication;

import crash.CrashReporter;

import res.StringIds;

import n5.NotificationHelper;

import androidx.core.app.NotificationManagerCompat;

import alnolin.DeviceProtectedTtsPreferences;

import ttswrapper.TtsEngineWrapper;

import appsettings.AudioSettings;

import app.helpers.ObjectUtils;

import utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Foreground service that speaks the notification message through TextToSpeech. It then cancels
 * its notification, releases the shared wake lock and stops itself. The engine is created lazily
 * in onStartCommand. Speaking starts from onInit on first use, or directly once the engine is
 * ready.
 */
public class SpeechService extends Service implements TextToSpeech.OnInitListener, AudioManager.OnAudioFocusChangeListener {
    /**
     * Rebuilt on every speakNotification call. The listener abandons only the request stored last.
     */
    public  AudioFocusRequest audioFocusRequest;
    public  AudioManager audioManager;
    /**
     * Created in onCreate on the main thread and given to the focus request, so focus callbacks
     * are delivered there.
     */
    public  Handler handler;
    /**
     * Read by speakNotification. onInit overwrites this field and notificationTitle from each
     * pending pair before speaking it.
     */
    public  String notificationMessage;
    public  String notificationTitle;
    public  TextToSpeech tts;
    /**
     * Counts utterances queued but not yet done or failed, and teardown waits for it to reach
     * zero. Example: two starts in a row queue two utterances, giving 2. The first onDone leaves 1
     * and returns, and the second reaches 0 and stops the service.
     */
    private final AtomicInteger pendingUtterances = new AtomicInteger();
    /**
     * Title and message pairs that arrive before the engine is ready, replayed in order by onInit.
     */
    private final ArrayList<String[]> pendingMessages = new ArrayList<>();
    /**
     * True from a successful onInit until onDestroy. It decides whether onStartCommand speaks at
     * once or waits.
     */
    private boolean ttsReady;

    public final void speakNotification() {
        // Legacy stream type 3 is AudioManager.STREAM_MUSIC.
        AudioAttributes build = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setLegacyStreamType(3).setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build();
        this.audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(build).setAcceptsDelayedFocusGain(true).setWillPauseWhenDucked(true).setOnAudioFocusChangeListener(this, this.handler).build();
        // The result is not checked, so speaking goes ahead whether focus is granted, delayed or
        // refused.
        this.audioManager.requestAudioFocus(this.audioFocusRequest);
        TtsPreferences ttsPreferences = new DeviceProtectedTtsPreferences();
        int qmxaq_Ljqybf_SegTyhLaxpgoTl = StringIds.qmxaq_Ljqybf_SegTyhLaxpgoTl;
        ObjectUtils.getAppHelperString(qmxaq_Ljqybf_SegTyhLaxpgoTl, this);
        ttsPreferences.getLanguage(this);
        TextToSpeech textToSpeech = this.tts;
        TtsConfigurer ttsConfigurer = new DefaultTtsRequest();
        // The configurer is given this.tts, so the language and voice set below apply to the
        // engine that speaks.
        ttsConfigurer.ttsEngine = new TtsEngineWrapper(textToSpeech);
        ttsConfigurer.setTtsLanguage2(ttsPreferences.getLocale(this));
        TextToSpeech textToSpeech2 = this.tts;
        // The voice name comes from pref "aj". When that is empty, the engine's current voice name
        // is used. If there is no voice, or reading it throws, the name is empty.
        String string = ttsPreferences.getPrefs(this).getString("aj", "");
        if (TextUtils.isEmpty(string)) {
            try {
                if (textToSpeech2.getVoice() != null) {
                    string = textToSpeech2.getVoice().getName();
                } else {
                    string = "";
                }
            } catch (Throwable unused) {
                string = "";
            }
        }
        ttsConfigurer.setTtsVoice2(string);
        int qmxaq_Ljqybf_SpropTsjo = StringIds.qmxaq_Ljqybf_SpropTsjo;
        ObjectUtils.getAppHelperString(qmxaq_Ljqybf_SpropTsjo, this);
        // onDone and onError end the service the same way. Once no utterance is pending, each
        // cancels notification 1024, releases the wake lock, stops the service, and abandons
        // focus if it was requested.
        this.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public final void onDone(String str) {
                int qmxaq_Ljqybf_TekhWpgSkdfofKwlmTggStfhdrz = StringIds.qmxaq_Ljqybf_TekhWpgSkdfofKwlmTggStfhdrz;
                SpeechService speechService = SpeechService.this;
                ObjectUtils.getAppHelperString(qmxaq_Ljqybf_TekhWpgSkdfofKwlmTggStfhdrz, speechService);
                if (speechService.pendingUtterances.decrementAndGet() > 0) {
                    return;
                }
                NotificationManagerCompat.from(speechService).cancel(1024);
                WakeLockHolder.releaseWakeLock();
                speechService.stopSelf();
                AudioManager audioManager = speechService.audioManager;
                if (audioManager != null) {
                    AudioFocusRequest audioFocusRequest = speechService.audioFocusRequest;
                    if (audioFocusRequest != null) {
                        audioManager.abandonAudioFocusRequest(audioFocusRequest);
                    }
                }
            }

            @Override
            public final void onError(String str) {
                int qmxaq_Ljqybf_TekhSesmfxiqEofosKvzqTheStmfazs = StringIds.qmxaq_Ljqybf_TekhSesmfxiqEofosKvzqTheStmfazs;
                SpeechService speechService = SpeechService.this;
                ObjectUtils.getAppHelperString(qmxaq_Ljqybf_TekhSesmfxiqEofosKvzqTheStmfazs, speechService);
                if (speechService.pendingUtterances.decrementAndGet() > 0) {
                    return;
                }
                NotificationManagerCompat.from(speechService).cancel(1024);
                WakeLockHolder.releaseWakeLock();
                speechService.stopSelf();
                AudioManager audioManager = speechService.audioManager;
                if (audioManager != null) {
                    AudioFocusRequest audioFocusRequest = speechService.audioFocusRequest;
                    if (audioFocusRequest != null) {
                        audioManager.abandonAudioFocusRequest(audioFocusRequest);
                    }
                }
            }

            @Override
            public final void onStart(String str) {
                int qmxaq_Ljqybf_StnfySdqvzdxyTsxu = StringIds.qmxaq_Ljqybf_StnfySdqvzdxyTsxu;
                SpeechService speechService = SpeechService.this;
                ObjectUtils.getAppHelperString(qmxaq_Ljqybf_StnfySdqvzdxyTsxu, speechService);
            }
        });
        String str = this.notificationTitle;
        String str2 = this.notificationMessage;
        NotificationManagerCompat notificationPoster = NotificationManagerCompat.from(this);
        // The ringing notification shares id 1024 with ForegroundChimeService, so a newer
        // announcement replaces the older notification.
        notificationPoster.notify(1024, NotificationHelper.buildRingingNotification(this, str, str2));
        Bundle bundle = new Bundle();
        int audioStream = AudioSettings.getStreamSetting(this);
        StreamType streamType = StreamType.fromValue(audioStream);
        // The stream chosen in the audio settings is mapped through StreamType and passed as the
        // engine's streamType parameter.
        bundle.putInt("streamType", StreamType.toAudioStream(streamType));
        String str3 = this.notificationMessage;
        // The bundle's utteranceId is the message hashCode, or "text_" plus the current millis
        // when the message is empty. The id argument given to speak is separately the current
        // millis.
        if (TextUtils.isEmpty(str3)) {
            bundle.putString("utteranceId", "text_" + String.valueOf(System.currentTimeMillis()));
        } else {
            bundle.putString("utteranceId", Integer.toString(str3.hashCode()));
        }
        // QUEUE_ADD appends after pending utterances instead of flushing them.
        this.pendingUtterances.incrementAndGet();
        // When speak fails, no onDone or onError follows for that utterance, so the count is taken
        // back to let it still reach zero.
        if (this.tts.speak(this.notificationMessage, TextToSpeech.QUEUE_ADD, bundle, String.valueOf(System.currentTimeMillis())) != TextToSpeech.SUCCESS) {
            this.pendingUtterances.decrementAndGet();
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        PlaybackLauncher.playSound(this, ObjectUtils.getAppHelperString(StringIds.qmxaq_Ljqybf_StnfyxbsTinSwojide, this));
        super.onCreate();
        this.handler = new Handler();
        // Kept in a field because speakNotification and the utterance listener both use it.
        this.audioManager = (AudioManager) getSystemService("audio");
        // The service enters the foreground with notification 1027 as soon as it is created. On
        // API 31 and later a refusal is reported and logged, an alarm notification is shown, and
        // the service keeps running.
        if (Build.VERSION.SDK_INT >= 29) {
            if (Build.VERSION.SDK_INT >= 31) {
                try {
                    startForeground(1027, NotificationHelper.buildReminderNotification(this), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                } catch (Exception e) {
                    ChimeApplication.reportPowerState(this);
                    DeviceUtils.logException(e);
                    NotificationHelper.showAlarmNotification(this);
                }
            } else {
                startForeground(1027, NotificationHelper.buildReminderNotification(this), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            }
        } else {
            startForeground(1027, NotificationHelper.buildReminderNotification(this));
        }
    }

    @Override
    public final void onDestroy() {
        PlaybackLauncher.playSound(this, ObjectUtils.getAppHelperString(StringIds.qmxaq_Ljqybf_DefhwdmuivTdkSsrwips, this));
        super.onDestroy();
        TextToSpeech textToSpeech = this.tts;
        if (textToSpeech != null) {
            // stop() discards queued speech before shutdown() releases the engine. Clearing tts
            // and ttsReady is what makes onInit's second check fail afterwards.
            textToSpeech.stop();
            this.tts.shutdown();
            this.tts = null;
            this.ttsReady = false;
        }
    }

    @Override
    public final void onInit(int status) {
        // Any status but SUCCESS, or a cleared engine, skips speaking.
        if (status == TextToSpeech.SUCCESS && this.tts != null) {
            PlaybackLauncher.playSound(this, ObjectUtils.getAppHelperString(StringIds.qmxaq_Ljqybf_TtfIsxhuvadjwa, this));
            this.ttsReady = true;
            // Each pair is copied into the title and message fields, because speakNotification
            // reads them, and one utterance is queued per pair. The list is then cleared so no
            // pair is spoken twice.
            for (String[] pending : this.pendingMessages) {
                this.notificationTitle = pending[0];
                this.notificationMessage = pending[1];
                speakNotification();
            }
            this.pendingMessages.clear();
            return;
        }
        // If init succeeded but tts is already null, only onDestroy cleared it, so the service is
        // ending anyway. Only a non-success status stops it here, and pending messages are left
        // unspoken either way.
        PlaybackLauncher.playSound(this, ObjectUtils.getAppHelperString(StringIds.qmxaq_Ljqybf_TtfIsxhuvadjsqwooFnwqtr, this));
        if (status != TextToSpeech.SUCCESS) {
            WakeLockHolder.releaseWakeLock();
            stopSelf();
        }
    }

    /**
     * Focus changes are ignored, so speech is neither paused nor stopped when focus is lost.
     */
    @Override
    public final void onAudioFocusChange(int focusChange) {
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass result is returned unchanged.
        int onStartCommand = super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            this.notificationTitle = intent.getStringExtra("KEY_NOTIFICATION_TITLE");
            this.notificationMessage = intent.getStringExtra("KEY_NOTIFICATION_MESSAGE");
        } else {
            this.notificationTitle = ObjectUtils.getAppHelperString(StringIds.qmxaq_pkz_komf, this);
            Calendar instance = Calendar.getInstance();
            // Calendar field 12 is MINUTE and 11 is HOUR_OF_DAY. Minutes are zero-padded and hours
            // are not, so 9:05 gives "9:05" and 14:30 gives "14:30", which replaces "%1" in the
            // template.
            int minute = instance.get(12);
            String num = minute >= 10 ? Integer.toString(minute) : "0" + minute;
            int hour = instance.get(11);
            String str = hour + ":" + num;
            String template = ObjectUtils.getAppHelperString(StringIds.hyh_uohOmdlqk, this);
            this.notificationMessage = template.replace("%1", str);
            ChimeApplication app = ChimeApplication.instance;
            // The null intent is reported to CrashReporter only when the user is unlocked.
            if (((UserManager) getSystemService("user")).isUserUnlocked()) {
                CrashReporter.getInstance().recordException(new Exception("Null intent in TTS service."));
            }
        }
        // The first start creates the engine with the engine name from pref "ab" and speaks in
        // onInit. Later starts speak immediately once the engine is ready, and are held for
        // onInit before that.
        if (!this.ttsReady) {
            this.pendingMessages.add(new String[]{this.notificationTitle, this.notificationMessage});
        }
        if (this.tts == null) {
            // The engine name is read from device-protected preferences when available. When that
            // call returns null, the default store is used.
            SharedPreferences deviceProtectedPrefs = ChimeApplication.getDeviceProtectedPrefs(ChimeApplication.instance);
            if (deviceProtectedPrefs == null) {
                deviceProtectedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            }
            PlaybackLauncher.playSound(this, ObjectUtils.getAppHelperString(StringIds.qmxaq_Ljqybf_LonrTigEivdxw, this) + deviceProtectedPrefs.getString("ab", ""));
            // This service is the init listener, so onInit runs on this instance once the engine
            // is ready or fails.
            this.tts = new TextToSpeech(this, this, deviceProtectedPrefs.getString("ab", ""));
        } else if (this.ttsReady) {
            speakNotification();
        }
        return onStartCommand;
    }
}
