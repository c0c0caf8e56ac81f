/*
 * Looks up and keeps the title, artist, album, duration and storage-card icon views of one
 * ringtone row, so an adapter can fill them without searching the layout on every bind.
 */
package app.ringtone.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.preference.PreferenceIds;

public final class RingtoneViewHolder extends RecyclerView.ViewHolder {
    public final TextView albumView;
    public final TextView artistView;
    public final TextView durationView;
    public final ImageView sdCardIcon;
    public final TextView titleView;

    public RingtoneViewHolder(View view) {
        // The superclass keeps the row view as itemView.
        super(view);
        this.titleView = (TextView) view.findViewById(PreferenceIds.ringtone_title);
        this.artistView = (TextView) view.findViewById(PreferenceIds.ringtone_artist);
        this.albumView = (TextView) view.findViewById(PreferenceIds.ringtone_album);
        this.durationView = (TextView) view.findViewById(PreferenceIds.ringtone_duration);
        this.sdCardIcon = (ImageView) view.findViewById(PreferenceIds.ringtone_sdcard);
    }
}
