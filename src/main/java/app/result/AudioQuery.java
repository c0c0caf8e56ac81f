package app.result;

/**
 * One query of the media store's audio tracks: the selection and its arguments, the sort column
 * ("title", "artist", "duration", or empty for the store's order), which stores to read and a
 * maximum duration in milliseconds (-1 for none).
 */
public final class AudioQuery {
    /** Arguments for "title != ? AND album != ?": tracks that have a title and an album. */
    public static final String[] ALL_NOT_NULL_FOLDERS_SELECTION_PARAMS = new String[]{"", ""};

    public enum StorageLocation {
        INTERNAL,
        EXTERNAL,
        BOTH
    }

    public final String selection;
    public final String[] selectionArgs;
    public final long maxDuration;
    public String sortBy;
    public StorageLocation storage;

    public AudioQuery() {
        this("title != ? AND album != ?", ALL_NOT_NULL_FOLDERS_SELECTION_PARAMS, -1);
    }

    public AudioQuery(String selection, String[] selectionArgs, long maxDuration) {
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.maxDuration = maxDuration;
    }
}
