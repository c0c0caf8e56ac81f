package app.media;

/** Which media store a track was read from. */
public enum MediaSource {
    INTERNAL,
    EXTERNAL
}
