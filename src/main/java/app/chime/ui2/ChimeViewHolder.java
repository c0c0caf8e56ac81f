/*
 * Looks up and keeps the five views of one category row so binding need not search the layout
 * again. clickCallback is set by the adapter on each bind and read by ItemClickListener on a tap;
 * null means taps are ignored.
 */
package app.chime.ui2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chime.list.ItemClickCallback;
import res.ViewIds;

public final class ChimeViewHolder extends RecyclerView.ViewHolder {
    public final CheckBox enabledCheckBox;
    public ItemClickCallback clickCallback;
    public final CheckBox selectCheckBox;
    public final TextView statusView;
    public final TextView summaryView;
    public final TextView titleView;

    public ChimeViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(ViewIds.ftlCtdbzCsqsgprl_ymhNvbz);
        this.statusView = (TextView) view.findViewById(ViewIds.ftlCtdbzCsqsgprl_ymhNzmoCzfaeTizs);
        this.summaryView = (TextView) view.findViewById(ViewIds.ftlCtdbzCsqsgprl_ymhDvnn);
        this.enabledCheckBox = (CheckBox) view.findViewById(ViewIds.ftlCtdbzCsqsgprl_hwyEipwvwa);
        this.selectCheckBox = (CheckBox) view.findViewById(ViewIds.ftlCtdbzCsqsgprl_hwyDzazdw);
    }
}
