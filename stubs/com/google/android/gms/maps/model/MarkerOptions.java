// Stands in for Google Maps' MarkerOptions.
package com.google.android.gms.maps.model;

public class MarkerOptions {

	public MarkerOptions position(LatLng latLng) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}
}
