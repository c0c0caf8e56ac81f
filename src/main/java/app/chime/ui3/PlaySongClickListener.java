/*
 * Previews a chime's sound from the editor by starting the app's player service with a play
 * action, then posting a ringing notification titled with the chime's name. The intent carries the
 * chime's channelId as the song path and asks for no looping and no increasing volume.
 */
package app.chime.ui3;

import android.content.Intent;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import state.AlarmStateStore;
import app.chime2.ChimeSchedule;
import app.ringtone.RingtoneService;
import com.drabedex.cymevik.application.ChimeApplication;
import n5.NotificationHelper;

public final class PlaySongClickListener implements View.OnClickListener {
    
    public final ChimeEditorFragment fragment;
    
    public PlaySongClickListener(ChimeEditorFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        // Sets RingtoneService's static stop flag before the new playback is requested.
        RingtoneService.stopRequested = true;
        Intent intent = new Intent(fragment.getActivity(),
                                   ChimeApplication.instance.appHelper.playerServiceClass);
        intent.setAction("com.drabedex.cymevik.ACTION_PLAYSONG");
        intent.setClass(fragment.getActivity(),
                        ChimeApplication.instance.appHelper.playerServiceClass);
        
        intent.putExtra("INTENT_SongPath", fragment.chime.channelId);
        intent.putExtra("INTENT_DefaultSongType", "CODE_default_notification");
        ChimeSchedule chime = fragment.chime;
        // The volume extra is sent only when delayCount is 0 and is omitted otherwise.
        if (chime.delayCount == 0) {
            intent.putExtra("INTENT_SongVolume", chime.volume);
        }
        
        // delayCount is sent as the stream type. With delayCount 0 and the Bluetooth stream
        // setting on, the type is 6; otherwise delayCount itself is used, so delayCount 3 gives
        // type 3 and no volume extra.
        if (chime.delayCount == 0 && AlarmStateStore.useBluetoothStream(fragment.getActivity())) {
            intent.putExtra("INTENT_StreamType", 6);
        } else {
            intent.putExtra("INTENT_StreamType", chime.delayCount);
        }
        
        intent.setClass(fragment.getActivity(),
                        ChimeApplication.instance.appHelper.playerServiceClass);
        intent.putExtra("INTENT_Looping", false);
        intent.putExtra("INTENT_Increasing", false);
        fragment.getActivity().startService(intent);
        String name = chime.name;
        FragmentActivity activity = fragment.getActivity();
        // The notification uses the fixed id 1024, so each preview replaces the previous
        // notification instead of adding another.
        NotificationManagerCompat.from(activity).notify(1024, NotificationHelper.buildRingingNotification(activity, name, ""));
    }
    
}
