package app.settings;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.p_2;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.tasks.TaskCompletionSource;

import telemetry.TelemetryApi;
import telemetry.TelemetryClient;
import telemetry.TelemetryService;

/**
 * play-services-base's telemetry RemoteCall (writes TelemetryData to the logging service), which the
 * first commit held in PolicyAccessClickListener under the same field. Library internals that
 * nothing calls: left out of the build.
 */
public final class TelemetryLogCall implements p_2 {
    public Object target;

    public TelemetryLogCall(final Object target) {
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
}
