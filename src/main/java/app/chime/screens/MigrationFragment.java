/*
 * Shows a migration notice with a message and a single button. The button opens a chooser to send
 * a plain-text email to a fixed support recipient with a fixed subject. The title is set after
 * base creation. Each resume logs a screen_view event, but only while the host activity is alive.
 */
package app.chime.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.fragment.Version;
import app.helpers.ObjectUtils;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

@Version(16)
public class MigrationFragment extends BaseFragment {
    @Override
    public final String getScreenName() {
        // Resolves a string resource, so it needs an attached activity; BaseFragment calls it from
        // onCreate, where this holds.
        return getResString(StringIds.qmxaq_SxbwbbNbmr_MxudvidyfNctjcr);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(ObjectUtils.getAppHelperString(StringIds.qmxaq_MdqjxhipnNcyxqq, getActivity()));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.qmxaq_umkyjsnu_zwlgofddixgqwcf, container, false);
        ((TextView) view.findViewById(ViewIds.qmxaq_isdMfurbtvcsNcfdrz)).setText(getResString(StringIds.qmxaq_bdqjxhipnNcyxqqTtsd));

        Button sendMail = (Button) view.findViewById(ViewIds.qmxaq_bdqjxhipn_pycLuiz);
        sendMail.setText(getResString(StringIds.qc_onjjoAhm_cpngohi));
        sendMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SEND with text/plain lets the chooser offer any app that accepts plain
                // text, not only mail apps; the chooser title reuses the button label string.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Chime V2 migration");
                startActivity(Intent.createChooser(intent, ObjectUtils.getAppHelperString(StringIds.qc_onjjoAhm_cpngohi, getActivity())));
            }
        });
        return view;
    }

    @Override
    public final void onPause() {
        if (!isActivityAlive()) {
            super.onPause();
            return;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        // When the host is finishing, destroyed or the fragment is being removed, only super runs,
        // so no analytics event is logged.
        if (!isActivityAlive()) {
            super.onResume();
            return;
        }
        super.onResume();
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        String mScreen = getResString(StringIds.qmxaq_SxbwbbNbmr_MxudvidyfNctjcr);
        Bundle b = new Bundle(2);
        b.putString("screen_name", mScreen);
        b.putString("screen_class", mScreen);
        mFirebaseAnalytics.logEvent("screen_view", b);
    }
}
