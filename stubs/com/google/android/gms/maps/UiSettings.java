// Stands in for Google Maps' UiSettings.
package com.google.android.gms.maps;

public class UiSettings {

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
