// Stands in for Google Maps' PolylineOptions: the points and look of a line to draw.
package com.google.android.gms.maps.model;

public class PolylineOptions {

	public PolylineOptions add(LatLng point) {
		return this;
	}

	public PolylineOptions width(float width) {
		return this;
	}

	public PolylineOptions color(int color) {
		return this;
	}
}
