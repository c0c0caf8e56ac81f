package app.alarm;

import com.google.android.gms.internal.measurement.zzags;
import com.google.android.gms.internal.measurement.zzahe;

import java.util.List;

import la.d0_2;
import la.o0_2;

/**
 * kind picks what zza returns. The three shared instances cover kinds 2, 3 and 4. Library internals
 * (a measurement flag supplier) that the first commit had merged into AlarmFieldProvider; nothing
 * calls them: left out of the build.
 */
public final class AlarmFieldProviderInternals implements d0_2 {

    public final int kind;

    public AlarmFieldProviderInternals(int kind) {
        this.kind = kind;
    }

    @Override
    public Object zza() {
        // Kind 4 and any unknown kind both take the default branch.
        switch (this.kind) {
            case 2:
                List list = o0_2.a;
                return zzahe.zzc();
            case 3:
                List list2 = o0_2.a;
                return zzags.zzB();
            default:
                List list3 = o0_2.a;
                return Integer.valueOf((int) zzags.zzz());
        }
    }
}
