/*
 * Drives a RingtonePreference inside a Robolectric activity, backed by an in-memory SQLite media
 * store served by a test ContentProvider under the media authority. setUp rebuilds that store
 * before each test with two internal tracks and one external track, and gives the Anvil file media
 * info so ShadowMediaPlayer can play it. openPicker builds the preference, opens its dialog, polls
 * the main looper until the song list arrives, then lays out the RecyclerView so rows can be
 * clicked. The tests check list order, the confirmed choice in shared preferences, preview
 * playback through AlarmClockBackgroundService, duration text, URI-to-path resolution and search
 * across both volumes.
 */
package com.drabedex.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ChimeMediaPlayerState;
import com.drabedex.cymevik.free.service.alarmclock.AlarmClockBackgroundService;
import com.drabedex.preference.v3.RingtonePreference;
import com.google.gson.internal.i_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.media.MediaItem;
import app.media.MediaPathException;
import app.ringtone.ui.RingtoneViewHolder;
import app.media.MediaSource;
import app.ringtone.PlayerServiceTest;
import app.ringtone.StreamType;

/** The sound picker as the chime editor sets it up: it lists the media store's tracks, previews a tapped one and keeps the confirmed one. */
@RunWith(RobolectricTestRunner.class)
public class RingtonePickerTest {

    /** The device's media store: one audio table per volume ("internal", "external"), queried as MediaStore is. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static so the put helper and every provider instance share it; setUp swaps in a new
         * in-memory database before each test, so rows never carry over.
         */
        static SQLiteDatabase db;

        /**
         * Creates the volume's table on first use and appends one row; the volume name is spliced
         * into the SQL as the table name. The display name is the text after the last slash, e.g.
         * /system/media/audio/Zebra.mp3 gives Zebra.mp3.
         */
        static void put(String volume, long id, String path, String title, String artist, int duration) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + volume + " (_id INTEGER, _data TEXT, _display_name TEXT, title TEXT,"
                    + " artist TEXT, album TEXT, duration INTEGER, mime_type TEXT)");
            db.execSQL("INSERT INTO " + volume + " VALUES (?, ?, ?, ?, ?, 'Ringtones', ?, 'audio/mpeg')",
                    new Object[] {id, path, path.substring(path.lastIndexOf('/') + 1), title, artist, duration});
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, sort);
        }
        @Override public String getType(Uri uri) { return "audio/mpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private AppCompatActivity activity;

    @Before
    public void setUp() {
        MediaStoreProvider.db = SQLiteDatabase.create(null);
        MediaStoreProvider.put("internal", 1, "/system/media/audio/Zebra.mp3", "Zebra", "Band", 4000);
        MediaStoreProvider.put("internal", 2, "/system/media/audio/Anvil.mp3", "Anvil", "Smith", 2500);
        MediaStoreProvider.put("external", 3, "/sdcard/Music/Song.mp3", "Song", "Singer", 3000);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // ShadowMediaPlayer can only prepare sources it has info for; this gives Anvil a 2500 ms
        // length and no preparation delay, which the playback test relies on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/system/media/audio/Anvil.mp3"), new ShadowMediaPlayer.MediaInfo(2500, 0));
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** The editor's sound row (music stream, volume 70, titles sorted), its dialog opened and its list loaded and laid out. */
    private RingtonePreference openPicker() throws InterruptedException {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // Written before the preference is built, under its key plus _sortBy, so the load sorts by
        // title and Anvil comes before Zebra.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("test_sound_sortBy", "title").commit();
        RingtonePreference pref = new RingtonePreference(activity, null);
        root.addView(pref);
        MediaItem def = new MediaItem();
        def.path = "CODE_default_notification";
        def.title = "Default";
        def.id = -2L;
        def.source = MediaSource.INTERNAL;
        pref.setDefaultSound(def);
        pref.setMediaPlayerActions(new i_2(9));
        pref.setMediaPlayerSate(new ChimeMediaPlayerState(6));
        pref.setKey("test_sound");
        pref.setVolume(70);
        pref.setMediaPlayerStreamType(StreamType.fromValue(2));

        // Opening the dialog loads songs asynchronously; the loop waits up to 40 × 50 ms, about
        // two seconds, idling the main looper so a posted result can land, and stops once songs is
        // set.
        pref.outerContainer.performClick();
        for (int i = 0; i < 40 && pref.songs == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Without a measure and layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        pref.songsRecycler.measure(0, 0);
        pref.songsRecycler.layout(0, 0, 1080, 1920);
        return pref;
    }

    @Test
    public void listsTheStoreTracksByTitleAndKeepsTheConfirmedOne() throws Exception {
        RingtonePreference pref = openPicker();
        assertTrue(pref.customDialog.isShowing());
        // The app's own default sound first, then the internal volume's tracks by title.
        assertEquals(3, pref.songsAdapter.getItemCount());
        assertEquals("Default", pref.songsAdapter.getSongAt(0).title);
        assertEquals("Anvil", pref.songsAdapter.getSongAt(1).title);
        assertEquals("Zebra", pref.songsAdapter.getSongAt(2).title);

        // Tapping row 1 selects Anvil and the positive button commits it; idling then runs any
        // work the commit posted.
        pref.songsRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        pref.customDialog.views.positiveButton.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("/system/media/audio/Anvil.mp3", pref.getRingtonePath());
        assertEquals("Anvil", pref.getSummary());
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("/system/media/audio/Anvil.mp3", prefs.getString("test_sound_path", null));
        assertEquals("Anvil", prefs.getString("test_sound_title", null));
    }

    @Test
    public void aTappedTrackPlaysOnTheChosenStreamPausesAndStops() throws Exception {
        RingtonePreference pref = openPicker();
        Application app = RuntimeEnvironment.getApplication();
        // The tap starts AlarmClockBackgroundService with a play intent, which Robolectric only
        // records; the test builds the service from that intent to run it.
        pref.songsRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(AlarmClockBackgroundService.class.getName(), play.getComponent().getClassName());

        ServiceController<AlarmClockBackgroundService> controller = Robolectric.buildService(AlarmClockBackgroundService.class, play).create();
        AlarmClockBackgroundService service = PlayerServiceTest.playing(controller);
        // The service handles commands on its worker thread, so that thread's looper is idled
        // rather than the main one.
        ShadowLooper worker = shadowOf(service.workerThread.getLooper());
        assertEquals(DataSource.toDataSource("/system/media/audio/Anvil.mp3"), shadowOf(service.player).getDataSource());
        assertEquals(AudioManager.STREAM_MUSIC, shadowOf(service.player).getTheAudioStreamType());

        // A call or the home key while the dialog is up pauses the preview.
        pref.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
        // The home key makes the preference send the service another intent; replaying it with
        // startCommand and idling the worker applies the pause.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        worker.idle();
        assertFalse(service.isPlaying());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(service.player).getState());

        // Closing the dialog stops the service, which lets the player go.
        pref.customDialog.views.negativeButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(AlarmClockBackgroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Kept before destroy so the thread can still be joined after the service tears down.
        Thread workerThread = service.workerThread;
        controller.destroy();
        // The player is let go on the worker thread, which ends once that is done.
        workerThread.join();
        assertNull(service.player);
    }

    @Test
    public void rowsShowTrackLengthsAsClockTimes() {
        // Songs go straight into the adapter's list of an unopened preference, so binding is
        // tested without the media store.
        RingtonePreference pref = new RingtonePreference(activity, null);
        // 3907000 ms is 3907 s, or 1 h 5 min 7 s, shown 1:05:07; 2500 ms shows as 0:02; text that
        // is not a number shows -:--.
        String[] durations = {"3907000", "2500", "<unknown>"};
        for (String d : durations) {
            MediaItem song = new MediaItem();
            song.duration = d;
            pref.songsAdapter.songs.add(song);
        }
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            RingtoneViewHolder row = (RingtoneViewHolder) pref.songsAdapter.onCreateViewHolder(new FrameLayout(activity), 0);
            pref.songsAdapter.onBindViewHolder(row, i);
            shown[i] = row.durationView.getText().toString();
        }
        assertEquals("1:05:07", shown[0]);
        assertEquals("0:02", shown[1]);
        assertEquals("-:--", shown[2]);
    }

    @Test
    public void aPickedFileUriBecomesItsPath() throws Exception {
        // A content URI yields the row's _data column from the provider; a file URI yields its
        // decoded path, %20 becoming a space; a URI whose authority has no provider raises
        // MediaPathException.
        assertEquals("/sdcard/Music/Song.mp3", MediaItem.resolvePath(activity, Uri.parse("content://media/external/audio/media/3")));
        assertEquals("/sdcard/Music/my song.mp3", MediaItem.resolvePath(activity, Uri.parse("file:///sdcard/Music/my%20song.mp3")));
        assertThrows(MediaPathException.class, () -> MediaItem.resolvePath(activity, Uri.parse("content://nobody/tracks/3")));
    }

    @Test
    public void bothVolumesListInternalFirstAndASearchMatchesTheArtist() throws Exception {
        // Set before the picker opens, so the load reads test_sound_storage as BOTH and also
        // queries the external table.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("test_sound_storage", "BOTH").commit();
        RingtonePreference pref = openPicker();
        // Default, the two internal tracks by title, then the external Song last at index 3.
        assertEquals(4, pref.songsAdapter.getItemCount());
        assertEquals(MediaSource.EXTERNAL, pref.songsAdapter.getSongAt(3).source);
        // Without the audio permission an external row warns once that it won't play.
        assertTrue(pref.songsAdapter.permissionWarningShown);

        // The toggle shows the search field and setText filters asynchronously, so the loop polls
        // for up to about two seconds until one row is left; "sing" matches the artist Singer, not
        // any title.
        pref.searchToggleListener.onClick(null);
        pref.searchEdit.setText("sing");
        for (int i = 0; i < 40 && pref.songsAdapter.getItemCount() != 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Song", pref.songsAdapter.getSongAt(0).title);
        assertEquals(1, pref.songsAdapter.getItemCount());
    }
}
