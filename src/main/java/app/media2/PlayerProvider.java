/*
 * Exposes a MediaPlayer through a single accessor for callers that need playback.
 */
package app.media2;

import android.media.MediaPlayer;

public interface PlayerProvider {
   MediaPlayer getPlayer();
}
