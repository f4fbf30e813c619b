// Stands in for Google Maps' SupportMapFragment: a blank view whose map is handed over once the main thread is free.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				callback.onMapReady(new GoogleMap());
			}
		});
	}
}
