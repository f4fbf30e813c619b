// Stands in for Google Maps' LatLngBounds.
package com.google.android.gms.maps.model;

public class LatLngBounds {

	LatLngBounds() {
	}

	public static class Builder {

		public Builder include(LatLng point) {
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds();
		}
	}
}
