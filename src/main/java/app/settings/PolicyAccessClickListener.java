package app.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.h0_2;
import com.drabedex.preference.PreferenceClickListener;
import com.google.android.gms.common.api.internal.p_2;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.helpers.ObjectUtils;
import res.StringIds;
import telemetry.TelemetryApi;
import telemetry.TelemetryClient;
import telemetry.TelemetryService;

/**
 * target is the settings fragment when handling clicks and TelemetryData when accept runs. A wrong
 * type throws ClassCastException.
 */
public final class PolicyAccessClickListener implements PreferenceClickListener, p_2 {
    public static h0_2 billingClient;
    public Object target;

    public PolicyAccessClickListener(final Object target) {
        this.target = target;
    }

    @Override
    public final void accept(final Object p0, final Object p1) throws RemoteException {
        final TaskCompletionSource taskCompletionSource = (TaskCompletionSource) p1;
        final TelemetryClient client = (TelemetryClient) p0;
        com.google.android.gms.common.api.a_2 api = TelemetryApi.API;
        final TelemetryService service = (TelemetryService) client.getService();
        final TelemetryData telemetryData = (TelemetryData) this.target;
        final Parcel obtainAndWriteInterfaceToken = service.zaa();
        zac.zac(obtainAndWriteInterfaceToken, telemetryData);
        // A RemoteException here propagates and leaves the task without a result.
        service.zad(1, obtainAndWriteInterfaceToken);
        // Completes the task with null only after the call returns.
        taskCompletionSource.setResult(null);
    }



    @Override
    public boolean onPreferenceClick() {
        final Fragment fragment = (SettingsFragment2) target;
        final Intent intent = new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS");
        // If no activity handles the policy access settings intent, a long toast is shown instead
        // of letting the exception escape.
        try {
            fragment.getContext().startActivity(intent);
        } catch (final ActivityNotFoundException anfe) {
            Toast.makeText(fragment.getContext(), ObjectUtils.getAppHelperString(StringIds.cx_batteryWarning_Failed, fragment.getContext()), Toast.LENGTH_LONG).show();
        }
        return true;
    }

    public PolicyAccessClickListener() {
    }
}
