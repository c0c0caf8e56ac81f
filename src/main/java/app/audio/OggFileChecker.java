/*
 * Decides whether an audio file path should be treated as Ogg. Without the storage permission, the
 * result rests on the path's extension. With the permission, the external audio store is looked up
 * by the _data column, then the internal store if no row matched, and the row's MIME type decides.
 * Paths the check cannot place default to true.
 */
package app.audio;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import app.media.MediaItem;
import app.media.MediaSource;
import app.permission.util.AppContextProvider;
import app.ringtone.RingtoneService;
import androidx.core.content.ContextCompat;

public final class OggFileChecker {
    // Without the permission only the file extension is checked; otherwise the media store's MIME type decides.
    public static boolean isOggFile(String str, RingtoneService ringtoneService) throws MissingResolverException {
        int permissionState = ContextCompat.checkSelfPermission(ringtoneService, AppContextProvider.getStoragePermission());
        boolean internalOgg = false;
        // 0 is PackageManager.PERMISSION_GRANTED. The extension match is case-sensitive, so
        // "a.MP3" falls through to true.
        if (permissionState != 0) {
            if (str.endsWith(".mp3") || str.endsWith(".wav") || str.endsWith(".wave")) {
                return false;
            }
        } else {
            ContentResolver contentResolver = ringtoneService.getContentResolver();
            // A missing resolver raises MissingResolverException instead of returning a result.
            if (contentResolver == null) {
                throw new MissingResolverException();
            }
            String selection = "_data = ?";
            Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, new String[]{str}, null);
            MediaSource mediaSource = MediaSource.EXTERNAL;
            boolean isOgg;
            boolean found;
            if (cursor != null) {
                MediaItem item;
                // A row counts as found only when readFromCursor returns a non-null item. A null
                // MIME type then yields false.
                if (cursor.moveToFirst() && (item = new MediaItem().readFromCursor(cursor, mediaSource)) != null) {
                    // Either the exact type application/ogg or any MIME type containing "ogg",
                    // such as audio/ogg, counts as Ogg.
                    if (!"application/ogg".equals(item.mimeType)) {
                        String mimeType = item.mimeType;
                        if (mimeType == null || !mimeType.contains("ogg")) {
                            isOgg = false;
                        } else {
                            isOgg = true;
                        }
                    } else {
                        isOgg = true;
                    }
                    found = true;
                } else {
                    isOgg = false;
                    found = false;
                }
                cursor.close();
            } else {
                isOgg = false;
                found = false;
            }
            // The internal store is consulted only when the external lookup found nothing.
            // internalOgg starts false, so an internal match with a non-Ogg type returns false.
            if (!found) {
                Cursor internalCursor = contentResolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, selection, new String[]{str}, null);
                if (internalCursor != null) {
                    if (internalCursor.moveToFirst()) {
                        MediaItem item = new MediaItem().readFromCursor(internalCursor, mediaSource);
                        if (item != null) {
                            if (!"application/ogg".equals(item.mimeType)) {
                                String mimeType = item.mimeType;
                                if (mimeType != null && mimeType.contains("ogg")) {
                                    internalOgg = true;
                                }
                            } else {
                                internalOgg = true;
                            }
                            isOgg = internalOgg;
                            found = true;
                        }
                    }
                    internalCursor.close();
                }
            }
            if (found) {
                return isOgg;
            }
        }
        // Reached when the permission is missing and no excluded extension matched, or when
        // neither store has the path. For example, "song.mp3" unknown to both stores returns true.
        return true;
    }
}
