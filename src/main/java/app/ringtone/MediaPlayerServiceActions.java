package app.ringtone;

/**
 * What a sound selector hands back as the owner of its play button: the selector that sends the
 * preview to the player service (AbstractTtsSoundSelector casts it back to its concrete type).
 */
public interface MediaPlayerServiceActions {
}
