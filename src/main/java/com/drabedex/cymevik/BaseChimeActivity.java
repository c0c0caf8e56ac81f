/*
 * Base activity for the chime screens. onCreate wires the dialog callback host, the navigator, the
 * TTS error presenter, the media player and the purchase sink. It then picks the first screen,
 * handles intent extras and updates launch counters. After that it sets Firebase remote-config
 * defaults, checks for in-app updates, fetches news, sets analytics user properties and runs a
 * three-day-throttled version check. onActivityResult forwards results to the current fragment and
 * drives the TTS voice-data check, including stepping through several engines one after another.
 * onDestroy releases the TTS engine, the ad/purchase sink and the media player that onCreate set
 * up.
 */
package com.drabedex.cymevik;

import app.chime.alarm.ChimeAlarmScheduler;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import data.store.AppInfoSupplier;
import state.AlarmStateStore;
import appsettings.AudioSettings;
import appsettings.ScreenOrientation;
import app.ui.BatteryWarningDialog;


import alnolin.TtsErrorPresenter;
import app.chime.ui.AppOpenStatsTask;
import app.chime.ui.ChimeDialogListener;
import app.chime.ui.PresenterHolder;
import app.chime.ui.TasksCompleteListener;

import com.android.billingclient.api.AppVersionInfo;
import com.drabedex.android.app.BaseActivity;
import com.drabedex.cymevik.application.ChimeApplication;
import com.drabedex.utils.appversion.ChangelogChecker;
import com.drabedex.utils.appversion.NoStoredVersionException;

import ads.setup.ConsentBits;
import app.cymevik.db.ChimeDatabase;
import app.core.OnDialogResultListener;
import dialogs.InfoDialogFragment;
import dialogs.MessageDialogFragment;
import display.DisplaySetup;
import app.download.TaskInput;
import app.download.TextFetchTask;
import app.chime.ui3.ChimeEditorFragment;
import app.events.EventLogger;
import app.helpers.ActionSink;
import app.helpers.ObjectUtils;
import listeners.OnPlaybackListener;
import locale.LanguageTag;
import locale.LocaleParser;
import app.media2.PlayerProvider;
import app.media2.ThemedActivity;
import app.fragment.Readiness;
import app.network.NetworkHelper;
import app.news.NewsReporter;
import presenter.FragmentPresenter;
import app.billing.purchase.BillingPurchaseHandler;
import app.referrer.ReferrerProvider;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import app.ringtone.StreamType;
import app.settings.PolicyAccessClickListener;
import app.sound.PlaybackLauncher;
import startup.AppVersion;
import ttscheck.TtsCheckHost;
import app.tts2.TtsCheckController;
import app.tts3.DefaultTtsRequest;
import app.tts3.TtsConfigurer;
import app.tts3.TtsEngineList;
import app.tts3.TtsEngineSelector;
import ttsresources.TtsStringIds;
import ttswrapper.TtsEngineWrapper;
import app.update.ChangelogLoader;
import app.update.InAppUpdateNotifier;
import app.update.UpdateEventHandler;
import app.update.UpdateInfoListener;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import crash.CrashReporter;
import utils.DeviceUtils;
import app.widget.WidgetIdStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;




public abstract class BaseChimeActivity extends BaseActivity<FragmentPresenter> implements OnDialogResultListener, ThemedActivity, PlayerProvider, TtsCheckHost, OnPlaybackListener
{
  /**
   * Toolbar inflated in onCreate and installed as the support action bar; its top padding follows
   * the status-bar inset.
   */
  public Toolbar toolbar;
  /**
   * Holds a weak reference to this activity and the in-app update notifier; onActivityResult reads
   * the notifier back through this field.
   */
  public PresenterHolder activityHolder;
  /**
   * Purchase/ad sink built in onCreate from the joined purchase message; destroyed in onDestroy
   * when non-null.
   */
  public ActionSink      adManager;
  /**
   * Receives every dialog result and close event forwarded by onDialogResult and onDialogClosed;
   * set before super.onCreate.
   */
  public ChimeDialogListener fragmentHost;
  /**
   * Player handed out by getPlayer; created in onCreate, released and set to null in onDestroy, so
   * getPlayer returns null afterwards.
   */
  public MediaPlayer          mediaPlayer;
  /**
   * TTS controller used for voice-data checks; onCreate replaces any instance that getTtsManager
   * created lazily earlier.
   */
  public TtsErrorPresenter ttsManager;
  /**
   * Navigator whose target is this activity; showNewVersionDialog builds its dialog from that
   * target.
   */
  public PolicyAccessClickListener navigator;

  /**
   * Fallback passed to Settings.Global.getInt, so an unset "always_finish_activities" counts as
   * off.
   */
  public static final int DEFAULT_VALUE = 0;

  @Override
  public final void startTtsCheck()
  {
    // Starts the TTS data check only while the activity is active; otherwise the request is
    // dropped silently.
    if (!isActivityActive())
    {
      return;
    }
    ttsManager.startDataCheck();
  }

  /**
   * Empty, final progress hook; the TTS controller calls it from onActivityResult while its first
   * initialisation is pending.
   */
  @Override
  public final void onProgress(TtsEngineList ttsEngineList)
  {
  }

  @Override
  public final FragmentPresenter createPresenter(Bundle savedInstanceState)
  {
    // Builds the presenter from this activity, the base class's presenterConfig and any saved
    // state.
    return new FragmentPresenter(this, presenterConfig, savedInstanceState);
  }

  public final void checkPendingDialog()
  {
    if (isActivityActive())
    {
      Object target = navigator.target;
    }
  }

  /**
   * Shows a dialog with the installed and remote version names plus the changelog; the negative
   * button text depends on whether a download link exists.
   */
  public final void showNewVersionDialog(AppVersionInfo remoteVersionInfo)
  {
    if (isActivityActive())
    {
      PolicyAccessClickListener listener = navigator;
      // Stores the remote info in a static field of the listener class, so every instance sees the
      // same value.
      PolicyAccessClickListener.newVersionInfo = remoteVersionInfo;
      BaseChimeActivity activity = (BaseChimeActivity) listener.target;
      InfoDialogFragment dialog = InfoDialogFragment.newInstance(activity.getString(StringIds.cx_appVersionUtils_NewAppVersionAvailable),
          activity.getString(StringIds.cx_appVersionUtils_CurrentAppVersion) + " " + AppInfoSupplier.buildPackageInfo(activity).versionName + "\n"
          + activity.getString(StringIds.cx_appVersionUtils_NewAppVersion) + " " + remoteVersionInfo.versionName + "\n" + (String) remoteVersionInfo.changelog);
      // An empty or null link gives a "go to market" button with tag "r"; a link gives a
      // "download" button with tag "s".
      if (TextUtils.isEmpty((String) remoteVersionInfo.downloadLink))
      {
        try
        {
          dialog.negativeText = activity.getString(StringIds.cx_appVersionUtils_GoToMarket);
          // show can throw, for example after the state is saved; the exception is printed and no
          // dialog appears.
          dialog.show(activity.getSupportFragmentManager(), "r");
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      else
      {
        try
        {
          dialog.negativeText = activity.getString(StringIds.cx_appVersionUtils_Download);
          dialog.show(activity.getSupportFragmentManager(), "s");
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public final void setupToolbar()
  {
    // Enables the up arrow; this assumes the support action bar is already installed, or
    // getSupportActionBar returns null.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
  }

  @Override
  public final TtsErrorPresenter getTtsManager()
  {
    // Creates the controller lazily for callers that run before onCreate assigns it.
    if (this.ttsManager == null)
    {
      this.ttsManager = new TtsErrorPresenter(this, this);
    }
    return this.ttsManager;
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent keyEvent)
  {
    if (keyEvent == null)
    {
      return super.dispatchKeyEvent(keyEvent);
    }
    return super.dispatchKeyEvent(keyEvent);
  }

  @Override
  public final void onDialogResult(int requestId, DialogFragment fragmentManager)
  {
    // Each dialog result is forwarded unchanged to the dialog listener created in onCreate.
    this.fragmentHost.onDialogResult(requestId, fragmentManager);
  }

  /**
   * Empty, final completion hook; onActivityResult calls it after a successful voice-data check.
   */
  @Override
  public final void onComplete(TtsEngineList ttsEngineList)
  {
  }

  @Override
  public final MediaPlayer getPlayer()
  {
    return this.mediaPlayer;
  }

  @Override
  public final void onDialogClosed(boolean closed, DialogFragment fragmentManager)
  {
    // Close events go to the same listener as results.
    this.fragmentHost.onDialogClosed(closed, fragmentManager);
  }

  @Override
  public final void onBackPressed()
  {
    // The start screen decides how back works: for 2, 3, 4 and 7, and for 8 and 9, the code goes
    // straight to the fragment check below, and 5 hands back to the editor fragment.
    int startScreen = AppVersion.startScreen;
    if (startScreen != 2 && startScreen != 3 && startScreen != 7 && startScreen != 4)
    {
      if (startScreen == 5)
      {
        // The editor fragment is looked up in the main container first and in android.R.id.content
        // otherwise; the cast expects a ChimeEditorFragment there.
        Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);
        if (fragment == null)
        {
          fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
        ((ChimeEditorFragment) fragment).onBackPressed();
        return;
      }
      else if (startScreen != 8 && startScreen != 9)
      {
        // Once "m_2" is true the counter is no longer read or written.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("m_2", false))
        {
          // Shows the info dialog once, after the back button was used more than 10 times
          SharedPreferences counterPrefs = PreferenceManager.getDefaultSharedPreferences(this);
          // Example: with "n_2" at 10, the press stores 11, sets "m_2" and shows the dialog
          // instead of going back.
          int backCount = counterPrefs.getInt("n_2", 0);
          boolean showDialog = backCount >= 10;
          // commit writes synchronously, so the count is saved before the dialog is shown.
          counterPrefs.edit().putInt("n_2", backCount + 1).commit();
          if (showDialog)
          {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("m_2", true).commit();
            InfoDialogFragment.newInstance(ObjectUtils.getAppHelperString(StringIds.hnizq_imkfpzaueAdu, this), ObjectUtils.getAppHelperString(StringIds.hwpbegpooAmdHflcDnpzabIipg, this)).show(getSupportFragmentManager(), "k");
            return;
          }
        }
      }
    }
    // A Readiness fragment consumes back while it is ready; any other fragment lets the screen
    // navigator try first, and super runs only when the navigator returns false.
    Fragment currentFragment = presenter.screenNavigator.fragmentManager.findFragmentById(ViewIds.afxb_gptDwqoims);
    if ((currentFragment instanceof Readiness) ? !((Readiness) currentFragment).isReady() : !presenter.screenNavigator.handleBackPressed(null))
    {
      try
      {
        // super.onBackPressed can throw IllegalStateException after the state is saved; it is
        // printed and the press is lost.
        super.onBackPressed();
      }
      catch (IllegalStateException e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Display setup runs first, and only on API 30 and above.
    if (Build.VERSION.SDK_INT >= 30)
    {
      DisplaySetup.apply(this);
    }
    // Each lifecycle callback here passes a different string to PlaybackLauncher.playSound before
    // doing anything else.
    PlaybackLauncher.playSound(this, ObjectUtils.getAppHelperString(StringIds.qmxaq_Axdaswtz_bbCgsmot, this));
    // The dialog listener and the navigator are wired before super.onCreate, so they are non-null
    // for any callback from that point on.
    ChimeDialogListener fragmentHostImpl = new ChimeDialogListener();
    fragmentHostImpl.activity = this;
    this.fragmentHost = fragmentHostImpl;
    PolicyAccessClickListener handlerImpl = new PolicyAccessClickListener();
    handlerImpl.target = this;
    this.navigator = handlerImpl;
    // Orientation is fixed to sensor landscape or sensor portrait before the content view exists.
    if (ScreenOrientation.shouldUseLandscape(this))
    {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }
    else
    {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
    // Alarm state is restored before the base class's onCreate runs.
    AlarmStateStore.restoreState(this);
    super.onCreate(savedInstanceState);
    if (getIntent() != null && getIntent().getExtras() != null)
    {
      // Supplies the referrer parameter appended to store ids from the extras below.
      ReferrerProvider marketUrlBuilderImpl = new ReferrerProvider("chimeapp", "firebase_messaging");
      Bundle bundle = getIntent().getExtras();
      if (bundle != null)
      {
        // The loop converts each extra to a string and discards the result.
        for (String key : bundle.keySet())
        {
          Objects.toString(bundle.get(key));
        }
        // Only the first matching key acts, in this order: go_to_market, go_to_dev_page,
        // show_message, open_iap_view.
        if (bundle.containsKey("go_to_market"))
        {
          String packageId = bundle.getString("go_to_market") + marketUrlBuilderImpl.buildReferrerParam();
          try
          {
            Uri marketUri = Uri.parse("market://details?id=" + packageId);
            startActivity(new Intent("android.intent.action.VIEW", marketUri));
          }
          catch (Exception e)
          {
            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageId);
            startActivity(new Intent("android.intent.action.VIEW", webUri));
          }
        }
        else if (bundle.containsKey("go_to_dev_page"))
        {
          String developerId = bundle.getString("go_to_dev_page") + marketUrlBuilderImpl.buildReferrerParam();
          try
          {
            Uri marketUri = Uri.parse("market://dev?id=" + developerId);
            startActivity(new Intent("android.intent.action.VIEW", marketUri));
          }
          catch (Exception e)
          {
            Uri webUri = Uri.parse("https://play.google.com/store/apps/dev?id=" + developerId);
            startActivity(new Intent("android.intent.action.VIEW", webUri));
          }
        }
        else if (bundle.containsKey("show_message"))
        {
          // The message comes straight from the extra and is shown with an empty title.
          MessageDialogFragment.newInstance("", bundle.getString("show_message")).show(getSupportFragmentManager(), "ab");
        }
        else if (bundle.containsKey("open_iap_view"))
        {
          try
          {
            // Any failure to open screen 12 is swallowed.
            presenter.screenNavigator.showScreen(12);
          }
          catch (Exception e)
          {
          }
        }
      }
    }

    // The TTS controller and the player must exist before any callback that uses them, including
    // onDestroy.
    this.ttsManager = new TtsErrorPresenter(this, this);
    this.mediaPlayer = new MediaPlayer();
    mediaPlayer.setAudioStreamType(3);
    // The purchase header text is the five string resources joined in order.
    String purchaseMessage = ObjectUtils.getAppHelperString(StringIds.LnrszntKoq1, this) +
                             ObjectUtils.getAppHelperString(StringIds.LnrszntKoq2, this) +
                             ObjectUtils.getAppHelperString(StringIds.LnrszntKoq3, this) +
                             ObjectUtils.getAppHelperString(StringIds.LnrszntKoq4, this) +
                             ObjectUtils.getAppHelperString(StringIds.LnrszntKoq5, this);
    this.adManager = new ActionSink(this, new ActionSink.PurchaseHeader(purchaseMessage), new BillingPurchaseHandler(this));

    setContentView(LayoutIds.qmxaq_pxdaswtz_zonc);
    this.toolbar = (Toolbar) findViewById(ViewIds.afxb_odjvtxf);

    // Installs the toolbar as the support action bar
    setSupportActionBar(this.toolbar);

    // The toolbar takes the status bar's height as its top padding.
    ViewCompat.setOnApplyWindowInsetsListener(this.toolbar, (view, insets) -> {
      // Only the top padding changes; the insets are returned untouched, so views further down
      // still receive them.
      view.setPadding(view.getPaddingLeft(), insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, view.getPaddingRight(), view.getPaddingBottom());
      return insets;
    });

    // Start screen 12 opens with null arguments and 2 with an empty Bundle; otherwise a "bp" extra
    // opens 12 and anything else opens 6.
    int startScreen = AppVersion.startScreen;
    if (startScreen == 12)
    {
      presenter.screenNavigator.setArguments(null);
      presenter.screenNavigator.showScreen(12);
    }
    else if (startScreen == 2)
    {
      presenter.screenNavigator.setArguments(new Bundle());
      presenter.screenNavigator.showScreen(2);
    }
    else
    {
      if (getIntent() != null && getIntent().hasExtra("bp"))
      {
        presenter.screenNavigator.showScreen(12);
      }
      else
      {
        presenter.screenNavigator.showScreen(6);
      }
    }

    PresenterHolder presenterHolder = new PresenterHolder();
    this.activityHolder = presenterHolder;
    // The database is opened only to read its version and is closed straight away.
    ChimeDatabase database = new ChimeDatabase(this);
    database.getReadableDatabase().getVersion();
    database.close();
    // Preferences file "abcd_2" counts launches in "abcdef_1"; the first-launch time goes into
    // "abcdefg" only while "abcde_2" is false and no time is stored yet.
    SharedPreferences sharedPreferences = getSharedPreferences("abcd_2", 0);
    SharedPreferences.Editor edit = sharedPreferences.edit();
    // Example: on the first launch the count goes from 0 to 1 and the current time is saved; later
    // launches only increment the count.
    edit.putLong("abcdef_1", sharedPreferences.getLong("abcdef_1", 0) + 1);
    if (sharedPreferences.getBoolean("abcde_2", false))
    {
      edit.apply();
    }
    else
    {
      if (sharedPreferences.getLong("abcdefg", 0) == 0)
      {
        edit.putLong("abcdefg", Calendar.getInstance().getTimeInMillis());
      }
      edit.apply();
    }
    // The weak reference lets tasks started below reach the activity without keeping it alive.
    presenterHolder.activityRef = new WeakReference<>(this);
    SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    // When the stored "ai" value differs from the constant, the old value is reported as
    // "previous_version" and saved as "by", and the constant becomes the new "ai".
    if (defaultSharedPreferences.getInt("ai", 0) != 150400)
    {
      int previousVersion = defaultSharedPreferences.getInt("ai", 0);
      String num = Integer.toString(previousVersion);
      CrashReporter.getInstance().setCustomKey("previous_version", num);
      defaultSharedPreferences.edit().putInt("ai", 150400).putInt("by", previousVersion).apply();
      // The same pair of values is written to device-protected storage so it is readable before
      // the user unlocks the device.
      createDeviceProtectedStorageContext().getSharedPreferences("chc_dp_pref", 0).edit().putInt("ai", 150400).putInt("by", previousVersion).apply();
      // A changelog task runs only when an old value existed, that is, not on a fresh install
      // where "ai" reads 0.
      if (previousVersion != 0)
      {
        ChangelogLoader.ChangelogTask fetchChangelogTask = new ChangelogLoader.ChangelogTask();
        fetchChangelogTask.activityRef = new WeakReference<>(this);
        fetchChangelogTask.execute(new Void[0]);
      }
    }

    // Remote config: settings, defaults and fetch
    FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    // Settings are built with the builder's defaults.
    remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().build());

    // The single default has the value 3. Values become strings: a byte array is decoded with the
    // platform default charset and anything else uses toString, giving "3" here.
    HashMap<String, Object> defaults = new HashMap<>(1);
    defaults.put(ObjectUtils.getAppHelperString(StringIds.qmxaq_gzwgqsCpnswl_bqrPmsubMumtvdqxsd, this), 3);
    Map<String, String> stringDefaults = new HashMap<>();
    for (Map.Entry<String, Object> entry : defaults.entrySet())
    {
      Object value = entry.getValue();
      if (value instanceof byte[])
      {
        stringDefaults.put(entry.getKey(), new String((byte[]) value));
      }
      else
      {
        stringDefaults.put(entry.getKey(), value.toString());
      }
    }

    remoteConfig.setDefaultsAsync(new HashMap<String, Object>(stringDefaults));
    // The fetch result is handled by TasksCompleteListener, which gets the same config instance.
    remoteConfig.fetch().addOnCompleteListener(new TasksCompleteListener(remoteConfig));
    // When "z" is true, the service class held by the application helper is started; a failure is
    // logged, not thrown.
    if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("z", false))
    {
      try
      {
        Class serviceClass = ChimeApplication.instance.appHelper.serviceClass;
        Intent intent = new Intent(this, serviceClass);
        getApplicationContext().startService(intent);
      }
      catch (Exception e)
      {
        DeviceUtils.logException(e);
      }
    }
    // The next alarm is rescheduled on each creation of the activity.
    ChimeAlarmScheduler.scheduleNextAlarm(getApplicationContext());
    String streamType = AudioSettings.getStreamType(this);
    // The hardware volume keys control the stream chosen in the audio settings.
    int audioStream = StreamType.toAudioStream(StreamType.fromString(streamType));
    setVolumeControlStream(audioStream);
    // A value of 1 for the global "always_finish_activities" setting shows a warning whose button
    // leads toward the developer settings.
    if (Settings.Global.getInt(getApplicationContext().getContentResolver(), "always_finish_activities", DEFAULT_VALUE) == 1)
    {
      InfoDialogFragment newInstance = InfoDialogFragment.newInstance(ObjectUtils.getAppHelperString(StringIds.killActivities_dialogWarning, this),
                                           ObjectUtils.getAppHelperString(StringIds.killActivities_dialogMessage, this));
      newInstance.negativeText = ObjectUtils.getAppHelperString(StringIds.killActivities_btnGoToDeveloperSettings, this);
      newInstance.show(getSupportFragmentManager(), "n");
    }
    if (BatteryWarningDialog.isBatteryOptimized(this))
    {
      // The battery-optimisation dialog cannot be cancelled; its arguments set the message and the
      // hideDontShowAgain6 flag.
      BatteryWarningDialog batteryDialog = new BatteryWarningDialog();
      Bundle arguments = new Bundle();
      arguments.putString("cx_batteryOptimizations_message", ObjectUtils.getAppHelperString(StringIds.qmxaq_ipbfOtfDoms_Siyhpmi_xdi31, this));
      arguments.putBoolean("cx_batteryOptimizations_hideDontShowAgain6", true);
      batteryDialog.setCancelable(false);
      batteryDialog.setArguments(arguments);
      batteryDialog.show(getSupportFragmentManager(), "l");
    }
    InAppUpdateNotifier notifier = new InAppUpdateNotifier();
    notifier.listener = new UpdateEventHandler(notifier);
    // The update manager is kept on the notifier so onActivityResult can unregister the notifier's
    // listener later.
    AppUpdateManager mAppUpdateManager = notifier.updateManager = AppUpdateManagerFactory.create(this);
    notifier.activityRef = new WeakReference<>(this);
    presenterHolder.presenter = notifier;
    // The update info arrives asynchronously and is handed to UpdateInfoListener with the
    // notifier.
    mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(new UpdateInfoListener(notifier));

    ChimeApplication.reportAppInfo(this);

    // News
    String newsUrl = ObjectUtils.getAppHelperString(StringIds.qmxaq_czgkLwnl, presenterHolder.activityRef.get());
    Context currentActivity = presenterHolder.activityRef.get();
    NewsReporter newsReporter = new NewsReporter();
    // The news base URL is given a trailing slash if missing; for example "host/news" becomes
    // "host/news/", and the file is then "host/news/news_v2.txt".
    if (newsUrl.endsWith("/"))
    {
      newsReporter.source = newsUrl;
    }
    else
    {
      newsReporter.source = newsUrl.concat("/");
    }
    // The application context is kept weakly, so the fetch does not hold this activity.
    newsReporter.contextRef = new WeakReference<>(currentActivity.getApplicationContext());
    newsReporter.host = presenterHolder;
    // News is fetched only when a network is active; otherwise nothing is requested.
    if (NetworkHelper.hasActiveNetwork((Context) newsReporter.contextRef.get()))
    {
      String newsFileUrl = newsReporter.source + "news_v2.txt";
      TaskInput taskInput = new TaskInput(newsFileUrl);
      Context applicationContext = (Context) newsReporter.contextRef.get();
      new TextFetchTask(taskInput, newsReporter, applicationContext).execute(new Void[0]);
    }
    // Each user property below is sent as "1" or "0" from a stored flag or a device check.
    EventLogger.setUserProperty(this, ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_hocpfrgm_hszyTjWwxf, this), createDeviceProtectedStorageContext().getSharedPreferences("chc_dp_pref", 0).getBoolean("ac", false) ? "1" : "0");
    EventLogger.setUserProperty(this, ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_hocpfrgm_jgqTpwvwqUi, this), ScreenOrientation.shouldUseLandscape(this) ? "1" : "0");
    int[] widgetIds = WidgetIdStore.getWidgetIds(this);
    EventLogger.setUserProperty(this, ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_hocpfrgm_hvarWdnybh, this), widgetIds != null && widgetIds.length != 0 ? "1" : "0");
    EventLogger.setUserProperty(this, ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_hocpfrgm_hsfCwdwwAgAmaeaCacof, this), createDeviceProtectedStorageContext().getSharedPreferences("chc_dp_pref", 0).getBoolean("w", true) ? "1" : "0");
    // Stored "ci" value "1" or "2" picks one of two property values; any other value, including
    // the default "0", picks the third.
    String crashReporting = ChimeApplication.getDeviceProtectedPrefs(this).getString("ci", "0");

    if ("1".equals(crashReporting))
    {
      EventLogger.setUserProperty(this, ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_hocpfrgm_pdbTwzww, this), ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_hxfanegsw_obkTcoeb_Dby, this));
    }
    else if ("2".equals(crashReporting))
    {
      EventLogger.setUserProperty(this, ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_hocpfrgm_pdbTwzww, this), ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_hxfanegsw_obkTcoeb_Njguh, this));
    }
    else
    {
      EventLogger.setUserProperty(this, ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_hocpfrgm_pdbTwzww, this), ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_hxfanegsw_obkTcoeb_Szsgsr, this));
    }
    // Exact-alarm permission can only be queried on API 31 and above, so the property is not set
    // on older devices.
    if (Build.VERSION.SDK_INT >= 31)
    {
      EventLogger.setUserProperty(this, ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_hocpfrgm_rozStoEpxqtAlnfrh, this), ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms() ? "1" : "0");
    }
    EventLogger.setUserProperty(this, ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_hocpfrgm_PfaUhzb, this), DeviceUtils.isFreeBuild(this) ? "1" : "0");
    EventLogger.setUserProperty(this, ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_hocpfrgm_NcAyh, this), DeviceUtils.isNotificationsEnabled(this) ? "1" : "0");

    // Ad personalization from the IAB TCF consent strings
    String adPersonalization = "undefined";
    // The ad-personalisation property stays "undefined" unless a branch below sets it; when
    // gdprApplies is not 1 it is "personalized".
    if (PreferenceManager.getDefaultSharedPreferences(this).getInt("IABTCF_gdprApplies", 0) == 1)
    {
      SharedPreferences consentPrefs = PreferenceManager.getDefaultSharedPreferences(this);
      String purposeConsents = consentPrefs.getString("IABTCF_PurposeConsents", "");
      String vendorConsents = consentPrefs.getString("IABTCF_VendorConsents", "");
      String vendorLegitimateInterests = consentPrefs.getString("IABTCF_VendorLegitimateInterests", "");
      String purposeLegitimateInterests = consentPrefs.getString("IABTCF_PurposeLegitimateInterests", "");
      // Vendor 755 consent and legitimate-interest bits are read from the stored TCF strings.
      boolean hasVendorConsent = ConsentBits.hasConsentBit(755, vendorConsents);
      boolean hasVendorLegitimateInterests = ConsentBits.hasConsentBit(755, vendorLegitimateInterests);
      int[] personalizedPurposes = {1, 3, 4};
      boolean mandatoryConsent = hasVendorConsent;
      // Personalised mode needs the vendor consent and consent for purposes 1, 3 and 4; one
      // missing purpose clears the flag.
      for (int purpose : personalizedPurposes)
      {
        if (!ConsentBits.hasConsentBit(purpose, purposeConsents))
        {
          mandatoryConsent = false;
          break;
        }
      }

      // Personalised also needs checkPurposes to pass for purposes 2, 7, 9 and 10; otherwise the
      // stricter non-personalised test runs.
      if (!mandatoryConsent || !ConsentBits.checkPurposes(new int[]{2, 7, 9, 10}, purposeConsents, purposeLegitimateInterests, hasVendorConsent, hasVendorLegitimateInterests))
      {
        if (PreferenceManager.getDefaultSharedPreferences(this).getInt("IABTCF_gdprApplies", 0) == 1)
        {
          SharedPreferences consentPrefs2 = PreferenceManager.getDefaultSharedPreferences(this);
          String purposeConsents2 = consentPrefs2.getString("IABTCF_PurposeConsents", "");
          String purposeLegitimateInterests2 = consentPrefs2.getString("IABTCF_PurposeLegitimateInterests", "");
          String vendorConsents2 = consentPrefs2.getString("IABTCF_VendorConsents", "");
          String vendorLegitimateInterests2 = consentPrefs2.getString("IABTCF_VendorLegitimateInterests", "");
          boolean hasVendorConsent2 = ConsentBits.hasConsentBit(755, vendorConsents2);
          boolean hasVendorLegitimateInterests2 = ConsentBits.hasConsentBit(755, vendorLegitimateInterests2);
          // Non-personalised needs purpose 1 consent, vendor consent and the same purpose check.
          // Example: consent to 1, 2, 7, 9 and 10 without 3 gives "non-personalized"; without
          // purpose 1 it stays "undefined".
          if (ConsentBits.hasConsentBit(1, purposeConsents2) && hasVendorConsent2
              && ConsentBits.checkPurposes(new int[]{2, 7, 9, 10}, purposeConsents2, purposeLegitimateInterests2, hasVendorConsent2, hasVendorLegitimateInterests2))
          {
            adPersonalization = "non-personalized";
          }
        }
        else
        {
          adPersonalization = "non-personalized";
        }
      }
      else
      {
        adPersonalization = "personalized";
      }
    }
    else
    {
      adPersonalization = "personalized";
    }
    EventLogger.setUserProperty(this, ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_hocpfrgm_preMdyo, this), adPersonalization);
    // Open statistics are collected on the AsyncTask executor, off the main thread.
    AsyncTask.execute(new AppOpenStatsTask());
    String versionFileUrl = ObjectUtils.getAppHelperString(StringIds.qmpbszajqLfbk, this);
    // Free builds use a different version-file URL, chosen by whether the package name starts with
    // the given prefix.
    if (DeviceUtils.isFreeBuild(this))
    {
      versionFileUrl = getPackageName().startsWith("com.drabedex.cymevik.alarmclock") ? ObjectUtils.getAppHelperString(StringIds.qmpbszajqLfbkPrb2, this) : ObjectUtils.getAppHelperString(StringIds.qmpbszajqLfbkPrb, this);
    }
    ChangelogChecker changelogChecker = new ChangelogChecker();
    changelogChecker.basePath = versionFileUrl;
    changelogChecker.context = this;
    changelogChecker.activity = this;
    // With no network, the pending-dialog check runs and onCreate ends here, skipping the version
    // check.
    if (!NetworkHelper.hasActiveNetwork(this))
    {
      checkPendingDialog();
      return;
    }
    // 259200000 ms = 3 days
    if (System.currentTimeMillis() > getSharedPreferences("cxappver", 0).getLong("d", 0) + 259200000L)
    {
      // The version file is fetched again once the window since the last fetch time "d" has
      // passed.
      changelogChecker.fetchVersionFile();
    }
    else
    {
      try
      {
        AppVersionInfo storedVersion = ChangelogChecker.loadStoredVersion(this);
        AppVersionInfo currentAppVersion = AppInfoSupplier.buildPackageInfo(this);
        // A newer version needs both codes positive and the stored code greater; for example 120
        // over 110 counts, but 0 or an equal code does not.
        boolean newerVersionAvailable = storedVersion.versionCode > 0 && currentAppVersion.versionCode > 0 && storedVersion.versionCode > currentAppVersion.versionCode;
        // The dialog also respects a three-day window since "g", so it appears at most once in
        // that time.
        if (newerVersionAvailable && System.currentTimeMillis() > getSharedPreferences("cxappver", 0).getLong("g", 0) + 259200000L)
        {
          // "g" is committed before the dialog is shown, so a crash while showing it still counts
          // as shown.
          getSharedPreferences("cxappver", 0).edit().putLong("g", System.currentTimeMillis()).commit();
          showNewVersionDialog(storedVersion);
        }
        else
        {
          checkPendingDialog();
        }
      }
      catch (NoStoredVersionException e)
      {
        // With no stored version yet, the file is fetched instead.
        changelogChecker.fetchVersionFile();
      }
    }
  }

  @Override
  public void onDestroy()
  {
    // The sound plays before the base teardown; app info is reported afterwards with the
    // application context.
    PlaybackLauncher.playSound(this, ObjectUtils.getAppHelperString(StringIds.qmxaq_Axdaswtz_bbDtgfmdt, this));
    super.onDestroy();
    ChimeApplication.reportAppInfo(getApplicationContext());
    if (adManager != null)
    {
      ActionSink sink = adManager;
      sink.destroy();
    }
    TtsCheckController ttsCheckController = ttsManager;
    // The engine is stopped and shut down before the reference is cleared, so a later check starts
    // without an engine.
    if (ttsCheckController.tts != null)
    {
      ttsCheckController.tts.textToSpeech.stop();
      ttsCheckController.tts.textToSpeech.shutdown();
    }
    ttsCheckController.tts = null;
    MediaPlayer player = mediaPlayer;
    if (player != null)
    {
      // The player is released once and the field nulled, so a second release cannot happen.
      player.release();
      mediaPlayer = null;
    }
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are forwarded first to the fragment in the main container, or to the one in
    // android.R.id.content when the container is empty.
    Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.afxb_gptDwqoims);

    (fragment == null ? getSupportFragmentManager().findFragmentById(android.R.id.content) : fragment).onActivityResult(requestCode, resultCode, data);

    // The notifier comes from the holder filled in onCreate.
    InAppUpdateNotifier notifier = activityHolder.presenter;
    // When the flow for request code 70835 ends any other way than RESULT_OK, the
    // notifier's listener is passed to updateManager.a.
    if (requestCode == 70835 && resultCode != Activity.RESULT_OK)
    {
      notifier.updateManager.unregisterListener(notifier.listener);
    }
    TtsCheckController ttsCheckController = ttsManager;
    // Request 68 is the voice-data check; result code 1 is the platform's voice-data pass value.
    if (requestCode == 68)
    {
      // During the first initialisation, a pass with a live engine reports the languages and
      // voices through onProgress, and the pending flag is cleared in every case.
      if (ttsCheckController.initPending)
      {
        if (resultCode == 1)
        {
          if (ttsCheckController.tts != null)
          {
            ArrayList<String> availableVoices = data.getExtras().getStringArrayList("availableVoices");
            TtsEngineList engine = new TtsEngineList(ttsCheckController.enginePackageResolver.getSavedEngine(ttsCheckController.activity), ttsCheckController.tts);
            engine.setLanguages(availableVoices);
            try
            {
              // Reading voices can throw on some engines, so any Throwable is printed and the
              // language list is kept.
              engine.attachVoices(ttsCheckController.tts.textToSpeech.getVoices());
            }
            catch (Throwable th)
            {
              th.printStackTrace();
            }
            ttsCheckController.getHost().onProgress(engine);
          }
        }
        ttsCheckController.initPending = false;
        return;
      }
      ttsCheckController.dismissProgress();
      if (resultCode == 1)
      {
        ArrayList<String> availableVoices = data.getExtras().getStringArrayList("availableVoices");
        // A pass with no voices is treated like a failure and reports onPause2.
        if (availableVoices == null || availableVoices.size() == 0)
        {
          ttsCheckController.getHost().onPause2();
        }
        else if (ttsCheckController.tts == null)
        {
          FragmentActivity activity = ttsCheckController.activity;
          try
          {
            // If the engine was lost, a message is shown and the method returns without calling
            // onCheckFinished.
            MessageDialogFragment.newInstance("", ObjectUtils.getAppHelperString(StringIds.cx_ttsGeneration_lostConnectionWithTtsService, activity)).show(activity.getSupportFragmentManager(), "o");
          }
          catch (IllegalStateException e)
          {
          }
          return;
        }
        else
        {
          TtsEngineList engine = new TtsEngineList(ttsCheckController.enginePackageResolver.getSavedEngine(ttsCheckController.activity), ttsCheckController.tts);
          engine.setLanguages(availableVoices);
          try
          {
            engine.attachVoices(ttsCheckController.tts.textToSpeech.getVoices());
          }
          catch (Throwable th)
          {
            th.printStackTrace();
          }
          // The checked engine becomes current and is reported, then its saved language and voice
          // are applied.
          ttsCheckController.currentEngine = engine;
          ttsCheckController.getHost().onComplete(engine);
          BaseChimeActivity baseChimeActivity = ttsCheckController.activity;
          LanguageTag languageTag = new LanguageTag(ttsCheckController.enginePackageResolver.getLanguage(baseChimeActivity));
          Locale locale = new LocaleParser().parse(languageTag);
          TtsConfigurer ttsConfigurer = new DefaultTtsRequest(ttsCheckController.tts);
          try
          {
            ttsConfigurer.setTtsLanguage2(locale);
          }
          catch (IllegalArgumentException e)
          {
            // An unusable locale is rethrown with its tag, so the failure names the language.
            throw new RuntimeException("Error for locale: " + languageTag.getTag(), e);
          }
          ttsConfigurer.setTtsVoice2(ttsCheckController.enginePackageResolver.getVoiceName(ttsCheckController.tts, baseChimeActivity));
        }
      }
      else
      {
        ttsCheckController.getHost().onPause2();
      }
      // onCheckFinished runs after both the pass and the failure paths, but not after the
      // lost-engine return.
      ttsCheckController.getHost().onCheckFinished();
    }
    else
    {
      // Other request codes belong to the multi-engine check, where engine n uses request code 70
      // + n.
      TtsEngineSelector selector = ttsCheckController.checkState;
      if (selector != null)
      {
        for (int index = 0; index < selector.engineCount; index++)
        {
          // Request codes from 70 on belong to the engines checked one after another
          if (requestCode == index + 70)
          {
            // Voice data is stored on the engine only for a pass with a non-empty list.
            if (resultCode == 1)
            {
              ArrayList<String> availableVoices = data.getExtras().getStringArrayList("availableVoices");
              if (availableVoices != null && availableVoices.size() != 0)
              {
                TtsEngineList checkedEngine = selector.engines[index];
                checkedEngine.setLanguages(availableVoices);
                try
                {
                  selector.engines[index].attachVoices(selector.tts.textToSpeech.getVoices());
                }
                catch (Throwable th)
                {
                  th.printStackTrace();
                }
              }
            }
            // Example: with 3 engines, code 72 is the last one and triggers selection; 70 or 71
            // moves on to the next engine.
            if (index >= selector.engineCount - 1)
            {
              selector.selectEngine();
            }
            else
            {
              if (selector.engineIndex >= selector.engineCount)
              {
                // A checked index already past the count is logged and selection runs instead of
                // moving on.
                DeviceUtils.logException(new Exception("mCurrentlyCheckedEngine: " + selector.engineIndex + ", mAvailableTtsEnginesCount: " + selector.engineCount));
                selector.selectEngine();
              }
              else
              {
                try
                {
                  // The index moves forward before the lookup, so the progress message and the new
                  // engine refer to the next engine.
                  selector.engineIndex++;
                  String message = selector.activity.getString(TtsStringIds.cx_ttsSelection_checkingTtsEngine) + "\n" + selector.engines[selector.engineIndex].label;
                  TtsCheckController progressController = selector.settings;
                  if (progressController != null && progressController.showProgress)
                  {
                    progressController.progressDialog.setMessage(message);
                  }
                  String packageName = selector.engines[selector.engineIndex].packageName;
                  try
                  {
                    if (selector.tts != null)
                    {
                      // The previous engine is shut down before a new TextToSpeech is bound to the
                      // next package with the selector as its listener.
                      selector.tts.textToSpeech.shutdown();
                    }
                    selector.tts = new TtsEngineWrapper(new TextToSpeech(selector.activity.getApplicationContext(), selector, packageName));
                  }
                  catch (Exception e)
                  {
                    e.printStackTrace();
                  }
                }
                catch (ArrayIndexOutOfBoundsException e)
                {
                  String engineNames = "";
                  for (int i = 0; i < selector.engines.length; i++)
                  {
                    engineNames = engineNames + selector.engines[i].packageName + ", ";
                  }
                  // If the next index is out of range, selection runs with the engines checked so
                  // far.
                  selector.selectEngine();
                }
              }
            }
          }
        }
      }
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem menuItem)
  {
    // The home arrow runs the same logic as the back button.
    if (menuItem.getItemId() == android.R.id.home)
    {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  public void onPause()
  {
    // The pause sound plays before the base onPause.
    PlaybackLauncher.playSound(this, ObjectUtils.getAppHelperString(StringIds.qmxaq_Axdaswtz_bbPpiez, this));
    super.onPause();
  }

  @Override
  public void onResume()
  {
    // The resume sound plays before the base onResume.
    PlaybackLauncher.playSound(this, ObjectUtils.getAppHelperString(StringIds.qmxaq_Axdaswtz_bbRtgght, this));
    super.onResume();
  }

  /**
   * Empty and final: the end of the voice-data check causes no action here.
   */
  @Override
  public final void onCheckFinished()
  {
  }

  @Override
  public void setTitle(CharSequence charSequence)
  {
    // The title is set only when an action bar exists; super.setTitle is not called.
    if (getSupportActionBar() != null)
    {
      getSupportActionBar().setTitle(charSequence);
    }
  }

  /**
   * Empty and final: failed or empty voice-data checks cause no action here.
   */
  @Override
  public final void onPause2()
  {
  }
}
