package promo;

import android.view.View;

import com.applovin.impl.a3_2;
import com.applovin.impl.j5_2;
import com.google.android.gms.internal.ads.zzidj;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import components.ComponentLookup;
import components.InstanceFactory;
import function.Mapper;
import insets.InsetsListener;
import insets.InsetsState;

import java.util.concurrent.ScheduledExecutorService;

/**
 * The promo list registers this as its InsetsListener.
 */
public final class WindowInsetsHelper implements InsetsListener, Mapper, InstanceFactory {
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

    /**
     * Pads the view by the bottom inset of type 2 and consumes the insets.
     */
    @Override
    public InsetsState onInsets(View view, InsetsState state) {
        // Left, top and right padding are set to 0, replacing any padding from the layout.
        view.setPadding(0, 0, 0, state.impl.getInsets(2).bottom);
        // Consuming the insets stops them from reaching the list's children.
        return InsetsState.CONSUMED;
    }
}
