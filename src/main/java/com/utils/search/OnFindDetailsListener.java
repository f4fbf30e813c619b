/*
 * Receives a details lookup's result: the details, no match, or an error message.
 */
package com.utils.search;

import org.json.JSONObject;

public interface OnFindDetailsListener {
	public void onDetailsFound(JSONObject details);

	public void onDetailsNotFound();

	public void onError(String message);
}
