/*
 * Settings screen built from a layout of custom preference views. onCreateView looks up each row,
 * sets its title and summary and wires the click listeners from this package, which receive this
 * fragment and call back into its fields and permission launchers. The notifications, phone-state
 * and notification-policy rows appear only while the matching permission is missing, and their
 * visibility is recomputed on creation, on each resume and in the launcher callbacks. The three
 * navigation rows get click listeners on resume and lose them on pause. Changing the large-screen
 * switch or the chime list restarts the activity.
 */
package app.settings;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.drabedex.cymevik.application.ChimeApplication;
import com.drabedex.preference.PreferenceClickListener;
import com.drabedex.preference.Preference;
import com.drabedex.preference.SwitchPreference;
import com.drabedex.preference.v3.ListPreference;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.chime.screens.BaseFragment;
import app.fragment.Version;
import app.media2.ThemedActivity;
import app.ui.theme.ThemeAttributes;
import app.helpers.ObjectUtils;

import notifications.NotificationHelper;
import androidx.core.content.ContextCompat;
import utils.DeviceUtils;
import res.ColorRes;
import res.LayoutIds;
import res.StringArrayKeys;
import res.StringIds;
import res.ViewIds;
import app.ui.InsetsConfig;
import startup.AppVersion;

@Version(2)
public class SettingsFragment2 extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    @SuppressWarnings("deprecation")
    public SwitchPreference largeScreenPref;
    public Preference       actionElevenPref;
    public Preference       ttsPref;
    public Preference actionNinePref;
    public Preference batteryOptimizationPref;
    public Preference notificationPolicyPref;
    public Preference phoneStatePref;
    public Preference notificationsPref;
    /**
     * Shown and hidden together with notificationPolicyPref in dndPermisions.
     */
    public View police;
    /**
     * Toggled together with phoneStatePref and privacyTextView in rpstatepermissions.
     */
    public View phoneStatePrew;
    /**
     * Toggled together with notificationsPref in updateNotificationsVisibility.
     */
    public View psw;
    @SuppressWarnings("deprecation")
    public ListPreference chimePref;

    /**
     * Shows the policy-access row and its companion view only while access is not granted. It
     * relies on onCreateView having assigned both fields first.
     */
    public final void dndPermisions() {
        NotificationManager mNotificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        if (!mNotificationManager.isNotificationPolicyAccessGranted()) {
            notificationPolicyPref.setVisibility(View.VISIBLE);
            police.setVisibility(View.VISIBLE);
        } else {
            notificationPolicyPref.setVisibility(View.GONE);
            police.setVisibility(View.GONE);
        }
    }

    public final void rpstatepermissions() {
        // True only on API 31 (S) or later with the permission missing. For example, on API 30 it
        // is false, so the rows stay hidden even without the permission.
        boolean isEnabledQ11 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED);
        if (isEnabledQ11) {
            phoneStatePref.setVisibility(View.VISIBLE);
            phoneStatePrew.setVisibility(View.VISIBLE);
            privacyTextView.setVisibility(View.VISIBLE);
        } else {
            phoneStatePref.setVisibility(View.GONE);
            phoneStatePrew.setVisibility(View.GONE);
            privacyTextView.setVisibility(View.GONE);
        }
    }

    /**
     * A new NotificationHelper is built on each call only to reach its NotificationManager. The
     * rows are shown while notifications are turned off for the app.
     */
    public final void updateNotificationsVisibility() {
        NotificationHelper notificationHelper = new NotificationHelper(getContext());
        NotificationManager mNotifyManager = notificationHelper.notificationManager;

        if (mNotifyManager.areNotificationsEnabled()) {
            notificationsPref.setVisibility(View.GONE);
            psw.setVisibility(View.GONE);
        } else {
            notificationsPref.setVisibility(View.VISIBLE);
            psw.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final String getScreenName() {
        // The same string is logged as the analytics screen name in onResume.
        return getResString(StringIds.qmxaq_SxbwbbNbmr_Sthfdcbc);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The window background comes from a theme attribute and is set before super.onCreate
        // runs.
        int color = ThemeAttributes.getThemeAttributeData(ColorRes.chc_app_background, getActivity());
        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(color));
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned root itself.
        ViewGroup root = (ViewGroup) inflater.inflate(LayoutIds.qmxaq_umkyjsnu_fsyiwzbh, container, false);

        ImageView img = (ImageView) root.findViewById(ViewIds.qmr_eziosfdg_jmtCmtqwAavbeCzodk);
        // The image and the button below lead to the same target through two identical listeners.
        img.setOnClickListener(new AlarmClockLinkListener(this));

        final MaterialButton button = (MaterialButton) root.findViewById(ViewIds.qmr_eziosfdg_ctaCmtqwAavbeCzodk);
        button.setText(StringIds.cx_openWebsite);
        button.setOnClickListener(new AlarmClockButtonListener(this));

        largeScreenPref = (SwitchPreference) root.findViewById(ViewIds.qmr_eziosfdg_twvhhwUezTvldbhLbybiy);
        // onSharedPreferenceChanged compares incoming keys against this key to know when the
        // switch changed.
        largeScreenPref.setKey("s_2");
        largeScreenPref.setOnPreferenceChangedListener(this);
        largeScreenPref.setTitle(ObjectUtils.getAppHelperString(StringIds.qc_gqoidxyp_uteTogasfLptymq, getActivity()));

        Context context = getActivity();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The "cg" flag is true when the screen size class is at least LARGE and the smallest
        // width is at least 600dp. It is computed when absent or stored as false; once true it is
        // never recomputed here. For example, a phone with a smallest width of 411dp stores false
        // and is checked again on each view creation.
        if(!preferences.contains("cg"))
            preferences.edit().putBoolean("cg", (context.getResources().getConfiguration().screenLayout
                            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
                            && context.getResources().getConfiguration().smallestScreenWidthDp >= 600).commit();
        else
            if(!preferences.getBoolean("cg", false))
                preferences.edit().putBoolean("cg", (context.getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
                        && context.getResources().getConfiguration().smallestScreenWidthDp >= 600).commit();

        // The switch and its companion view are shown only on devices whose flag is true.
        boolean b = preferences.getBoolean("cg", false);
        largeScreenPref.setVisibility(b ? View.VISIBLE : View.GONE);
        root.findViewById(ViewIds.rnkwpzg_dyiUsfTnpqthLvnjel).setVisibility(b ? View.VISIBLE : View.GONE);

        chimePref = (ListPreference) root.findViewById(ViewIds.qmr_eziosfdg_msgAueTtzbz);
        // This row reads and writes device-protected preferences rather than the default store
        // used for "cg".
        chimePref.setSharedPreferences(ChimeApplication.getDeviceProtectedPrefs(getContext()));
        chimePref.setKey("ci");
        chimePref.setOnPreferenceChangedListener(this);
        chimePref.setTitle(ObjectUtils.getAppHelperString(StringIds.qc_gqoidxyp_AqpTvjbs, getActivity()));
        // Entries and entry values come from two arrays that must line up index by index.
        chimePref.setEntries(ObjectUtils.getAppHelperStringArray(StringArrayKeys.qmr_mkeTrwjs, getActivity()));
        chimePref.setEntryValues(ObjectUtils.getAppHelperStringArray(StringArrayKeys.qmr_mkeTrwjs_wayijh, getActivity()));
        // Falls back to "0" when nothing has been stored under "ci" yet.
        chimePref.persistValue(ChimeApplication.getDeviceProtectedPrefs(getContext()).getString("ci", "0"));

        // These three navigation rows get their click listeners in onResume, not here.
        ttsPref = (Preference) root.findViewById(ViewIds.qmr_eziosfdg_qrsTyh);
        ttsPref.setTitle("TTS");

        actionNinePref = (Preference) root.findViewById(ViewIds.qmr_eziosfdg_qrsAikozxty);
        actionNinePref.setTitle(getResString(StringIds.gjihuivn_sajaocrr));

        actionElevenPref = (Preference) root.findViewById(ViewIds.qmr_eziosfdg_qrsBfrygkAinRbgtprr);
        actionElevenPref.setTitle(getResString(StringIds.qmxaq_hzdlfbgt_oohzibAcyRwphose));


        batteryOptimizationPref = (Preference) root.findViewById(ViewIds.qmr_eziosfdg_qrrtTjfzOuaDgws);
        batteryOptimizationPref.setTitle(
                ObjectUtils.getAppHelperString(StringIds.qmxaq_ipbfOtfDoms, getContext()));
        batteryOptimizationPref.setSummary(ObjectUtils.getAppHelperString(
                StringIds.qmxaq_ipbfOtfDoms_Siyhpmi_xdi31, getContext()));
        batteryOptimizationPref.setOnPreferenceClickListener(new BatteryOptimizationListener(this));

        notificationPolicyPref = (Preference) root.findViewById(ViewIds.qmr_eziosfdg_qrsDtNcfDxndmopMpdr);
        notificationPolicyPref.setTitle(ObjectUtils.getAppHelperString(StringIds.qc_gqoidxyp_adcrgxDcNjiDskqirc,
                getContext()));
        // The listener takes this fragment as an Object and casts it back to SettingsFragment2 on
        // click.
        notificationPolicyPref.setOnPreferenceClickListener(new PolicyAccessClickListener(this));

        police = root.findViewById(ViewIds.gjihuivn_vfjieeeDtNcfDxndmopMpdr);

        phoneStatePref = (Preference) root.findViewById(ViewIds.qmr_eziosfdg_qrsRjprPcdioSqotf);
        phoneStatePref.setTitle(ObjectUtils.getAppHelperString(StringIds.qc_dqmbdckfcn_rroiPvaitSdsqs, getContext()));
        phoneStatePref.setSummary(ObjectUtils.getAppHelperString(
                StringIds.qc_dqmbdckfcn_rroiPvaitSdsqs_Insc, getContext()));
        phoneStatePref.setOnPreferenceClickListener(new PhoneStatePermissionListener(this));
        phoneStatePrew = root.findViewById(ViewIds.qmr_eziosfdg_eiiwitfRzpyPzlbeStnhj);
        privacyTextView = (TextView) root.findViewById(ViewIds.gjihuivn_luhRfaqPmdbqSivdwRsaeMbfj);
        // The label reads "name - link"; PrivacyLinkListener opens the link half.
        String privacytext = ObjectUtils.getAppHelperString(StringIds.qc_fqvsMyjb, getActivity())
                + " - " + ObjectUtils.getAppHelperString(StringIds.qc_fqvsPrgksSuags_ssexgdzlfcnLiay, getActivity());
        privacyTextView.setText(privacytext);
        privacyTextView.setOnClickListener(new PrivacyLinkListener(this));

        notificationsPref = (Preference) root.findViewById(ViewIds.gjihuivn_hotSiojNtiwrdrvdalbs);
        notificationsPref.setTitle(getResString(StringIds.qc_dqmbdckfcn_eaogasNjidpazotjoag));
        notificationsPref.setSummary(getResString(StringIds.qc_gqoidxyp_nptvtnrofddic_fbfp_Adn33));
        notificationsPref.setOnPreferenceClickListener(new PostNotificationsClickListener(this));
        psw = root.findViewById(ViewIds.qmr_eziosfdg_eiiwitfScdrNgqwfjcnhndbe);

        // The first visibility pass must run after every row and companion field above has been
        // assigned, because each method dereferences them.
        updateNotificationsVisibility();
        rpstatepermissions();
        dndPermisions();

        // Handle system insets
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                (!InsetsConfig.isEnabled() || DeviceUtils.isLargeScreen(getContext()))) {
            View view = root.findViewById(ViewIds.qmxaq_hzdlfbgt_fqwdzxCdidsfbes);
            // The view keeps its own left and right padding and takes the system bar heights as
            // its top and bottom padding. Returning CONSUMED stops the insets from reaching its
            // children.
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
                Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(view.getPaddingLeft(), insets.top, view.getPaddingRight(), insets.bottom);
                return WindowInsetsCompat.CONSUMED;
            });
        }

        return root;
    }

    /**
     * Assigned in onCreateView and toggled by rpstatepermissions.
     */
    public TextView privacyTextView;


    @Override
    public final void onPause() {
        // When the activity is no longer alive, only the superclass runs.
        if (!isActivityAlive()) {
            super.onPause();
            return;
        }

        // The navigation listeners are removed while paused and reattached in onResume.
        ttsPref.setOnPreferenceClickListener(null);
        actionNinePref.setOnPreferenceClickListener(null);
        actionElevenPref.setOnPreferenceClickListener(null);
        super.onPause();
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onResume()  {
        if (!isActivityAlive()) {
            super.onResume();
            return;
        }

        ((ThemedActivity) getActivity()).refreshToolbar();
        setActionBarSubtitle(ObjectUtils.getAppHelperString(StringIds.qc_bmqxbklfcn_srhyxbsn, getActivity()));
        setActionBarTitle("");
        NotificationManager mNotificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        // The summary reflects the current grant state, which may have changed in system settings
        // while the screen was away.
        if (mNotificationManager.isNotificationPolicyAccessGranted()) {
            notificationPolicyPref.setSummary(getResString(StringIds.qc_gqoidxyp_adcrgxDcNjiDskqirc_Ob));
        } else {
            notificationPolicyPref.setSummary(getResString(StringIds.qc_gqoidxyp_adcrgxDcNjiDskqirc_Otk));
        }

        // Visibility is recomputed on every resume because permissions can be changed outside the
        // app.
        updateNotificationsVisibility();
        rpstatepermissions();
        dndPermisions();

        ttsPref.setOnPreferenceClickListener(actionEightListener);
        actionNinePref.setOnPreferenceClickListener(actionNineListener);
        actionElevenPref.setOnPreferenceClickListener(actionElevenListener);
        super.onResume();
        String screenName = ObjectUtils.getAppHelperString(StringIds.qmxaq_SxbwbbNbmr_Sthfdcbc, getActivity());
        // Two entries, screen name and screen class, both set to the same string.
        Bundle params = new Bundle(2);
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenName);
        FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the two registered keys act; any other key, including a null one, matches neither
        // branch. The "s_2" branch finishes this activity and starts the main activity class from
        // the controller's configuration.
        if (largeScreenPref.getKey().equals(key)) {
            getActivity().finish();
            Intent mainActivity = new Intent(getContext(), getController().appConfig.mainActivityClass);
            startActivity(mainActivity);
        } else if (chimePref.getKey().equals(key)) {
            // Recreating the activity rebuilds the screen after the chime choice changes.
            getActivity().recreate();
        }
    }
    /**
     * Registered as a field initializer so it exists before the fragment is created. The callback
     * ignores isGranted and re-reads the system state.
     */
    public final ActivityResultLauncher<String> notificationPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), isGranted -> {
                updateNotificationsVisibility();
            });

    /**
     * Opens screen 8 through the controller's navigator; returning true marks the click as
     * handled.
     */
    private final class ActionEightListener implements PreferenceClickListener {


        @Override
        public boolean onPreferenceClick() {
            getController().navigator.showScreen(8);
            return true;
        }

    }

    /**
     * Same as ActionEightListener, for screen 9.
     */
    private final class ActionNineListener implements PreferenceClickListener {


        @Override
        public boolean onPreferenceClick() {
            getController().navigator.showScreen(9);
            return true;
        }

    }

    /**
     * Same as ActionEightListener, for screen 11.
     */
    private final class ActionElevenListener implements PreferenceClickListener {


        @Override
        public boolean onPreferenceClick() {
            getController().navigator.showScreen(11);
            return true;
        }

    }

    /**
     * Each listener is created once, so onResume reattaches the same objects every time.
     */
    public final ActionEightListener actionEightListener = new ActionEightListener();
    public final ActionNineListener actionNineListener = new ActionNineListener();
    public final ActionElevenListener actionElevenListener = new ActionElevenListener();

    /**
     * Launched by PhoneStatePermissionListener. The callback refreshes the phone-state rows and
     * runs AppVersion.check whether or not the permission was granted.
     */
    public final ActivityResultLauncher<String> phonePermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                rpstatepermissions();
                AppVersion.check(getActivity());
            });
}
