/*
 * Free-build settings screen; it adds nothing to SettingsActivity.
 */
package com.drabedex.cymevik.free;

import com.drabedex.cymevik.SettingsActivity;

public class FreeSettingsActivity extends SettingsActivity {
}
