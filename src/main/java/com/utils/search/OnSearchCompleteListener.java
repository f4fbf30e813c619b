/*
 * Receives a search's list of results or an error message.
 */
package com.utils.search;

import java.util.List;

public interface OnSearchCompleteListener {
	public void onResult(List<SearchResult> results);

	public void onError(String message);
}
