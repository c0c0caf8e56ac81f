/*
 * Resets the stored alarm state when the status banner's button is tapped, then updates the
 * fragment's views to match. The active flag is cleared before the next alarm is rescheduled. The
 * timestamp is then set to 0, which onResume treats as no timestamp.
 */
package app.chime.ui4;

import android.view.View;

import resources.DrawableIds;

import app.chime.alarm.ChimeAlarmScheduler;

import state.AlarmStateStore;

public final class ClearHistoryClickListener implements View.OnClickListener {

    public final ChimeListFragment fragment;

    public ClearHistoryClickListener(ChimeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View button) {
        AlarmStateStore.setActive(this.fragment.getActivity(), false);
        ChimeAlarmScheduler.scheduleNextAlarm(this.fragment.getActivity());
        AlarmStateStore.setTimestamp(0L, this.fragment.getActivity());
        this.fragment.statusBanner.setVisibility(View.GONE);
        this.fragment.adapter.notifyDataSetChanged();
        // Re-reads the store, so the icon matches whatever the flag now holds.
        if (AlarmStateStore.isActive(this.fragment.getContext())) {
            this.fragment.toggleMenuItem.setIcon(DrawableIds.btiwrdrvdalbs_ost_24bs);
        } else {
            this.fragment.toggleMenuItem.setIcon(DrawableIds.btiwrdrvdalbs_aphnks_24kh);
        }
    }
}
