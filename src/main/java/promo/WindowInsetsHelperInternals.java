package promo;

import com.applovin.impl.a3_2;
import com.applovin.impl.j5_2;
import com.google.android.gms.internal.ads.zzidj;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import components.ComponentLookup;
import components.InstanceFactory;
import function.Mapper;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Library glue (a size sum, a mapper and an executor factory) that the first commit had merged
 * into WindowInsetsHelper; nothing calls it: left out of the build.
 */
public final class WindowInsetsHelperInternals implements Mapper, InstanceFactory {
    public static int sumOfSizes(int value, int add1, int add2, int add3) {
        return zzidj.zzF(value) + add1 + add2 + add3;
    }

    @Override
    public Object apply(Object obj) {
        return a3_2.y((j5_2) obj);
    }

    @Override
    public Object create(ComponentLookup lookup) {
        return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
    }
}
