/*
 * Shows a translations screen. Before base creation it paints the window in the theme's background
 * color and sets the activity title. On each resume it reapplies the host theme and logs a
 * screen_view analytics event.
 */
package app.chime.screens;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.fragment.Version;
import app.helpers.ObjectUtils;
import app.media2.ThemedActivity;
import app.translation.TranslationsFragment;
import app.ui.theme.ThemeAttributes;
import res.ColorRes;
import res.StringIds;

@Version(7)
public class OverviewFragment extends TranslationsFragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the window takes the theme background before the base
        // class does its own setup.
        int backgroundColor = ThemeAttributes.getThemeAttributeData(ColorRes.chc_app_background, getActivity());
        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));

        super.onCreate(savedInstanceState);
        getActivity().setTitle(ObjectUtils.getAppHelperString(StringIds.hnizq_imkfpzaueAdu, getActivity()));
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((ThemedActivity) getActivity()).applyTheme();

        // Uses one resource string for both the screen name and the screen class.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        String mScreen = ObjectUtils.getAppHelperString(StringIds.qmxaq_SxbwbbNbmr_TgoznavdwAdp, getActivity());
        Bundle b = new Bundle(2);
        b.putString("screen_name", mScreen);
        b.putString("screen_class", mScreen);
        mFirebaseAnalytics.logEvent("screen_view", b);
    }
}
