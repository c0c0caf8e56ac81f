/*
 * Runs the launcher activity under Robolectric against an HttpServer on the loopback address,
 * which serves files from a temporary folder. It covers the start-up version check, the changelog
 * after an upgrade, news popups and the translations list. Each test writes the files it wants
 * served and builds one or more activities, then polls: waitForDialog drains the main looper until
 * a fragment with a given tag appears, and settleAfter waits until the request log shows a file
 * was asked for a given number of times. serve() must run before any activity is built, because
 * building one starts the fetches, and the string cache serve() seeds is where their addresses
 * come from. Static state that outlives a test, the start screen number and the translation
 * loader, is reset around each test.
 */
package com.drabedex.cymevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import androidx.fragment.app.DialogFragment;

import com.drabedex.cymevik.free.AdsHostActivity;
import com.drabedex.utils.json.JsonFileGenerator;
import com.sun.net.httpserver.HttpServer;

import data.store.AppHelper;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import res.StringIds;

/**
 * The checks the main activity makes at start (new version, changelog after an upgrade, news) and
 * the translations screen, fetched from a server on this machine. The hidden base addresses are
 * string lookups: the test seeds the lookup cache with the server's address.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineChecksTest {

    /**
     * Bound to a system-chosen loopback port in serve() and stopped with no grace period after
     * each test.
     */
    private HttpServer server;
    /**
     * Request paths map straight onto file names here, so a test serves a file simply by writing
     * it into this folder.
     */
    private File dir;
    /**
     * Every requested name in order, including names with no file behind them. The handler runs on
     * the server's own thread while tests count entries on the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> served = new CopyOnWriteArrayList<>();

    @Before
    public void serve() throws Exception {
        // Static, so it would otherwise keep the value left by the previous test's activities.
        startup.AppVersion.startScreen = 0;
        dir = Files.createTempDirectory("served").toFile();
        // Port 0 lets the system choose a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The leading slash is cut off, so a request for "/appversion.txt" reads
            // appversion.txt in dir.
            File file = new File(dir, exchange.getRequestURI().getPath().substring(1));
            // Logged before the existence check, so a request that ends in 404 still counts; the
            // stored-version test depends on this to prove that no request was made at all.
            served.add(file.getName());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A length of -1 tells HttpServer there is no body. This also happens for an existing
            // but empty file, which still gets status 200.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Ends in a slash, so appending a bare file name gives exactly the path the handler above
        // maps into dir.
        String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        // The lookup cache skips its first slot, so a key below every resource id takes it.
        SparseArray<String> cache = new SparseArray<>();
        cache.put(0, "");
        // Every base-address id gets the same value, so whichever one a check reads points at this
        // server.
        for (int id : new int[] {StringIds.qmpbszajqLfbk, StringIds.qmpbszajqLfbkPrb, StringIds.qmpbszajqLfbkPrb2, StringIds.qmxaq_czgkLwnl}) {
            cache.put(id, base);
        }
        AppHelper.instance.settings.cache = cache;
        AppHelper.instance.settings.cachedLocale = Locale.getDefault();
    }

    @After
    public void stop() {
        server.stop(0);
        // openTranslations replaces this static loader; clearing it keeps the next test from
        // reading a stopped server's address.
        app.translation.TranslationLoader.instance = null;
    }

    /** A text file as the app's own writer makes it ("Unicode": UTF-16 with a byte order mark). */
    private void file(String name, String text) {
        JsonFileGenerator.writeFile(text, new File(dir, name), false);
    }

    /**
     * Up to 50 rounds of about 50 ms each. Each round first runs what background work has posted
     * to the main thread, then looks for the fragment; after the last round it returns null and
     * leaves the caller to assert on it.
     */
    private static DialogFragment waitForDialog(AdsHostActivity activity, String tag) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            if (dialog != null) {
                return dialog;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Waits until the server has been asked for a file so many times, then lets the answer arrive. */
    private void settleAfter(String name, int times) throws InterruptedException {
        // Stops early once the count is reached. The count includes 404 answers, and the check
        // below wants it exact, so an extra request fails the test too.
        for (int i = 0; i < 50 && java.util.Collections.frequency(served, name) < times; i++) {
            Thread.sleep(50);
        }
        assertEquals(times, java.util.Collections.frequency(served, name));
        // A logged request does not mean its answer has been handled, so five more sleep-and-idle
        // rounds give the response time to be read and its result posted to the main thread.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aNewerVersionFileShowsTheDownloadDialogWhichOpensTheDownloadedFile() throws Exception {
        // With this file neither tag "r" nor "s" is expected, unlike the 150500 file written
        // further down.
        file("appversion.txt", "{\"versionName\":\"same\",\"versionCode\":150400}");
        AdsHostActivity first = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        // Waiting for the fetch first keeps the two null checks from passing merely because the
        // answer had not arrived yet.
        settleAfter("appversion.txt", 1);
        assertNull(first.getSupportFragmentManager().findFragmentByTag("r"));
        assertNull(first.getSupportFragmentManager().findFragmentByTag("s"));

        // The download link points back at this server, so update.apk below is what gets
        // downloaded.
        String link = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/update.apk";
        file("appversion.txt", "{\"versionName\":\"newer\",\"versionCode\":150500,\"link\":\"" + link + "\"}");
        // Its changeLog text is the tail the message check below expects after the version name.
        file("changelog_en.json", "{\"versions\":[{\"versionCode\":150500,\"versionName\":\"newer\",\"changeLog\":\"Fixes\"}]}");
        // Three bytes, so the length read back through the content resolver identifies this file.
        Files.write(new File(dir, "update.apk").toPath(), new byte[] {1, 2, 3});
        // FileProvider keeps the folders of the first test's app that used it.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // A second launcher in the same test makes a fresh fetch and now finds the higher code.
        AdsHostActivity activity = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        dialogs.InfoDialogFragment dialog = (dialogs.InfoDialogFragment) waitForDialog(activity, "s");
        assertNotNull(dialog);
        assertTrue(dialog.message, dialog.message.endsWith("\n\nnewer\nFixes"));
        // The fetched code is stored under "a", the same key the stored-version test seeds.
        assertEquals(150500, activity.getSharedPreferences("cxappver", 0).getInt("a", 0));

        // Answers the dialog as a positive button press would. The download then runs off the main
        // thread, so the loop below polls for the started intent.
        dialog.listener.onDialogClosed(true, dialog);
        Intent open = null;
        for (int i = 0; i < 50 && open == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            open = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", open.getType());
        // The installer is handed a readable content URI for the private file.
        assertEquals("content", open.getData().getScheme());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading the URI back proves it resolves to the downloaded file: 3 bytes, as written
        // above.
        try (java.io.InputStream apk = activity.getContentResolver().openInputStream(open.getData())) {
            assertEquals(3, apk.readAllBytes().length);
        }
    }

    @Test
    public void anUpgradeShowsTheChangelogOfTheNewerVersions() throws Exception {
        // No file is written to the server here. The seeded "ai" of 150300 makes this start an
        // upgrade, and the assertions expect 150300 to move to "by" and "ai" to be raised to
        // 150400.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("ai", 150300).commit();
        AdsHostActivity activity = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        dialogs.ChangelogDialogFragment changelog = (dialogs.ChangelogDialogFragment) waitForDialog(activity, "ag");
        assertEquals("150400", changelog.changelog.getVersions().get(0).getVersionName());
        assertEquals(150300, PreferenceManager.getDefaultSharedPreferences(activity).getInt("by", 0));
        assertEquals(150400, PreferenceManager.getDefaultSharedPreferences(activity).getInt("ai", 0));
    }

    @Test
    public void aNewsItemPopsUpAsOftenAsItsCountSaysAndItsButtonOpensTheLink() throws Exception {
        file("news_v2.txt", "{\"news\":[{\"id\":\"n1\",\"type\":2,\"title\":\"News\",\"message\":\"Hello\","
                + "\"maxShowCount\":1,\"actionType\":\"YesNoLink\",\"linkType\":1,\"link\":\"news.example/page\"}]}");
        AdsHostActivity activity = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        newsimage.ImageFragment popup = (newsimage.ImageFragment) waitForDialog(activity, "ao");
        assertNotNull(popup);
        // The count under "st_" plus the item id is already 1 while the popup is open, before any
        // answer.
        assertEquals(1, activity.getSharedPreferences("cxnews", 0).getInt("st_n1", 0));
        popup.listener.onDialogClosed(true, popup);
        assertEquals("https://news.example/page", shadowOf(activity).getNextStartedActivity().getDataString());

        // A second launch fetches the file again, but the count of 1 has already reached
        // maxShowCount.
        AdsHostActivity again = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        // Without waiting for the second fetch and its answer, the absence check below could pass
        // too early.
        settleAfter("news_v2.txt", 2);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("ao"));
    }

    @Test
    public void theTranslationsScreenListsTheServedCatalogue() throws Exception {
        JsonFileGenerator.writeFile("{\"date\":1,\"translations\":[{\"localeName\":\"Deutsch\",\"localeCode\":\"de\",\"progress\":87.5,\"url\":\"/de\"},"
                + "{\"localeName\":\"Polski\",\"localeCode\":\"pl\",\"progress\":100,\"url\":\"/pl\"}]}", new File(dir, "app_translation.data"), true);
        // On Wi-Fi, with the install-time permissions the manifest asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // Read back through the same lookup, so this is the server address seeded in serve().
        String base = AppHelper.instance.settings.getString(StringIds.qmxaq_czgkLwnl, RuntimeEnvironment.getApplication());
        AdsHostActivity activity = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = openTranslations(activity, base);
        assertEquals(2, list.getAdapter().getItemCount());
        // measure(0, 0) asks for an unspecified size. The layout pass that follows makes the list
        // create its row views; without it, findViewHolderForAdapterPosition would find no holder.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Deutsch", ((android.widget.TextView) row.findViewById(apptranslate.TranslateIds.app_translate_language)).getText().toString());
        // The catalogue's progress of 87.5, shown with a percent sign.
        assertEquals("87.5%", ((android.widget.TextView) row.findViewById(apptranslate.TranslateIds.app_translate_progressText)).getText().toString());
        row.performClick();
        assertEquals("https://translator.example/de", shadowOf(activity).getNextStartedActivity().getDataString());

        // A new process within the seven days lists the cached copy while the server is down.
        server.stop(0);
        // openTranslations makes a new loader, so with the server stopped the two entries must
        // come from the copy kept by the first load.
        assertEquals(2, openTranslations(Robolectric.buildActivity(AdsHostActivity.class).setup().get(), base).getAdapter().getItemCount());
    }

    /** Screen 7 of a new process whose translation loader reads from base; its list once loaded. */
    private static androidx.recyclerview.widget.RecyclerView openTranslations(AdsHostActivity activity, String base) throws InterruptedException {
        // Replacing the static instance is what makes each call behave as a new process.
        app.translation.TranslationLoader.instance = new app.translation.TranslationLoader(base, Locale.getDefault());
        activity.presenter.navigator.showScreen(7);
        // Lets the fragment transaction started by showScreen commit before the fragment is looked
        // up.
        ShadowLooper.idleMainLooper();
        app.translation.TranslationsFragment screen = (app.translation.TranslationsFragment) activity.getSupportFragmentManager().findFragmentById(res.ViewIds.afxb_gptDwqoims);
        androidx.recyclerview.widget.RecyclerView list = screen.views.recyclerView;
        // The adapter is set only once the catalogue has loaded, so its presence is the signal.
        // After about 2.5 s the list is returned either way.
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return list;
    }

    @Test
    public void aStoredNewerVersionIsOfferedInTheStoreAtMostOnceInThreeDaysWithoutAFetch() throws Exception {
        // A saved record whose check time is now and whose code is 150500. The launcher offers the
        // update under tag "r" from this record alone.
        RuntimeEnvironment.getApplication().getSharedPreferences("cxappver", 0).edit().putLong("d", System.currentTimeMillis())
                .putInt("a", 150500).putString("b", "newer").putString("e", "").commit();
        AdsHostActivity activity = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        dialogs.InfoDialogFragment dialog = (dialogs.InfoDialogFragment) waitForDialog(activity, "r");
        dialog.listener.onDialogClosed(true, dialog);
        // The positive answer opens the store page for this package rather than downloading
        // anything.
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        // A second launch right after the first, within the interval that the record's time sets.
        AdsHostActivity again = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("r"));
        // Since requests that end in 404 are logged too, an absent name means neither launch
        // requested the version file.
        assertTrue(served.toString(), !served.contains("appversion.txt"));
    }

    @Test
    public void newsSkipsItemsForOtherAppsAndPastTheirEndAndShowsTheFirstOtherOne() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Six items: a targets another package, b excludes this one, c ended at time 1, d has a
        // different type, e targets this package and f names none. The expected popup is E, the
        // first one left.
        file("news_v2.txt", "{\"news\":[{\"id\":\"a\",\"type\":2,\"title\":\"A\",\"targetPackages\":[\"other.app\"]},"
                + "{\"id\":\"b\",\"type\":2,\"title\":\"B\",\"excludedPackages\":[\"other.app\",\"" + pkg + "\"]},"
                + "{\"id\":\"c\",\"type\":2,\"title\":\"C\",\"endTime\":1},{\"id\":\"d\",\"type\":1,\"title\":\"D\"},"
                + "{\"id\":\"e\",\"type\":2,\"title\":\"E\",\"targetPackages\":[\"" + pkg + "\"]},{\"id\":\"f\",\"type\":2,\"title\":\"F\"}]}");
        AdsHostActivity activity = Robolectric.buildActivity(AdsHostActivity.class).setup().get();
        dialogs.MessageDialogFragment popup = (dialogs.MessageDialogFragment) waitForDialog(activity, "ao");
        assertEquals("E", popup.getArguments().getString("KEY_Title"));
        assertEquals(1, activity.getSharedPreferences("cxnews", 0).getInt("st_e", 0));
        // Only the item shown gets a count, so f, which comes after E, has none.
        assertTrue(!activity.getSharedPreferences("cxnews", 0).contains("st_f"));
    }
}
