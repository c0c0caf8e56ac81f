/*
 * Lists songs for a ringtone preference, with an optional default item placed before the songs.
 * Each row shows title, artist, album and a formatted duration. A row is highlighted when it
 * equals selectedPosition and shows an SD-card icon for external files; clicking it plays the song
 * and makes it the pending choice. Storage permission is checked once in the constructor; if it is
 * missing, the first external row bound opens a warning dialog that can request it. Callers fill
 * songs and defaultItem, then call selectSong to mark the saved ringtone.
 */
package app.ui.lists;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.preference.PreferenceDrawables;
import res.LayoutIds;
import com.drabedex.preference.PreferenceStrings;
import com.drabedex.preference.v3.RingtonePreference;
import common.ThemeIds;
import app.ringtone.ui.RingtoneViewHolder;
import app.media.MediaItem;
import app.media.MediaSource;
import app.permission.util.AppContextProvider;
import app.ringtone.MediaPlayerActions;
import app.ringtone.MediaPlayerState;
import app.ui.theme.ThemeAttributes;
import app.time.Duration;

import java.util.ArrayList;
import java.util.List;

public final class RingtoneAdapter extends RecyclerView.Adapter {

    public final FragmentActivity activity;
    /**
     * When set, this item shifts every song down by one position; see getSongAt.
     */
    public MediaItem defaultItem;
    /**
     * Fixed at construction, so a permission granted later is seen only by a new adapter.
     */
    public final boolean hasPermission;
    public final LayoutInflater inflater;
    public MediaPlayerState playerState;
    public List<MediaItem> songs;
    public MediaPlayerActions songRepository;
    public final RingtonePreference preference;
    /**
     * Set once the missing-permission dialog has been shown, so each adapter shows it at most
     * once.
     */
    public boolean permissionWarningShown;
    /**
     * Not set by the constructor, so it starts at 0 and the first row is highlighted until a song
     * is selected.
     */
    public int selectedPosition;

    public RingtoneAdapter(RingtonePreference ringtonePreference, FragmentActivity activity) {
        this.activity = activity;
        songs = new ArrayList<>();
        preference = ringtonePreference;
        inflater = LayoutInflater.from(activity);
        hasPermission = ContextCompat.checkSelfPermission(activity, AppContextProvider.getStoragePermission()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Hidden views use INVISIBLE rather than GONE, so they keep their space and rows keep the same
     * layout whether or not a field has text. Null and empty values are both hidden.
     */
    public static void setTextOrHide(TextView view, String value) {
        if (value == null || TextUtils.isEmpty(value)) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(value);
        }
    }

    // The default item, when present, takes the first position
    public final MediaItem getSongAt(int position) {
        // Example: with a default item and songs [a, b, c], position 0 is the default item and
        // position 2 is b (songs index 1). Without a default item, position 2 is c.
        return defaultItem != null
                ? (position == 0 ? defaultItem : (MediaItem) songs.get(position - 1))
                : (MediaItem) songs.get(position);
    }

    /**
     * Selects the first row whose path equals ringtonePath and shows that row's title on the
     * preference. A null path is compared as "CODE_default_alarm", so passing that string selects
     * an item that has no path. With no match, the selection is left unchanged. The list is not
     * refreshed here.
     */
    public final void selectSong(String ringtonePath) {
        if (songs == null || getItemCount() == 0) return;

        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            MediaItem mediaItem = getSongAt(i);
            String string = mediaItem.path;
            if (string == null) {
                string = "CODE_default_alarm";
            }
            if (string.equals(ringtonePath)) {
                mediaItem = getSongAt(i);
                selectedPosition = i;
                preference.setSelectedSongText(mediaItem.getDisplayTitle());
                return;
            }
        }
    }

    @Override
    public final int getItemCount() {
        if (songs != null) {
            // The default item adds one row; when songs is null, only the default item is counted,
            // if there is one.
            return defaultItem != null ? songs.size() + 1 : songs.size();
        }
        return defaultItem != null ? 1 : 0;
    }

    @Override
    public final long getItemId(int position) {
        if (songs != null) {
            // Ids follow the same position mapping as getSongAt; with no songs and no default item
            // the id is 0.
            return defaultItem != null
                    ? (position == 0 ? defaultItem.id : songs.get(position - 1).id)
                    : songs.get(position).id;
        }
        return defaultItem != null ? defaultItem.id : 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        RingtoneViewHolder holder = (RingtoneViewHolder) viewHolder;
        MediaItem item = getSongAt(i);
        TextView titleView = holder.titleView;
        ImageView sdCardIcon = holder.sdCardIcon;

        setTextOrHide(titleView, item.getDisplayTitle());
        // A null artist or "<unknown>" hides the artist field; the album is hidden for the same
        // values and also when it is "sdcard".
        setTextOrHide(holder.artistView, item.artist == null || "<unknown>".equals(item.artist) ? "" : item.artist);
        setTextOrHide(holder.albumView, item.album == null || "<unknown>".equals(item.album) || "sdcard".equals(item.album) ? "" : item.album);

        TextView durationView = holder.durationView;
        String artist;
        // Empty, "<unknown>" and non-numeric durations all show "-:--". Seconds are padded to two
        // digits, and so are minutes after hours.
        if (TextUtils.isEmpty(item.duration) || item.duration.equalsIgnoreCase("<unknown>")) {
            artist = "-:--";
        } else {
            artist = item.duration;
            try {
                // Example: "abc" throws here and shows "-:--". If Duration gives 1 hour, 5 minutes
                // and 7 seconds, the text is "1:05:07". With 0 hours, 3 minutes and 9 seconds it
                // is "3:09", because minutes are padded only after hours.
                int raw = Integer.parseInt(artist);
                Duration duration = new Duration(raw);

                int seconds = duration.seconds;
                String secondsStr;
                if (seconds < 10) {
                    secondsStr = "0" + seconds;
                } else {
                    secondsStr = Integer.toString(seconds);
                }
                int minutes = duration.minutes;
                int hours = duration.hours;

                if (hours != 0) {
                    artist = hours + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":" + secondsStr;
                }
                else {
                    artist = minutes + ":" + secondsStr;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                artist = "-:--";
            }
        }
        setTextOrHide(durationView, artist);


        if (i == selectedPosition) {
            // The color comes from a theme attribute; setting 0 clears the highlight on recycled
            // rows that were selected before.
            holder.itemView.setBackgroundColor(ThemeAttributes.getThemeAttributeData(ThemeIds.colorSurfaceContainerHighest, activity));
        } else {
            holder.itemView.setBackgroundColor(0);
        }
        
        // The icon is set on every bind, because a holder recycled from an external row would
        // otherwise keep showing it.
        if (item.source == MediaSource.EXTERNAL) {
            sdCardIcon.setVisibility(View.VISIBLE);
            // Warn once that external files can't be played without the permission
            if (!hasPermission && !permissionWarningShown) {
                // The flag is set before the dialog is built, so a later bind in the same layout
                // pass cannot open a second dialog.
                permissionWarningShown = true;
                Drawable drawable = ContextCompat.getDrawable(activity, PreferenceDrawables.outline_sd_card_24);
                drawable.setTint(-65536);
                Context context = activity;

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                int cx_warning = PreferenceStrings.cx_Warning;
                alertBuilder.setTitle(cx_warning);
                alertBuilder.setIcon(drawable);

                alertBuilder.setMessage(context.getString(PreferenceStrings.cx_filesWontBePlayedNoPermission) +
                        "\n\n" +
                        context.getString(PreferenceStrings.cx_filesWontBePlayedNoPermission_ReloadView));

                int cx_button_grant = PreferenceStrings.cx_button_grant;
                PermissionRequestListener listener = new PermissionRequestListener(this);
                // Grant requests the permission through PermissionRequestListener; Close only
                // dismisses the dialog.
                alertBuilder.setPositiveButton(cx_button_grant, listener);

                DismissClickListener dismissListener = new DismissClickListener();
                int cx_button_close = PreferenceStrings.cx_button_close;
                alertBuilder.setNegativeButton(cx_button_close, dismissListener);

                alertBuilder.create().show();
            }
        } else {
            sdCardIcon.setVisibility(View.GONE);
        }
        
        // A new listener on each bind gives the row its current position and item.
        holder.itemView.setOnClickListener(new PlaySongClickListener(this, i, item));
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int preference_row_ringtone = LayoutIds.preference_row_ringtone;
        View view = inflater.inflate(preference_row_ringtone, parent, false);
        RingtoneViewHolder ringtoneViewHolder = new RingtoneViewHolder(view);
        // Without permission, every new holder's SD-card icon is tinted with the same color as the
        // warning dialog's icon; the icon is still shown only for external rows.
        if (!hasPermission) {
            Drawable drawable = ContextCompat.getDrawable(activity, PreferenceDrawables.outline_sd_card_24);
            drawable.setTint(-65536);
            ringtoneViewHolder.sdCardIcon.setImageDrawable(drawable);
        }
        return ringtoneViewHolder;
    }
}
