/*
 * Looks up the six views of an inflated chime row once, so ChimeAdapter can fill them on every
 * bind without searching the layout again. The listener field is set by the adapter on each bind
 * and read by ItemClickListener when the row is tapped.
 */
package app.chime.list;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import res.ViewIds;

/**
 * View holder for a row of the chime list.
 */
public final class ChimeViewHolder extends RecyclerView.ViewHolder {

    public final TextView titleView;

    public final TextView detailView;

    public final TextView noticeView;

    // Whether it's on or off.
    public final CheckBox checkBox;

    public final ImageView iconView;

    public final ImageView secondIconView;

    /**
     * A null value here makes row clicks do nothing.
     */
    public ItemClickCallback listener;

    public ChimeViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(ViewIds.qmxaq_isdCewmfTvhqt);
        detailView = (TextView) view.findViewById(ViewIds.qmxaq_isdCewmfHbiwh);
        noticeView = (TextView) view.findViewById(ViewIds.qmxaq_isdCewmfTvaj);
        checkBox = (CheckBox) view.findViewById(ViewIds.qmxaq_rcuEkobmeq);
        iconView = (ImageView) view.findViewById(ViewIds.qmxaq_xhqCewmfTldj);
        secondIconView = (ImageView) view.findViewById(ViewIds.qmxaq_xhqCewmfTldj2);
    }
}
