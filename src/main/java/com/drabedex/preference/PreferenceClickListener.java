/*
 * Callback for a click on a preference row; returning true consumes the click.
 */
package com.drabedex.preference;

public interface PreferenceClickListener {
  boolean onPreferenceClick();
}
