/*
 * Each call to get builds a new be.a_2 from the stored context, the component's tag and the
 * registry entry for c_2, with no caching between calls.
 */
package app.alarm;

import android.content.Context;

import vd.b_2;
import sd.c_2;

public final class AlarmServiceProvider implements b_2 {

    public final AppComponent component;

    public final Context context;

    public AlarmServiceProvider(AppComponent androidComponent, Context context) {
        this.component = androidComponent;
        this.context = context;
    }

    @Override
    public final Object get() {
        return new be.a_2(this.context, this.component.getTag(), this.component.registry.a(c_2.class));
    }
}
