/*
 * Builds the free launcher under Robolectric with network permissions granted. It checks the
 * launcher's two banner and two interstitial managers, the consent screen it asks for when no
 * consent is stored, and the path back once consent is given or refused. Other tests drive the
 * interstitial gate through the time zone, the last-shown time and the ringer mode, mark a
 * purchase so that consent is skipped, and check the consent flag AppLovin ends up with. Each test
 * starts with the static start screen and consent manager cleared, and the default time zone that
 * the interstitial test changes is restored afterwards.
 */
package com.drabedex.cymevik.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.drabedex.cymevik.ConsentSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.TimeZone;

import adcore.AdBase;
import ads.setup.ConsentManager;
import app.ads.AdMobBanner;
import smartbanner.SmartAdsBanner;

/** The launcher's ads: banner and interstitial managers, the consent check on resume and the consent screen. */
@RunWith(RobolectricTestRunner.class)
public class AdsHostTest {
    /**
     * Captured when the test instance is made, before any test changes the JVM-wide default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void newProcess() {
        startup.AppVersion.startScreen = 0;
        // Cleared so the next use builds a new manager instead of reusing one left by the previous
        // test.
        ConsentManager.instance = null;
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Online: the install-time network permissions (Robolectric's network is connected). */
    private static void online() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /**
     * setup() runs create, start and resume. The idle then lets posted work, such as the consent
     * check, run before the caller looks.
     */
    private static ActivityController<AdsHostActivity> start() {
        online();
        ActivityController<AdsHostActivity> controller = Robolectric.buildActivity(AdsHostActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Clicks a button of the latest dialog (the app's AppCompat one or the stand-in form). */
    private static void click(int which) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The app's dialogs are AppCompat ones and the consent form is a platform one; each class
        // has its own getButton.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((AlertDialog) dialog).getButton(which).performClick();
        }
        // Click handlers may post work, so it runs before the next assertion.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launcherBuildsItsAdManagersAndWithoutConsentAsksForItInsteadOfAnAd() {
        AdsHostActivity host = start().get();
        // Index 0 is the smart banner and index 1 the AdMob one; the other tests read banner 1.
        assertTrue(host.bannerAds.banners.get(0) instanceof SmartAdsBanner);
        assertTrue(host.bannerAds.banners.get(1) instanceof AdMobBanner);
        assertEquals(2, host.interstitialAds.ads.size());
        assertSame(host.bannerView, host.bannerAds.container);

        // Online, but no banner started a load.
        assertEquals(0, host.bannerAds.banners.get(0).loadStartTime);
        assertEquals(0, host.bannerAds.banners.get(1).loadStartTime);
        assertFalse(host.interstitialAds.loadRequested);
        ShadowActivity.IntentForResult consent = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(18, consent.requestCode);
        assertEquals(FreeConsentActivity.class.getName(), consent.intent.getComponent().getClassName());
    }

    @Test
    public void consentGivenInTheFormLetsTheBannerAskTheStandInForAnAd() throws Exception {
        ActivityController<AdsHostActivity> controller = start();
        AdsHostActivity host = controller.get();
        // The intent the launcher started is reused, so the consent screen receives what it would
        // in the app.
        Intent consentIntent = shadowOf(host).getNextStartedActivityForResult().intent;
        FreeConsentActivity screen = Robolectric.buildActivity(FreeConsentActivity.class, consentIntent).setup().get();
        click(DialogInterface.BUTTON_POSITIVE); // the app's consent text: accept
        ShadowLooper.idleMainLooper();
        click(DialogInterface.BUTTON_POSITIVE); // the consent form: consent
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Back on the launcher: no consent screen any more, and the banner round asks for an ad.
        controller.pause().resume();
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        // Waits up to about 2 s. The failed ad request is logged under "CrashReporter" with
        // NO_FILL, and that entry ends the wait.
        for (int i = 0; i < 100 && !ShadowLog.getLogsForTag("CrashReporter").toString().contains("NO_FILL"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // A non-zero start time shows that banner 1 did start a load.
        assertTrue(host.bannerAds.banners.get(1).loadStartTime > 0);
        assertTrue(ShadowLog.getLogsForTag("CrashReporter").toString().contains("NO_FILL"));
    }

    @Test
    public void consentScreenReturnsTheSettingsAnswerToItsCaller() {
        FreeConsentActivity screen = Robolectric.buildActivity(FreeConsentActivity.class).setup().get();
        // The negative button opens the consent settings with request code 1235.
        click(DialogInterface.BUTTON_NEGATIVE);
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1235, settings.requestCode);

        ConsentSettingsActivity settingsScreen = Robolectric.buildActivity(ConsentSettingsActivity.class, settings.intent).setup().get();
        click(DialogInterface.BUTTON_NEGATIVE);
        // Refusing there leaves result code 0.
        assertEquals(0, shadowOf(settingsScreen).getResultCode());
        // Robolectric does not pass results between activities on its own, so the settings answer
        // is delivered by hand.
        shadowOf(screen).receiveResult(settings.intent, 0, null);
        assertTrue(screen.isFinishing());
        // RESULT_CANCELED is 0, the same code the settings screen gave.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /** Sets the default zone so that the local hour is the given one. */
    private static void localHour(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Java's % keeps the sign, so adding 24 before the second % brings the offset into 0..23.
        // For example, UTC hour 20 and a wanted hour of 8 give -12, then 12; UTC hour 9 and a
        // wanted hour of 12 give 3, so the zone is "GMT+03:00".
        int offset = ((hour - utc) % 24 + 24) % 24;
        // Folds the offset into -11..12. For a wanted hour of 22 at UTC hour 9, the offset 13
        // becomes -11, giving "GMT-11:00", and 9 - 11 is -2, which is hour 22; %+03d writes the
        // sign and two digits.
        if (offset > 12) offset -= 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    @Test
    public void interstitialLoadsOnlyAfterSixHoursAndBetweenEightAndTwentyTwo() throws Exception {
        // The user consented (the test's own call) and this is the fourth launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("ump_stand_in", 0).edit().putInt("consent_status", 3).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("abcd_2", 0).edit().putLong("abcdef_1", 3).commit();
        // Seven hours in milliseconds, past the six-hour gap; with a local hour of noon, both the
        // gap and the hour allow a load.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("inters_a", System.currentTimeMillis() - 7 * 3600000L).commit();
        localHour(12);
        AdsHostActivity host = start().get();
        assertTrue(host.interstitialAds.loadRequested);
        // The smart-ads waterfall has no config here, so the AdMob interstitial asks the stand-in: no fill.
        for (int i = 0; i < 100 && host.interstitialAds.ads.get(1).state != AdBase.STATE_FAILED; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(AdBase.STATE_FAILED, host.interstitialAds.ads.get(1).state);
        // With no interstitial loaded, there is nothing to show.
        assertFalse(host.canShowInterstitial());

        // Cleared so each call below shows whether it asks for a load again.
        host.interstitialAds.loadRequested = false;
        // Hour 22 already lies outside the window the test name sets.
        localHour(22);
        host.maybeShowInterstitial();
        assertFalse(host.interstitialAds.loadRequested);

        // Hour 8 lies inside the window, but five hours since the last interstitial is under the
        // gap.
        localHour(8);
        PreferenceManager.getDefaultSharedPreferences(host).edit()
                .putLong("inters_a", System.currentTimeMillis() - 5 * 3600000L).commit();
        host.maybeShowInterstitial();
        assertFalse(host.interstitialAds.loadRequested);

        // The gap and the hour both allow a load again. The vibrate ringer mode is the one change
        // left, and it still stops the request.
        PreferenceManager.getDefaultSharedPreferences(host).edit()
                .putLong("inters_a", System.currentTimeMillis() - 7 * 3600000L).commit();
        ((android.media.AudioManager) host.getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_VIBRATE);
        host.maybeShowInterstitial();
        assertFalse(host.interstitialAds.loadRequested);
    }

    @Test
    public void aPremiumUserIsNotAskedForConsentAndTheConsentScreenAnswersAtOnce() throws Exception {
        android.app.Application application = RuntimeEnvironment.getApplication();
        // A purchase record in the Play Billing JSON form, whose product id is read through the
        // same string lookup the app uses for its own strings.
        org.json.JSONObject json = new org.json.JSONObject().put("orderId", "GPA.0000-0000-0000-00000")
                .put("packageName", application.getPackageName()).put("purchaseState", 0).put("purchaseTime", 0L)
                .put("productIds", new org.json.JSONArray().put(app.helpers.ObjectUtils.getAppHelperString(res.StringIds.gpj_bmd, application)))
                .put("purchaseToken", "token").put("acknowledged", true);
        FreeConsentActivity screen = Robolectric.buildActivity(FreeConsentActivity.class).setup().get();
        // Handing it to the purchase handler records the purchase the way a billing update would.
        new app.billing.purchase.BillingPurchaseHandler(screen).onPurchasesUpdated(
                java.util.Collections.singletonList(new com.android.billingclient.api.Purchase(json.toString(), "")));

        // A new consent screen then finishes at once with RESULT_OK, and the launcher asks for no
        // consent screen.
        FreeConsentActivity premiumScreen = Robolectric.buildActivity(FreeConsentActivity.class).setup().get();
        assertTrue(premiumScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(premiumScreen).getResultCode());
        AdsHostActivity host = start().get();
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    /** AppLovin starts with the consent the user gave in the form, given or refused. */
    @Test
    public void appLovinIsToldWhetherTheUserConsented() throws Exception {
        AdsHostActivity host = start().get();
        for (boolean consented : new boolean[] {true, false}) {
            host.getSharedPreferences("ump_stand_in", 0).edit().putInt("consent_status", consented
                    ? com.google.android.ump.ConsentInformation.ConsentStatus.OBTAINED
                    : com.google.android.ump.ConsentInformation.ConsentStatus.REQUIRED).commit();
            // Both singletons are cleared so the next init reads the consent status just written.
            ConsentManager.instance = null;
            ads.setup.AppLovinInitializer.instance = null;
            ads.setup.AppLovinInitializer.requestInit(host, "key", null);
            // The SDK starts on its own threads and stores the consent a little after it answers.
            for (int i = 0; i < 400 && (ads.setup.AppLovinInitializer.instance.configuration == null
                    || com.applovin.sdk.AppLovinPrivacySettings.hasUserConsent(host) != consented); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(consented, com.applovin.sdk.AppLovinPrivacySettings.hasUserConsent(host));
        }
    }
}
