/*
 * Click handler for the privacy label. It reads a string through ObjectUtils, parses it as a Uri
 * and starts an ACTION_VIEW intent for it. The same string forms the second half of the label's
 * text.
 */
package app.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.helpers.ObjectUtils;
import res.StringIds;

public final class PrivacyLinkListener implements View.OnClickListener {
    public final SettingsFragment2 fragment;

    public PrivacyLinkListener(SettingsFragment2 settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        String privacy = ObjectUtils.getAppHelperString(StringIds.qc_fqvsPrgksSuags_ssexgdzlfcnLiay, fragment.getActivity());
        Uri uri1 = Uri.parse(privacy);
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri1));
    }
}
