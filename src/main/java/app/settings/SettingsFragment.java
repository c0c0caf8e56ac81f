/*
 * Builds a settings screen of four toggles and two list preferences, each tied to a short
 * preference key. Every control except serviceToggle is bound to the device-protected preferences
 * from ChimeApplication, and most initial values are read from that store. The fragment registers
 * itself as the change listener on primaryToggle and serviceToggle only. onSharedPreferenceChanged
 * reacts to those two keys by rescheduling the next alarm or by stopping and restarting the app's
 * service. onResume sets the action bar titles and logs a screen view.
 */
package app.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.chime.alarm.ChimeAlarmScheduler;
import config.AppPreferences;
import screen.ScreenUtils;
import utils.DeviceUtils;
import app.fragment.Version;
import app.helpers.ObjectUtils;
import app.ui.InsetsConfig;
import res.LayoutIds;
import res.StringArrayKeys;
import res.StringIds;
import res.ViewIds;
import app.chime.screens.BaseFragment;

import com.drabedex.cymevik.application.ChimeApplication;
import com.drabedex.preference.TogglePreference;
import com.drabedex.preference.v3.ListPreference;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

@Version(9)
public class SettingsFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    public TogglePreference primaryToggle;
    public TogglePreference autoToggle;
    public TogglePreference serviceToggle;
    public ListPreference   primaryListPreference;
    public ListPreference   secondaryListPreference;
    public TogglePreference batteryToggle;

    @Override
    public final String getScreenName() {
        return getResString(StringIds.qmxaq_SxbwbbNbmr_Sthfdcbc) +
               " - " +
               getResString(StringIds.qmxaq_SxbwbbNbmr_Sthfdcbc_Arvbnpsi);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(LayoutIds.qmxaq_umkyjsnu_fsyiwzbh_kvsondeq, container, false);

        primaryToggle = root.findViewById(ViewIds.gjihuivn_ldzAmaeaMpbmbtmMgas);
        // Bound to the device-protected store under key "w", which counts as true when unset; the
        // change listener makes a flip reschedule the alarm.
        primaryToggle.setSharedPreferences(ChimeApplication.getDeviceProtectedPrefs(getContext()));
        primaryToggle.setKey("w");
        primaryToggle.setOnPreferenceChangedListener(this);
        primaryToggle.setChecked(ChimeApplication.getDeviceProtectedPrefs(getActivity()).getBoolean("w", true));
        primaryToggle.setTitle(ObjectUtils.getAppHelperString(StringIds.hnizq_SzdCewmfAfAqpfyCajmc, getActivity()));
        primaryToggle.setSummary(ObjectUtils.getAppHelperString(StringIds.hnizq_SzdCewmfAfAqpfyCajmcSimnaem_6Pxph, getActivity()));

        serviceToggle = root.findViewById(ViewIds.gjihuivn_ldzCpnfhfchNjidpazotjoa);
        // No store is set on this toggle. Unlike its siblings, its state is read from the default
        // shared preferences, with false as the default.
        serviceToggle.setKey("z");
        serviceToggle.setOnPreferenceChangedListener(this);
        serviceToggle.setChecked(PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getBoolean("z", false));
        serviceToggle.setTitle(ObjectUtils.getAppHelperString(StringIds.hnizq_ScyoCcsotnbyNcfdudmsqwoo, getActivity()));
        serviceToggle.setSummary(ObjectUtils.getAppHelperString(StringIds.hnizq_ScyoCcsotnbyNcfdudmsqwoo_Sirbodt, getActivity()));

        autoToggle = root.findViewById(ViewIds.gjihuivn_ldzPpsgNtiwrdrvdalbOoWrow);
        autoToggle.setSharedPreferences(ChimeApplication.getDeviceProtectedPrefs(getContext()));
        // No change listener is set, so changing this toggle triggers nothing in this fragment.
        autoToggle.setKey("ac");
        autoToggle.setChecked(ChimeApplication.getDeviceProtectedPrefs(getActivity()).getBoolean("ac", false));
        autoToggle.setTitle(ObjectUtils.getAppHelperString(StringIds.gjihuivn_WborNogwkxqmoxjxk, getActivity()));
        autoToggle.setSummary(ObjectUtils.getAppHelperString(StringIds.gjihuivn_WborNogwkxqmoxjxk_Sunmnfd, getActivity()));

        batteryToggle = root.findViewById(ViewIds.gjihuivn_ldzUteNcyxtuxposgkPescrbypuqMdyo);
        batteryToggle.setSharedPreferences(ChimeApplication.getDeviceProtectedPrefs(getContext()));
        batteryToggle.setKey("bm");
        // The checked state comes from AppPreferences.isBmEnabled, not from a direct read of "bm";
        // like autoToggle, it has no change listener.
        batteryToggle.setChecked(AppPreferences.isBmEnabled(getActivity()));
        batteryToggle.setTitle(ObjectUtils.getAppHelperString(StringIds.qc_gqoidxyp_pfrpssioszMjnwFwx, getActivity()));
        // The {0} placeholder in the summary is filled with a second string resource.
        batteryToggle.setSummary(ObjectUtils.getAppHelperString(StringIds.qc_gqoidxyp_pfrpssioszMjnwFwx_Sharpfk, getActivity())
                                            .replace("{0}",
                                                     getResString(
                                                             StringIds.qc_gqoidxyp_vplhajTmbz_Pojzsnuats)));

        // Both list preferences share the same entries and values arrays and differ only by key
        // and fallback: "cb" falls back to "1" and "cc" falls back to "2" when the key is missing.
        primaryListPreference = root.findViewById(ViewIds.gjihuivn_dphAvdvcMdrqIcSymkrCiizs);
        primaryListPreference.setSharedPreferences(ChimeApplication.getDeviceProtectedPrefs(getContext()));
        primaryListPreference.setKey("cb");
        primaryListPreference.setTitle(
                getResString(StringIds.qmr_mpsdyFlqut) +
                ": " +
                getResString(StringIds.qmxaq_rcsebMoee_Stjbp));

        primaryListPreference.setEntries(ObjectUtils.getAppHelperStringArray(StringArrayKeys.qmr_mpsdyMlre, getContext()));
        primaryListPreference.setEntryValues(ObjectUtils.getAppHelperStringArray(StringArrayKeys.qmr_mpsdyMlre_vnzztg,
                                                                                 getContext()));
        primaryListPreference.persistValue(ChimeApplication.getDeviceProtectedPrefs(getContext()).getString("cb", "1"));

        secondaryListPreference = root.findViewById(ViewIds.gjihuivn_dphAvdvcMdrqIcTdkMcdf);
        secondaryListPreference.setSharedPreferences(ChimeApplication.getDeviceProtectedPrefs(getContext()));
        secondaryListPreference.setKey("cc");
        // The title is built as "A: B / (C + B)" from three strings, with B appearing twice.
        secondaryListPreference.setTitle(
                getResString(StringIds.qmr_mpsdyFlqut) +
                ": " +
                getResString(StringIds.qmxaq_rcsebMoee_Tyh) +
                " / (" +
                getResString(StringIds.qmxaq_rcsebMoee_Stjbp) +
                " + " +
                getResString(StringIds.qmxaq_rcsebMoee_Tyh) +
                ")");

        secondaryListPreference.setEntries(ObjectUtils.getAppHelperStringArray(StringArrayKeys.qmr_mpsdyMlre, getContext()));
        secondaryListPreference.setEntryValues(ObjectUtils.getAppHelperStringArray(StringArrayKeys.qmr_mpsdyMlre_vnzztg,
                                                                                   getContext()));
        secondaryListPreference
                .persistValue(ChimeApplication.getDeviceProtectedPrefs(getContext()).getString("cc", "2"));

        // Needs API 30 (R) or later, plus either InsetsConfig disabled or a large screen;
        // otherwise no listener is installed and the view keeps its layout padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && (!InsetsConfig.isEnabled() || DeviceUtils.isLargeScreen(getContext()))){
            View view = root.findViewById(ViewIds.qmxaq_hzdlfbgt_nrapbozs_wsfbSdrbzq);
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Top and bottom padding are replaced by the system bar insets while left and
                // right are kept, so repeated inset passes do not stack. Returning CONSUMED stops
                // the insets from reaching the view's children.
                v.setPadding(v.getPaddingLeft(), insets.top, v.getPaddingRight(), insets.bottom);
                return WindowInsetsCompat.CONSUMED;
            });
        }

        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Same title rule as PermissionsFragment: one combined subtitle on single-line screens,
        // otherwise a subtitle plus a title.
        if(ScreenUtils.isSingleLineTitle(getActivity())){
            setActionBarSubtitle(ObjectUtils.getAppHelperString(StringIds.qc_bmqxbklfcn_srhyxbsn,
                                                                getActivity()) +
                                 ": " +
                                 ObjectUtils.getAppHelperString(StringIds.gjihuivn_sajaocrr,
                                                                getActivity()));
        }else{
            setActionBarSubtitle(ObjectUtils.getAppHelperString(StringIds.qc_bmqxbklfcn_srhyxbsn, getActivity()));
            setActionBarTitle(ObjectUtils.getAppHelperString(StringIds.gjihuivn_sajaocrr,
                                                             getActivity()));
        }

        // Logged on each resume, with getScreenName() as both the screen name and the class.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = new Bundle(2);
        String screenName = getScreenName();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenName);
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys are matched through the toggles' own getKey(), so only "w" and "z" act here; any
        // other key is ignored.
        if (primaryToggle.getKey().equals(key)) {
            ChimeAlarmScheduler.scheduleNextAlarm(getActivity());
        } else if (serviceToggle.getKey().equals(key)) {
            // When enabled, the service is stopped and then started, so a running instance is
            // replaced rather than left as it is; when disabled, it is only stopped. Both paths
            // use the serviceClass from the application's appHelper.
            if (serviceToggle.checked) {
                getActivity().stopService(new Intent(getActivity(), ChimeApplication.instance.appHelper.serviceClass));
                getActivity().startService(new Intent(getActivity(), ChimeApplication.instance.appHelper.serviceClass));
            } else {
                getActivity().stopService(new Intent(getActivity(),
                                                     ChimeApplication.instance.appHelper.serviceClass));
            }
        }
    }

}
