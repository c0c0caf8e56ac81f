package app.chime.screens;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabedex.preference.DatePreferenceV2;
import com.drabedex.preference.TimePreferenceV2;
import com.google.android.material.button.MaterialButton;

import java.util.Calendar;

import state.AlarmStateStore;
import app.fragment.Version;
import app.helpers.ObjectUtils;
import app.media2.ThemedActivity;
import app.time.CalendarUtils;
import app.ui.theme.ThemeAttributes;
import utils.DeviceUtils;
import dialogs.InfoDialogFragment;
import res.ColorRes;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import scheduler.ChimeScheduler;

/**
 * Screen 17. The user either flips chimes on or off, or enables them with a picked date and time.
 * Picker changes refresh the summary on the timed button.
 */
@Version(17)
public class TurnOffChimesFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public final String getScreenName() {
        return "TurnOffChimesFragment";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int backgroundColor = ThemeAttributes.getThemeAttributeData(ColorRes.chc_app_background, getActivity());
        getActivity().getWindow().setBackgroundDrawable(new ColorDrawable(backgroundColor));
        super.onCreate(savedInstanceState);
    }

    public DatePreferenceV2 datePicker;
    public TimePreferenceV2 timePicker;
    public MaterialButton toggleButton;
    public MaterialButton timedButton;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.qmxaq_umkyjsnu_giwccrarcsebg, container, false);

        final Calendar todayPlus = Calendar.getInstance();
        // The latest selectable date is one month from now.
        todayPlus.add(Calendar.MONTH, 1);

        datePicker = v.findViewById(ViewIds.qmxaq_ipbfOtfChvajh_bmuDklb);
        // Keys "bu" and "bw" are what onSharedPreferenceChanged compares against.
        datePicker.setKey("bu");
        datePicker.setTitle(ObjectUtils.getAppHelperString(StringIds.qmxaq_svdw, getContext()));
        // The earliest date is 24 hours back: 1000*60*60*24 = 86,400,000 ms, which still fits in
        // an int.
        datePicker.minDate = Calendar.getInstance().getTimeInMillis() - 1000 * 60 * 60 * 24;
        datePicker.maxDate = todayPlus.getTimeInMillis();
        datePicker.setMinSelectionDate(Calendar.getInstance().getTimeInMillis() - 1000 * 60 * 60 * 24);

        timePicker = v.findViewById(ViewIds.qmxaq_ipbfOtfChvajh_bmuTseb);
        timePicker.setKey("bw");
        timePicker.setTitle(ObjectUtils.getAppHelperString(StringIds.qmxaq_idww, getContext()));

        // A stored time of 0 means none is selected. The pickers then default to now plus 5
        // minutes, e.g. 14:58 becomes 15:03.
        if (AlarmStateStore.getSelectedTime(getActivity()) != 0) {
            datePicker.setDate(AlarmStateStore.getSelectedTime(getActivity()));
            timePicker.setHourAndMinutes(AlarmStateStore.getSelectedTime(getActivity()));
        } else {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MINUTE, 5);
            datePicker.setDate(c.getTimeInMillis());
            timePicker.setHourAndMinutes(c.getTimeInMillis());
        }

        toggleButton = (MaterialButton) v.findViewById(ViewIds.qmxaq_ipbfOtfChvajh_nocTejkOfg);
        final TextView descToggle = (TextView) v.findViewById(ViewIds.qmxaq_ipbfOtfChvajh_fsiTejkOfgIatt);

        // Button text and the description reflect the enabled state only when the view is created.
        if (AlarmStateStore.isEnabled(getContext())) {
            toggleButton.setText(getResString(StringIds.qmxaq_ipbfOtfChvajh_fpgiOf));
            descToggle.setVisibility(View.GONE);
        } else {
            toggleButton.setText(getResString(StringIds.qmxaq_ipbfOtfChvajh_fpgiOxc));
            descToggle.setVisibility(View.VISIBLE);
        }

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAccess(TurnOffChimesFragment.this)) {
                    // Flips the enabled state, and passes 0 so any stored time is cleared.
                    applyChimeState(TurnOffChimesFragment.this, !AlarmStateStore.isEnabled(getContext()), 0);
                }
            }
        });

        timedButton = (MaterialButton) v.findViewById(ViewIds.qmxaq_ipbfOtfChvajh_nocTejkOfgUahna);
        timedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAccess(TurnOffChimesFragment.this)) {
                    // Always enables chimes and stores the picked date and time.
                    applyChimeState(TurnOffChimesFragment.this, true, getSelectedTimeMillis());
                }
            }
        });

        datePicker.setOnPreferenceChangedListener(this);
        timePicker.setOnPreferenceChangedListener(this);

        updateSummaryText();
        return v;
    }

    /**
     * Tablets pass at once. On other devices the info dialog is shown and false is returned, so
     * the action does not run.
     */
    public static boolean checkAccess(TurnOffChimesFragment instance) {
        if (DeviceUtils.isTablet(instance.getContext())) {
            return true;
        }

        InfoDialogFragment fragment = InfoDialogFragment.newInstance(
                ObjectUtils.getAppHelperString(StringIds.qc_ddj_vfsfzaclrIsPfaVtmcalb, instance.getContext()),
                ObjectUtils.getAppHelperString(StringIds.qc_ddj_kbgOblzIatt, instance.getContext()));
        fragment.negativeText = ObjectUtils.getAppHelperString(StringIds.qc_ddj_xrwzyDjfsswtbozh, instance.getContext());

        fragment.show(instance.getActivity().getSupportFragmentManager(), "aa");
        return false;
    }

    /**
     * Writes the enabled flag, reschedules, then stores the time. Disabling always stores 0, so
     * reopening the screen falls back to now plus 5 minutes.
     */
    public static void applyChimeState(TurnOffChimesFragment instance, boolean enabled, long selectedTime) {
        AlarmStateStore.setEnabled(instance.getContext(), enabled);

        ChimeScheduler.scheduleNext(instance.getContext());

        if (enabled)
            AlarmStateStore.setSelectedTime(selectedTime, instance.getContext());
        else
            AlarmStateStore.setSelectedTime(0L, instance.getContext());

        instance.getController().navigator.complete(null);
    }

    /**
     * Takes the day from the date picker and the hour and minute from the time picker, in the
     * default time zone. Seconds and milliseconds are zeroed, e.g. 07:30 gives 07:30:00.000 on the
     * picked day.
     */
    public final long getSelectedTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(datePicker.getDate());
        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
        calendar.set(Calendar.MINUTE, timePicker.getMinutes());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public final void updateSummaryText() {
        // The label is followed by the formatted date and time of the combined selection.
        String tseb = getResString(StringIds.qmxaq_ipbfOtfChvajh_fpgiOxcUnuiy) + ": " +
                CalendarUtils.formatDate(getSelectedTimeMillis(), getContext()) + " " +
                CalendarUtils.formatTime(getSelectedTimeMillis(), getContext());
        timedButton.setText(tseb);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ((ThemedActivity) getActivity()).applyTheme();
        // The subtitle is set again on every resume.
        setActionBarSubtitle(getResString(StringIds.ajci_TjmxOkOfgCuwrtg));
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A change to either picker refreshes the summary. All other keys are ignored.
        if (datePicker.getKey().equals(key)) {
            updateSummaryText();
        } else if (timePicker.getKey().equals(key)) {
            updateSummaryText();
        }
    }
}
