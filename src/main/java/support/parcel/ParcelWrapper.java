/*
 * Adapts an Android Parcel to VersionedParcel, storing each field as a block made of an int size,
 * an int field id and the payload. Writers call startField before each field's data, and
 * closeField patches the size of the block before it. Readers call seekToField to step from block
 * to block between readPosition and endPosition, which leaves the parcel positioned at the
 * payload. copy makes a child over the same parcel that shares the three caches.
 */
package support.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.applovin.impl.u8_2;

import java.lang.reflect.Method;

import collection.CacheMap;

public final class ParcelWrapper extends VersionedParcel {
    public final Parcel parcel;
    public final String indent;
    public final int endPosition;
    public final int startPosition;
    /**
     * Start of the next block to examine when seeking; each block's stored size advances it.
     */
    public int readPosition;
    /**
     * Parcel offset where each started field's header was written, keyed by field id.
     */
    public final SparseIntArray positions = new SparseIntArray();
    public int currentKey = -1;
    /**
     * Field whose size placeholder still holds 0; it is -1 before any startField, so closeField
     * does nothing then.
     */
    public int pendingKey = -1;

    public ParcelWrapper(Parcel parcel) {
        // Covers the parcel from its current position to the end of its data, with fresh caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new CacheMap<String, Method>(), new CacheMap<String, Method>(), new CacheMap<String, Class>());
    }

    public ParcelWrapper(Parcel parcel, int start, int end, String indent, CacheMap<String, Method> readCache, CacheMap<String, Method> writeCache, CacheMap<String, Class> classCache) {
        super(readCache, writeCache, classCache);
        this.parcel = parcel;
        startPosition = start;
        endPosition = end;
        readPosition = startPosition;
        this.indent = indent;
    }

    @Override
    public final ParcelWrapper copy() {
        final Parcel source = parcel;
        int dataPosition = source.dataPosition();
        // The child's range runs from the current position to endPosition if nothing has been
        // sought yet, otherwise to the end of the last block read.
        int position = readPosition == startPosition ? endPosition : readPosition;
        final String childIndent = u8_2.g(new StringBuilder(), indent, "  ");
        return new ParcelWrapper(source, dataPosition, position, childIndent, readCache, writeCache, parcelCache);
    }

    // Writes the size of the last started field into the placeholder reserved by startField
    public final void closeField() {
        int key = pendingKey;
        if (key >= 0) {
            // Example: a header written at 100 followed by one int leaves the position at 112, so
            // 12 is written at 100; the size includes the 8-byte header, which lets seekToField
            // add it directly to readPosition.
            int start = positions.get(key);
            final Parcel dest = this.parcel;
            int dataPosition = dest.dataPosition();
            dest.setDataPosition(start);
            dest.writeInt(dataPosition - start);
            dest.setDataPosition(dataPosition);
        }
    }

    @Override
    public final boolean readBoolean() {
        // Any nonzero int reads as true.
        return parcel.readInt() != 0;
    }

    @Override
    public final byte[] readByteArray() {
        Parcel source = parcel;
        int size = source.readInt();
        byte[] buffer = null;
        // A negative size means null, matching the -1 that writeByteArray writes.
        if (size >= 0) {
            buffer = new byte[size];
            source.readByteArray(buffer);
        }
        return buffer;
    }

    @Override
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
    }

    // Skips ahead field by field until the requested id is found or passed
    @Override
    public final boolean seekToField(int fieldId) {
        while (true) {
            if (readPosition < endPosition) {
                if (currentKey == fieldId) {
                    break;
                }
                // The search also stops when the current key's decimal string sorts after the
                // requested id's; for example, 3 sorts after 10 because "3" > "1".
                if (String.valueOf(currentKey).compareTo(String.valueOf(fieldId)) > 0) {
                    break;
                }
                int pos = readPosition;
                Parcel source = parcel;
                // Each step jumps to the block start, reads its size and id, and moves
                // readPosition past the block, leaving the parcel just after the header.
                source.setDataPosition(pos);
                int size = source.readInt();
                currentKey = source.readInt();
                readPosition += size;
            } else {
                break;
            }
        }
        // At the end of the range the last key read stays in currentKey, so the result is false
        // unless that key is the one requested.
        return currentKey == fieldId;
    }

    @Override
    public final int readInt() {
        return parcel.readInt();
    }

    @Override
    public final <T extends Parcelable> T readParcelable() {
        // Nested Parcelables are resolved with this class's class loader.
        return parcel.readParcelable(ParcelWrapper.class.getClassLoader());
    }

    @Override
    public final String readString() {
        return parcel.readString();
    }

    @Override
    public final void startField(int fieldId) {
        // Closing first completes the previous field's size before this field begins.
        closeField();
        pendingKey = fieldId;
        positions.put(fieldId, parcel.dataPosition());
        // A size placeholder of 0 goes first, to be overwritten by closeField, followed by the id.
        writeInt(0);
        writeInt(fieldId);
    }

    @Override
    public final void writeBoolean(boolean z) {
        parcel.writeInt(z ? 1 : 0);
    }

    @Override
    public final void writeByteArray(byte[] bArr) {
        Parcel dest = parcel;
        if (bArr != null) {
            dest.writeInt(bArr.length);
            dest.writeByteArray(bArr);
        } else {
            // -1 marks a null array so readByteArray can return null.
            dest.writeInt(-1);
        }
    }

    @Override
    public final void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, parcel, 0);
    }

    @Override
    public final void writeInt(int i) {
        parcel.writeInt(i);
    }

    @Override
    public final void writeParcelable(Parcelable parcelable) {
        parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public final void writeString(String str) {
        parcel.writeString(str);
    }
}
