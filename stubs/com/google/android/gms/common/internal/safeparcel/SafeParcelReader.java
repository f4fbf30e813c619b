// Stands in for Google Play services' internal SafeParcelReader: only its ParseException.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

public class SafeParcelReader {

	public static class ParseException extends RuntimeException {

		public ParseException(String message, Parcel parcel) {
			super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
		}
	}
}
