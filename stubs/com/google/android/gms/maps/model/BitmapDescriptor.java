// Stands in for Google Maps' BitmapDescriptor.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
