package app.diagnostics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.FavaDiagnosticsEntity;

import app.parcel.ParcelReader;

public final class FavaDiagnosticsEntityCreator implements Parcelable.Creator {
    @Override
    public Object[] newArray(int i) {
        return new FavaDiagnosticsEntity[i];
    }

    @Override
    public Object createFromParcel(Parcel paramParcel) {
        int versionCode = 0;
        int errorCode = 0;
        String appIdentifier = null;
        int start = ParcelReader.readHeader(paramParcel);
        while (paramParcel.dataPosition() < start) {
            int header = paramParcel.readInt();
            switch ((char) header) {
                case '\u0001':
                    versionCode = ParcelReader.readIntValue(paramParcel, header);
                    break;
                case '\u0002':
                    appIdentifier = ParcelReader.readStringValue(paramParcel, header);
                    break;
                case '\u0003':
                    errorCode = ParcelReader.readIntValue(paramParcel, header);
                    break;
                default:
                    ParcelReader.skipField(paramParcel, header);
                    break;
            }
        }
        ParcelReader.finishHeader(paramParcel, start);
        return new FavaDiagnosticsEntity(versionCode, appIdentifier, errorCode);
    }
}
