/*
 * Settings screen that inflates a layout of Preference views, gives each a localized title and
 * wires click actions. The actions include a text-share chooser, a URL view, an email chooser, a
 * feedback dialog and a store page. The web, email, rate and about listeners are attached in
 * onResume and cleared in onPause, so those taps act only while the screen is resumed. The
 * share-app and primary listeners, set in onCreateView, stay for the whole life of the view. A
 * long press on the email preference runs SendLogsTask. Each resume also logs a Firebase
 * screen_view event.
 */
package app.chime.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import utils.DeviceUtils;
import app.fragment.Version;
import app.helpers.ObjectUtils;
import app.media2.ThemedActivity;
import res.ColorRes;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import app.ui.theme.ThemeAttributes;
import com.drabedex.preference.Preference;
import com.drabedex.preference.PreferenceClickListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import data.store.AppInfoSupplier;
import dialogs.ConfigActivity;

@Version(3)
public class SettingsFragment extends BaseFragment {
    public Preference aboutPreference;
    public Preference emailPreference;
    public Preference primaryPreference;
    public Preference ratePreference;
    public Preference shareAppPreference;
    public Preference webPreference;
    public final PreferenceClickListener shareListener = new PreferenceClickListener() {
        @Override
        public boolean onPreferenceClick() {
            String subject = ObjectUtils.getAppHelperString(StringIds.qmxaq_hckjbOfgee_yxhxz, SettingsFragment.this.getActivity());
            String text = ObjectUtils.getAppHelperString(StringIds.qmxaq_hckjbOfgee_rtgevvz, SettingsFragment.this.getActivity());
            Context activity = SettingsFragment.this.getActivity();
            SharedPreferences sharedPreferences = activity.getSharedPreferences("abcd_2", 0);
            // If the counter key is missing from the abcd_2 preferences, it is seeded with 0 using
            // a synchronous commit.
            if (!sharedPreferences.contains("")) {
                sharedPreferences.edit().putInt("", 0).commit();
            }
            // A non-negative counter opens the share chooser. Otherwise the counter is incremented
            // by one and nothing is shown.
            if (sharedPreferences.getInt("", 0) >= 0) {
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                // 268435456 is FLAG_ACTIVITY_NEW_TASK.
                shareIntent.setFlags(268435456);
                shareIntent.putExtra("android.intent.extra.SUBJECT", subject);
                shareIntent.putExtra("android.intent.extra.TEXT", text);
                activity.getSharedPreferences("abcd_2", 0).edit().putBoolean("", true).commit();
                activity.startActivity(Intent.createChooser(shareIntent, subject));
            } else {
                SharedPreferences sharedPreferences2 = activity.getSharedPreferences("abcd_2", 0);
                sharedPreferences2.edit().putInt("", sharedPreferences2.getInt("", 0) + 1).commit();
            }
            return true;
        }
    };
    public final View.OnLongClickListener logsLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // Each long press starts a new task instance, because an AsyncTask can run only once.
            // Returning true consumes the long press, so no ordinary click follows.
            new SendLogsTask(SettingsFragment.this).execute();
            return true;
        }
    };

    public final PreferenceClickListener openUrlListener = new PreferenceClickListener() {
        @Override
        public boolean onPreferenceClick() {
            // The URI string is decoded from a byte array using the platform default charset.
            String result = new String(new byte[] {});
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(result));
            startActivity(intent);
            return true;
        }
    };
    public final PreferenceClickListener feedbackDialogListener = new PreferenceClickListener() {
        @Override
        public boolean onPreferenceClick() {
            ConfigActivity configActivity = new ConfigActivity();
            // Made non-cancelable before show, so the dialog is non-cancelable from the moment it
            // appears.
            configActivity.setCancelable(false);
            configActivity.show(getFragmentManager(), "");
            return true;
        }
    };
    public final PreferenceClickListener openStoreListener = new PreferenceClickListener() {
        @Override
        public boolean onPreferenceClick() {
            Intent intent;

            // DeviceUtils.isAvailable chooses the store link. When it is false, one URL string is
            // used. When it is true, the package name chooses between two other strings: a package
            // starting with the hard-coded prefix gets the Prb2 string, and any other package gets
            // Prb.
            if (!DeviceUtils.isAvailable(getContext())) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ObjectUtils.getAppHelperString(StringIds.dwxjmxnPydfqy, getActivity())));
            } else {
                if (getActivity().getPackageName().startsWith("com.example.cymevik.alarmclock")) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ObjectUtils.getAppHelperString(StringIds.dwxjmxnPydfqyPrb2, getActivity())));
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ObjectUtils.getAppHelperString(StringIds.dwxjmxnPydfqyPrb, getActivity())));
                }
            }

            getActivity().startActivity(intent);
            return true;
        }
    };

    public final PreferenceClickListener sendEmailListener = new PreferenceClickListener() {
        @Override
        public boolean onPreferenceClick() {
            Intent emailIntent = new Intent("android.intent.action.SEND");
            emailIntent.setType("text/plain");
            // The recipient array holds one fixed string. The subject is built the same way as in
            // SendLogsTask, but no body or attachment is added.
            emailIntent.putExtra("android.intent.extra.EMAIL", new String[] {""});
            emailIntent.putExtra("android.intent.extra.SUBJECT", AppInfoSupplier.buildVersionLabel(ObjectUtils.getAppHelperString(StringIds.qmxaq_pkz_komf, SettingsFragment.this.getActivity()), SettingsFragment.this.getActivity()));
            startActivity(Intent.createChooser(emailIntent, ObjectUtils.getAppHelperString(StringIds.qc_onjjoAhm_cpngohi, SettingsFragment.this.getActivity())));
            return true;
        }
    };

    @Override
    public final String getScreenName() {
        // Returns the same string that onResume sends to analytics as both screen_name and
        // screen_class.
        return getResString(StringIds.qmxaq_SxbwbbNbmr_AqcgoAkz);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Colors the whole activity window, not just this fragment's view. Nothing in this class
        // restores the color when the fragment leaves.
        int backgroundColor = ThemeAttributes.getThemeAttributeData(ColorRes.chc_app_background, getActivity());
        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Every preference is looked up in the newly inflated view, so the layout must contain all
        // six ids. Otherwise the setTitle calls that follow throw NullPointerException.
        View inflate = (ViewGroup) layoutInflater.inflate(LayoutIds.qmxaq_umkyjsnu_nptjhmke, container, false);
        shareAppPreference = inflate.findViewById(ViewIds.ogdifvek_hotAqpVswhwai);
        shareAppPreference.setTitle(ObjectUtils.getAppHelperString(StringIds.qc_onjjoAhm_vfrfwtc, getActivity()));
        shareAppPreference.setOnPreferenceClickListener(new ShareAppListener(this));
        webPreference = inflate.findViewById(ViewIds.ogdifvek_hotDfvrztesd);
        webPreference.setTitle(ObjectUtils.getAppHelperString(StringIds.qc_onjjoAhm_dfvrztesd, getActivity()));
        primaryPreference = inflate.findViewById(ViewIds.ogdifAek_FlzlpwUg);
        primaryPreference.setTitle(ObjectUtils.getAppHelperString(StringIds.qmxaq_bzxm_aajn_Smpfq, getActivity()));
        // shareListener is attached to the primary preference. The share-app preference uses the
        // separate ShareAppListener set above.
        primaryPreference.setOnPreferenceClickListener(shareListener);
        emailPreference = inflate.findViewById(ViewIds.ogdifvek_hotCpngohi);
        emailPreference.setTitle(ObjectUtils.getAppHelperString(StringIds.qc_onjjoAhm_cpngohi, getActivity()));
        // Only the long-press path is set here. The ordinary click on this preference is attached
        // in onResume.
        emailPreference.setAdditionalPreferenceLongClickListener(logsLongClickListener);
        ratePreference = inflate.findViewById(ViewIds.ogdifvek_hotEvln);
        ratePreference.setTitle(ObjectUtils.getAppHelperString(StringIds.qc_onjjoAhm_evln, getActivity()));
        ratePreference.setSummary(ObjectUtils.getAppHelperString(StringIds.szao_gdiqNxae, getActivity()));
        aboutPreference = inflate.findViewById(ViewIds.ogdifAek_PowvbclPtawot);
        aboutPreference.setTitle(ObjectUtils.getAppHelperString(StringIds.qc_onjjoAhm_psiiohnPagxxi, getActivity()));
        String str = "";

        // If the package lookup throws, the version summary stays an empty string.
        try {
            str = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        shareAppPreference.setSummary(str);
        shareAppPreference.setSummary2("15.4<br><b>Patched by:&nbsp;</b><font color=\"#FF9300\"><a href=https://modder.example>modder</a></font> \uD83D\uDC7B");
        webPreference.setSummary(new String(new byte[] {}));
        return inflate;
    }

    @Override
    public final void onPause() {
        // When the activity is no longer alive, the listeners are left in place and only super
        // runs.
        if (!isActivityAlive()) {
            super.onPause();
            return;
        }
        // Clears the four listeners that onResume attaches. The share-app and primary listeners
        // stay attached while paused.
        webPreference.setOnPreferenceClickListener(null);
        emailPreference.setOnPreferenceClickListener(null);
        ratePreference.setOnPreferenceClickListener(null);
        aboutPreference.setOnPreferenceClickListener(null);
        super.onPause();
    }

    @Override
    public final void onResume() {
        if (!isActivityAlive()) {
            super.onResume();
            return;
        }
        ((ThemedActivity) getActivity()).onFragmentResumed();
        // Listeners are attached before super.onResume. The title and the analytics event follow
        // after it.
        webPreference.setOnPreferenceClickListener(openUrlListener);
        emailPreference.setOnPreferenceClickListener(sendEmailListener);
        ratePreference.setOnPreferenceClickListener(feedbackDialogListener);
        aboutPreference.setOnPreferenceClickListener(openStoreListener);
        super.onResume();
        getActivity().setTitle(ObjectUtils.getAppHelperString(StringIds.qc_onjjoAhm, getActivity()));
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        String resString = getResString(StringIds.qmxaq_SxbwbbNbmr_AqcgoAkz);
        // The Bundle is sized for its two keys. screen_name and screen_class both carry the
        // localized screen name.
        Bundle bundle = new Bundle(2);
        bundle.putString("screen_name", resString);
        bundle.putString("screen_class", resString);
        firebaseAnalytics.logEvent("screen_view", bundle);
    }
}
