/*
 * Callback that receives the full track list when an AudioLoadTask finishes.
 */
package app.audio;

import app.media.MediaItem;

import java.util.ArrayList;

public interface TrackLoadListener {
    void onTracksLoaded(ArrayList<MediaItem> tracks);
}
