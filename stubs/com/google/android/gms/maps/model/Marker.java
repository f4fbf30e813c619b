// Stands in for Google Maps' Marker.
package com.google.android.gms.maps.model;

public class Marker {

	public Marker() {
	}
}
