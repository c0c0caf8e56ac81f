/*
 * Creates SmartParcelable objects from parcels by reflection. Both Parcelable entry points wrap
 * the parcel in a new ParcelContext and call readFromParcel. That method resolves the class, makes
 * an instance with its no-argument constructor, and has SmartParcelableReader fill the fields
 * marked by the chosen annotations. Any failure is thrown as a ParcelException.
 */
package parcel;

import android.os.Parcel;

import com.drabedex.utils.system.android.parcelable.SmartParcelable;
import com.drabedex.utils.system.android.parcelable.SmartParcelableReader;
import com.google.android.material.internal.i_2;

import java.lang.annotation.Annotation;

public final class SmartParcelableCreator implements ParcelableCreator {

    public final Class<? extends SmartParcelable> type;
    /**
     * The field annotations handed to the reader; the one-argument constructor supplies
     * ParcelField alone.
     */
    public final Class<? extends Annotation>[]  annotations;

    public SmartParcelableCreator(Class<? extends SmartParcelable> type, Class<? extends Annotation>... annotations) {
        this.annotations = annotations;
        this.type = type;
    }

    public SmartParcelableCreator(Class<? extends SmartParcelable> type) {
        this(type, ParcelField.class);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel, new ParcelContext());
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader loader) {
        // The framework's loader is kept in the context, where readFromParcel uses it to load a
        // class name read from the parcel.
        return readFromParcel(parcel, new ParcelContext(loader));
    }

    @Override
    public final Object[] newArray(int size) {
        return new SmartParcelable[size];
    }

    @Override
    public final SmartParcelable readFromParcel(Parcel parcel, ParcelContext parcelContext) {
        String _className = null;
        try {
            Class<? extends SmartParcelable> type = this.type;
            // With no fixed type, the parcel must start with the class name, and
            // parcelContext.loader holds a ClassLoader or null for this class's own loader.
            if (type == null) {
                _className = parcel.readString();
                ClassLoader _loader = (ClassLoader) parcelContext.loader;
                if (_loader == null) _loader = SmartParcelableCreator.class.getClassLoader();
                type = Class.forName(_className, false, _loader).asSubclass(SmartParcelable.class);
            }
            // newInstance needs an accessible no-argument constructor; otherwise the exception is
            // caught below.
            SmartParcelable _instance = type.newInstance();
            SmartParcelableReader.readFields(_instance, parcel, parcelContext, annotations);
            return _instance;
        } catch (Exception e2) {
            // Each failure above is rethrown as ParcelException with the original cause, including
            // a loaded class that is not a SmartParcelable subtype, which makes asSubclass throw
            // ClassCastException.
            throw new ParcelException(i_2.c("Can't create ", _className, " from parcel"), e2);
        }
    }
}
