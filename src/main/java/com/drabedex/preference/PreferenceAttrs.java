package com.drabedex.preference;

/** Theme attributes that the preference rows look up. */
public final class PreferenceAttrs {
    public static final int selectableItemBackground = androidx.appcompat.R.attr.selectableItemBackground;
}
