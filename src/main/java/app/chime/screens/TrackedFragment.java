/*
 * On every resume, it hides the host's banner view and tells a ScreenHost host that the screen is
 * visible. It then logs a screen_view analytics event.
 */
package app.chime.screens;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.drabedex.cymevik.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import ads.AdsFragment;
import app.helpers.ObjectUtils;
import callbacks.ScreenHost;
import res.StringIds;

public class TrackedFragment extends AdsFragment {

    @Override
    public final void onResume() {
        // The banner is hidden right after super; the host must be a MainActivity, or that cast
        // throws.
        super.onResume();
        ((MainActivity) getActivity()).bannerView.setVisibility(View.GONE);

        if (getActivity() instanceof ScreenHost)
            ((ScreenHost) getActivity()).onScreenVisible();


        String screenName = ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_kzfefn_AihCaihzxl, getActivity());
        // The screen class is always "TrackedFragment", even for subclasses, because it names this
        // class literally rather than using getClass().
        String fragmentName = TrackedFragment.class.getSimpleName();

        FragmentActivity activity = getActivity();
        // An analytics failure is caught and printed, so the rest of onResume still completes.
        try {
            Bundle bundle = new Bundle(2);
            bundle.putString("screen_name", screenName);
            bundle.putString("screen_class", fragmentName);
            FirebaseAnalytics.getInstance(activity).logEvent("screen_view", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
