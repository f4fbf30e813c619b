// Stands in for Google Maps' CameraUpdate.
package com.google.android.gms.maps;

public class CameraUpdate {

	CameraUpdate() {
	}
}
