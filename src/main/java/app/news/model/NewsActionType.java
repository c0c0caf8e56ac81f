package app.news.model;

/**
 * What a news dialog offers. An item without an action type is shown as a plain message.
 */
public enum NewsActionType {
    /** A dialog with an optional image whose positive button opens the item's link. */
    YesNoLink
}
