// Stands in for Google Maps' GoogleMap: draws nothing; markers are handed out, camera moves and settings are accepted.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public class GoogleMap {

	public interface OnMarkerClickListener {

		public boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedCallback {

		public void onMapLoaded();
	}

	private final UiSettings uiSettings = new UiSettings();

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		return new Marker();
	}

	public void animateCamera(CameraUpdate update) {
	}

	public void moveCamera(CameraUpdate update) {
	}

	public Polyline addPolyline(PolylineOptions options) {
		return new Polyline();
	}

	public void clear() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	/**
	 * Calls back at once on this thread; the real map calls back only once it has finished
	 * rendering.
	 */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		callback.onMapLoaded();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}
}
