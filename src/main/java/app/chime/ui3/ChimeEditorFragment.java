/*
 * Edits one chime schedule row. onCreate loads the row, or in create mode builds a new chime from
 * its category, inserts it and loads that. onCreateView wires the preference widgets, and each
 * widget's change callback goes to onSharedPreferenceChanged. That callback copies the widget
 * value into the shared ChimeSchedule object and re-runs the update helpers, which set visibility
 * and enabled states from its flag bits and modes; updateViews pushes the model back into the
 * widgets. Hourly spoken texts are written to the database as soon as they change, while the other
 * fields reach the row through onSaveClicked, which validates, reschedules and then leaves through
 * discardChanges. A row created here stays unsaved (isSaved false) and is deleted with its sound
 * files when the user leaves without saving.
 */
package app.chime.ui3;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.datastore.preferences.protobuf.StoredModeValue;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.DialogResultAndSoundFileHelper;
import com.android.billingclient.api.ChimeMediaPlayerState;
import com.drabedex.cymevik.R;
import com.drabedex.cymevik.view.TtsSoundSelector;
import com.drabedex.preference.Preference;
import com.drabedex.preference.PreferenceStringIds;
import com.drabedex.preference.Separator;
import com.drabedex.preference.SwitchPreference;
import com.drabedex.preference.TimePreferenceV2;
import com.drabedex.preference.TogglePreference;
import com.drabedex.preference.v3.EditTextPreference;
import com.drabedex.preference.v3.ListPreference;
import com.drabedex.preference.v3.MultipleItemsListPreference;
import com.drabedex.preference.v3.NumberPickerPreference;
import com.drabedex.preference.v3.RingtonePreference;
import com.drabedex.preference.v3.SeekBarPreference;
import com.drabedex.preference.v3.SunriseSunsetPreference;
import com.drabedex.utils.system.android.permission.RequestPermissionData;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.internal.i_2;

import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.Calendar;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.alarm.AlarmFieldProvider;
import sound.AudioPathResolver;
import app.chime.alarm.ChimeAlarmScheduler;
import app.chime.screens.BaseFragment;
import app.chime2.ChimeSchedule;
import app.cymevik.db.ChimeDatabase;
import app.chime2.HourlyTtsTexts;
import app.chime2.TimeRange;
import app.errors.ChimeNotFoundException;
import codec.UrlCodec;
import app.db.AlarmColumns;
import app.db.CategoryNotFoundException;
import utils.DeviceUtils;
import app.eula.PelraLinAdapter;
import app.helpers.ObjectUtils;
import state.LicenseState;
import app.media.MediaItem;
import app.media.MediaPathException;
import app.media.MediaSource;
import app.media.MissingStoragePermissionException;
import app.media2.PlayerProvider;
import app.permission.util.AppContextProvider;
import app.permission.util.PermissionDeniedListener;
import app.permission.util.PermissionRequester;
import app.permission.util.PermissionResultListener;
import app.ringtone.StreamType;
import state.AlarmStateStore;
import appsettings.AudioSettings;
import startup.AppVersion;
import app.ui.ToastUtils;
import app.ui.InsetsConfig;
import dialogs.InfoDialogFragment;
import dialogs.LicenseFragment;
import dialogs.MessageDialogFragment;
import dialogs.PermissionRequestDialog;
import resources.DrawableIds;
import res.LayoutIds;
import res.StringArrayKeys;
import res.StringIds;
import res.ViewIds;

/**
 * Fragment that is the change listener of every preference widget and also receives permission
 * results from PermissionRequester. Most fields are public and are filled in onCreate and
 * onCreateView, so any method that touches a widget or chime assumes both have run.
 */
public class ChimeEditorFragment extends BaseFragment implements
		SharedPreferences.OnSharedPreferenceChangeListener,
		PermissionResultListener {

	/**
	 * Request code for the ringtone pick activity; onActivityResult handles a result only when it
	 * carries this code together with RESULT_OK and non-null data.
	 */
	private static final int    ACTION_PICK_RINGTONE_RESULT = 3333;

	/**
	 * True when the edited row holds a saved state. loadChime and insertChime set it, onCreate
	 * resets it right after the create-mode insert, and onSaveClicked sets it when the row update
	 * succeeds. While it is false, discardChanges deletes the row and its sound files on the way
	 * out, and the menu gives the save item its other title and leaves out the revert item.
	 */
	public boolean isSaved = false;

	/**
	 * Save action in the options menu. It is null until the menu provider creates it and stays
	 * null when the signature check fails, so every use checks for null first. It starts hidden
	 * and is shown once there are pending changes.
	 */
	public MenuItem saveMenuItem;

	/**
	 * Set by the first handled preference change or an accepted picked ringtone, and cleared just
	 * before a save leaves the screen; while it is set, discardChanges only asks for confirmation
	 * instead of leaving.
	 */
	public boolean hasPendingChanges = false;

	/**
	 * Guards the reminder branch in onSaveClicked: once that branch sets it true, later save taps
	 * on this fragment instance skip the branch.
	 */
	public boolean hasShownRatingPrompt = false;
	/**
	 * Created in onCreate with this fragment and permissionListener; it requests the storage
	 * permission before the ringtone dialog opens or a picked file is accepted.
	 */
	public PermissionRequester ttsSoundHelper;
	/**
	 * Last snackbar shown (insert result or permission retry), kept so onDestroy can dismiss it.
	 */
	public Snackbar snackbar;
	/**
	 * Runs when a permission request is denied and shows a PermissionRequestDialog built from the
	 * request data and an explanation string.
	 */
	public final PermissionDeniedListener permissionListener = new PermissionDeniedListener() {
		@Override
		public final void onPermissionDenied(RequestPermissionData requestPermissionData) {
			PermissionRequestDialog.newInstance(requestPermissionData, getResString(StringIds.djgaunhdyfIbfp_RsfsEjotmxsiStprnuj_Ruivoyfbg)).show(getFragmentManager(), "");
		}
	};
	/**
	 * registerForActivityResult must be called before the fragment is created, which is why the
	 * launcher is set up in a field initializer and not inside a click handler.
	 */
	public final androidx.activity.result.ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), granted -> {
		// PhonePermissionChecker consumed the toggle's click while asking, so the toggle is left as
		// it was: once granted, the next click goes through to it.
	});

	/**
	 * Screen name comes from the same string resource that onResume sends to analytics.
	 */
	@Override
	public final String getScreenName(){
		return getResString(StringIds.qmxaq_SxbwbbNbmr_CwwyzDzpakwtjoa);
	}

	/**
	 * Locks the scheduling, spoken-text and test controls and puts msg in their summaries, and
	 * hides save so nothing can be written; the other preferences keep their state. It
	 * dereferences the widgets and all 24 hour selectors, so onCreateView must have run.
	 */
	public final void disableControls(String msg) {
		if(saveMenuItem != null){
			saveMenuItem.setVisible(false);
		}

		minutesListPreference.setEnabled(false);
		minutesListPreference.setSummary(msg);

		repeatListPreference.setEnabled(false);
		repeatListPreference.setSummary(msg);

		sunriseSunsetPreference.setEnabled(false);
		sunriseSunsetPreference.setSummary(msg);

		ttsTextSelector.setEnabled(false);
		ttsTextSelector.setSummary(msg);

		testAlarmPreference.setEnabled(false);
		descriptionPreference.setEnabled(false);

		for(int i = 0; i < HOURS_IN_DAY; i++){
			ttsSoundSelectors[i].setSummary(msg);
			ttsSoundSelectors[i].setEnabled(false);
		}
	}

	/**
	 * Longest allowed ringtone in milliseconds, where -1 means no limit. onCreate sets 30 * 1000 =
	 * 30000 for non-pro devices; isSoundPlayable and the ringtone preference compare against it.
	 */
	public long maxRingtoneDuration = -1;

	/**
	 * Pushes the whole ChimeSchedule into the widgets, then runs the visibility helpers so they
	 * read the values just set. The list preferences get their stored values through persistValue,
	 * converted from the chime's mode numbers.
	 */
	public final void updateViews(){
		enabledPreference.setChecked(chime.flags.hasFlag(1L));

		// The chime keeps a mode number while the list keeps a stored value;
		// StoredModeValue.fromModeNumber converts one way here, and ModeNumber.fromStoredValue
		// converts back in onSharedPreferenceChanged.
		String minutesMode = Integer.toString(StoredModeValue.fromModeNumber(chime.repeatMode));
		minutesModePreference.persistValue(minutesMode);

		titlePreference.setText(chime.name);

		// Repeat mode list value: "2" when bit 4194304 is set, otherwise "1" or "0" by
		// usesSunTimes(). These are the three entry values set in onCreateView.
		if(chime.flags.hasFlag(4194304L)){
			repeatModePreference.persistValue("2");
		}else {
			repeatModePreference.persistValue(chime.usesSunTimes() ? "1" : "0");
			// When not in range mode and the chime has no sun times, bit 32768 is cleared so the
			// model's bit agrees with the "0" just stored in the list.
			if(!chime.usesSunTimes()) {
				chime.flags.setFlag(32768L, false);
			}
		}

		// The sun preference gets the chime's location, event, offset and next time so its summary
		// can show a sample time.
		sunriseSunsetPreference.setLocation(chime.sunSettings.location);
		sunriseSunsetPreference.setSunriseSunsetOption(chime.sunSettings.getSunEvent());
		sunriseSunsetPreference.setMinutesChange(chime.sunSettings.offsetMinutes);
		sunriseSunsetPreference.setCalendar(chime.nextTime);
		sunriseSunsetPreference.setSummary(sunriseSunsetPreference.getSelectedOptionWithSampleTime());

		// The hours list shows this resource message when no hour is checked.
		minutesListPreference.setNoneItemSelectedMessage(ObjectUtils.getAppHelperString(StringIds.vtjfxtCcseb_hpuegNdhSzi,getActivity()));
		minutesListPreference.setCheckedItems(chime.enabledHours);

		hourlyMinutesPreference.setValue(chime.customMinute);
		secondMinutesPreference.setValue(chime.seconds);
		noteEnabledPreference.setChecked(chime.flags.hasFlag(4096L));
		notePreference.setText((chime.getRingtone()));

		repeatListPreference.persistValue(Integer.toString(StoredModeValue.fromModeNumber(chime.sunMode)));

		// channelId holds the ringtone path; the ringtone change branch and onActivityResult write
		// it back.
		ringtonePreference.setRingtone(chime.channelId);

		// The volume mode list value is chime.delayCount as a plain number, the same field
		// updateVolume reads as a stream type.
		volumeModePreference.persistValue(Integer.toString(chime.delayCount));

		volumePreference.setPosition(chime.volume);
		ringtonePreference.setVolume(chime.volume);

		autoHourCountPreference.setChecked(chime.flags.hasFlag(1048576L));

		// The hour count picker is disabled while the automatic count toggle is on, the same rule
		// its change branch applies.
		durationPreference.setValue(chime.getHourCount());
		durationPreference.setEnabled(!autoHourCountPreference.checked);

		flag32Preference.setChecked(chime.flags.hasFlag(32L));
		flag64Preference.setChecked(chime.flags.hasFlag(64L));
		flag16Preference.setChecked(chime.flags.hasFlag(16L));

		flag128Preference.setChecked(chime.flags.hasFlag(128L));
		flag256Preference.setChecked(chime.flags.hasFlag(256L));
        // Each of these two lists encodes one bit as "1" or "0"; onSharedPreferenceChanged sets
        // the trailer bit only for "1" and the extra bit for anything but "0".
        trailerTogglePreference.persistValue(chime.flags.hasFlag(8192L) ? "1" : "0");
        extraListPreference.persistValue(chime.flags.hasFlag(2097152L) ? "1" : "0");

		flag512Preference.setChecked(chime.flags.hasFlag(512L));
		phoneStatePreference.setChecked(chime.flags.hasFlag(2048L));
		// The helpers read the chime fields and widget values set above, so they must run after
		// them; updateVolume needs delayCount and volume already pushed.
		updateRepeatSummary();
        updateSlotVisibility();

		updateSectionVisibility();
		updateSunriseVisibility();
		updateVolume();
	}

	/**
	 * Shows the range and fixed containers by chime.sunMode: 3 shows both, 1 shows only the range
	 * one, and any other value (0, 2, ...) shows only the fixed one.
	 */
	public final void updateSlotVisibility() {
		int mode = chime.sunMode;
		if (mode == 3) {
			rangeContainer.setVisibility(View.VISIBLE);
			fixedContainer.setVisibility(View.VISIBLE);
		} else if (mode == 1) {
			rangeContainer.setVisibility(View.VISIBLE);
			fixedContainer.setVisibility(View.GONE);
		} else {
			rangeContainer.setVisibility(View.GONE);
			fixedContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Re-applies the checked hours, sound mode, sun summary and spoken texts from the model. When
	 * bit 1 is set it also re-enables the controls that disableControls turned off; with bit 1
	 * clear the enabled states are left as they are. Save is shown again only when changes are
	 * pending.
	 */
	public final void refreshViews() {
		if(saveMenuItem != null && hasPendingChanges){
			saveMenuItem.setVisible(true);
		}

		minutesListPreference.setCheckedItems(chime.enabledHours);
		String soundMode = Integer.toString(StoredModeValue.fromModeNumber(chime.sunMode));
		repeatListPreference.persistValue(soundMode);

		sunriseSunsetPreference.setSummary(sunriseSunsetPreference.getSelectedOptionWithSampleTime());

		updateTtsSummary();
		ttsTextSelector.setText(chime.sunSettings.getDisplayText(getActivity()));

		for(int i = 0; i < HOURS_IN_DAY; i++){
			ttsSoundSelectors[i].setText(chime.labels.texts[i]);
		}

		if(chime.flags.hasFlag(1L)){
			minutesListPreference.setEnabled(true);
			repeatListPreference.setEnabled(true);

			sunriseSunsetPreference.setEnabled(true);

			if(chime.flags.hasFlag(32768L)){
				boolean controlsEnabled;
				// Bit 32768 is known to be set inside this branch, so the expression reduces to
				// usesSunTimes(): these three controls stay disabled in sun mode when there are no
				// sun times.
				controlsEnabled = !chime.flags.hasFlag(32768L) || chime.usesSunTimes();
				testAlarmPreference.setEnabled(controlsEnabled);
				descriptionPreference.setEnabled(controlsEnabled);
				ttsTextSelector.setEnabled(controlsEnabled);
			}else {
				testAlarmPreference.setEnabled(true);
				descriptionPreference.setEnabled(true);
				ttsTextSelector.setEnabled(true);
			}

			for(int i = 0; i < HOURS_IN_DAY; i++){
				ttsSoundSelectors[i].setEnabled(true);
			}
		}
	}

	/**
	 * The model being edited. Every change branch writes into it, onSaveClicked persists it, and
	 * loadChime and insertChime replace it.
	 */
	public ChimeSchedule chime;
	/**
	 * Row id of the chime last loaded or inserted; discardChanges deletes this row when it was
	 * never saved. After a failed insert it holds -1.
	 */
	public long insertedId = 0;

	/**
	 * Duplicates the current chime, including unsaved edits, as a new row whose name gets a
	 * resource suffix, then switches this screen to edit the copy. If the insert fails (-1), the
	 * name is restored and an error snackbar is shown. If it succeeds, the new row is read back
	 * with its category fields, replaces chime and counts as saved.
	 */
	public void insertChime() {
		final Context appContext = getActivity().getApplicationContext();
		ChimeDatabase chimeDatabase = new ChimeDatabase(appContext);

		// getReadableDatabase normally returns the same writable database as getWritableDatabase,
		// so the insert can run on it.
		final SQLiteDatabase db = chimeDatabase.getReadableDatabase();
		String prevName = chime.name;
		chime.name += " (" + getResString(StringIds.qmxaq_rjzq) + ")";
		ContentValues cv = AlarmFieldProvider.toContentValues(chime, appContext);

		insertedId = db.insert("chime", null, cv);

		// Restoring the name leaves the on-screen chime unchanged when the copy could not be
		// stored.
		if(insertedId == -1){
			chime.name = prevName;
			String text2 = getResString(StringIds.qmxaq_rcsebCoqyCfjphujcFkaisd);
			snackbar = Snackbar.make(getActivity().findViewById(ViewIds.qcMouiCjyjawnbtbfLpmapi), text2, Snackbar.LENGTH_LONG);
			snackbar.show();
			// Closed here because the finally block below is reached only on the success path.
			chimeDatabase.close();
		}else {
			String text2 = getResString(StringIds.qmxaq_rcsebCoqyWoxCfqvizn);
			snackbar = Snackbar.make(getActivity().findViewById(ViewIds.qcMouiCjyjawnbtbfLpmapi), text2, Snackbar.LENGTH_LONG);
			snackbar.show();

			Cursor c = null;
			try {
				// Same join as in loadChime, so the reloaded copy carries its category's days and
				// name.
				c = db.rawQuery(
						"SELECT chime.*, chimecategory.days, chimecategory.name FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE chime._id = ? ",
						new String[]{Long.toString(insertedId)});

				if(c.moveToFirst()){
					final ChimeSchedule _ch = new ChimeSchedule(c, getActivity());
					chime = _ch;
					isSaved = true;
				}else {
					c.close();
					throw new ChimeNotFoundException(ObjectUtils.getAppHelperString(StringIds.swg_CcxhoDbtioigwtcWmncoFgrbd, appContext));
				}
			} catch (ChimeNotFoundException cnfe) {
				Toast.makeText(getActivity(), cnfe.getMessage(), Toast.LENGTH_LONG).show();
				return;
			} finally {
				if(c != null) {
					c.close();
				}

				chimeDatabase.close();
			}

			String[]	ringtones = chime.labels.getAllKeys();
			AudioPathResolver.create(getContext(), ringtones);

			// The text preference keys embed chime.labels.settings.rowId, so every selector needs
			// the new row's key after the switch; otherwise onSharedPreferenceChanged would keep
			// matching the old row's keys.
			ttsTextSelector.setKey(chime.labels.getSunKey());
			for(int i = 0; i < HOURS_IN_DAY; i++){
				ttsSoundKeys[i] = chime.labels.hourKey(i, chime.labels.settings.rowId);

				ttsSoundSelectors[i].setKey(ttsSoundKeys[i]);
			}

			// Refreshes every widget from the reloaded copy and retitles the activity with its
			// name.
			updateViews();

			getActivity().setTitle(chime.name);
		}
	}

	/**
	 * Enables or disables every editing control from the master switch, then re-applies the rules
	 * between controls: the note field follows bit 4096, the trailer list follows
	 * flag256Preference and the extra list follows flag128Preference. applyModeRestriction runs
	 * last so range mode can lock the sound list again after it was enabled here.
	 */
	public final void updateEnabledStates() {
		// b comes from the switch widget, not from the flags, so callers must update the switch
		// first.
		final boolean b = enabledPreference.checked;
		titlePreference.setEnabled(b);
		repeatModePreference.setEnabled(b);
		minutesModePreference.setEnabled(b);
		minutesListPreference.setEnabled(b);
		sunriseSunsetPreference.setEnabled(b);
		ttsTextSelector.setEnabled(b);
		hourlyMinutesPreference.setEnabled(b);
		secondMinutesPreference.setEnabled(b);
		ringtonePreference.setEnabled(b);
		startTimePreference.setEnabled(b);
		endTimePreference.setEnabled(b);
		durationMinutesPreference.setEnabled(b);
		durationPreference.setEnabled(b);
		autoHourCountPreference.setEnabled(b);
		volumeModePreference.setEnabled(b);
		volumePreference.setEnabled(b);
		ttsSummaryPreference.setEnabled(b);
		repeatSummaryPreference.setEnabled(b);
		testAlarmPreference.setEnabled(b);
		descriptionPreference.setEnabled(b);
		noteEnabledPreference.setEnabled(b);
		notePreference.setEnabled(b);
		flag32Preference.setEnabled(b);
		flag64Preference.setEnabled(b);
		flag16Preference.setEnabled(b);
		flag128Preference.setEnabled(b);
		flag256Preference.setEnabled(b);
		flag512Preference.setEnabled(b);
		phoneStatePreference.setEnabled(b);
		repeatListPreference.setEnabled(b);

		for(int i = 0; i < HOURS_IN_DAY; i++){
			ttsSoundSelectors[i].setEnabled(b);
		}

		if(b){
			notePreference.setEnabled(chime.flags.hasFlag(4096L));

			trailerTogglePreference.setEnabled(flag256Preference.checked);
            extraListPreference.setEnabled(flag128Preference.checked);
		}else {
			// Ringtone and volume mode are already false from the block above; the trailer and
			// extra lists are forced off here as well.
			ringtonePreference.setEnabled(false);
			volumeModePreference.setEnabled(false);
			trailerTogglePreference.setEnabled(false);
            extraListPreference.setEnabled(false);
		}

		applyModeRestriction();
	}

    /**
     * Preference keys of the 24 hour selectors, filled in onCreateView and insertChime;
     * onSharedPreferenceChanged compares each one with the changed key.
     */
    public final String[] ttsSoundKeys = new String[24];
    /**
     * One selector per hour slot, indexed 0 to 23 in the order of ttsSelectorIds.
     */
    public TtsSoundSelector[] ttsSoundSelectors;
    /**
     * The single text selector shown instead of the hourly ones while bit 32768 is set.
     */
    public TtsSoundSelector ttsTextSelector;


    /**
     * The volume slider and its divider are shown only when the stream type read from
     * chime.delayCount is STREAM_TYPE_PERCENTAGE.
     */
    public final void updateVolumeVisibility() {
        if(StreamType.fromValue(chime.delayCount) == StreamType.STREAM_TYPE_PERCENTAGE) {
        	volumePreference.setVisibility(View.VISIBLE);
            volumeDivider.setVisibility(View.VISIBLE);
        }
        else {
        	volumePreference.setVisibility(View.GONE);
            volumeDivider.setVisibility(View.GONE);
        }
    }

	/**
	 * Master on/off switch, mirrored in bit 1 of chime.flags.
	 */
	public SwitchPreference enabledPreference;

	/**
	 * Reads the chime row joined with its category into chime and returns true. A missing row
	 * shows a toast and returns false, which makes onCreate finish the activity. On a pro device
	 * the method then folds the fixed-minute repeat modes into repeat mode 5.
	 */
	public final boolean loadChime(long chimeId) {
		insertedId = chimeId;
		final Context appContext = getActivity().getApplicationContext().getApplicationContext();
		ChimeDatabase chimeDatabase = new ChimeDatabase(appContext);

		final SQLiteDatabase db = chimeDatabase.getReadableDatabase();
		Cursor c = null;
		try {
			c = db.rawQuery(
					"SELECT chime.*, chimecategory.days, chimecategory.name FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE chime._id = ? ",
					new String[]{Long.toString(insertedId)});


			if(c.moveToFirst()){
				final ChimeSchedule _ch = new ChimeSchedule(c, getActivity());
				chime = _ch;

				isSaved = true;
			}else {
				c.close();
				throw new ChimeNotFoundException(ObjectUtils.getAppHelperString(StringIds.swg_CcxhoDbtioigwtcWmncoFgrbd, appContext));
			}
		} catch (ChimeNotFoundException cnfe) {
			Toast.makeText(getActivity(), cnfe.getMessage(), Toast.LENGTH_LONG).show();
			return false;
		} finally {
			if(c != null) {
				c.close();
			}

			chimeDatabase.close();
		}

        // Pro devices use mode 5 with an explicit minute: modes 1 to 4 become minutes 0, 15, 30
        // and 45. For example, a chime stored with repeatMode 3 loads as repeatMode 5 with
        // customMinute 30. Any other mode keeps its minute and is also switched to 5.
        if (deviceHelper.isPro(getActivity())) {
            switch (chime.repeatMode) {
                case 1:
                    chime.setCustomMinute(0);
                    break;

                case 2:
                    chime.setCustomMinute(15);
                    break;

                case 3:
                    chime.setCustomMinute(30);
                    break;

                case 4:
                    chime.setCustomMinute(45);
                    break;
                default:
                    break;
            }
            if (chime.repeatMode != 5) {
                chime.repeatMode = 5;
            }
        }

		return true;
	}

    /**
     * Leaves the editor. With pending changes it only shows a confirmation dialog and stays.
     * Otherwise it completes navigation with chime.chimeId and a false create flag, and for a row
     * that was never saved it deletes the sound files and the row. onSaveClicked calls it after
     * clearing hasPendingChanges, so a save also ends here.
     */
    public void discardChanges() {
        if (hasPendingChanges) {
            InfoDialogFragment n = InfoDialogFragment.newInstance("", getResString(StringIds.qmxaq_ljedaYovLvyjTcSvkzCzxbgfs));
            n.negativeText = getResString(StringIds.qc_pgoijx_povf);
            n.show(getFragmentManager(), "");
        } else {
            Bundle result = new Bundle();
            result.putLong("Key_ChimeCategoryId", chime.chimeId);
            result.putBoolean("Key_IsInCreateMode", false);
            getController().navigator.complete(result);

            // Remove the created chime if it was never saved
            if (!isSaved) {
                // The sound files are found from the chime's label keys and deleted from the sound
                // directory before the row is removed.
                final String[] ringtones = chime.labels.getAllKeys();
                DialogResultAndSoundFileHelper cl = new DialogResultAndSoundFileHelper(DialogResultAndSoundFileHelper.getSoundFileNames(ringtones), 0);
                cl.deleteSoundFiles(DialogResultAndSoundFileHelper.getSoundDirectory(getActivity()));

                final Context appContext = getActivity().getApplicationContext();
                ChimeDatabase chimeDatabase = new ChimeDatabase(appContext);
                final SQLiteDatabase db = chimeDatabase.getWritableDatabase();
                db.delete("chime", "", new String[]{Long.toString(insertedId)});
                chimeDatabase.close();

            }
        }
    }

	/**
	 * Fills placeholders {0} to {3} of a resource template, with {1} and {3} taking the second and
	 * first repeat mode entries; it therefore needs the entries set in onCreateView.
	 */
	public final String buildSunriseSummary() {
		String s = getResString(StringIds.qmxaq_ximgjdlftrSzcfuntSefpstSeghncueWpmxaku);

		s = s.replace("{0}", getResString(StringIds.hnizq_idwwoAlbrzHtjfe));
		s = s.replace("{1}", repeatModePreference.getEntries()[1]);
		s = s.replace("{2}", getResString(StringIds.qmxaq_rcsebSeutvblh_fdbzRskue));
		s = s.replace("{3}", repeatModePreference.getEntries()[0]);

		return s;
	}

	/**
	 * Relabels the 24 hour items for the current minute setting and shows the hourly-minute picker
	 * and its divider only in repeatMode 5. Calling minutesDivider.findViewById with its own id
	 * returns the divider itself, because View.findViewById checks the view's own id first.
	 */
	public final void updateMinutesEntries(){
        final String[] timeLabels = ChimeSchedule.buildHourLabels(chime, getActivity());
        minutesListPreference.setEntries(timeLabels);
        if(chime.repeatMode != 5){
            hourlyMinutesPreference.setVisibility(View.GONE);
            minutesDivider.findViewById(ViewIds.qmxaq_sdfaasrMiaiytg).setVisibility(View.GONE);
        }else{
            hourlyMinutesPreference.setVisibility(View.VISIBLE);
            minutesDivider.findViewById(ViewIds.qmxaq_sdfaasrMiaiytg).setVisibility(View.VISIBLE);
        }
	}

	/**
	 * When bit 32768 is set but the chime has no sun times, shows the explanation from
	 * buildSunriseSummary and disables the sound and volume controls; otherwise it hides the
	 * explanation and enables them. applyModeRestriction runs last, as in updateEnabledStates.
	 */
	public final void updateControlsEnabled() {
		boolean b = true;
		if((chime.flags.hasFlag(32768L) && !chime.usesSunTimes())){
			repeatInfoPreference.setSummary(buildSunriseSummary());
			repeatInfoPreference.setVisibility(View.VISIBLE);
			b = false;
		}else {
			repeatInfoPreference.setVisibility(View.GONE);
		}

		repeatListPreference.setEnabled(b);
		volumeModePreference.setEnabled(b);
		ttsSummaryPreference.setEnabled(b);
		repeatSummaryPreference.setEnabled(b);
		volumePreference.setEnabled(b);
		testAlarmPreference.setEnabled(b);

		ringtonePreference.setEnabled(b);

		applyModeRestriction();
	}

    /**
     * Chooses one of three layouts. Range mode (bit 4194304) shows only the time container, sun
     * mode (bit 32768) only the sunrise/sunset preference, and anything else only the hour
     * container. Range mode is tested first, so it wins if both bits are set.
     */
    public final void updateSectionVisibility() {
        if (chime.flags.hasFlag(4194304L)) {
            sunriseSunsetPreference.setVisibility(View.GONE);
            sunriseContainer.setVisibility(View.GONE);
            timeContainer.setVisibility(View.VISIBLE);
        } else if (chime.flags.hasFlag(32768L)) {
            sunriseSunsetPreference.setVisibility(View.VISIBLE);
            sunriseContainer.setVisibility(View.GONE);
            timeContainer.setVisibility(View.GONE);
        } else {
            sunriseSunsetPreference.setVisibility(View.GONE);
            sunriseContainer.setVisibility(View.VISIBLE);
            timeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * In sun mode the single text selector replaces the 24 hourly ones and only the first divider
     * stays. Its title falls back to the sunrise and sunset strings joined by "/" when the event
     * label is empty. Otherwise each hourly selector and its divider are shown only for checked
     * hours. enabled is false only in sun mode without sun times.
     */
    public final void updateSunriseVisibility() {
        boolean enabled;
        if (chime.flags.hasFlag(32768L) && !chime.usesSunTimes()) {
            enabled = false;
        } else {
            enabled = true;
        }
        if (chime.flags.hasFlag(32768L)) {
            ttsTextSelector.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(chime.sunSettings.getEventLabel(getActivity()))) {
                ttsTextSelector.setTitle(getString(PreferenceStringIds.cx_preferences_sunrisesunset_Sunrise) + "/"
                        + getString(PreferenceStringIds.cx_preferences_sunrisesunset_Sunset));
            } else {
                ttsTextSelector.setTitle(chime.sunSettings.getEventLabel(getActivity()));
            }
            ttsTextSelector.setEnabled(enabled);
            for (int i = 0; i < HOURS_IN_DAY; i++) {
                if (i == 0) {
                    ttsDividers[i].setVisibility(View.VISIBLE);
                } else {
                    ttsDividers[i].setVisibility(View.GONE);
                }
                ttsSoundSelectors[i].setVisibility(View.GONE);
            }
        } else {
            ttsTextSelector.setVisibility(View.GONE);
            for (int i = 0; i < HOURS_IN_DAY; i++) {
                ttsSoundSelectors[i].setVisibility(chime.enabledHours[i] ? View.VISIBLE : View.GONE);
                ttsSoundSelectors[i].setEnabled(enabled);
                ttsDividers[i].setVisibility(chime.enabledHours[i] ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Returns whether a file fits within maxRingtoneDuration by preparing a MediaPlayer and
     * reading its duration in ms; with no limit (-1) the file is not opened. For example, a 45000
     * ms sound checked against the 30000 ms free limit gives false. A FileNotFoundException, or a
     * SecurityException whose message names the storage permission, becomes
     * MissingStoragePermissionException; other failures are printed and give false. Once created,
     * the player is released in finally.
     */
    public final boolean isSoundPlayable(String file) throws MissingStoragePermissionException {
        if(maxRingtoneDuration == -1) {
            return true;
        }

        MediaPlayer mediaPlayer = null;
        boolean playable = false;

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file);
            mediaPlayer.prepare();

            playable = mediaPlayer.getDuration() <= maxRingtoneDuration;
        }
        catch (FileNotFoundException e) {
            throw new MissingStoragePermissionException(e);
        }
        catch (SecurityException se) {
            if(!TextUtils.isEmpty(se.getMessage()) && se.getMessage().contains(AppContextProvider.getStoragePermission())) {
                throw new MissingStoragePermissionException(se);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        } finally {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        }
        return playable;
    }

	/**
	 * Takes the arguments from getArguments, or failing that from the activity intent's extras,
	 * and finishes the activity if neither exists. Create mode inserts a new row for the category,
	 * and edit mode loads Key_ChimeId. A load failure finishes the activity before the permission
	 * helper, ringtone limit and player objects are set, and onCreateView needs those as well as
	 * chime.
	 */
	@Override
	@SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getResString(StringIds.qmxaq_Ccseb_ooCesfis);
		getActivity();
		deviceHelper = new DeviceUtils();
	    Bundle b = getArguments();

		if(b == null) {
			Intent i = getActivity().getIntent();
			if(i == null) {
				getActivity().finish();
				return;
			}

			b = i.getExtras();
			if(b == null) {
				getActivity().finish();
				return;
			}
		}

		boolean createChime = b.getBoolean("Key_IsInCreateMode", false);
		boolean requestStatus = false;

		// When the category id is missing, only a toast is shown and requestStatus stays false, so
		// the activity is finished below.
		if(createChime || !b.containsKey("Key_ChimeCategoryId")) {
			if(!b.containsKey("Key_ChimeCategoryId")) {
				ToastUtils.show(StringIds.qmxaqCpooylfy_eef_rvuhtCklbuosyWoxchPmdqsvbr,getActivity());
			}else {
				long catId = b.getLong("Key_ChimeCategoryId");
				FragmentActivity activity = getActivity();

				ChimeDatabase chimeDatabase = new ChimeDatabase(activity);
				final SQLiteDatabase db = chimeDatabase.getReadableDatabase();
				Cursor c;
				// Looks up the category row. A missing row becomes a toast and a null cursor, so
				// the new chime gets 0 days.
				try {
					c = db.query(true, "chimecategory",
							AlarmColumns.columns,
							"",
							new String[]{Long.toString(catId)}, null, null, null, null);
					if(!c.moveToFirst()) {
						c.close();
						throw new CategoryNotFoundException(ObjectUtils.getAppHelperString(StringIds.qmxaqCpooylfy_eef_rofzvjbqNctFohbi, activity));
					}
				} catch (CategoryNotFoundException cnfe) {
					String v = cnfe.getMessage();
					Toast.makeText(getActivity(), v, Toast.LENGTH_LONG).show();
					cnfe.printStackTrace();
					c = null;
				}

				int days;
				if(c != null) {
					FragmentActivity categoryActivity = getActivity();
					c.getLong(0);
					if(TextUtils.isEmpty(c.getString(1))){
						ObjectUtils.getAppHelperString(StringIds.vtjfxtCcseb_Ciizs, categoryActivity);
					}
					// Only the value in column 2 is used, as the new chime's days.
					days = c.getInt(2);
					c.getLong(3);
					c.close();
				} else {
					days = 0;
				}
				chimeDatabase.close();

				chime = new ChimeSchedule(
						catId,
						days,
						1, getActivity());

                // Pro devices start in repeat mode 5, as loadChime also sets for loaded rows.
                if (deviceHelper.isPro(getActivity())) {
                    chime.repeatMode = 5;
                }

                final Context appContext = getActivity().getApplicationContext();
				final ChimeDatabase chimeDatabase2 = new ChimeDatabase(appContext);

				final SQLiteDatabase db2 = chimeDatabase2.getWritableDatabase();

				final ContentValues tcv = AlarmFieldProvider.toContentValues(chime, appContext);

				// The new chime is stored at once so it has a row id, then reloaded through
				// loadChime so it carries the same joined fields as an edited chime. isSaved is
				// reset afterwards because loadChime sets it, so leaving without saving deletes
				// the row in discardChanges.
				final long id = db2.insert("chime", null, tcv);

				chimeDatabase2.close();
				loadChime(id);
				isSaved = false;
				requestStatus = true;
			}
		}else {
			requestStatus = loadChime(b.getLong("Key_ChimeId"));
		}

		if(!requestStatus) {
			getActivity().finish();
			return;
		}

		ttsSoundHelper = new PermissionRequester(this, permissionListener);

        // Free devices are limited to ringtones of 30 * 1000 = 30000 ms.
        if (!deviceHelper.isPro(getActivity())) {
            maxRingtoneDuration = 30 * 1000;
        }

		getActivity();
		// Both objects are created here, before onCreateView passes them to ringtonePreference.
		mediaPlayerActions = new i_2(9);

        mediaPlayerState = new ChimeMediaPlayerState(6);

        setActionBarSubtitle(chime.name);

        setActionBarTitle(chime.extraText);

    }
	/**
	 * The summary is shown only for sound modes 2 and 3, with the current volume mode entry in
	 * place of {0}; other modes hide it.
	 */
	public final void updateRepeatSummary(){
		int soundMode = chime.sunMode;
		if(soundMode == 2 || soundMode == 3){
			String summary = ObjectUtils.getAppHelperString(StringIds.qmxaq_hzdlfbgtCnhjvcdt_TdkVclvmrLjksxIcay,
					getActivity()).replace("{0}",volumeModePreference.getEntry());
			repeatSummaryPreference.setSummary(summary);
			repeatSummaryPreference.setVisibility(View.VISIBLE);
		}else{
			repeatSummaryPreference.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies the volume mode to playback. Mode 0 passes the chime's own volume to the ringtone
	 * preview, and other modes pass -1. Stream type 0 becomes 6 when AlarmStateStore says to use
	 * the alarm stream; the result sets the preview stream, the stream the activity's volume keys
	 * control and the shared player's stream. The activity must implement PlayerProvider, or the
	 * cast throws ClassCastException.
	 */
	public final void updateVolume(){
		if(chime.delayCount == 0){
			ringtonePreference.setVolume(chime.volume);
		}else{
			ringtonePreference.setVolume(-1);
		}

		int streamType = chime.delayCount;
		if (streamType == 0 && AlarmStateStore.useAlarmStream(getActivity())) {
			streamType = 6;
		}

		ringtonePreference.setMediaPlayerStreamType(StreamType.fromValue(streamType));

		getActivity().setVolumeControlStream(StreamType.toAudioStream(StreamType.fromValue(streamType)));

		((PlayerProvider) getActivity()).getPlayer().setAudioStreamType(StreamType.toAudioStream(StreamType.fromValue(streamType)));
	}

	/**
	 * Pro-version dialog, shown whenever a non-pro device picks a pro-only value; each caller
	 * decides whether to undo the choice.
	 */
	public final void showProPrompt(){
		InfoDialogFragment n = InfoDialogFragment.newInstance(
				ObjectUtils.getAppHelperString(StringIds.qc_ddj_vfsfzaclrIsPfaVtmcalb,getActivity()),
				ObjectUtils.getAppHelperString(StringIds.qc_ddj_kbgOblzIatt,getActivity()));
		n.negativeText = ObjectUtils.getAppHelperString(StringIds.qc_ddj_xrwzyDjfsswtbozh,getActivity());
		n.show(getActivity().getSupportFragmentManager(), "aa");
	}

	/**
	 * In range mode (bit 4194304) the sound mode is forced to 1, the list gets stored value 0 and
	 * is locked. It is called at the end of updateEnabledStates and updateControlsEnabled so it
	 * overrides the enabling they do.
	 */
	public final void applyModeRestriction(){
		if(chime.flags.hasFlag(4194304L)){
			chime.sunMode = 1;
			repeatListPreference.persistValue(Integer.toString(0));
			repeatListPreference.setEnabled(false);
		}
	}

	public ListPreference repeatListPreference;
	public ListPreference volumeModePreference;
    public ListPreference minutesModePreference;
	public ListPreference repeatModePreference;
	public TimePreferenceV2 startTimePreference;
	public TimePreferenceV2 endTimePreference;
	public NumberPickerPreference secondMinutesPreference;

    public RingtonePreference ringtonePreference;
	/**
	 * Toggles named after the chime flag bit each one mirrors; phoneStatePreference mirrors bit
	 * 2048.
	 */
	public TogglePreference flag32Preference, flag64Preference, flag16Preference, flag128Preference, flag256Preference, flag512Preference, phoneStatePreference;
    public MultipleItemsListPreference minutesListPreference;
    public NumberPickerPreference hourlyMinutesPreference;
    public NumberPickerPreference durationMinutesPreference;
    public EditTextPreference titlePreference, notePreference;
    public ListPreference trailerTogglePreference, extraListPreference;
	public NumberPickerPreference durationPreference;
	public EditTextPreference descriptionPreference;
	public SunriseSunsetPreference sunriseSunsetPreference;
	public SeekBarPreference volumePreference;
	public DeviceUtils deviceHelper;
	public Preference testAlarmPreference, ttsSummaryPreference, repeatSummaryPreference, repeatInfoPreference;
	public TogglePreference noteEnabledPreference, autoHourCountPreference;
	public View minutesDivider, volumeDivider;
	/**
	 * Containers switched by updateSlotVisibility and updateSectionVisibility.
	 */
	public ViewGroup rangeContainer, fixedContainer, sunriseContainer, timeContainer;
	/**
	 * Dividers paired by index with ttsSoundSelectors.
	 */
	public View[] ttsDividers;
	/**
	 * View ids of the 24 hour selectors in slot order, so index i is hour slot i.
	 */
	public final int[] ttsSelectorIds = new int[] {R.id.tts_selector_0, R.id.tts_selector_1, R.id.tts_selector_2, R.id.tts_selector_3, R.id.tts_selector_4, R.id.tts_selector_5, R.id.tts_selector_6, R.id.tts_selector_7, R.id.tts_selector_8, R.id.tts_selector_9, R.id.tts_selector_10, R.id.tts_selector_11, R.id.tts_selector_12, R.id.tts_selector_13, R.id.tts_selector_14, R.id.tts_selector_15, R.id.tts_selector_16, R.id.tts_selector_17, R.id.tts_selector_18, R.id.tts_selector_19, R.id.tts_selector_20, R.id.tts_selector_21, R.id.tts_selector_22, R.id.tts_selector_23};
	/**
	 * Matching divider ids, in the same order.
	 */
	public final int[] ttsDividerIds = new int[] {R.id.tts_divider_0, R.id.tts_divider_1, R.id.tts_divider_2, R.id.tts_divider_3, R.id.tts_divider_4, R.id.tts_divider_5, R.id.tts_divider_6, R.id.tts_divider_7, R.id.tts_divider_8, R.id.tts_divider_9, R.id.tts_divider_10, R.id.tts_divider_11, R.id.tts_divider_12, R.id.tts_divider_13, R.id.tts_divider_14, R.id.tts_divider_15, R.id.tts_divider_16, R.id.tts_divider_17, R.id.tts_divider_18, R.id.tts_divider_19, R.id.tts_divider_20, R.id.tts_divider_21, R.id.tts_divider_22, R.id.tts_divider_23};
	/**
	 * Length of every per-hour array here: selectors, dividers, keys and chime.labels.texts.
	 */
	private static final int HOURS_IN_DAY = 24;

    /**
     * Passed to ringtonePreference in onCreateView after onCreate creates it.
     */
    public ChimeMediaPlayerState mediaPlayerState;

    public i_2 mediaPlayerActions;

	/**
	 * Regenerates the spoken texts from the schedule. In sun mode it builds one offset text and
	 * stores it in customText. Otherwise it writes all 24 hourly defaults into the selectors and
	 * reads them back, so chime.labels.texts holds what the selectors store.
	 */
	public void updateTtsText() {
        if (chime.flags.hasFlag(32768L)) {
            final String summary = HourlyTtsTexts.formatOffsetText(chime.sunSettings.getSunEvent(), chime.sunSettings.offsetMinutes, getActivity());
            chime.sunSettings.customText = summary;
            ttsTextSelector.setText(summary);
        } else {
            final String[] texts = HourlyTtsTexts.buildHourTexts(chime, getActivity());
            final String[] ts = new String[24];

            for (int i = 0; i < HOURS_IN_DAY; i++) {
                ttsSoundSelectors[i].setText(texts[i]);
                ts[i] = ttsSoundSelectors[i].getText();
            }
            chime.labels.texts = ts;
        }
	}

	/**
	 * Validates and saves. The checks run in this order: at least one checked hour (sun mode is
	 * exempt), sun times present in sun mode, range start not after range end, pro-only settings
	 * on free devices, and a checked valid license. Each failure shows a message and returns
	 * without writing. A chime that passes is rescheduled, its row updated, the next alarm
	 * scheduled and the editor closed through discardChanges.
	 */
	public final void onSaveClicked() {
		if (!chime.flags.hasFlag(32768L)) {
			// For example, 24 unchecked hours out of 24 stops the save with a toast.
			int uncheckedHours = 0;
			for (int i = 0; i < chime.enabledHours.length; i++) {
				if (!chime.enabledHours[i]) {
					uncheckedHours++;
				}
			}
			if (uncheckedHours == chime.enabledHours.length) {
				Toast.makeText(getActivity(), getResString(StringIds.vtjfxtCcseb_hpuegNdhSzi), Toast.LENGTH_LONG).show();
				return;
			}
		}

		if (chime.flags.hasFlag(32768L) && !chime.usesSunTimes()) {
			MessageDialogFragment.newInstance("", buildSunriseSummary()).show(getChildFragmentManager(), "");
			return;
		}

		if (chime.flags.hasFlag(4194304L)) {
			TimeRange range = chime.getEveryXMinutes();
			int startHour = range.startHour;
			int endHour = range.endHour;
			// A start after the end is rejected, and equal hours fall back to comparing minutes.
			// For example, 9:30 to 9:15 fails and 9:00 to 9:00 passes.
			if (startHour > endHour || startHour == endHour && range.startMinute > range.endMinute) {
				String msg = getResString(StringIds.qmxaq_rcsebTineRosvs_rgjxyVolvefWfgbuiv)
						.replace("{0}", getResString(StringIds.qmr_ocxhoTfaeRaauj_Ta) + " (" + endTimePreference.getSummary() + ")")
						.replace("{1}", getResString(StringIds.qmr_ocxhoTfaeRaauj_Fdjb) + " (" + startTimePreference.getSummary() + ")");
				MessageDialogFragment.newInstance(getResString(StringIds.qmr_ocxhoTfaeRaauj_EhzgtXMfbuuef), msg).show(getChildFragmentManager(), "");
				return;
			}
		}

		// Free devices get the pro dialog, listing chime.describe(), whenever hasCustomSettings()
		// is true, so such a chime cannot be saved on them.
		if (!deviceHelper.isPro(getActivity()) && chime.hasCustomSettings()) {
			InfoDialogFragment n = InfoDialogFragment.newInstance(ObjectUtils.getAppHelperString(StringIds.qc_ddj_vfsfzaclrIsPfaVtmcalb, getActivity()),
					chime.describe(getActivity()) + "\n\n" + ObjectUtils.getAppHelperString(StringIds.qc_ddj_kbgOblzIatt, getActivity()));
			n.negativeText = ObjectUtils.getAppHelperString(StringIds.qc_ddj_xrwzyDjfsswtbozh, getActivity());
			n.show(getActivity().getSupportFragmentManager(), "aa");
			return;
		}

		// Saving happens only after the license has been checked and found valid; every other
		// state falls through to the non-cancellable LicenseFragment at the end.
		if (LicenseState.checked && !LicenseState.invalid) {
			getActivity();
			boolean showReminder = LicenseState.showReminder;
			// Reminder branch: increments a stored counter, sets hasShownRatingPrompt when a
			// stored count is below 3, and shows LicenseFragment instead of saving. While
			// hasShownRatingPrompt is true, a later tap skips this branch.
			if (showReminder && !hasShownRatingPrompt) {
				FragmentActivity activity = getActivity();
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
				SharedPreferences counterPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
				if (!counterPrefs.contains("")) {
					counterPrefs.edit().putLong("", 0L).commit();
				}
				long count = counterPrefs.getLong("", 0L) + 1L;
				sp.edit().putLong("", count).commit();
				SharedPreferences checkPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
				if (!checkPrefs.contains("")) {
					checkPrefs.edit().putLong("", 0L).commit();
				}
				if (checkPrefs.getLong("", 0L) < 3) {
					hasShownRatingPrompt = true;
				} else {
					hasShownRatingPrompt = false;
				}
				DialogFragment dialog = new LicenseFragment();
				dialog.setCancelable(false);
				dialog.show(getChildFragmentManager(), "");
				return;
			}
			// Without a reminder, the stored counter is reset to 0.
			if (LicenseState.checked && !showReminder) {
				PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putLong("", 0L).commit();
			}

			Context appContext = getActivity().getApplicationContext();
			ChimeDatabase chimeDatabase = new ChimeDatabase(appContext);
			SQLiteDatabase db = chimeDatabase.getWritableDatabase();
			// reschedule computes nextTime; a result of -1 refuses the save with a message and
			// closes the database without writing.
			chime.reschedule(getActivity());
			ChimeSchedule current = chime;
			if (current.nextTime == -1L) {
				MessageDialogFragment.newInstance("", getResString(StringIds.qmxaq_IimgofedtCvnbsDzudxaqwoo)).show(getChildFragmentManager(), "");
				chimeDatabase.close();
				return;
			}
			// The row is matched by chime.rowId. If no row is updated, an error toast appears, but
			// the flow still schedules the alarm and leaves.
			if (db.update("chime", AlarmFieldProvider.toContentValues(current, appContext), "",
					new String[]{Long.toString(current.rowId)}) > 0) {
				isSaved = true;
			} else {
				ToastUtils.show(StringIds.qmxaqAsvzlbf_dhvajDsrdcddalbWbsahUermoty, getActivity());
			}
			chimeDatabase.close();
			ChimeAlarmScheduler.scheduleNextAlarm(getActivity());
			// Clearing hasPendingChanges first makes discardChanges leave the screen instead of
			// asking for confirmation; after a successful update isSaved is true, so the row is
			// kept.
			hasPendingChanges = false;
			discardChanges();
			return;
		}

		DialogFragment dialog = new LicenseFragment();
		dialog.setCancelable(false);
		dialog.show(getChildFragmentManager(), "");
	}

	/**
	 * Writes only the two spoken-text columns of the row, at once and outside the save button: the
	 * 24 hourly texts joined by HourlyTtsTexts.joinHourTexts, and the sun text. A toast confirms
	 * when a row was updated.
	 */
	public final void saveTtsText() {
		Context appContext = getActivity().getApplicationContext();
		ChimeDatabase chimeDatabase = new ChimeDatabase(appContext);
		SQLiteDatabase db = chimeDatabase.getWritableDatabase();
		String[] whereArgs = new String[1];
		ContentValues values = new ContentValues();
		values.put("ttstext", HourlyTtsTexts.joinHourTexts(chime.labels.texts));
		values.put("gpsttstext", chime.sunSettings.getDisplayText(appContext));
		whereArgs[0] = Long.toString(chime.rowId);
		if (db.update("chime", values, "", whereArgs) > 0) {
			ToastUtils.show(StringIds.qmxaqAsvzlbf_dhvajDsrdcddalbWbsUdiphqy, getActivity());
		}
		chimeDatabase.close();
	}

	/**
	 * Single entry point for every widget change. The hourly text keys are checked first, then the
	 * sun text or the master switch, then one else-if chain on the widget keys where the first
	 * match wins. Each branch copies the widget value into chime and refreshes the views that
	 * depend on it; pro-only values on free devices show a prompt, and some are reverted. Reaching
	 * the end marks pending changes, but branches that return early do not.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
		for(int i = 0; i < HOURS_IN_DAY; i++){
			if(ttsSoundKeys[i].equals(key)){
				// An emptied hourly text is replaced by a resource default, which is also shown
				// back in the selector; either way the texts are written to the database at once.
				if(TextUtils.isEmpty(ttsSoundSelectors[i].getText())){
					chime.labels.texts[i] = ObjectUtils.getAppHelperString(StringIds.vtjfxtCcseb_TusDskpixoTzhl,getActivity());
					ttsSoundSelectors[i].setText(chime.labels.texts[i]);
				}else{
					chime.labels.texts[i] = ttsSoundSelectors[i].getText();
				}
				saveTtsText();
			}
		}

		if(ttsTextSelector.getKey().equals(key)){
			// An emptied sun text falls back to the event label.
			if(TextUtils.isEmpty(ttsTextSelector.getText())){
				chime.sunSettings.customText = chime.sunSettings.getEventLabel(getActivity());
				ttsTextSelector.setText(chime.sunSettings.getDisplayText(getActivity()));
			}else{
				chime.sunSettings.customText = ttsTextSelector.getText();
			}
			saveTtsText();
		}else if(enabledPreference.getKey().equals(key)){
			chime.flags.setFlag(1L, enabledPreference.checked);
			updateEnabledStates();
		}

		if(minutesModePreference.getKey().equals(key)){
			int value = Integer.parseInt(minutesModePreference.getValue());
			// Converts the stored list value back into a mode number.
			int repeatMode = androidx.appcompat.widget.ModeNumber.fromStoredValue(value);

            // Mode 5 is pro-only: on a free device the list is set back to the chime's current
            // mode and the model keeps its mode.
            if (!deviceHelper.isPro(getActivity()) && repeatMode == 5) {
                minutesModePreference.persistValue(Integer.toString(StoredModeValue.fromModeNumber(chime.repeatMode)));
                showProPrompt();
            } else {
                chime.repeatMode = repeatMode;
                updateMinutesEntries();
            }
        } else if (titlePreference.getKey().equals(key)) {
            chime.name = titlePreference.getText();
            setActionBarSubtitle(chime.name);

            setActionBarTitle(chime.extraText);
            // A numeric title matching the version code unlocks a hidden preference
            try {
                int intTitle = Integer.parseInt(chime.name);
                int code = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
                // Both conditions must hold. For example, with versionCode 100 a title of "38"
                // gives 138, which 69 divides evenly, and 100 % 60 = 40 must then equal
                // chime.customMinute. A non-numeric title throws NumberFormatException, which is
                // ignored.
                if ((intTitle + code) % 69 == 0) {
                    if (code % 60 == chime.customMinute) {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        sp.edit().putBoolean(getResString(StringIds.DnhongtLzMlrCiepy), true).commit();
                    }
                }
            } catch (NumberFormatException e) {

            } catch (PackageManager.NameNotFoundException e) {
            }
        } else if (repeatModePreference.getKey().equals(key)) {
            // Value "2" is range mode: it sets bit 4194304, clears bit 32768 and, if the sound
            // mode was not 1, forces it to 1 and explains why in a dialog. Values "0" and "1"
            // clear range mode, and bit 32768 is set only for "1".
            if ("2".equals(repeatModePreference.getValue())) {
                chime.flags.setFlag(4194304L, true);
                chime.flags.setFlag(32768L, false);
                if (chime.sunMode != 1) {
                    chime.sunMode = 1;
                    repeatListPreference.persistValue(Integer.toString(0));

                    final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
                    String title = ObjectUtils.getAppHelperString(StringIds.qmr_ocxhoTfaeRaauj_EhzgtXMfbuuef, getContext());
                    builder.setTitle(title);
                    builder.setMessage(ObjectUtils.getAppHelperString(StringIds.qmr_ocxhoTfaeRaauj_kamzOxdvInSohbiCvuhtMyvb, getContext())
                            .replace("{0}", getResString(StringIds.qmxaq_rcsebMoee)).replace("{1}", getResString(StringIds.qmxaq_rcsebMoee_Stjbp))
                            + "\n\n" + getResString(StringIds.qmr_ocxhoTfaeRaauj_gqoidxyWosAugcrphuxpgvqCvaogrr)
                            .replace("{0}", getResString(StringIds.qmxaq_rcsebMoee)));
                    String buttonText = ObjectUtils.getAppHelperString(StringIds.qc_pgoijx_zzote, getContext());
                    DismissClickListener listener = new DismissClickListener();
                    builder.setPositiveButton(buttonText, listener);
                    builder.create().show();
                }
            } else {
                chime.flags.setFlag(4194304L, false);
                chime.flags.setFlag(32768L, "1".equals(repeatModePreference.getValue()));
            }

            updateSectionVisibility();
            // On entering sun mode, sun settings that are unset (null location, zero offset, NONE
            // event) are seeded from the widget's current values before its dialog opens. A chosen
            // offset of 0 is also replaced by the widget's value.
            if (chime.flags.hasFlag(32768L)) {
                sunriseSunsetPreference.setSummary(buildSunriseSummary());
                if (chime.sunSettings.location == null) {
                    chime.sunSettings.location = sunriseSunsetPreference.getLocation();
                }
                if (chime.sunSettings.offsetMinutes == 0) {
                    chime.sunSettings.offsetMinutes = sunriseSunsetPreference.getMinutesChange();
                }

                if (chime.sunSettings.getSunEvent() == SunriseSunsetPreference.SunEvent.NONE) {
                    chime.sunSettings.setSunEvent(sunriseSunsetPreference.getSunriseSunsetOption());
                }
                sunriseSunsetPreference.customDialog.show(null);
            }

            updateSunriseVisibility();
            updateTtsSummary();
            updateControlsEnabled();
        } else if (minutesListPreference.getKey().equals(key)) {
			// The new checked-hours array decides which hourly selectors are visible.
			chime.enabledHours = minutesListPreference.getCheckedItems();
			updateSunriseVisibility();
		}else if(hourlyMinutesPreference.getKey().equals(key)){
			// Keeps hourly texts the user edited when the minute changes. Defaults for the old
			// minute are built first; after the change, each hour whose text still equals its old
			// default, or the special resource strings at hour 0 or hour 12, gets the new default.
			// For example, going from minute 0 to 15 updates an untouched hour 7 text, while a
			// typed text stays. Every hour's title is relabelled.
			String[] regular = HourlyTtsTexts.buildHourTexts(chime, getActivity());
			HourlyTtsTexts _timer = chime.labels;
			// Copy taken before setCustomMinute so the comparison uses the texts as they were.
			String[] oldTexts = new String[24];

			for(int i = 0; i < 24; i++){
				oldTexts[i] = _timer.texts[i];
			}

			chime.setCustomMinute(hourlyMinutesPreference.getValue());

			updateMinutesEntries();
			String[] minutesCurr = ChimeSchedule.buildHourLabels(chime, getActivity());
			String[] uttCurrent = HourlyTtsTexts.buildHourTexts(chime, getActivity());

			for(int i = 0; i < 24; i++){
				ttsSoundSelectors[i].setTitle(minutesCurr[i]);
				if (regular[i].equals(oldTexts[i])
						|| (i == 0 && getResString(StringIds.hyh_uohMsvkwgit).equals(oldTexts[i]))
						|| (i == 12 && getResString(StringIds.hyh_uohNygk).equals(oldTexts[i]))) {
					ttsSoundSelectors[i].setText(uttCurrent[i]);
					_timer.texts[i] = ttsSoundSelectors[i].getText();
				}
			}
		} else if (durationMinutesPreference.getKey().equals(key)) {
			// Range mode fields are written straight into the TimeRange returned by
			// getEveryXMinutes; onSaveClicked checks their order.
			chime.getEveryXMinutes().stepMinutes = durationMinutesPreference.getValue();
		} else if (startTimePreference.getKey().equals(key)) {
			chime.getEveryXMinutes().startHour = startTimePreference.getHour();
			chime.getEveryXMinutes().startMinute = startTimePreference.getMinutes();
		} else if (endTimePreference.getKey().equals(key)) {
			chime.getEveryXMinutes().endHour = endTimePreference.getHour();
			chime.getEveryXMinutes().endMinute = endTimePreference.getMinutes();
		} else if (secondMinutesPreference.getKey().equals(key)) {
			// Seconds above 0 prompt free users but are still stored, clamped to 0..59, so 75
			// becomes 59 and -3 becomes 0.
			if (!deviceHelper.isPro(getActivity())) {
				if (secondMinutesPreference.getValue() > 0) {
					showProPrompt();
				}
			}
			ChimeSchedule _timer = chime;
			int val = secondMinutesPreference.getValue();
			if (val > 59) {
				_timer.seconds = 59;
			} else if (val < 0) {
				_timer.seconds = 0;
			} else {
				_timer.seconds = val;
			}
		} else if (noteEnabledPreference.getKey().equals(key)) {
			chime.flags.setFlag(4096L, noteEnabledPreference.checked);
			notePreference.setEnabled(chime.flags.hasFlag(4096L));
		} else if (notePreference.getKey().equals(key)) {
			chime.ringtone = notePreference.getText();
		} else if (repeatListPreference.getKey().equals(key)) {
			// Sound modes 2 and 3 prompt free users but are kept; every view that depends on
			// sunMode is then refreshed.
			int soundMode = androidx.appcompat.widget.ModeNumber.fromStoredValue(Integer.parseInt(repeatListPreference.getValue()));
			if (!deviceHelper.isPro(getActivity()) && (soundMode == 2 || soundMode == 3)) {
				showProPrompt();
			}
			chime.sunMode = soundMode;
			updateSlotVisibility();
			updateTtsSummary();
			updateSunriseVisibility();
			updateEnabledStates();
			updateRepeatSummary();
		} else if (ringtonePreference.getKey().equals(key)) {
			chime.channelId = ringtonePreference.getRingtonePath();
		} else if (volumeModePreference.getKey().equals(key)) {
			// Free devices can keep only volume mode 0. Any other value is stored back as "0", the
			// prompt is shown and the branch returns before marking changes.
			if (!deviceHelper.isPro(getActivity()) && Integer.parseInt(volumeModePreference.getValue()) != 0) {
				volumeModePreference.persistValue("0");
				showProPrompt();
				return;
			}
			chime.delayCount = Integer.parseInt(volumeModePreference.getValue());
			updateVolume();
			updateVolumeVisibility();
			updateRepeatSummary();
		} else if (volumePreference.getKey().equals(key)) {
			chime.volume = volumePreference.getPosition();
			ringtonePreference.setVolume(chime.volume);
		} else if (flag32Preference.getKey().equals(key)) {
			chime.flags.setFlag(32L, flag32Preference.checked);
		} else if (flag64Preference.getKey().equals(key)) {
			chime.flags.setFlag(64L, flag64Preference.checked);
		} else if (flag16Preference.getKey().equals(key)) {
			chime.flags.setFlag(16L, flag16Preference.checked);
		} else if (flag128Preference.getKey().equals(key)) {
			chime.flags.setFlag(128L, flag128Preference.checked);
			extraListPreference.setEnabled(flag128Preference.checked);
		} else if (extraListPreference.getKey().equals(key)) {
			// Bit 2097152 is set for any value other than "0".
			chime.flags.setFlag(2097152L, !"0".equals(extraListPreference.getValue()));
		} else if (flag256Preference.getKey().equals(key)) {
			chime.flags.setFlag(256L, flag256Preference.checked);
			trailerTogglePreference.setEnabled(flag256Preference.checked);
		} else if (trailerTogglePreference.getKey().equals(key)) {
			// Bit 8192 is set only for "1".
			chime.flags.setFlag(8192L, "1".equals(trailerTogglePreference.getValue()));
		} else if (flag512Preference.getKey().equals(key)) {
			chime.flags.setFlag(512L, flag512Preference.checked);
		} else if (phoneStatePreference.getKey().equals(key)) {
			chime.flags.setFlag(2048L, phoneStatePreference.checked);
		} else if (sunriseSunsetPreference.getKey().equals(key)) {
			// Free devices are prompted, but the new sun settings are still copied into the chime.
			if (!deviceHelper.isPro(getActivity())) {
				showProPrompt();
			}
			chime.sunSettings.location = sunriseSunsetPreference.getLocation();
			chime.sunSettings.offsetMinutes = sunriseSunsetPreference.getMinutesChange();
			chime.sunSettings.setSunEvent(sunriseSunsetPreference.getSunriseSunsetOption());
			ttsTextSelector.setTitle(chime.sunSettings.getEventLabel(getActivity()));
			updateTtsSummary();
			updateControlsEnabled();
		} else if (autoHourCountPreference.getKey().equals(key)) {
			// Automatic hour count is pro-only. Free devices are prompted, the toggle is turned
			// back off and the branch returns before marking changes.
			if (!deviceHelper.isPro(getActivity())) {
				showProPrompt();
				autoHourCountPreference.setChecked(false);
				return;
			}
			chime.flags.setFlag(1048576L, autoHourCountPreference.checked);
			durationPreference.setEnabled(!autoHourCountPreference.checked);
		} else if (durationPreference.getKey().equals(key)) {
			// In the same way, the hour count goes back to 1 on free devices.
			if (!deviceHelper.isPro(getActivity())) {
				showProPrompt();
				durationPreference.setValue(1);
				return;
			}
			chime.hours = durationPreference.getValue();
		} else if (descriptionPreference.getKey().equals(key)) {
			chime.note = descriptionPreference.getText();
		}

		// Only the first change flips the flag. While saveMenuItem is null, before the menu
		// exists, changes are not recorded here.
		if (saveMenuItem != null && !hasPendingChanges) {
			hasPendingChanges = true;
			saveMenuItem.setVisible(true);
		}
	}

	/**
	 * The description field shows chime.note; when the note is empty it shows a generated default,
	 * the sun offset text in sun mode and the app's default description otherwise.
	 */
	public final void updateTtsSummary(){
		if(TextUtils.isEmpty(chime.note)){
			if(chime.flags.hasFlag(32768L)){
				descriptionPreference.setText(HourlyTtsTexts.formatOffsetText(chime.sunSettings.getSunEvent(), chime.sunSettings.offsetMinutes, getActivity()));
			}else{
				descriptionPreference.setText(AudioSettings.getDefaultDescription(getActivity()));
			}
		}else{
			descriptionPreference.setText(chime.note);
		}
	}

	/**
	 * Back always goes through discardChanges and is reported as handled, so unsaved changes get
	 * the confirmation.
	 */
	public final boolean onBackPressed() {
		discardChanges();
		return true;
	}

	/**
	 * Inflates the layout and binds each preference widget with its key, title, ranges and this
	 * fragment as change listener, then binds the 24 hourly text selectors, the options menu and
	 * the bottom insets. If the activity is gone, the bare layout is returned. Most values are
	 * pushed later by updateViews in onViewCreated, but the pickers seeded here read chime, so
	 * onCreate must have loaded it.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = (ViewGroup) inflater.inflate(LayoutIds.qmxaq_umkyjsnu_pvnbs, container, false);

		if(!isActivityAlive()){
			return v;
		}

		Button tp = (Button) v.findViewById(ViewIds.qmxaq_qoxTbgt);
		tp.setOnClickListener(new PlaySongClickListener(this));

        enabledPreference = (SwitchPreference) v.findViewById(ViewIds.qmxaq_hrslzvEoaozjs);
        enabledPreference.setOnPreferenceChangedListener(this);
        enabledPreference.setTitle(ObjectUtils.getAppHelperString(StringIds.qmxaqCpooylfy_eaogasp,getActivity()));

		sunriseContainer = (ViewGroup) v.findViewById(ViewIds.qmxaq_aviHlirtTvajRozbt);
		timeContainer = (ViewGroup) v.findViewById(ViewIds.qmxaq_aviFocmToTwrtRmivz);

		titlePreference = (EditTextPreference) v.findViewById(ViewIds.qmxaq_tydTfhlf);
		titlePreference.setOnPreferenceChangedListener(this);
		titlePreference.setTitle(ObjectUtils.getAppHelperString(StringIds.vtjfxtCcseb_Tjtys,getActivity()));

		((Separator) v.findViewById(ViewIds.qmxaq_hzzTfaeRaauj)).setTitle(getResString(StringIds.qmxaq_rcsebSeutvblh_fdbzRskue));

		repeatModePreference = (ListPreference) v.findViewById(ViewIds.qmxaq_andTfaeRaauj);
		repeatModePreference.setKey("");
		repeatModePreference.setOnPreferenceChangedListener(this);
		repeatModePreference.setTitle(ObjectUtils.getAppHelperString(StringIds.qmxaq_rcsebSeutvblh_fdbzRskue,getActivity()));

        final String[] arr2;
        // Three entries whose positions match the values "0", "1" and "2":
        // onSharedPreferenceChanged treats "2" as range mode, and buildSunriseSummary reads
        // entries 0 and 1.
        arr2 = new String[]{
                getResString(StringIds.hnizq_idwwoAlbrzHtjfe),
                getString(StringIds.cx_preferences_sunrisesunset_Sunrise) + "/" + getString(StringIds.cx_preferences_sunrisesunset_Sunset),
                getResString(StringIds.qmr_ocxhoTfaeRaauj_EhzgtXMfbuuef)
        };

		String[] values = new String[]{"0", "1", "2"};
		repeatModePreference.setEntries(arr2);
		repeatModePreference.setEntryValues(values);

		sunriseSunsetPreference = (SunriseSunsetPreference) v.findViewById(ViewIds.qmxaq_empSrbrjsrSzcgqo);
		sunriseSunsetPreference.setKey("");
		sunriseSunsetPreference.setTitle(ObjectUtils.getAppHelperString(StringIds.hnizq_idwwoAlbrzHtjfe,getActivity()));
		sunriseSunsetPreference.setOnPreferenceChangedListener(this);

        // Checked-hour items; their entries come from updateMinutesEntries later in this method.
        minutesListPreference = (MultipleItemsListPreference) v.findViewById(ViewIds.qmxaq_andHlirt);
		minutesListPreference.setColorButtonsPanel(true);

		minutesListPreference.setOnPreferenceChangedListener(this);
		minutesListPreference.setTitle(ObjectUtils.getAppHelperString(StringIds.hnizq_idwwoAlbrzHtjfe,getActivity()));

		minutesModePreference = (ListPreference) v.findViewById(ViewIds.qmxaq_andCewmfTldj);
		minutesModePreference.setOnPreferenceChangedListener(this);
		minutesModePreference.setTitle(ObjectUtils.getAppHelperString(StringIds.hnizq_idwwoAlbrzMncifzh,getActivity()));

		minutesModePreference.setEntries(ObjectUtils.getAppHelperStringArray(StringArrayKeys.qmxaqTnko,getActivity()));
		minutesModePreference.setEntryValues(ObjectUtils.getAppHelperStringArray(StringArrayKeys.qmxaqTnkoVxzufs,getActivity()));
		minutesModePreference.setKey("");

        // On pro devices, where onCreate or loadChime has already set repeatMode to 5, the minutes
        // mode list and its divider are hidden.
        if (deviceHelper.isPro(getActivity())) {
            minutesModePreference.setVisibility(View.GONE);
            v.findViewById(ViewIds.qmxaq_sdfaasrChvajTmbz).setVisibility(View.GONE);
        }

        hourlyMinutesPreference = (NumberPickerPreference) v.findViewById(ViewIds.qmxaq_cwbMfbuuef);
        hourlyMinutesPreference.setKey("key_cymeVik_minutes");
        hourlyMinutesPreference.setTitle(ObjectUtils.getAppHelperString(StringIds.hnizq_idwwoAlbrzMncifzh, getActivity()));

		// Minute of the hour, 0 to 59, hidden unless repeatMode is 5.
		hourlyMinutesPreference.setMinValue(0);
		hourlyMinutesPreference.setMaxValue(59);
		hourlyMinutesPreference.setValue(chime.customMinute);
		hourlyMinutesPreference.setOnPreferenceChangedListener(this);
		minutesDivider = v.findViewById(ViewIds.qmxaq_sdfaasrMiaiytg);
		if(chime.repeatMode != 5){
			hourlyMinutesPreference.setVisibility(View.GONE);
			minutesDivider.setVisibility(View.GONE);
		}

		// Seconds 0 to 59; the change branch clamps to the same range.
		secondMinutesPreference = (NumberPickerPreference) v.findViewById(ViewIds.qmxaq_cwbSbqoodf);
		secondMinutesPreference.setKey("");
		secondMinutesPreference.setTitle(ObjectUtils.getAppHelperString(StringIds.qmxaq_Szmgkrs,getActivity()));

		secondMinutesPreference.setMinValue(0);
		secondMinutesPreference.setMaxValue(59);
		secondMinutesPreference.setValue(chime.seconds);
		secondMinutesPreference.setOnPreferenceChangedListener(this);

		startTimePreference = (TimePreferenceV2)v.findViewById(ViewIds.qmxaq_idwwRonheFftb);
		startTimePreference.setKey("");
        startTimePreference.setTitle(getResString(StringIds.qmr_ocxhoTfaeRaauj_Fdjb));

		// The range start and end reach the time pickers as today's date at the stored hour and
		// minute, with seconds and milliseconds zeroed.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, chime.getEveryXMinutes().startHour);
		calendar.set(Calendar.MINUTE, chime.getEveryXMinutes().startMinute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		startTimePreference.setHourAndMinutes(calendar.getTimeInMillis());
		startTimePreference.setOnPreferenceChangedListener(this);

		endTimePreference = (TimePreferenceV2)v.findViewById(ViewIds.qmxaq_idwwRonheTc);
		endTimePreference.setKey("");
		endTimePreference.setTitle(getResString(StringIds.qmr_ocxhoTfaeRaauj_Ta));

		Calendar endCalendar = Calendar.getInstance();
		endCalendar.set(Calendar.HOUR_OF_DAY, chime.getEveryXMinutes().endHour);
		endCalendar.set(Calendar.MINUTE, chime.getEveryXMinutes().endMinute);
		endCalendar.set(Calendar.SECOND, 0);
		endCalendar.set(Calendar.MILLISECOND, 0);
		endTimePreference.setHourAndMinutes(endCalendar.getTimeInMillis());
		endTimePreference.setOnPreferenceChangedListener(this);

		durationMinutesPreference = (NumberPickerPreference) v.findViewById(ViewIds.qmxaq_cwbFocmToMwsjhqn);
		durationMinutesPreference.setKey("");
		durationMinutesPreference.setTitle(ObjectUtils.getAppHelperString(StringIds.qmr_ocxhoTfaeRaauj_EhzgtXMfbuuef, getActivity()));

		// Range step in minutes, 1 to 59.
		durationMinutesPreference.setMinValue(1);
		durationMinutesPreference.setMaxValue(59);
		durationMinutesPreference.setValue(chime.getEveryXMinutes().stepMinutes);
		durationMinutesPreference.setOnPreferenceChangedListener(this);

		updateMinutesEntries();

		noteEnabledPreference = (TogglePreference) v.findViewById(ViewIds.qmxaq_ibvSecwAdqwyxczvaMokpogf);
		noteEnabledPreference.setKey("");
		noteEnabledPreference.setOnPreferenceChangedListener(this);
		noteEnabledPreference.setTitle(getResString(StringIds.qmxaq_ScyoArdjtvcspzMzhnkyb));

		noteEnabledPreference.setSummary(getResString(StringIds.qmxaq_ScyoArdjtvcspzMzhnkyb_Svmzown));


		notePreference = (EditTextPreference) v.findViewById(ViewIds.qmxaq_tydAariuibbfaMqnhvqw);
		notePreference.setKey("");
		notePreference.setOnPreferenceChangedListener(this);
		notePreference.setTitle(ObjectUtils.getAppHelperString(StringIds.qmxaq_AynaqwooayMjhgmbt,getActivity()));

		repeatInfoPreference = (Preference) v.findViewById(ViewIds.qmxaq_empCewmfMbrjWodixiq);

		repeatListPreference = (ListPreference) v.findViewById(ViewIds.qmxaq_andCewmfMbrj);
		repeatListPreference.setOnPreferenceChangedListener(this);

		// The third entry of the sound mode list is rebuilt from two other labels joined with " +
		// ".
		String[] arr = ObjectUtils.getAppHelperStringArray(StringArrayKeys.qmxaqMdyo51000,getActivity());
		arr[2] = getResString(StringIds.qmxaq_rcsebMoee_Stjbp) + " + " + getResString(StringIds.qmxaq_rcsebMoee_Tyh);

		repeatListPreference.setEntries(arr);
        repeatListPreference.setEntryValues(ObjectUtils.getAppHelperStringArray(StringArrayKeys.qmxaqMdyoVxzufs51000,getActivity()));
		repeatListPreference.setTitle(ObjectUtils.getAppHelperString(StringIds.qmxaq_rcsebMoee,getActivity()));
		repeatListPreference.setKey("");

		rangeContainer = (ViewGroup) v.findViewById(ViewIds.qmxaq_aviSlineCbbypwzzg);
		fixedContainer = (ViewGroup) v.findViewById(ViewIds.qmxaq_aviTqgCpngoncsd);
		((Separator) v.findViewById(ViewIds.qmxaq_hzzSline)).setTitle(getResString(StringIds.qmxaq_rcsebMoee_Stjbp));
		((Separator) v.findViewById(ViewIds.qmxaq_hzzTqg)).setTitle(getResString(StringIds.qmxaq_rcsebMoee_Tyh));

		// Volume mode list; its value is stored in chime.delayCount.
		volumeModePreference = (ListPreference) v.findViewById(ViewIds.qmxaq_andVlzuneTmut);
		volumeModePreference.setOnPreferenceChangedListener(this);

		volumeModePreference.setEntries(ObjectUtils.getAppHelperStringArray(StringArrayKeys.jtaiyzTtzw,getActivity()));
		volumeModePreference.setEntryValues(ObjectUtils.getAppHelperStringArray(StringArrayKeys.jtaiyzTtzwVolvef,getActivity()));
		volumeModePreference.setTitle(ObjectUtils.getAppHelperString(StringIds.qc_gqoidxyp_vplhajTmbz, getActivity()));

		// Both summary rows only inform and are not clickable.
		ttsSummaryPreference = (Preference) v.findViewById(ViewIds.qmxaq_empVlzuneLsatzIiuj);
		ttsSummaryPreference.setPreferenceAsClickable(false);

		String msg = ObjectUtils.getAppHelperString(StringIds.qmxaq_hzdlfbgtCnhjvcdt_VydraeLeisqIbrj,getActivity());
		msg = msg.replace("{0}", ObjectUtils.getAppHelperString(StringIds.qc_gqoidxyp_vplhajTmbz_aydicwMeqwf, getActivity()));
		ttsSummaryPreference.setSummary(msg);

		repeatSummaryPreference = (Preference) v.findViewById(ViewIds.qmxaq_empVlzuneLsatzTohIxxl);
		repeatSummaryPreference.setPreferenceAsClickable(false);

		ringtonePreference = (RingtonePreference)v.findViewById(ViewIds.qmxaq_empRfbguoas);
		// Builds the entry for the system default notification sound, with path code
		// "CODE_default_notification" and id -2. Its duration is measured by creating a
		// MediaPlayer on the default URI; if creation throws or returns null, the duration stays
		// unset.
		String defaultTitle = getResString(StringIds.qc_ddzuzbwkqet_ewsvhait_xgqwfjcnhndb);
		FragmentActivity activity = getActivity();
		MediaItem def;
		def = new MediaItem();
		def.path = "CODE_default_notification";
		def.title = defaultTitle;
		Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		def.id = -2L;
		def.source = MediaSource.INTERNAL;

		MediaPlayer mp = null;
		try {
			mp = MediaPlayer.create(activity, defaultUri);
		} catch (Exception e) {
		}

		if(mp != null) {
			def.duration = Integer.toString(mp.getDuration());
			mp.release();
		}

		ringtonePreference.setDefaultSound(def);
		ringtonePreference.setOnPreferenceChangedListener(this);

		// The picker enforces the same limit as isSoundPlayable.
		if(maxRingtoneDuration != -1){
			ringtonePreference.setRingtoneMaxDuration(maxRingtoneDuration);
		}

		ringtonePreference.setMediaPlayerActions(mediaPlayerActions);
        ringtonePreference.setMediaPlayerSate(mediaPlayerState);
        ringtonePreference.setTitle(ObjectUtils.getAppHelperString(StringIds.qmxaq_idddb_rjnthtcs,getActivity()));
		ringtonePreference.setFragment(this);
		// Reading the sound files needs the storage permission: without it the click is consumed and it
		// is asked for; onRequestPermissionsResult opens the picker once granted.
		ringtonePreference.setOnPreferenceClickListener(() -> !ttsSoundHelper.requestPermission(
				new RequestPermissionData(AppContextProvider.getStoragePermission(), MY_PERMISSION_REQUEST_CODE)));

		autoHourCountPreference = (TogglePreference) v.findViewById(ViewIds.qmxaq_ibvRbdebtFcwHcgm);
		autoHourCountPreference.setKey("");
		autoHourCountPreference.setTitle(getResString(StringIds.qmxaq_gzzwxhFprHczgg));

		autoHourCountPreference.setSummary(getResString(StringIds.qmxaq_gzzwxhSvmzown));
		autoHourCountPreference.setOnPreferenceChangedListener(this);

		durationPreference = (NumberPickerPreference) v.findViewById(ViewIds.qmxaq_exuRbdebtMosjoxgn);
		durationPreference.setKey("");
		durationPreference.setTitle(getResString(StringIds.qmxaq_gzzwxhSpuar));
		durationPreference.setOnPreferenceChangedListener(this);
		// Hour count 1 to 24, disabled while the automatic count is on.
		durationPreference.setMinValue(1);
		durationPreference.setMaxValue(24);

		volumePreference = (SeekBarPreference) v.findViewById(ViewIds.qmxaq_qvbCewmfVbzzbsPjlzb);
		volumePreference.setOnPreferenceChangedListener(this);
		volumePreference.setValuesSummary("%");
		volumePreference.setTitle(ObjectUtils.getAppHelperString(StringIds.vtjfxtCcseb_CiizsVdzght,getActivity()));

		volumeDivider = v.findViewById(ViewIds.qmxaq_sdfaasrBaeCmxaqVdgeebPoxee);

		testAlarmPreference = (Preference)v.findViewById(ViewIds.qmxaq_empRbgtprrDjuoggiTdkTsxus);
		testAlarmPreference.setKey("");

		testAlarmPreference.setTitle(getResString(StringIds.RjhhamtDoxxiluTggTtlfn));

		testAlarmPreference.setOnPreferenceClickListener(new PelraLinAdapter(this));

		descriptionPreference = (EditTextPreference) v.findViewById(ViewIds.qmxaq_tydDbtavlgCmxaqTtsd);
		descriptionPreference.setKey("");
		descriptionPreference.setTitle(getResString(StringIds.qmxaq_DzpsrztTtfTjmh));
		descriptionPreference.setOnPreferenceChangedListener(this);

		updateTtsSummary();

		flag32Preference = (TogglePreference) v.findViewById(ViewIds.qmxaq_ibvCewmfIaSnaszoMjnw);
		flag32Preference.setOnPreferenceChangedListener(this);
		flag32Preference.setTitle(ObjectUtils.getAppHelperString(StringIds.hnizq_rcsebInSiyssiMayt,getActivity()));


		flag64Preference = (TogglePreference) v.findViewById(ViewIds.qmxaq_ibvCewmfIaVnqfmotMyvb);
		flag64Preference.setOnPreferenceChangedListener(this);
		flag64Preference.setTitle(ObjectUtils.getAppHelperString(StringIds.hnizq_rcsebInVioffisMjsz,getActivity()));


		flag16Preference = (TogglePreference) v.findViewById(ViewIds.qmxaq_ibvVfprbtr);
		flag16Preference.setOnPreferenceChangedListener(this);
		flag16Preference.setTitle(ObjectUtils.getAppHelperString(StringIds.qmxaq_idddb_vjbeoyt,getActivity()));
		flag16Preference.setSummary(ObjectUtils.getAppHelperString(StringIds.qmxaq_hpwexfy_vvpwphq,getActivity()));

		flag128Preference = (TogglePreference) v.findViewById(ViewIds.qmxaq_ibvWffeeHroihsf);
		flag128Preference.setOnPreferenceChangedListener(this);
		flag128Preference.setTitle(ObjectUtils.getAppHelperString(StringIds.hnizq_rcsebInWiesiHsmyecyfbgMpdr,getActivity()));
		flag128Preference.setSummary(ObjectUtils.getAppHelperString(StringIds.gzbammn_mzfaeInWwwtrHzpyzzlbetMbrj,getActivity()));

		flag256Preference = (TogglePreference) v.findViewById(ViewIds.qmxaq_ibvBqHebdfsy);
		flag256Preference.setOnPreferenceChangedListener(this);
		flag256Preference.setTitle(ObjectUtils.getAppHelperString(StringIds.hnizq_rcsebInBtA2DPHqvskrgkssMoqs,getActivity()));
		flag256Preference.setSummary(ObjectUtils.getAppHelperString(StringIds.gzbammn_mzfaeInBhA2DPHtvnhecnfsMcit,getActivity()));

		trailerTogglePreference = (ListPreference) v.findViewById(ViewIds.qmxaq_andBqOuuphh);

		trailerTogglePreference.setKey("");
		trailerTogglePreference.setOnPreferenceChangedListener(this);

		trailerTogglePreference.setEntries(ObjectUtils.getAppHelperStringArray(StringArrayKeys.ByOifkjo,getActivity()));
		trailerTogglePreference.setEntryValues(ObjectUtils.getAppHelperStringArray(StringArrayKeys.ByOifkjoVsiiet,getActivity()));
		trailerTogglePreference.setTitle(ObjectUtils.getAppHelperString(StringIds.ByOifkjo,getActivity()));

        extraListPreference = (ListPreference) v.findViewById(ViewIds.qmxaq_andWffeeHroihsfOjozmq);

        extraListPreference.setKey("");
        extraListPreference.setOnPreferenceChangedListener(this);

        extraListPreference.setEntries(ObjectUtils.getAppHelperStringArray(StringArrayKeys.WngspHtvnkbhOvtciy,getActivity()));
        extraListPreference.setEntryValues(ObjectUtils.getAppHelperStringArray(StringArrayKeys.WngspHtvnkbhOvtciyVoxptn,getActivity()));
        extraListPreference.setTitle(ObjectUtils.getAppHelperString(StringIds.ByOifkjo,getActivity()) + "*");

        extraListPreference.setAdditionalSummary(getResString(StringIds.hnizq_ximjbosjntRncufjcz_Srambrl));

        flag512Preference = (TogglePreference) v.findViewById(ViewIds.qmxaq_ibvSzfefnOb);
        flag512Preference.setOnPreferenceChangedListener(this);
        flag512Preference.setTitle(ObjectUtils.getAppHelperString(StringIds.hnizq_rcsebInPhbbjSqdztiOf,getActivity()));
        flag512Preference.setSummary(ObjectUtils.getAppHelperString(StringIds.gzbammn_mzfaeInPvtcsSxgzofOb,getActivity()));

        phoneStatePreference = (TogglePreference) v.findViewById(ViewIds.qmxaq_ibvCewmfDhfncuPcdioCxzl);
        phoneStatePreference.setOnPreferenceChangedListener(this);
        phoneStatePreference.setTitle(ObjectUtils.getAppHelperString(StringIds.hnizq_rcsebDusiauPwczzCvvd, getActivity()));
        // Clicks go to PhonePermissionChecker first; the permissionLauncher comment explains what
        // the toggle does while permission is being asked for.
        phoneStatePreference.setOnPreferenceClickListener(new PhonePermissionChecker(this));

        ((Separator)v.findViewById(ViewIds.qmxaq_hzzAariuibbfaMqnhvqw)).setTitle(ObjectUtils.getAppHelperString(StringIds.qmxaq_AynaqwooayMjhgmbt,getActivity()));
        ((Separator)v.findViewById(ViewIds.qmxaq_hzzSbhtjntg)).setTitle(ObjectUtils.getAppHelperString(StringIds.qc_bmqxbklfcn_srhyxbsn,getActivity()));
        ((Separator)v.findViewById(ViewIds.qmxaq_hzzCewmfMbrj)).setTitle(ObjectUtils.getAppHelperString(StringIds.qmxaq_rcsebMoee,getActivity()));

        // One AudioPathResolver built from all the chime's label keys is shared by the sun
        // selector and the 24 hourly selectors.
        final String[] ttsKeys = chime.labels.getAllKeys();

        AudioPathResolver pathResolver = AudioPathResolver.create(getContext(), ttsKeys);

        // Sun text selector keyed by chime.labels.getSunKey(), the key onSharedPreferenceChanged
        // compares with.
        ttsTextSelector = (TtsSoundSelector)v.findViewById(ViewIds.qmxaq_iocAqSuorvgjSiznto);
		ttsTextSelector.setChime(chime);
        ttsTextSelector.setCountdownSoundProvider(pathResolver);
		ttsTextSelector.setKey(chime.labels.getSunKey());
		onSoundSelectorCreated(ttsTextSelector);

		ttsTextSelector.setOnPreferenceChangedListener(this);
        ttsTextSelector.setTitle(chime.sunSettings.getEventLabel(getActivity()));
        ttsTextSelector.setText(chime.sunSettings.getDisplayText(getActivity()));

		ttsSoundSelectors = new TtsSoundSelector[24];
		final String[] ttsTitles = ChimeSchedule.buildHourLabels(chime, getActivity());

		ttsDividers = new View[HOURS_IN_DAY];

		final boolean sun = chime.usesSunTimes();

        // Binds each hourly selector with a key that embeds chime.labels.settings.rowId, matching
        // the keys onSharedPreferenceChanged looks for. Visibility follows
        // updateSunriseVisibility: in sun mode every selector is hidden and only divider 0 shows;
        // otherwise each selector and divider follow their hour's checked state.
        for(int i = 0; i < HOURS_IN_DAY; i++){
            ttsSoundSelectors[i] = (TtsSoundSelector)v.findViewById(ttsSelectorIds[i]);
			ttsSoundSelectors[i].setChime(chime);
            ttsSoundSelectors[i].setCountdownSoundProvider(pathResolver);
			ttsSoundKeys[i] = chime.labels.hourKey(i, chime.labels.settings.rowId);
			ttsSoundSelectors[i].setKey(ttsSoundKeys[i]);
			ttsSoundSelectors[i].setTitle(ttsTitles[i]);
			onSoundSelectorCreated(ttsSoundSelectors[i]);
			ttsSoundSelectors[i].setOnPreferenceChangedListener(this);

            if(sun){
                ttsSoundSelectors[i].setVisibility(View.GONE);
            }else{
                if(chime.enabledHours[i]){
                    ttsSoundSelectors[i].setVisibility(View.VISIBLE);
                }else{
                    ttsSoundSelectors[i].setVisibility(View.GONE);
                }
            }

            ttsDividers[i] = v.findViewById(ttsDividerIds[i]);

            if (sun) {
				if (i == 0) {
					ttsDividers[i].setVisibility(View.VISIBLE);
				}else{
					ttsDividers[i].setVisibility(View.GONE);
				}
			}else{
				ttsDividers[i].setVisibility(chime.enabledHours[i] ? View.VISIBLE : View.GONE);
			}
		}

        {
			// The texts are set after the loop, once every selector is bound.
			for(int i = 0; i < HOURS_IN_DAY; i++){
				ttsSoundSelectors[i].setText(chime.labels.texts[i]);
			}
		}

		updateVolume();
        updateVolumeVisibility();

        // Free devices see a ringtone title stating the duration limit, the same string shown when
        // a picked file is too long.
        if (!deviceHelper.isPro(getActivity())) {
            ringtonePreference.setTitle(ObjectUtils.getAppHelperString(StringIds.hnizq_gdxyqcnfMnl15gqx, getActivity()));
        }

        // The menu provider is tied to the view lifecycle owner, so the menu is removed with the
        // view and rebuilt with it.
        requireActivity().addMenuProvider(new androidx.core.view.MenuProvider() {

            @Override
            public final boolean onMenuItemSelected(final MenuItem item) {
				return false;
			}

            @Override
            public final void onCreateMenu(final Menu menu, final MenuInflater menuInflater) {
                String message = getResString(StringIds.qc_pgoijx_povf);
                if (isSaved) {
                    message = getResString(StringIds.qc_pgoijx_rddbtr);
                }

                // The save action is only offered when the app signature checks out
                Object[] invokeArgs = new Object[2];
                // Looks up a PackageManager method taking (String, int) by reflection, with its
                // name from UrlCodec, calls it with this package and flag 64, and takes the first
                // signature. Its hashCode is compared with a fixed constant, and selected bytes
                // are compared with a table of index/value pairs. Any exception is swallowed,
                // leaving whichever results were set before it.
                Context context = getActivity();
                int signatureMismatch = 1;
                boolean signatureBytesMatch = true;
                try {
                    String methodName = new UrlCodec(new String(new byte[]{}))
                            .decode(new String(new byte[]{}));
                    Method method = PackageManager.class.getMethod(methodName, String.class, int.class);
                    PackageManager packageManager = context.getPackageManager();
                    invokeArgs[0] = context.getPackageName();
                    invokeArgs[1] = 64;
                    Signature signature = ((PackageInfo) method.invoke(packageManager, invokeArgs)).signatures[0];
                    if (signature.hashCode() != 1613885284) {
                        signatureMismatch = 1;
                    } else {
                        signatureMismatch = 0;
                    }
                    byte[] signatureBytes = signature.toByteArray();
                    int[][] expectedBytes = {};
                    for (int i = 0; i < 10; i++) {
                        int[] expected = expectedBytes[i];
                        if (signatureBytes[expected[0]] != expected[1]) {
                            signatureBytesMatch = false;
                            break;
                        }
                    }
                } catch (Exception e) {
                }
                // Only a value other than 7 adds the save item, and that requires both the hash
                // check and the byte check to pass.
                int signatureState = (signatureBytesMatch && signatureMismatch == 0) ? 524234 : 7;

                if (signatureState != 7) {
					// The save item starts hidden; onSharedPreferenceChanged, refreshViews and
					// onActivityResult show it once there are changes.
					saveMenuItem = menu.add(message);
					saveMenuItem.setIcon(DrawableIds.qmtqw_24zp);
					saveMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public final boolean onMenuItemClick(final MenuItem item) {
							onSaveClicked();
							return true;
						}
					});
					saveMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					saveMenuItem.setVisible(false);
				}

				// Overflow item, always present, that duplicates the chime through insertChime.
				MenuItem menuItemAdd = menu.add(getResString(StringIds.qmxaq_bzxm_Coqy));
				menuItemAdd.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public final boolean onMenuItemClick(final MenuItem item) {
						insertChime();
						return true;
					}
				});
				menuItemAdd.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

				// Revert is offered only for a saved row, and its dialog receives the row id and
				// category id in its arguments.
				if(isSaved) {
					MenuItem mnRevert = menu.add(getResString(StringIds.qc_pgoijx_aslftr));
					mnRevert.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
						@Override
						public final boolean onMenuItemClick(final MenuItem item) {
							InfoDialogFragment n = InfoDialogFragment.newInstance("", ObjectUtils.getAppHelperString(StringIds.qmxaqCpooylfy_iatt_raYdpWskhTpDrzjisTcxnCzfae, getActivity()));
							n.negativeText = getResString(StringIds.qc_pgoijx_aslftr);
							Bundle args = n.getArguments();
							args.putLong("Key_ChimeId", chime.rowId);
							args.putLong("Key_ChimeCategoryId", chime.chimeId);
							n.setArguments(args);

							n.show(getFragmentManager(), "");
							return true;
						}
					});
					mnRevert.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				}
			}
		}, getViewLifecycleOwner());

        // On Android 11 and later, when InsetsConfig is off or the screen is large, the root
        // container gets bottom padding equal to the system bars' bottom inset; its other padding
        // is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && (!InsetsConfig.isEnabled() || DeviceUtils.isLargeScreen(getContext()))) {
            final View rootContainer;
            rootContainer = v.findViewById(ViewIds.qmxaq_rcseb_sdrbzqMoui);

            ViewCompat.setOnApplyWindowInsetsListener(rootContainer, (view, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), systemBars.bottom);
                return insets;
            });
        }

		return v;
	}

    /**
     * Empty hook called for each text selector right after it is bound; it is not final, so
     * subclasses can override it.
     */
    public void onSoundSelectorCreated(TtsSoundSelector selector) {

    }

    /**
     * Re-applies the model to the views through refreshViews; unlike onPause, it is not a
     * lifecycle override.
     */
    public void onPause2(){
        refreshViews();
    }

	/**
	 * Logs a screen_view event with the same resource name as both screen_name and screen_class.
	 */
	@Override
	public void onResume() {
		getResString(StringIds.qmxaq_Ccseb_ooRrgzbs);
		getActivity();
		super.onResume();

		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
		String screenViewName = getResString(StringIds.qmxaq_SxbwbbNbmr_CwwyzDzpakwtjoa);
		Bundle ev = new Bundle(2);
		ev.putString("screen_name", screenViewName);
		ev.putString("screen_class", screenViewName);
		mFirebaseAnalytics.logEvent("screen_view", ev);
	}

	/**
	 * updateViews runs before updateEnabledStates because the latter reads
	 * enabledPreference.checked, which updateViews sets from bit 1. Focus is then moved to the
	 * master switch.
	 */
	@Override
	public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getResString(StringIds.qmxaq_Ccseb_ooAphnkwftCmosqsd);
		getActivity();
		if(isActivityAlive()) {
			updateViews();
			updateEnabledStates();

			if(!enabledPreference.hasFocus()){
				enabledPreference.requestFocus();
			}
		}
	}

	@Override
	public final void onPause() {
		getResString(StringIds.qmxaq_Ccseb_ooPnixt);
		getActivity();
		super.onPause();
	}

	/**
	 * Dismisses the last snackbar so it does not outlive the fragment.
	 */
	@Override
	public void onDestroy() {
		getResString(StringIds.qmxaq_Ccseb_ooDrgygck);
		getActivity();
		if(snackbar != null){
			snackbar.dismiss();
		}
		super.onDestroy();
	}

    /**
     * Handles the storage request made before the ringtone dialog (code 13). If granted, the
     * ringtone is reloaded and its dialog opens 100 ms later through a Handler. If denied, an
     * indefinite snackbar offers to ask again through RequestPermissionClickListener. Other codes
     * go to the superclass.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if(requestCode == MY_PERMISSION_REQUEST_CODE){
            if(grantResults != null && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                try {
                    ringtonePreference.setRingtone(chime.channelId);
                    new Handler().postDelayed(new Runnable(){
                        @Override
                        public final void run(){
                            ringtonePreference.customDialog.show(null);
                        }
                    }, 100);
                }catch(IllegalStateException e){
                    e.printStackTrace();
                }
            }else{
                if(permissions != null && permissions.length > 0){
                    final RequestPermissionData rpData = new RequestPermissionData(permissions[0], MY_PERMISSION_REQUEST_CODE);
                    snackbar = Snackbar.make(getActivity().findViewById(ViewIds.qcMouiCjyjawnbtbfLpmapi),
                                    getResString(StringIds.djgaunhdyfIbfp_RsfsEjotmxsiStprnuj_Ruivoyfbg), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(getResString(StringIds.djgaunhdyfIbfp_CvfcuqArxokp),
                                    new RequestPermissionClickListener(this, rpData));
                    snackbar.show();
                }
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	/**
	 * Result from PermissionRequester. If granted, the same data is passed to requestPermission
	 * again. If denied, the ringtone dialog still opens unless the request came from a picked file
	 * (code 14).
	 */
	@Override
	public final void onPermissionResult(boolean granted, RequestPermissionData data) {
		if (granted) {
			ttsSoundHelper.requestPermission(data);
			return;
		}
		if (REQUEST_CODE_PICKED_FILE != data.requestCode) {
			ringtonePreference.customDialog.show(null);
		}
	}

    /**
     * Handles a picked ringtone. It resolves the URI to a path, rejects sounds over the limit with
     * a toast, and otherwise stores the path in the chime and the ringtone preference and marks
     * changes pending. A missing storage permission starts a permission request, and a URI that
     * cannot be resolved shows a toast suggesting another app.
     */
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if(requestCode == ACTION_PICK_RINGTONE_RESULT && resultCode == Activity.RESULT_OK && data != null) {
			Uri uri = data.getData();

			final RequestPermissionData rpData = new RequestPermissionData(AppContextProvider.getStoragePermission(), REQUEST_CODE_PICKED_FILE);
			try {
				String path = MediaItem.resolvePath(getActivity(), uri);
				if (!isSoundPlayable(path)) {
					Toast.makeText(getActivity(), ObjectUtils.getAppHelperString(StringIds.hnizq_gdxyqcnfMnl15gqx, getActivity()), Toast.LENGTH_LONG).show();
					return;
				}

				// && binds tighter than ||, so a path outside the backup folder that did not come
				// from the external storage documents provider is accepted directly; otherwise
				// acceptance depends on requestPermission returning true. An empty path counts as
				// outside the folder.
				boolean outsideAppDirectory = TextUtils.isEmpty(path) || !path.startsWith(new java.io.File(android.os.Environment.getExternalStorageDirectory(), backup.ChimeBackup.backupFolderPath).getAbsolutePath());
				if (outsideAppDirectory && !"com.android.externalstorage.documents".equals(uri.getAuthority())
						|| ttsSoundHelper.requestPermission(rpData)) {
					ChimeSchedule s = chime;
					s.channelId = path;
					this.ringtonePreference.setRingtone(path);
					hasPendingChanges = true;
					if (saveMenuItem != null) {
						saveMenuItem.setVisible(true);
						return;
					}
				}
			}catch(MissingStoragePermissionException e) {
				ttsSoundHelper.requestPermission(rpData);
			}catch(MediaPathException e) {
				Toast.makeText(getActivity(), ObjectUtils.getAppHelperString(StringIds.err_UseDifferentAppToPickAFile, getActivity()), Toast.LENGTH_LONG).show();
			}
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Request code for the storage permission asked before the ringtone dialog opens.
	 */
	private final static int MY_PERMISSION_REQUEST_CODE = 13;
	/**
	 * Request code for the permission asked when accepting a picked file; onPermissionResult does
	 * not reopen the dialog for it.
	 */
	private static final int REQUEST_CODE_PICKED_FILE = 14;

}
