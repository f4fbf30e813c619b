/*
 * Throws a SafeParcelReader.ParseException when a read passes the allowed end of the data. The
 * message reports that end position, and the parcel being read is attached to the exception.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SafeParcelOverreadThrower {
    public static void raise(int end, Parcel parcel) {
        StringBuilder sb = new StringBuilder();
        // For example, an end of 40 gives "Overread allowed size end=40".
        sb.append("Overread allowed size end=").append(end);
        throw new SafeParcelReader.ParseException(sb.toString(), parcel);
    }
}
