/*
 * Receives a location lookup's address and coordinates, no match, or an error.
 */
package com.utils.search;

public interface OnFindLocationListener {
	public void onLocationFound(String formattedAddress, double lat, double lng);

	public void onLocationNotFound();

	public void onError(String message);
}
