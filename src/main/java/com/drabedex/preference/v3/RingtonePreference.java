/*
 * Presents a dialog preference where the user picks an audio track from a list that AudioLoadTask
 * fills asynchronously, with search, sort and storage filters, and keeps the choice in
 * SharedPreferences under names derived from the preference key. Two pairs of fields hold the
 * state: the committed path and title, which are saved and shown as the summary, and the pending
 * path and title, which follow the choice made inside the open dialog. persistDialogResult copies
 * pending into committed on a positive result and copies committed back into pending otherwise.
 * onCloseClick binds the dialog views that every listener field relies on. onQuitClick then fills
 * the list, and it throws unless setMediaPlayerActions and setMediaPlayerSate were called first.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.customview.view.AbsSavedState;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import data.store.AppHelper;
import com.drabedex.preference.PreferenceDrawables;
import com.drabedex.preference.PreferenceIds;
import com.drabedex.preference.PreferenceLayouts;
import com.drabedex.preference.PreferenceMenus;
import com.drabedex.preference.PreferenceStrings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.media.MediaItem;
import app.result.AudioQuery;
import app.ringtone.MediaPlayerActions;
import app.ringtone.MediaPlayerState;
import app.ringtone.StreamType;
import app.audio.AudioLoadTask;
import app.audio.TrackLoadListener;
import app.ui.ClickCallbacks;
import app.ui.lists.RingtoneAdapter;

/**
 * Acts as the dialog's click callbacks and as the search field's editor-action listener; the
 * anonymous listener fields below take the remaining view and load events.
 */
public class RingtonePreference extends DialogPreference
        implements ClickCallbacks, TextView.OnEditorActionListener {
    public static final int ZERO_VALUE = 0;
    /**
     * Created in the constructor; its songs list is kept equal to the songs field by setSongsList,
     * and it is handed the player actions and state by the setters near the end.
     */
    public final RingtoneAdapter songsAdapter;
    public Fragment fragment;
    /**
     * Committed title: saved under key + "_title" and used as the summary.
     */
    public String selectedSongText;
    /**
     * Pending title: follows the dialog choice and the dialog subtitle until persistDialogResult
     * commits or reverts it.
     */
    public String pendingSongText;

    public ProgressBar loadingBar;
    public RecyclerView songsRecycler;
    public List<MediaItem> songs;
    /**
     * Read back in setKey from key + "_storage", defaulting to INTERNAL, and copied into every
     * query this class builds.
     */
    public AudioQuery.StorageLocation storage;

    /**
     * Committed path, saved under key + "_path"; besides file paths it can hold the
     * "CODE_default..." markers handled in setRingtone.
     */
    public String ringtonePath;
    public String pendingRingtonePath;

    public int volume = 100;
    public boolean increasing = false;
    public boolean repeating = false;
    /**
     * Passed only to the search and clear-search queries; -1 is the starting value.
     */
    public long maxDuration = -1;

    public int increasingStartValue = 0;
    public int increasingTime = 60000;
    public MediaPlayerActions mediaPlayerActions;

    /**
     * Turned into an audio stream in onQuitClick so the volume keys control that stream while the
     * dialog is open.
     */
    public StreamType mediaPlayerStreamType = StreamType.STREAM_TYPE_PERCENTAGE;

    /**
     * One of "title", "artist", "duration" or "" for the default order, persisted under key +
     * "_sortBy".
     */
    public String sortBy;
    public ImageView sortButton;

    public View searchContainer;
    public View buttonsContainer;

    public ImageView storageButton;
    /**
     * When set, loadSongs puts this item at the front of every full list load.
     */
    public MediaItem defaultSound;

    public EditText searchEdit;
    public ImageView clearSearchButton;

    public RingtonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The dialog inflates this layout; the view ids bound in onCloseClick come from it.
        setDialogLayoutResource(PreferenceLayouts.preference_dialog_ringtone);
        // Hands this object to the dialog as its build listener, so the ClickCallbacks methods
        // below take part in building the dialog.
        setDialogBuildListener(this);
        // The context is cast to FragmentActivity, so this preference can only be built from a
        // FragmentActivity context; any other context throws ClassCastException here.
        this.songsAdapter = new RingtoneAdapter(this, (FragmentActivity) getContext());
        customDialog.hasCustomLayout = true;
    }

    /**
     * Builds an ACTION_OPEN_DOCUMENT intent restricted to openable audio of any subtype, which the
     * load button wraps in a chooser.
     */
    private Intent getSelectAudioIntent() {
        Intent loadIntent;
        loadIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        loadIntent.addCategory(Intent.CATEGORY_OPENABLE);
        loadIntent.setType("audio/*");

        return loadIntent;
    }

    @Nullable
    public static MediaItem findSongByPath(String songPath, List<MediaItem> songsList) {
        MediaItem song = null;
        if (songsList != null && !TextUtils.isEmpty(songPath)) {
            for (int j = 0; j < songsList.size(); j++) {
                if (songPath.equals(songsList.get(j).path)) {
                    song = songsList.get(j);
                    break;
                }
            }
        }

        return song;
    }

    /**
     * Checks all loaded songs and sets currently selected song and control text
     */
    private void setControlStateAfterAllRingtonesWereLoaded(List<MediaItem> tracks) {
        // Publishes the loaded tracks first, so that the lookups below search the new list.
        setSongsList(tracks);
        // The pending path wins only when both paths are set and they differ, for example
        // committed "/a.mp3" and pending "/b.mp3" selects "/b.mp3"; an empty pending path or equal
        // paths fall back to the committed one.
        if (!TextUtils.isEmpty(pendingRingtonePath) && !TextUtils.isEmpty(ringtonePath)
                && !pendingRingtonePath.equals(ringtonePath)) {
            // For a path missing from the list, getOrCreateSong builds an item for it and sets it
            // as the adapter's default item, so the choice still appears.
            getOrCreateSong(pendingRingtonePath, pendingSongText);
            songsAdapter.selectSong(pendingRingtonePath);
        } else {
            getOrCreateSong(ringtonePath, selectedSongText);
            songsAdapter.selectSong(ringtonePath);
        }

        // A title is looked up only when none is stored yet, so a title that was already saved is
        // not replaced by the list title.
        if (TextUtils.isEmpty(selectedSongText)) {
            setRingtoneNameFromRingtonePath(songs);
        }
    }

    /**
     * Sets ringtone name, for given path, from songs list
     */
    private void setRingtoneNameFromRingtonePath(List<MediaItem> list) {
        // Without a committed path there is nothing to name, so no fields change and nothing is
        // saved.
        if (TextUtils.isEmpty(ringtonePath)) {
            return;
        }

        MediaItem song = findSongByPath(ringtonePath, list);
        // Takes the list title when the path is found; otherwise the empty string sends control to
        // the file-name fallback below.
        String selectedSongText = song != null ? song.title : "";

        if (!TextUtils.isEmpty(selectedSongText)) {
            this.pendingSongText = this.selectedSongText = selectedSongText;
        } else {
            // Uses the last path segment as the name, for example "/sdcard/Music/bell.ogg" gives
            // "bell.ogg"; a path of "/" splits into an empty array, so the whole path is used
            // instead.
            String[] parts = ringtonePath.split(File.separator);
            if (parts.length > 0) {
                this.pendingSongText = this.selectedSongText = parts[parts.length - 1];
            } else {
                this.pendingSongText = this.selectedSongText = ringtonePath;
            }
        }

        // Updates the subtitle, saves the name with its path and shows it as the summary, so the
        // name found by the lookup is kept for later sessions.
        setSelectedSongText(this.selectedSongText);
        saveRingtone(this.selectedSongText, ringtonePath);
        setSummary(this.selectedSongText);
    }

    private void setSongsList(List<MediaItem> tracks) {
        this.songs = tracks;

        // Updates the adapter's list and notifies it, then refreshSongsView reattaches the adapter
        // and scrolls to the committed path.
        if (songsAdapter != null) {
            songsAdapter.songs = tracks;
            songsAdapter.notifyDataSetChanged();
        }

        refreshSongsView();
    }

    /**
     * Finds dialog views and assigns listeners for buttons
     */
    @Override
    public void onCloseClick(View v) {
        // Binds every dialog view and wires its listener; the listener fields reach these views
        // directly, and they can only fire once this wiring has run.
        loadingBar = (ProgressBar) v.findViewById(PreferenceIds.ringtones_barLoading);

        songsRecycler = v.findViewById(PreferenceIds.ringtones_list);
        songsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a vertical divider between rows, matching the vertical LinearLayoutManager set
        // above.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(songsRecycler.getContext(), LinearLayoutManager.VERTICAL);
        songsRecycler.addItemDecoration(dividerItemDecoration);

        searchEdit = v.findViewById(PreferenceIds.cxPrefRingtones_edtSearch);
        searchEdit.setHint(getContext().getString(PreferenceStrings.cx_preferences_ringtone_search));
        searchEdit.setOnEditorActionListener(this);
        // Every text change starts a new search load through onSearchChanged, so each typed
        // character queries again.
        searchEdit.addTextChangedListener(onSearchChanged);

        ImageView loadButton = v.findViewById(PreferenceIds.ringtones_btnLoad);
        loadButton.setOnClickListener(loadClickListener);

        sortButton = v.findViewById(PreferenceIds.ringtones_btnSort);
        sortButton.setOnClickListener(sortClickListener);

        storageButton = v.findViewById(PreferenceIds.ringtones_btnStorage);
        storageButton.setOnClickListener(storageClickListener);

        ImageView searchButton = v.findViewById(PreferenceIds.ringtones_btnSearch);
        searchButton.setOnClickListener(searchToggleListener);

        clearSearchButton = v.findViewById(PreferenceIds.ringtones_btnCancelCloseSearch);
        clearSearchButton.setOnClickListener(clearSearchListener);

        searchContainer = v.findViewById(PreferenceIds.ringtones_laySearchContainer);
        buttonsContainer = v.findViewById(PreferenceIds.ringtones_layButtonsContainer);
    }

    /**
     * Works in two stages: with text present it clears the field and reloads the unfiltered list;
     * with the field already empty it hides the search bar, shows the buttons again and closes the
     * keyboard.
     */
    public final View.OnClickListener clearSearchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The icon is chosen from the text before it is cleared.
            if (searchEdit.getText() != null && searchEdit.getText().length() > 0) {
                clearSearchButton.setImageResource(PreferenceDrawables.close_24px);
            } else {
                clearSearchButton.setImageResource(PreferenceDrawables.remove_24px);
            }

            if (searchEdit.getText() != null && searchEdit.getText().length() > 0) {
                // Clearing the text also fires onSearchChanged, which runs searchSongs with "%%";
                // that load and the one started below both report to songsFilterCallback, so
                // whichever finishes last sets the list.
                searchEdit.setText("");

                // Selection with two placeholders, filled from the shared parameter array, and
                // limited by maxDuration.
                AudioQuery query = new AudioQuery("title != ? AND album != ?", AudioQuery.ALL_NOT_NULL_FOLDERS_SELECTION_PARAMS, maxDuration);
                query.sortBy = sortBy;
                query.storage = storage;

                AudioLoadTask songsLoad = new AudioLoadTask(query, RingtonePreference.this.getContext());
                songsLoad.listeners.add(songsFilterCallback);
                songsLoad.execute();
            } else {
                buttonsContainer.setVisibility(View.VISIBLE);
                searchContainer.setVisibility(View.GONE);

                InputMethodManager mgr = (InputMethodManager) RingtonePreference.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
    };

    public final TextWatcher onSearchChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs a full search on each edit; the before and after callbacks are left empty.
            RingtonePreference.this.searchSongs();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Matches the typed text anywhere in artist, display name, title or album, combined with OR,
     * and sorts and filters by the current sort and storage settings.
     */
    public void searchSongs() {
        String filter = "";
        filter += "artist like ?";
        filter += " OR _display_name like ?";
        filter += " OR title like ?";
        filter += " OR album like ?";

        // Wraps the text in SQL LIKE wildcards, for example "rain" gives "%rain%"; a "%" or "_"
        // typed by the user acts as a wildcard as well.
        String searchStr = "%" + searchEdit.getText().toString() + "%";
        // One argument for each of the four "?" placeholders above, in the same order.
        String[] selectionArgs = new String[]{searchStr, searchStr, searchStr, searchStr};

        AudioQuery query = new AudioQuery(filter, selectionArgs, maxDuration);
        query.sortBy = sortBy;
        query.storage = storage;
        AudioLoadTask songsLoad = new AudioLoadTask(query, getContext());
        songsLoad.listeners.add(songsFilterCallback);
        songsLoad.execute();
    }

    public final TrackLoadListener songsFilterCallback = new TrackLoadListener() {
        @Override
        public void onTracksLoaded(ArrayList songs) {
            // Replaces the list only; unlike songsLoadedCallback it does not change the loading
            // bar or the selected item.
            setSongsList(songs);
        }
    };

    public final TrackLoadListener songsLoadedCallback = new TrackLoadListener() {

        @Override
        public void onTracksLoaded(ArrayList tracks) {

            // The null check covers loads that finish while no dialog views are bound; the loading
            // bar is bound together with the list in onCloseClick.
            if (songsRecycler != null) {
                songsRecycler.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            }

            // Publishes the tracks and selects the pending or committed path, as described on that
            // method.
            setControlStateAfterAllRingtonesWereLoaded(tracks);
        }
    };

    /**
     * Opens system chooser to pick an audio file
     */
    public final View.OnClickListener loadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Dismisses the dialog before the chooser opens.
            customDialog.dialog.dismiss();

            // Prefers the fragment set through setFragment so that the result returns to it;
            // without one the context must be an Activity, or the cast throws.
            if (fragment != null) {
                fragment.startActivityForResult(Intent.createChooser(getSelectAudioIntent(), getResources().getString(PreferenceStrings.ringtonePreference_selectFile)), 3333);
            } else {
                ((Activity) getContext()).startActivityForResult(Intent.createChooser(getSelectAudioIntent(), getResources().getString(PreferenceStrings.ringtonePreference_selectFile)), 3333);
            }
        }
    };

    /**
     * Shows sort songs popup menu
     */
    public final View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A new popup is built on each tap, so the bold highlight below always matches the
            // current sortBy.
            PopupMenu popup = new PopupMenu(getContext(), sortButton, 0);
            popup.getMenuInflater().inflate(PreferenceMenus.cx_pref_menu_ringtone_sort, popup.getMenu());

            // Marks the current sort option in bold through HTML; an empty or unknown sortBy
            // highlights the default entry.
            if ("title".equals(sortBy)) {
                String title = "<b>" + getContext().getString(PreferenceStrings.cx_preferences_ringtone_sortBy_title) + "</b>";
                popup.getMenu().findItem(PreferenceIds.cxPref_ringtoneMenu_sortByTitle).setTitle(Html.fromHtml(title));
            } else if ("artist".equals(sortBy)) {
                String title = "<b>" + getContext().getString(PreferenceStrings.cx_preferences_ringtone_sortBy_artist) + "</b>";
                popup.getMenu().findItem(PreferenceIds.cxPref_ringtoneMenu_sortByArtist).setTitle(Html.fromHtml(title));
            } else if ("duration".equals(sortBy)) {
                String title = "<b>" + getContext().getString(PreferenceStrings.cx_preferences_ringtone_sortBy_duration) + "</b>";
                popup.getMenu().findItem(PreferenceIds.cxPref_ringtoneMenu_sortByDuration).setTitle(Html.fromHtml(title));
            } else {
                String title = "<b>" + getContext().getString(PreferenceStrings.cx_preferences_ringtone_sortBy_default) + "</b>";
                popup.getMenu().findItem(PreferenceIds.cxPref_ringtoneMenu_sortByDefault).setTitle(Html.fromHtml(title));
            }
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == PreferenceIds.cxPref_ringtoneMenu_sortByTitle) {
                        sortBy = "title";
                    } else if (item.getItemId() == PreferenceIds.cxPref_ringtoneMenu_sortByArtist) {
                        sortBy = "artist";
                    } else if (item.getItemId() == PreferenceIds.cxPref_ringtoneMenu_sortByDuration) {
                        sortBy = "duration";
                    } else {
                        // Any other menu item resets to the default order, stored as "".
                        sortBy = "";
                    }

                    // Stored at once with apply, so setKey restores the choice the next time this
                    // preference is set up.
                    preferences.edit().putString(getKey() + "_sortBy", sortBy).apply();

                    // A fresh query with only sort and storage set; loadSongs sends the result to
                    // songsLoadedCallback, which also selects the current path again.
                    AudioQuery query = new AudioQuery();
                    query.sortBy = sortBy;
                    query.storage = storage;

                    loadSongs(query);
                    return true;
                }
            });

            // Show the popup (a new one on each tap)
            popup.show();
        }
    };

    /**
     * Shows storage action popup menu
     */
    public final View.OnClickListener storageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            PopupMenu popup = new PopupMenu(getContext(), storageButton, 0);
            popup.getMenuInflater().inflate(PreferenceMenus.cx_pref_menu_ringtone_storage, popup.getMenu());

            // A null storage matches neither constant and highlights the "both" entry.
            if (AudioQuery.StorageLocation.INTERNAL.equals(storage)) {
                String title = "<b>" + getContext().getString(PreferenceStrings.cx_preferences_ringtone_storage_internal) + "</b>";
                popup.getMenu().findItem(PreferenceIds.cxPref_ringtoneMenu_storageInternal).setTitle(Html.fromHtml(title));
            } else if (AudioQuery.StorageLocation.EXTERNAL.equals(storage)) {
                String title = "<b>" + getContext().getString(PreferenceStrings.cx_preferences_ringtone_storage_external) + "</b>";
                popup.getMenu().findItem(PreferenceIds.cxPref_ringtoneMenu_storageExternal).setTitle(Html.fromHtml(title));
            } else {
                String title = "<b>" + getContext().getString(PreferenceStrings.cx_preferences_ringtone_storage_both) + "</b>";
                popup.getMenu().findItem(PreferenceIds.cxPref_ringtoneMenu_storageBoth).setTitle(Html.fromHtml(title));
            }

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == PreferenceIds.cxPref_ringtoneMenu_storageInternal) {
                        storage = AudioQuery.StorageLocation.INTERNAL;
                    } else if (item.getItemId() == PreferenceIds.cxPref_ringtoneMenu_storageExternal) {
                        storage = AudioQuery.StorageLocation.EXTERNAL;
                    } else {
                        // Any item other than internal or external selects BOTH.
                        storage = AudioQuery.StorageLocation.BOTH;
                    }

                    // Saved by enum name, which setKey parses back with valueOf.
                    preferences.edit().putString(getKey() + "_storage", storage.name()).apply();

                    AudioQuery query = new AudioQuery();
                    query.sortBy = sortBy;
                    query.storage = storage;

                    loadSongs(query);
                    return true;
                }
            });

            // Show the popup (a new one on each tap)
            popup.show();
        }
    };

    /**
     * Shows loaded songs or starts loading them and sets the dialog's volume stream
     */
    @Override
    public void onQuitClick(View v) {
        // Playback actions and player state must have been set through setMediaPlayerActions and
        // setMediaPlayerSate; without either one this throws instead of showing a list that cannot
        // play.
        if (mediaPlayerActions == null || songsAdapter.playerState == null) {
            throw new IllegalStateException(
                    "Preference " + getClass().getName() + " has empty MediaPlayerActions (" + (mediaPlayerActions == null) + ") and/or MediaPlayerState objects (" + (songsAdapter.playerState == null) + ").");
        }

        // An empty or missing list on either side triggers a full reload with the loading bar
        // showing; songsLoadedCallback then hides the bar and selects the path.
        if (songsAdapter.songs == null || songsAdapter.getItemCount() == 0 || songs == null || songs.size() == 0) {
            songsRecycler.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);

            AudioQuery query = new AudioQuery();
            query.sortBy = sortBy;
            query.storage = storage;

            loadSongs(query);
        } else {
            songsRecycler.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            setSongsList(songs);
            // restoringDialog is set when a showing dialog is recreated from saved state, so the
            // pending choice made before that is selected instead of the committed one.
            if (restoringDialog) {
                getOrCreateSong(pendingRingtonePath, pendingSongText);
                songsAdapter.selectSong(pendingRingtonePath);
            } else {
                getOrCreateSong(ringtonePath, selectedSongText);
                songsAdapter.selectSong(ringtonePath);
            }
        }

        // Ties the hardware volume keys to the configured stream while the dialog is showing.
        customDialog.dialog.setVolumeControlStream(StreamType.toAudioStream(mediaPlayerStreamType));
        // Cleared so a later open of the dialog selects the committed path.
        restoringDialog = false;
    }

    /**
     * Reattaches the adapter, then scrolls to the first row whose path equals the committed path.
     */
    public void refreshSongsView() {
        if (songsRecycler != null) {
            songsRecycler.setAdapter(songsAdapter);

            // Scroll to the currently selected ringtone
            RingtonePreference preference = songsAdapter.preference;
            int itemCount = songsAdapter.getItemCount();
            if (songsAdapter.songs != null && itemCount != 0 && !TextUtils.isEmpty(preference.getRingtonePath())) {
                for (int position = 0; position < itemCount; position++) {
                    String currentPath = preference.getRingtonePath();
                    String itemPath = songsAdapter.getSongAt(position).path;
                    if (itemPath == null) {
                        // A row with a null path counts as "CODE_default_alarm", so a stored
                        // default-alarm marker scrolls to that row.
                        itemPath = "CODE_default_alarm";
                    }
                    if (currentPath.equals(itemPath)) {
                        songsRecycler.scrollToPosition(position);
                        break;
                    }
                }
            }
        }

        // Also refreshes the pending title and the dialog subtitle from the committed title.
        setSelectedSongText(selectedSongText);
    }

    public final View.OnClickListener searchToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Swaps the button row for the search bar, focuses the field and asks for the
            // keyboard.
            buttonsContainer.setVisibility(View.GONE);
            searchContainer.setVisibility(View.VISIBLE);

            searchEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    };

    /**
     * Applies or reverts the pending song, saves it to shared preferences and stops playback
     *
     */
    @Override
    public void persistDialogResult(boolean positiveResult) {
        // On confirm the pending choice becomes committed, is saved with a new timestamp, shown as
        // the summary and reported to the change listener.
        if (positiveResult) {
            this.ringtonePath = pendingRingtonePath;
            this.selectedSongText = pendingSongText;
            saveRingtone(selectedSongText, ringtonePath);
            setSummary(selectedSongText);

            if (changeListener != null) {
                changeListener.onSharedPreferenceChanged(preferences, key);
            }
        } else {
            // On cancel the pending values are reset to the committed ones, so the next open
            // starts from the saved choice.
            this.pendingRingtonePath = ringtonePath;
            this.pendingSongText = selectedSongText;
        }

        // Stops the player service in both cases, ending any preview playback.
        Intent i = new Intent(getContext(), AppHelper.instance.playerServiceClass);
        getContext().stopService(i);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A hardware Enter searches on key down only, yet both down and up are consumed so neither
        // reaches other handlers.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                searchSongs();
            }
            return true;
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            searchSongs();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A null event cannot be inspected, so it goes straight to the superclass.
        if (event == null) {
            return super.onKeyDown(keyCode, event);
        }

        switch (event.getKeyCode()) {
            // Back stops the player service, which ends preview playback before the dialog handles
            // the key.
            case KeyEvent.KEYCODE_BACK:
                Intent i = new Intent(getContext(), AppHelper.instance.playerServiceClass);
                getContext().stopService(i);
                break;

            // Call, end call, home, camera and focus keys send a pause action to the player
            // service instead of stopping it; every key still reaches the superclass.
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_ENDCALL:
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
                Intent pauseIntent = new Intent("com.drabedex.cymevik.ACTION_PAUSESONG");
                pauseIntent.setClass(getContext(), AppHelper.instance.playerServiceClass);
                getContext().startService(pauseIntent);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {

        // The exact class is compared, so only this SavedState is unpacked; null or any other
        // state goes to the superclass unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Restores both title and path pairs, so a pending choice made in the open dialog survives
        // recreation.
        this.selectedSongText = ss.savedTitle;
        this.pendingSongText = ss.savedPendingTitle;
        this.ringtonePath = ss.savedPath;
        this.pendingRingtonePath = ss.savedPendingPath;
        setSummary(selectedSongText);

        Parcelable rparcelable = ss.getSuperState();
        // When the parent state records a showing dialog, the dialog is reopened with its own
        // state and restoringDialog is set, so onQuitClick selects the pending path.
        if (rparcelable != null) {
            if (rparcelable.getClass().equals(DialogPreference.SavedState.class)) {
                DialogPreference.SavedState dps = (DialogPreference.SavedState) rparcelable;
                if (dps != null && dps.isDialogShowing) {
                    restoringDialog = true;
                    customDialog.show(dps.dialogState);
                }
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Wraps the parent state and adds the four strings; SavedState writes and reads them in
        // the same order.
        final Parcelable superState = super.onSaveInstanceState();
        SavedState myState = new SavedState(superState);
        myState.savedTitle = this.selectedSongText;
        myState.savedPendingTitle = this.pendingSongText;
        myState.savedPath = this.ringtonePath;
        myState.savedPendingPath = this.pendingRingtonePath;

        return myState;
    }

    /**
     * Sets ringtone
     *
     * @param ringtonePath path or uri of ringtone
     */
    public void setRingtone(String ringtonePath) {
        // Sets both the committed and the pending path and clears both titles, then picks a name:
        // fixed strings for the default markers, a list lookup when songs are loaded, or an
        // asynchronous load otherwise.
        this.pendingRingtonePath = this.ringtonePath = ringtonePath;
        this.pendingSongText = this.selectedSongText = "";

        if (!TextUtils.isEmpty("")) {
            setSelectedSongText(selectedSongText);
            saveRingtone(selectedSongText, ringtonePath);
            setSummary(selectedSongText);
        } else if ("CODE_default_alarm".equals(ringtonePath) || "CODE_default".equals(ringtonePath)) {
            // Default alarm sound
            this.pendingSongText = this.selectedSongText = getContext().getString(PreferenceStrings.cx_preferences_ringtone_alarmclock);
            setSummary(getContext().getString(PreferenceStrings.cx_preferences_ringtone_alarmclock));
        } else if ("CODE_default_notification".equals(ringtonePath)) {
            // Default notification sound
            this.pendingSongText = this.selectedSongText = getContext().getString(PreferenceStrings.cx_preferences_ringtone_notification);
            setSummary(getContext().getString(PreferenceStrings.cx_preferences_ringtone_notification));
        } else if (songs != null) {
            // Looks the path up in the loaded list; a path that is missing leaves the title empty
            // for the step below.
            MediaItem song = findSongByPath(this.ringtonePath, songs);
            this.pendingSongText = this.selectedSongText = (song != null ? song.title : "");

            if (TextUtils.isEmpty("")) {
                // getOrCreateSong returns the list item when the path is found, or builds one
                // titled with the last path segment, so a file outside the list still gets a name.
                song = getOrCreateSong(this.ringtonePath, this.selectedSongText);
                this.pendingSongText = this.selectedSongText = (song != null ? song.title : "");
            }

            setSelectedSongText(selectedSongText);
            saveRingtone(selectedSongText, ringtonePath);
            setSummary(selectedSongText);
        } else {
            // Shows a placeholder summary while the whole library on both storages loads;
            // ringtoneNameCallback then finds, saves and shows the real name.
            setSummary(getContext().getString(PreferenceStrings.cx_preferences_ringtone_gettingRingtoneName));
            AudioQuery query = new AudioQuery();
            query.storage = AudioQuery.StorageLocation.BOTH;

            AudioLoadTask songsLoad = new AudioLoadTask(query, getContext());
            songsLoad.listeners.add(ringtoneNameCallback);
            songsLoad.execute();
        }

        // The adapter selects the path only when it already holds a list; otherwise the selection
        // is made when a later load completes.
        if (songsAdapter.songs != null && songsAdapter.getItemCount() != 0) {
            songsAdapter.selectSong(this.ringtonePath);
        }
    }

    public final TrackLoadListener ringtoneNameCallback = new TrackLoadListener() {
        @Override
        public void onTracksLoaded(ArrayList songs) {
            // Names the committed path from the loaded tracks and saves it; this callback does not
            // touch the dialog list.
            setRingtoneNameFromRingtonePath(songs);
        }
    };

    /**
     * @return uri of current ringtone
     */
    @Deprecated
    public String getRingtoneUri() {
        return ringtonePath;
    }

    /**
     * @return path of current ringtone
     */
    public String getRingtonePath() {
        return ringtonePath;
    }

    /**
     * Saves given title and ringtone path to shared preferences
     */
    public void saveRingtone(String title, String path) {
        // Nothing is written when validateKey fails.
        if (validateKey()) {
            SharedPreferences.Editor editor = preferences.edit();
            // The bare key holds the save time in milliseconds, so its stored value changes on
            // every save, even when the path stays the same.
            editor.putLong(getKey(), System.currentTimeMillis());
            editor.putString(getKey() + "_title", title);
            editor.putString(getKey() + "_path", path);
            editor.apply();
        }
    }

    /**
     * Sets summary
     *
     * @param summary title to be displayed as summary
     */
    @Override
    public void setSummary(String summary) {
        super.setSummary(summary);
    }

    /**
     * Gets title of currently selected song
     */
    public String getSelectedSongText() {
        return this.selectedSongText;
    }

    /**
     * Sets fragment that will display preference. Needed for returning result from select sound dialog
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sets title of currently selected song
     */
    public void setSelectedSongText(String title) {
        // Updates only the pending title, not the committed one; the subtitle changes only for a
        // non-empty title, so an empty one leaves the previous subtitle showing.
        this.pendingSongText = title;

        if (!TextUtils.isEmpty(this.pendingSongText)) {
            customDialog.setSubtitle(this.pendingSongText);
        }
    }

    @Nullable
    public MediaItem getOrCreateSong(String path, String title) {
        if (!TextUtils.isEmpty(path)) {
            MediaItem song = findSongByPath(path, songs);

            if (song != null) {
                if (TextUtils.isEmpty(title)) {
                    song.getDisplayTitle();
                }
            } else {
                song = new MediaItem();
                song.path = path;

                if (TextUtils.isEmpty(title)) {
                    // Same fallback as the list lookup: "/music/x.mp3" gives "x.mp3", and a path
                    // that splits into nothing uses the whole path.
                    String[] parts = path.split(File.separator);
                    if (parts.length > 0) {
                        song.title = parts[parts.length - 1];
                    } else {
                        song.title = path;
                    }
                } else {
                    song.title = title;
                }

                // Lets the adapter show this item even though it is not part of the loaded list.
                songsAdapter.defaultItem = song;

                MediaPlayer p = null;
                try {
                    p = new MediaPlayer();
                    p.setDataSource(path);
                    // prepare blocks until the source is readable; any failure is printed and the
                    // item keeps no duration.
                    p.prepare();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (p != null) {
                    // Stores the duration as a decimal string of milliseconds, for example 3500
                    // becomes "3500", and releases the player at once.
                    song.duration = Integer.toString(p.getDuration());
                    p.release();
                }
            }
            return song;
        }
        return null;
    }

    @Override
    public void setKey(String key) {
        // Loads the saved title, path, sort and storage for the new key; the title becomes the
        // summary right away.
        super.setKey(key);
        this.selectedSongText = preferences.getString(getKey() + "_title", null);
        setSummary(this.selectedSongText);
        this.ringtonePath = preferences.getString(getKey() + "_path", null);
        this.sortBy = preferences.getString(getKey() + "_sortBy", "");
        String currentStore = preferences.getString(getKey() + "_storage", "INTERNAL");
        // valueOf throws IllegalArgumentException when the stored text is not a StorageLocation
        // constant name.
        storage = AudioQuery.StorageLocation.valueOf(currentStore);
    }

    /**
     * Sets the maximum length of song that can be selected.
     *
     * @param duration length in milliseconds
     */
    public void setRingtoneMaxDuration(long duration) {
        this.maxDuration = duration;
    }

    /**
     * Sets volume of audio player
     *
     * @param volume playback volume
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * @return playback volume
     */
    public int getVolume() {
        return this.volume;
    }

    /**
     * Sets if song playback volume will be increasing
     *
     * @param increasing set increasing
     */
    public void setIncreasing(boolean increasing) {
        this.increasing = increasing;
    }

    /**
     * Sets if song will be repeated after finish
     *
     * @param repeating repeating is false by default
     */
    public void setRepeating(boolean repeating) {
        this.repeating = repeating;
    }

    /**
     * Sets start value (percents) of increasing song volume
     *
     * @param increasingStartValue (percents) of increasing song volume
     */
    public void setIncreasingStartValue(int increasingStartValue) {
        this.increasingStartValue = increasingStartValue;
    }

    /**
     * Sets time of increasing song volume
     *
     * @param increasingTime for how long (milliseconds) song volume will be increased
     */
    public void setIncreasingTime(int increasingTime) {
        this.increasingTime = increasingTime;
    }

    /**
     * Gets start value (percents) of increasing song volume
     *
     * @return start value (percents) of increasing song volume
     */
    public int getIncreasingStartValue() {
        return this.increasingStartValue;
    }

    /**
     * Gets time of increasing song volume
     *
     * @return time for how long (milliseconds) song volume will be increased
     */
    public int getIncreasingTime() {
        return this.increasingTime;
    }

    /**
     * Sets {@link MediaPlayerActions} needed for playback options.
     */
    public void setMediaPlayerActions(MediaPlayerActions actions) {
        this.mediaPlayerActions = actions;
        // The same object also serves the adapter as its song repository.
        this.songsAdapter.songRepository = actions;
    }

    /**
     * Sets {@link MediaPlayerState} needed for track selection and loading
     */
    public void setMediaPlayerSate(MediaPlayerState state) {
        // The adapter keeps the state; onQuitClick throws while it is null.
        this.songsAdapter.playerState = state;
    }

    public void setMediaPlayerStreamType(StreamType type) {
        this.mediaPlayerStreamType = type;
    }

    public StreamType getMediaPlayerStreamType() {
        return mediaPlayerStreamType;
    }

    /**
     * Gets sorting option for track loading: "title", "artist", "duration" or empty for default
     *
     * @return track sorting option
     */
    public String getSortBy() {
        return this.sortBy;
    }

    /**
     * Gets storage option for track loading. Will be one of {@link AudioQuery.StorageLocation}
     *
     * @return track storage option
     */
    public AudioQuery.StorageLocation getStorage() {
        return this.storage;
    }

    /**
     * Sets the default fallback sound for customization
     *
     * @param defaultSound a {@link MediaItem} that will be appended to RingtonePreference list
     */
    public void setDefaultSound(MediaItem defaultSound) {
        this.defaultSound = defaultSound;
    }

    /**
     * Starts an asynchronous load with the default sound prepended when one is set; the results
     * reach songsLoadedCallback, which shows the list and selects the current path.
     */
    public void loadSongs(AudioQuery query) {
        AudioLoadTask songsLoad = new AudioLoadTask(query, getContext());
        if (defaultSound != null) {
            songsLoad.prependedTracks.add(defaultSound);
        }
        songsLoad.listeners.add(songsLoadedCallback);
        songsLoad.execute();
    }

    /**
     * Parcels the committed and pending titles and paths on top of the parent preference state.
     */
    public static class SavedState extends AbsSavedState {

        /**
         * Both create methods read with this class's own class loader, whichever loader is passed
         * in.
         */
        public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public String savedTitle;
        public String savedPendingTitle;
        public String savedPath;
        public String savedPendingPath;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @TargetApi(24)
        public SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            // Reads the strings in exactly the order writeToParcel writes them: title, pending
            // title, path, pending path.
            savedTitle = in.readString();
            savedPendingTitle = in.readString();
            savedPath = in.readString();
            savedPendingPath = in.readString();
        }


        @Override
        public void writeToParcel(Parcel out, int flags) {
            // The parent state is written first, matching the super constructor that reads it
            // first.
            super.writeToParcel(out, flags);
            out.writeString(savedTitle);
            out.writeString(savedPendingTitle);
            out.writeString(savedPath);
            out.writeString(savedPendingPath);
        }

    }

}
