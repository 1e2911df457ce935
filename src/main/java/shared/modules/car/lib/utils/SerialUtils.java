package shared.modules.car.lib.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.util.List;

/**
 * Turns a list of parcelables into bytes and back, optionally as Base64 text so the bytes can be
 * kept in a String.
 */
public class SerialUtils {

    /**
     * Returns null when the list can't be written.
     */
    public static <T extends Parcelable> byte[] serializeList(List<T> list, boolean base64) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeTypedList(list);
            byte[] data = parcel.marshall();
            return base64 ? Base64.encode(data, Base64.NO_WRAP) : data;
        } catch (RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Returns null when the bytes don't hold such a list.
     */
    public static <T> List<T> deserializeList(byte[] data, Parcelable.Creator<T> creator, boolean base64) {
        Parcel parcel = Parcel.obtain();
        try {
            byte[] raw = base64 ? Base64.decode(data, Base64.NO_WRAP) : data;
            parcel.unmarshall(raw, 0, raw.length);
            parcel.setDataPosition(0);
            return parcel.createTypedArrayList(creator);
        } catch (RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }
}
