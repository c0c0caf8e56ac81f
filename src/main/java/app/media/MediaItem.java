/*
 * Turns content, document and file URIs into filesystem paths, and fills media items from
 * MediaStore cursor rows. resolvePath chooses a branch from the URI form and authority. It either
 * builds the path from the URI or document ID, or delegates to queryDataColumn, which reads the
 * DATA column of the first matching row. readFromCursor caches column indexes in static fields
 * that every instance shares, so every cursor it reads must have the same column layout.
 */
package app.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.permission.util.AppContextProvider;

import java.io.File;

public final class MediaItem
{
    /**
     * -1 means the index has not been looked up yet. getColumnIndex also returns -1 for an absent
     * column, so a cursor missing any one column causes a new lookup on every read.
     */
    public static int idColumn = -1;
    public static int dataColumn = -1;
    public static int titleColumn = -1;
    public static int artistColumn = -1;
    public static int albumColumn = -1;
    public static int durationColumn = -1;
    public static int mimeTypeColumn = -1;

    public String title;
    public String artist;
    public String album;
    public String duration;
    public String path;
    public String mimeType;
    public MediaSource source;
    public long id;

    /**
     * Retrieves MediaStore URI data column from the provided URI and selection arguments.
     * See {@link #resolvePath(FragmentActivity, Uri)}.
     */
    public static String queryDataColumn(final Context context, final Uri uri, final String selection, final String[] selectionArgs) throws MediaPathException
    {
        final String[] projection = {MediaStore.Files.FileColumns.DATA};
        Cursor cursor = null;

        try
        {
            // No sort order is given and only the first row is used.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);

            if (cursor != null)
                if (cursor.moveToFirst())
                {
                    final int column_index = cursor.getColumnIndexOrThrow(projection[0]);
                    return cursor.getString(column_index);
                }

            // Cursor is null or empty
            throw new MediaPathException("Couldn't read file path");
        }
        catch (SecurityException e)
        {
            // A SecurityException whose message names the storage permission becomes
            // MissingStoragePermissionException. Any other SecurityException is rethrown
            // unchanged, and the catch below does not see it.
            if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(AppContextProvider.getStoragePermission()))
                throw new MissingStoragePermissionException(e);
            else
                throw e;
        }
        catch (Exception e)
        {
            // This also catches the "Couldn't read file path" exception thrown in the try, so
            // callers receive it as the cause of a new MediaPathException.
            throw new MediaPathException(e);
        }
        finally
        {
            // Runs on every exit, including the return inside the try, so the cursor is always
            // closed once it has been opened.
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Retrieves actual path of multimedia URI.
     * If the provided URI is associated with non-multimedia (eg. file in a DOCUMENTS)
     * but you suspect this is possibly MultiMedia file, you have to guess and determine
     * what URI has correct data column and pass it to {@link #queryDataColumn(Context, Uri, String, String[])}.
     */
    public static String resolvePath(final FragmentActivity context, final Uri uri) throws MediaPathException
    {
        // The decoded path, so "/a%20b.mp3" gives "/a b.mp3".
        if (uri.toString().startsWith("file:///"))
            return uri.getPath();

        if (DocumentsContract.isDocumentUri(context, uri))
        {
            final String docId = DocumentsContract.getDocumentId(uri);

            // If the ID already contains the real path, return it as is
            if (docId.contains("/storage/emulated/"))
                return docId;

            if ("com.android.externalstorage.documents".equals(uri.getAuthority()))
            {
                final String[] split = docId.split(":");

                // Document IDs here have the form volume:relative path. For example,
                // "primary:Music/a.mp3" gives the external storage directory plus "/Music/a.mp3".
                if ("primary".equalsIgnoreCase(split[0]))
                    return Environment.getExternalStorageDirectory() + "/" + split[1];

                String fullPath = null;

                // From documentation: "The first item is the primary shared/external storage, followed by any secondary storage devices".
                final File[] files = ContextCompat.getExternalFilesDirs(context, null);

                // If there are no secondary storage devices, just return path structure guess.
                if (files.length < 2)
                    return "/storage/" + split[0] + "/" + split[1];

                // Get absolute path of the secondary device.
                final String secondaryPath = files[1].getAbsolutePath();

                // All secondaryFiles are in 'Android/data'. Cut the root from the path.
                final int index = secondaryPath.indexOf("/Android/data");
                // For example, "/storage/XYZ/Android/data/pkg/files" gives the root
                // "/storage/XYZ". Only the first secondary device, files[1], is used, whatever
                // split[0] names.
                final String root = secondaryPath.substring(0, index);

                // Compose full file path from relative path.
                fullPath = root + "/" + split[1];

                return fullPath;
            }
            else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()))
            {
                // DownloadProvider
                String id = DocumentsContract.getDocumentId(uri);
                if (id != null)
                {
                    // A "raw:/" ID embeds a file path, which is parsed out and returned directly.
                    if (id.startsWith("raw:/"))
                        return Uri.parse(id).getPath();
                }

                // For "msf:" IDs, the part after the colon is kept. Long.valueOf below needs a
                // numeric ID; any other text throws NumberFormatException out of this method.
                if (id != null && id.startsWith("msf:"))
                    id = id.split(":")[1];

                return queryDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id)), null, null);
            }
            else if ("com.android.providers.media.documents".equals(uri.getAuthority()))
            {
                // Query the proper multimedia store
                final String[] split = docId.split(":");
                // For example, "audio:42" queries the audio table for _id 42. Types other than
                // image, video and audio leave contentUri null when it is passed on.
                final String type = split[0];
                Uri contentUri = null;

                if ("image".equals(type))
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals(type))
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(type))
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

                return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        }
        else if ("content".equalsIgnoreCase(uri.getScheme()))
        {
            // For this authority, the last path segment of the URI is returned as the path.
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority()))
                return uri.getLastPathSegment();

            // Default to a direct multimedia lookup
            return queryDataColumn(context, uri, null, null);
        }
        else if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();

        // Reached for schemes other than content and file, and for document URIs whose authority
        // matches none of the three handled above.
        throw new MediaPathException("Couldn't get path for URI: " + uri.toString());
    }

    /**
     * Fills this item from the cursor's current row and returns it, so the caller must position
     * the cursor first. Each field after the ID is read separately. A failed read leaves that
     * field as it was, which is null on a new instance.
     */
    public final MediaItem readFromCursor(Cursor cursor, MediaSource source)
    {
        if (MediaItem.idColumn == -1 || MediaItem.dataColumn == -1 || MediaItem.titleColumn == -1 || MediaItem.artistColumn == -1
            || MediaItem.albumColumn == -1 || MediaItem.durationColumn == -1 || MediaItem.mimeTypeColumn == -1)
        {
            MediaItem.idColumn = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
            MediaItem.dataColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            MediaItem.titleColumn = cursor.getColumnIndex(MediaStore.MediaColumns.TITLE);
            MediaItem.artistColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
            MediaItem.albumColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
            MediaItem.durationColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
            MediaItem.mimeTypeColumn = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
        }

        try
        {
            // The ID is required: if it cannot be read, the method returns null before any other
            // field or source is set.
            this.id = cursor.getLong(MediaItem.idColumn);
        }
        catch (Exception ex)
        {
            return null;
        }

        try
        {
            this.title = cursor.getString(MediaItem.titleColumn);
        }
        catch (Exception ex)
        {
        }

        try
        {
            this.album = cursor.getString(MediaItem.albumColumn);
        }
        catch (Exception ex)
        {
        }

        try
        {
            this.artist = cursor.getString(MediaItem.artistColumn);
        }
        catch (Exception ex)
        {
        }

        try
        {
            this.duration = cursor.getString(MediaItem.durationColumn);
        }
        catch (Exception ex)
        {
        }

        try
        {
            this.path = cursor.getString(MediaItem.dataColumn);
        }
        catch (Exception ex)
        {
        }

        try
        {
            this.mimeType = cursor.getString(MediaItem.mimeTypeColumn);
        }
        catch (Exception ex)
        {
        }

        this.source = source;

        return this;
    }

    /**
     * Both null and the literal "<unknown>" give an empty string, so this never returns null.
     */
    public final String getDisplayTitle()
    {
        if (this.title != null && !"<unknown>".equals(this.title))
        {
            return this.title;
        }

        return "";
    }
}
