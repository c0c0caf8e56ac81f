/*
 * Runs one media store query for audio and appends the matching rows to a caller's list as
 * MediaItems. Each item is tagged with the store it came from, and tracks at or above an optional
 * duration cap are dropped.
 */
package app.audio;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.media.MediaItem;
import app.media.MediaSource;
import app.result.AudioQuery;

import java.util.List;

public final class MediaTrackQuery {
    public static void queryTracks(List<MediaItem> list, AudioQuery audioQuery, Uri uri, Context context) {
        // A null list or query means nothing is added. A null context throws inside the try, where
        // the exception is only printed.
        if (list != null && audioQuery != null) {
            Cursor query;
            try {
                query = context.getContentResolver().query(uri, null, audioQuery.selection, audioQuery.selectionArgs, audioQuery.sortBy);
                if (query == null) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (query.moveToFirst()) {
                do {
                    MediaItem item = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(uri) ? new MediaItem().readFromCursor(query, MediaSource.EXTERNAL) : new MediaItem().readFromCursor(query, MediaSource.INTERNAL);
                    // A maxDuration of -1 disables the cap. With maxDuration 30000, a duration of
                    // "12000" is kept and "45000" is dropped. An unparseable duration stays -1 and
                    // is kept.
                    if (audioQuery.maxDuration != -1) {
                        int duration = -1;
                        try {
                            duration = Integer.parseInt(item.duration);
                        } catch (Exception ignored) {
                        }
                        if (duration < audioQuery.maxDuration) {
                            list.add(item);
                        }
                    } else {
                        list.add(item);
                    }
                } while (query.moveToNext());
            }
            query.close();
        }
    }
}
