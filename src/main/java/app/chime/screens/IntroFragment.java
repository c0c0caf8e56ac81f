/*
 * Shows the intro promo screen. Before the base class creates the screen, it paints the window in
 * the theme's background color. After creation it sets the activity title and clears the action
 * bar title. Each resume reapplies the host theme and logs a screen_view analytics event.
 */
package app.chime.screens;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.fragment.Version;
import app.helpers.ObjectUtils;
import app.media2.ThemedActivity;
import app.ui.theme.ThemeAttributes;
import promo.PromoFragment;
import res.ColorRes;
import res.StringIds;

@Version(14)
public class IntroFragment extends PromoFragment {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int backgroundColor = ThemeAttributes.getThemeAttributeData(ColorRes.chc_app_background, getActivity());
        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));

        super.onCreate(savedInstanceState);
        getActivity().setTitle(ObjectUtils.getAppHelperString(StringIds.qc_bmqxbklfcn_mbfjCokips, getActivity()));
        // Runs after setTitle, so the support action bar ends up without a title even though the
        // activity keeps one.
        if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(null);
    }

    @Override
    public final void onResume() {
        // Requires a ThemedActivity host, or the cast throws.
        super.onResume();
        ((ThemedActivity) getActivity()).applyTheme();

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        String mScreen = ObjectUtils.getAppHelperString(StringIds.qmxaq_bzxmNovjgnhndbTvqn_elfeCalbfmEzb, getActivity());
        Bundle b = new Bundle(2);
        // The same resource string is sent as both the screen name and the screen class.
        b.putString("screen_name", mScreen);
        b.putString("screen_class", mScreen);
        mFirebaseAnalytics.logEvent("screen_view", b);
    }
}
