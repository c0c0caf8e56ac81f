/*
 * Row click handler for the ringtone list. It marks the row as selected and starts the player
 * service to play the song with the preference's volume, looping, fade-in and stream settings. It
 * then records the song as the preference's pending title and path, and refreshes the list so the
 * highlight moves to this row.
 */
package app.ui.lists;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import data.store.AppHelper;
import com.drabedex.preference.v3.RingtonePreference;
import app.media.MediaItem;

public final class PlaySongClickListener implements View.OnClickListener {

    public final RingtoneAdapter adapter;
    public final int position;
    public final MediaItem song;

    public PlaySongClickListener(RingtoneAdapter ringtoneAdapter, int position, MediaItem song) {
        adapter = ringtoneAdapter;
        this.position = position;
        this.song = song;
    }

    @Override
    public final void onClick(View v) {
        adapter.selectedPosition = position;
        // Plays the chosen song with the preference's playback settings
        Intent intent = new Intent();

        intent.setAction("com.drabedex.cymevik.ACTION_PLAYSONG");
        Context context = adapter.activity;

        // The service class is read from AppHelper.instance when the click happens, so that
        // instance must be set by then.
        intent.setClass(context,
                AppHelper.instance.playerServiceClass);

        MediaItem song2 = song;
        intent.putExtra("INTENT_SongPath", song2.path);

        RingtonePreference pref = adapter.preference;
        intent.putExtra("INTENT_SongVolume",           pref.getVolume());
        intent.putExtra("INTENT_Looping",              pref.repeating);
        intent.putExtra("INTENT_Increasing",           pref.increasing);
        intent.putExtra("INTENT_IncreasingStartValue", pref.getIncreasingStartValue());
        intent.putExtra("INTENT_IncreasingTime",       pref.getIncreasingTime());
        intent.putExtra("INTENT_StreamType",           pref.getMediaPlayerStreamType().value);

        // The pending title and path are stored even when the title is empty; in that case only
        // the dialog subtitle update is skipped.
        context.startService(intent);
        String title = song2.getDisplayTitle();
        String songPath = song2.path;
        pref.pendingSongText = title;
        pref.pendingRingtonePath = songPath;
        if (!TextUtils.isEmpty(title)) {
            pref.customDialog.setSubtitle(pref.pendingSongText);
        }
        // A full refresh makes onBindViewHolder repaint both the previously highlighted row and
        // the new one.
        adapter.notifyDataSetChanged();
    }
}
