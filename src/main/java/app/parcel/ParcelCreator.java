/*
 * Rebuilds SmartParcelable objects from a parcel by reading a type key string and then a value,
 * and passing the registry's Placeholder for that key, together with the value, to create.
 */
package app.parcel;

import android.os.Parcel;

import com.drabedex.utils.system.android.parcelable.SmartParcelable;

import parcel.ParcelContext;

import parcel.ParcelableCreator;

import java.util.ArrayList;

public abstract class ParcelCreator<T extends SmartParcelable> implements ParcelableCreator {
    public abstract T create(Placeholder<?, ?> placeholder, Object obj);

    @Override // parcel.ParcelableCreator
    public final T readFromParcel(Parcel parcel, ParcelContext parcelContext) {
        // Parcel reads are sequential, so the key must be read before the value; an unknown key
        // passes a null placeholder to create.
        String readString = parcel.readString();
        return create(TypeRegistry.REGISTRY.get(readString), parcel.readValue((ClassLoader) parcelContext.loader));
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        new ArrayList<>();
        String readString = parcel.readString();
        return create(TypeRegistry.REGISTRY.get(readString), parcel.readValue(ParcelContext.class.getClassLoader()));
    }

    /**
     * The three entry points differ only in the class loader given to readValue.
     */
    @Override // android.os.Parcelable.ClassLoaderCreator
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        new ArrayList<>();
        String readString = parcel.readString();
        return create(TypeRegistry.REGISTRY.get(readString), parcel.readValue(classLoader));
    }
}
