/*
 * Lets the user pick an audio ringtone from the device's media and stores its title and path in
 * shared preferences under the key plus "_title" and "_path". Binding the dialog view either shows
 * a spinner and starts a MediaLoadTask, or rebinds the cached list to a RingtoneAdapter. Load
 * results come back through MediaLoadListener callbacks, which swap in the new list and reselect
 * the current path. Search runs LIKE queries against MediaStore audio columns and shows the
 * results without replacing the saved full list. setMediaPlayerActions, setMediaPlayerSate and
 * setRingtonePreferenceTexts must be called before the dialog view is bound.
 */
package com.drabedex.preference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabedex.preference.adapter.RingtoneAdapter;
import com.drabedex.preference.texts.RingtonePreferenceTexts;
import com.drabedex.utils.media.MediaItem;
import com.drabedex.utils.media.player.MediaPlayerActions;
import com.drabedex.utils.media.player.MediaPlayerState;
import com.drabedex.utils.media.player.MediaPlayerStreamType;
import com.drabedex.utils.media.query.MediaQuery;
import com.drabedex.utils.media.task.MediaLoadListener;
import com.drabedex.utils.media.task.MediaLoadTask;
import com.drabedex.view.DialogKeyListener;
import com.drabedex.view.OnBindDialogViewListener;

import java.util.ArrayList;
import java.util.List;

public class RingtonePreference extends DialogPreference implements TextView.OnEditorActionListener, MediaLoadListener, DialogKeyListener, OnBindDialogViewListener
{
	/**
	 * Shared with the list view; the setters below push the player actions, player state and SD
	 * card resource id into it.
	 */
	private RingtoneAdapter adapter;
	/**
	 * Current selection, read from "_path" in the constructor and changed by the adapter through
	 * setRingtonePathFromMediaAdapter. Cancelling the dialog reverts it to previousPath.
	 */
	private String ringtonePath;
	private String selectedSongText;
	private int volume = 100;
	public boolean increasing = false;
	public boolean repeating = false;
	private MediaPlayerActions mediaPlayerActions;
	/**
	 * Handed to every full load task in loadRingtones before it runs; search tasks never receive
	 * these items.
	 */
	public List<MediaItem> pendingRingtones;
	/**
	 * Passed into search queries and into the query run when a search is cleared; stays -1 unless
	 * setRingtoneMaxDuration changes it.
	 */
	private long maxDuration = -1;

	private int increasingStartValue = 0;
	private int increasingTime = 60 * 1000;

	private MediaPlayerStreamType streamType = MediaPlayerStreamType.STREAM_TYPE_PERCENTAGE;

	private RingtonePreferenceTexts ringtoneTexts;

	/**
	 * Snapshot that onDialogClosed restores on a negative result; only setRingtone assigns
	 * previousPath.
	 */
	private String previousPath;
	private String previousSongText;

	/**
	 * List currently shown, which may be search results rather than the full list.
	 */
	private List<MediaItem> ringtones;
	private List<String> titles;

	/**
	 * Full list from the last complete load; onDialogClosed copies it back so filtered results
	 * don't carry over to the next opening.
	 */
	private List<MediaItem> savedRingtones;
	private List<String> savedRingtoneTitles;

	private int sdCardResId;
	private Fragment fragment;

	/**
	 * When true at bind time, the spinner is shown and no new load starts; onMediaLoaded clears
	 * it.
	 */
	public boolean loading;
	public boolean showMediaProgress = true;


	private ListView listView;
	private ProgressBar loadingBar;
	private View searchContainer;
	private View buttonsContainer;

	private AutoCompleteTextView searchInput;
	private ImageView loadButton;
	private ImageView searchButton;
	private ImageView closeSearchButton;
	private ImageView searchToggleIcon;

	public static String logTag=Constants.TAG+"_RingtonePreference";

	/**
	 * Reads the summary and path with the same "_title" and "_path" suffixes that savePreference
	 * writes.
	 */
	public RingtonePreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setSummary(sharedPreferences.getString(getKey() + "_title", null));
		ringtonePath = sharedPreferences.getString(getKey()+ "_path", null);

		titles = new ArrayList<>();
		adapter = new RingtoneAdapter(this, getContext());

		pendingRingtones = new ArrayList<>();

		setDialogLayoutResource(R.layout.preference_dialog_ringtone);
		setOnBindDialogViewListener(this);
	}

	/**
	 * The dialog title changes only for non-empty text, so an empty value leaves the previous
	 * title as it was. For example, title "Alarm" with text "Bells" gives "Alarm: Bells".
	 */
	public void setSelectedSongText(String selectedSongText)
	{
		this.selectedSongText = selectedSongText;
		if(!TextUtils.isEmpty(this.selectedSongText))
			dialogHelper.setTitle(getTitle() + ": " + this.selectedSongText);
	}

	@Override
	public final void onBindDialogView(View view)
	{
		// Fails as soon as the view is bound, because stopPlayback, onKeyDown and the adapter all
		// dereference these objects.
		if(mediaPlayerActions == null || adapter.mediaPlayerState == null)
			throw new IllegalStateException("Preference " + getClass().getName() + " has empty MediaPlayerActions (" + (mediaPlayerActions == null) + ") and/or MediaPlayerState objects (" + (adapter.mediaPlayerState == null) + ").");
		if(ringtoneTexts == null)
			throw new IllegalStateException("RingtonePreference has empty RingtonePreferenceTexts");

		// Zero horizontal padding lets the list span the full dialog width, while top and bottom
		// keep the standard dialog margin.
		dialogHelper.customContentPadding = true;
		int defMargin = (int)getContext().getResources().getDimension(R.dimen.drabedex_dialogPadding_material);
		dialogHelper.setContentPadding(0, defMargin, 0, defMargin);

		loadingBar = (ProgressBar)view.findViewById(R.id.ringtones_barLoading);
		listView = (ListView)view.findViewById(R.id.ringtones_list);
		searchInput = (AutoCompleteTextView)view.findViewById(R.id.ringtones_search);
		searchInput.setHint(ringtoneTexts.getSearchHint());

		loadButton = (ImageView)view.findViewById(R.id.ringtones_btnLoad);
		loadButton.setOnClickListener(chooseFileListener);

		searchButton = (ImageView)view.findViewById(R.id.ringtones_btnSearch);
		searchButton.setOnClickListener(showSearchListener);

		closeSearchButton = (ImageView)view.findViewById(R.id.ringtones_btnCancelCloseSearch);
		closeSearchButton.setOnClickListener(cancelSearchListener);

		searchToggleIcon=(ImageView)view.findViewById(R.id.ringtones_btnCancelCloseSearch);

		searchContainer = view.findViewById(R.id.ringtones_laySearchContainer);
		buttonsContainer = view.findViewById(R.id.ringtones_layButtonsContainer);

		if(preferenceTheme!=null&&preferenceTheme.getListStyle()!=null&&preferenceTheme.getListStyle().getDividerResId()!=0) {
			listView.setDivider(resources.getDrawable(preferenceTheme.getListStyle().getDividerResId()));
		}

		listView.setVerticalScrollBarEnabled(true);
		searchInput.setOnEditorActionListener(this);
		searchInput.addTextChangedListener(searchWatcher);

		// Three cases: a load already running only needs the spinner and waits for onMediaLoaded;
		// a stale or empty cache starts a fresh load; otherwise the cached list is shown at once.
		if(loading) {
			listView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
		}
		else if (adapter.isReloadRequired() || ringtones == null || ringtones.size() == 0) {
			listView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			loadRingtones(new MediaQuery());
		} else {
			listView.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
			updateAdapter();
			bindAdapters();
		}
		// Runs whichever branch was taken, so the adapter's play indicators match the current
		// player state.
		adapter.refreshPlaybackState();
	}

	/**
	 * Swaps the icon between cancel (text present) and back (empty), matching the two behaviours
	 * of cancelSearchListener.
	 */
	private TextWatcher searchWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			if(hasSearchText())
				searchToggleIcon.setImageResource(R.drawable.navigation_cancel);
			else searchToggleIcon.setImageResource(R.drawable.navigation_back);
		}

		@Override
		public void afterTextChanged(
			Editable s)
		{

		}
	};

	/**
	 * Receives full loads started by loadRingtones. It reveals the list, then goes through
	 * onRingtonesLoaded, so the result is also kept as the saved full list.
	 */
	private MediaLoadListener loadedListener = new MediaLoadListener() {
		@Override
		public void onMediaLoaded(List<MediaItem> ringtones, List<String> titles) {
			listView.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
			onRingtonesLoaded(ringtones, titles);
		}
	};

	/**
	 * Shows results through setRingtoneLists without touching savedRingtones, which lets
	 * onDialogClosed restore the unfiltered list.
	 */
	private MediaLoadListener searchListener = new MediaLoadListener() {
		@Override
		public void onMediaLoaded(List<MediaItem> ringtones, List<String> titles) {
            RingtonePreference.this.ringtones = ringtones;
            RingtonePreference.this.titles = titles;
			setRingtoneLists(ringtones,titles);
		}
	};

	/**
	 * Dismisses the dialog before launching the system picker. Without a fragment the context is
	 * cast to Activity, so the host must be an Activity that handles this request code.
	 */
	View.OnClickListener chooseFileListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialogHelper.dialog.dismiss();
			// 3333 is the request code of the audio file chooser
			if(fragment!=null)
				fragment.startActivityForResult(Intent.createChooser(getSelectAudioIntent(), getResources().getString(R.string.ringtonePreference_selectFile)), 3333);
			else ((Activity)getContext()).startActivityForResult(Intent.createChooser(getSelectAudioIntent(), getResources().getString(R.string.ringtonePreference_selectFile)), 3333);
		}
	};

	/**
	 * The first press clears the text and reloads the unfiltered query. A press with an empty
	 * field closes the search bar, shows the buttons again and hides the keyboard.
	 */
	View.OnClickListener cancelSearchListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(hasSearchText())
			{
				searchInput.setText("");
				loadSearchResults(new MediaQuery(maxDuration));
			}
			else
			{
				buttonsContainer.setVisibility(View.VISIBLE);
				searchContainer.setVisibility(View.GONE);
				hideKeyboard();
			}
		}
	};

	View.OnClickListener showSearchListener = new View.OnClickListener() {
		public void onClick(View v) {
			buttonsContainer.setVisibility(View.GONE);
			searchContainer.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Either way, the full list is restored and playback stops. A positive result also notifies
	 * the change listener after saving, so it reads the new values.
	 */
	@Override
	protected final void onDialogClosed(boolean positiveResult)
	{
		if(positiveResult)
		{
			savePreference(selectedSongText, ringtonePath);
			setSummary(selectedSongText);
			if(sharedPreferenceChangeListener!=null)
				sharedPreferenceChangeListener.onSharedPreferenceChanged(sharedPreferences,preferenceKey);
		}
		else
		{
			ringtonePath = previousPath;
			selectedSongText = previousSongText;
		}

		ringtones = savedRingtones;
		titles = savedRingtoneTitles;

		stopPlayback();
	}

	/**
	 * The bare key stores the save time in milliseconds, while the suffixed keys hold the values.
	 * commit writes synchronously, and nothing is written when shouldPersist is false.
	 */
	public final void savePreference (String songText, String path)
	{
		if(shouldPersist())
		{
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
			editor.putLong(getKey(), System.currentTimeMillis());
			editor.putString(getKey() + "_title", songText);
			editor.putString(getKey() + "_path", path);
			editor.commit();
		}
	}

	/**
	 * Stops the adapter's playback, then stops the player service class that mediaPlayerActions
	 * supplies.
	 */
	private void stopPlayback()
	{
		adapter.stopPlayback();
		final Intent intent = new Intent(getContext(), mediaPlayerActions.getServiceClass());
		getContext().stopService(intent);
	}

	/**
	 * A null event goes straight to the superclass. Back stops playback. Call, end-call, home,
	 * camera and focus keys send the toggle action to the player service. Every non-null event
	 * still reaches super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event)
	{
		boolean returnBoolean;

		if(event == null)
			returnBoolean = super.onKeyDown(keyCode, event);
		else
		{
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				stopPlayback();

			if( event.getKeyCode() == KeyEvent.KEYCODE_CALL || event.getKeyCode() == KeyEvent.KEYCODE_ENDCALL ||
				event.getKeyCode() == KeyEvent.KEYCODE_HOME || event.getKeyCode() == KeyEvent.KEYCODE_CAMERA ||
				event.getKeyCode() == KeyEvent.KEYCODE_FOCUS)
			{
				final Intent intent = new Intent(mediaPlayerActions.getToggleAction());
				intent.setClass(getContext(), mediaPlayerActions.getServiceClass());
				getContext().startService(intent);
			}
			returnBoolean = super.onKeyDown(keyCode, event);
		}

		return returnBoolean;
	}


	/**
	 * Builds a new task for each call and gives it every pending item before executing; the
	 * results go to loadedListener.
	 */
	private void loadRingtones(MediaQuery query)
	{
		MediaLoadTask actualTask = new MediaLoadTask(query, getContext());

		for (int i = 0; i < pendingRingtones.size(); i++)
			actualTask.addItem(pendingRingtones.get(i));

		actualTask.setListener(loadedListener);
		actualTask.execute();
	}

	/**
	 * Results go to searchListener, so they replace only the displayed list and never
	 * savedRingtones.
	 */
	private void loadSearchResults(MediaQuery query)
	{
		MediaLoadTask actualTask = new MediaLoadTask(query, getContext());
		actualTask.setListener(searchListener);
		actualTask.execute();
	}

	/**
	 * For the Enter key, only ACTION_DOWN searches, but both down and up report handled so the key
	 * release triggers nothing else. IME Done searches and also hides the keyboard.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean handled = false;
		if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
		{
			if(event.getAction() == KeyEvent .ACTION_DOWN)
				searchRingtones();
			handled = true;
		}
		else if (actionId == EditorInfo.IME_ACTION_DONE)
		{
			searchRingtones();
			hideKeyboard();
 			handled = true;
		}
		return handled;
	}

	private boolean hasSearchText()
	{
		if(searchInput.getText() != null && searchInput.getText().length() > 0)
			return true;
		else return false;
	}

	private void searchRingtones()
	{
		// The input is wrapped in % for a substring match and bound as an argument, not spliced
		// into the SQL; % or _ typed by the user still act as wildcards. "rain" becomes "%rain%".
		String search = "%" + searchInput.getText().toString() + "%";
		// One value per placeholder: artist, display name, title and album, in the order of the
		// selection string.
		String selectionValues[] = { search, search, search, search};
		String selection = MediaStore.Audio.Media.ARTIST + " like ? OR " + MediaStore.Audio.Media.DISPLAY_NAME + " like ? OR " +
				MediaStore.Audio.Media.TITLE + " like ? OR " + MediaStore.Audio.Media.ALBUM + " like ?";
		loadSearchResults(new MediaQuery(selection, selectionValues, maxDuration));
	}

	@Deprecated
	public String getRingtoneUri(){
		return ringtonePath;
	}

	/**
	 * Setting previousPath as well means a later cancel keeps this value rather than an older one.
	 */
	public void setRingtone(String ringtone){
		ringtonePath = ringtone;
		previousPath = ringtone;

		if(TextUtils.isEmpty(""))
		{
			if(ringtoneTexts!=null)
				setSummary(ringtoneTexts.getDefaultSummary());
		}
		else {
			previousSongText="";
			setSelectedSongText("");
			savePreference("", ringtone);
			setSummary("");
		}

		// The path goes to the adapter only when its list is current; otherwise onRingtonesLoaded
		// applies ringtonePath after the next load.
		if(!adapter.isReloadRequired())
			adapter.setSelectedPath(ringtonePath);
	}

	/**
	 * Leaves previousPath untouched, so a cancelled dialog reverts this change.
	 */
	public void setRingtonePathFromMediaAdapter(String ringtonePath)
	{
		this.ringtonePath = ringtonePath;
	}
	public String getRingtonePath()
	{
		return ringtonePath;
	}

	public void setVolume(int volume)
	{
		this.volume = volume;
	}

	public int getVolume()
	{
		return volume;
	}

	public void setRepeating(boolean repeating)
	{
		this.repeating = repeating;
	}

	public void setRingtoneMaxDuration(long duration)
	{
		this.maxDuration = duration;
	}

	public void setIncreasing(boolean increasing)
	{
		this.increasing = increasing;
	}

	public void setIncreasingStartValue(int startingValue)
	{
		this.increasingStartValue = startingValue;
	}

	public int getIncreasingStartValue()
	{
		return increasingStartValue;
	}

	public void setIncreasingTime(int timeToMax){
		this.increasingTime = timeToMax;
	}

	public int getIncreasingTime(){
		return this.increasingTime;
	}

	public void setMediaPlayerStreamType(MediaPlayerStreamType streamType){
		this.streamType =streamType;
	}

	public MediaPlayerStreamType getMediaPlayerStreamType(){
		return this.streamType;
	}

	/**
	 * The adapter gets the same object; both stopPlayback and onKeyDown rely on it.
	 */
	public void setMediaPlayerActions(MediaPlayerActions actions)
	{
		this.mediaPlayerActions = actions;
		adapter.mediaPlayerActions=actions;
	}

	public void setMediaPlayerSate(MediaPlayerState mediaPlayerState)
	{
		adapter.mediaPlayerState = mediaPlayerState;
	}

	public void setRingtonePreferenceTexts(RingtonePreferenceTexts ringtonePreferenceTexts)
	{
		this.ringtoneTexts = ringtonePreferenceTexts;
	}

	public RingtonePreferenceTexts getRingtonePreferenceTexts()
	{
		return this.ringtoneTexts;
	}

	/**
	 * Mirrored into the adapter, which reads its own copy.
	 */
	public void setSdCardResId(int sdCardResId)
	{
		this.sdCardResId = sdCardResId;
		adapter.sdCardResId = this.sdCardResId;
	}

	public String getSelectedSongText()
	{
        return selectedSongText;
    }

	/**
	 * Shared path for full loads and search results; it refreshes the adapter, then rebinds the
	 * views.
	 */
	public final void setRingtoneLists(List<MediaItem> ringtones, List<String> titles)
	{
		this.ringtones = ringtones;
		this.titles = titles;
		updateAdapter();
		bindAdapters();
	}

	/**
	 * The adapter holds the same list reference rather than a copy made here.
	 */
	private void updateAdapter()
	{
		if(adapter != null)
		{
			adapter.items = ringtones;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reattaches the adapter and scrolls to the first item whose path equals the selected path; a
	 * match at index 3 calls setSelection(3). It then refreshes the dialog title and feeds the
	 * titles to the search autocomplete. Each view step is skipped when its view is not bound.
	 */
	private void bindAdapters()
	{
		if(listView!=null)
		{
			listView.setAdapter(adapter);

			// Scroll the list to the currently selected ringtone
			if(adapter.items != null && adapter.items.size() != 0 && !TextUtils.isEmpty(adapter.preference.getRingtonePath()))
			{
				for(int i = 0; i < adapter.items.size(); i++)
				{
					if(adapter.preference.getRingtonePath().equals(adapter.items.get(i).getPath()))
					{
						listView.setSelection(i);
						break;
					}
				}
			}
		}
		setSelectedSongText(selectedSongText);

		if(searchInput!=null)
		{
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
					getContext(),
					android.R.layout.simple_dropdown_item_1line, titles);
			searchInput.setAdapter(arrayAdapter);
		}
	}

	/**
	 * Guards against listView being null, since this callback can arrive before any dialog view is
	 * bound. It clears loading, so the next bind shows the list rather than the spinner.
	 */
	@Override
	public final void onMediaLoaded(List<MediaItem> ringtones, List<String> titles)
	{
		if(listView!=null)
		{
			listView.setVisibility(View.VISIBLE);
			loadingBar.setVisibility(View.GONE);
		}
		loading = false;
		onRingtonesLoaded(ringtones,titles);
	}

	/**
	 * Records the list as the saved full list, then reapplies the current path to the adapter's
	 * selection.
	 */
	private void onRingtonesLoaded(List<MediaItem> ringtones, List<String> titles)
	{
		this.savedRingtones = ringtones;
		this.savedRingtoneTitles = titles;
		setRingtoneLists(ringtones,titles);
		adapter.setSelectedPath(ringtonePath);
	}

	public void setShowMediaProgress(boolean showMediaProgress)
	{
		this.showMediaProgress=showMediaProgress;
	}

	/**
	 * Below KitKat it uses ACTION_GET_CONTENT. From KitKat on it uses ACTION_OPEN_DOCUMENT with
	 * CATEGORY_OPENABLE. Both are limited to audio MIME types.
	 */
	private Intent getSelectAudioIntent()
	{
		Intent intent;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
			intent = new Intent(Intent.ACTION_GET_CONTENT);
		} else {
			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
		}
		intent.setType("audio/*");
		return intent;
	}

	/**
	 * Uses the search field's window token, so the field must be attached to a window.
	 */
	private void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * When set, the picker result goes to this fragment instead of the hosting Activity.
	 */
	public void setFragment(Fragment fragment) {
		this.fragment=fragment;
	}
}
