/*
 * Loads audio tracks from the media store on a background thread and hands the list to listeners
 * on the main thread. doInBackground fills results through MediaTrackQuery, then puts any
 * prependedTracks in front of them. onPostExecute then passes results to each registered
 * TrackLoadListener and drops the listeners and the context.
 */
package app.audio;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.MediaStore;

import app.media.MediaItem;
import app.result.AudioQuery;

import java.util.ArrayList;

public final class AudioLoadTask extends AsyncTask<Integer, Integer, Void> {
    public Context context;
    public ArrayList<TrackLoadListener> listeners;
    public final AudioQuery query;
    public final ArrayList<MediaItem> results;
    /**
     * Raw list: each element is cast to MediaItem when moved to the front of results, so any other
     * element type fails with ClassCastException.
     */
    public final ArrayList prependedTracks;

    public AudioLoadTask(AudioQuery audioQuery, Context context) {
        this.context = context;
        this.query = audioQuery;
        this.results = new ArrayList<>();
        this.listeners = new ArrayList<>();
        this.prependedTracks = new ArrayList<>();
    }

    @Override
    public final Void doInBackground(Integer... params) {
        // The execute params are ignored, and only query.storage picks the source. Any value other
        // than INTERNAL or EXTERNAL queries both stores, with internal rows first.
        if (this.query.storage == AudioQuery.StorageLocation.INTERNAL) {
            MediaTrackQuery.queryTracks(this.results, this.query, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, this.context);
        } else if (this.query.storage == AudioQuery.StorageLocation.EXTERNAL) {
            MediaTrackQuery.queryTracks(this.results, this.query, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, this.context);
        } else {
            MediaTrackQuery.queryTracks(this.results, this.query, MediaStore.Audio.Media.INTERNAL_CONTENT_URI, this.context);
            MediaTrackQuery.queryTracks(this.results, this.query, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, this.context);
        }
        if (this.prependedTracks.size() <= 0) {
            return null;
        }
        // Walking backwards and inserting at index 0 keeps the original order: for [A, B], B goes
        // in first and then A ahead of it, giving A, B, then the queried tracks.
        for (int size = this.prependedTracks.size() - 1; size >= 0; size--) {
            this.results.add(0, (MediaItem) this.prependedTracks.get(size));
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (this.listeners != null) {
            for (int i = 0; i < this.listeners.size(); i++) {
                ((TrackLoadListener) this.listeners.get(i)).onTracksLoaded(this.results);
            }
        }
        // Listeners and context are released after delivery, so the finished task keeps no
        // reference to them.
        if (this.listeners != null) {
            this.listeners.clear();
        }
        this.listeners = null;
        this.context = null;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }
}
