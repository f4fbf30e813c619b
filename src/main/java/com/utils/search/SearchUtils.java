/*
 * Runs map lookups over HTTP through the shared request queue and hands the parsed results to
 * caller listeners. The public nearby search builds its query URL once, and the private search
 * then fetches it page by page. Each reply adds up to RESULT items to one shared list and, when a
 * next_page_token is present and the list is not full, schedules the next page; the dialog and
 * listener are finished only on the last page. searchLocation geocodes an address and reports the
 * first match, and searchDetails passes the details JSON through whole. Each entry point reports
 * an offline device through onError without sending a request.
 */
package com.utils.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.utils.DialogUtils;
import com.android.utils.DialogUtils.SpinnerProgressDialog;
import com.android.utils.HttpUtils;
import com.android.utils.Utils;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mobi.telrovo.fiftylanguages.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchUtils {
	/**
	 * Caps the results gathered across all pages; both the item loop and the paging check stop at
	 * 10.
	 */
	private static final int RESULT = 10;
	private static final String KEY = "YOUR_GOOGLE_API_KEY";
	
	public static final void search(String searchText, Context context, final OnSearchCompleteListener listener, boolean shouldShowProgressDialog, double latitude, double longitude, int meters, String typesConcat) {
		if (Utils.isDeviceOnline(context)) {
			// %f writes six decimals, so 52.5 becomes 52.500000, and Locale.US keeps the separator
			// a dot whatever the device locale.
			String url = String.format(Locale.US,
			"https://maps.googleapis.com/maps/api/place/nearbysearch/json?key=%s&location=%f,%f&radius=%d&sensor=false&name=%s&types=%s",
			KEY, latitude, longitude, meters, searchText, typesConcat);
			// One list is shared by every page request of a search and is the object finally
			// handed to onResult.
			final List<SearchResult> results = new ArrayList<SearchResult>();
			
			final SpinnerProgressDialog progressDialog;
			if (shouldShowProgressDialog) {
				progressDialog = DialogUtils.getProgressDialog(context);
				progressDialog.show();
			} else {
				progressDialog = null;
			}
			// A null token marks the first page, so that request carries no pagetoken parameter.
			search(url, null, progressDialog, results, context, listener);
		} else {
			listener.onError(context.getString(R.string.go_online_for_all_features));
		}
	}

	/**
	 * Each call queues one request; its response either schedules the next call with the new token
	 * or completes the search. Request errors go to onError. A parse failure dismisses the dialog
	 * and logs the exception.
	 */
	private static void search(final String url, String nextToken, final SpinnerProgressDialog progressDialog, final List<SearchResult> results, final Context context, final OnSearchCompleteListener listener) {
		try {
			String pageToken = nextToken;
			Listener<String> responseListener = new Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						JSONArray searchResultsArray = jsonObject.getJSONArray("results");
						String nextToken = jsonObject.optString("next_page_token");
						// Stops at the page's end or once the list holds RESULT items, so with 8
						// already gathered a 20-item page adds only 2.
						for (int i = 0; i < searchResultsArray.length() && results.size() < RESULT; i++) {
							// A malformed entry is logged and skipped without dropping the rest of
							// the page.
							try {
								JSONObject searchResultObject = searchResultsArray.getJSONObject(i);
								String name = searchResultObject.optString("name");
								
								SearchResult result = new SearchResult();
								JSONObject locationJSONObject = searchResultObject.getJSONObject("geometry").getJSONObject("location");
								result.id = locationJSONObject.optLong("id");
								// optDouble yields NaN when lat, lng or rating is absent.
								result.lat = locationJSONObject.optDouble("lat");
								result.lng = locationJSONObject.optDouble("lng");
								result.icon = searchResultObject.optString("icon");
								result.name = name;
								result.reference = searchResultObject.optString("reference");
								result.vicinity = searchResultObject.optString("vicinity");
								result.types = searchResultObject.optJSONArray("types");
								result.rating = searchResultObject.optDouble("rating");
								
								results.add(result);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// A missing or empty token ends paging. Example: a first page of 6 items
						// with a token leaves 6 < 10, so a second request follows, and once it
						// tops the list up to 10 the completion branch runs.
						if (nextToken != null && nextToken.length() != 0 && results.size() < RESULT) {
							// The next page is asked for after 1100 ms, queued on the UI thread that
							// delivers this response instead of sleeping on it.
							final String token = nextToken;
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								@Override
								public void run() {
									search(url, token, progressDialog, results, context, listener);
								}
							}, 1100);
						} else {
							// Completion: the dialog is dismissed before the shared list goes to
							// the listener.
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							listener.onResult(results);
						}
					} catch (Exception e) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						e.printStackTrace();
					}
				}
			};
			
			ErrorListener errorListener = new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					try {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						listener.onError(error.getMessage());
					} catch (Exception e) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						e.printStackTrace();
					}
				}
			};
			
			// Later pages reuse the base URL and append only the token.
			String urlToCall = pageToken == null ? url : url + "&pagetoken=" + pageToken;
			HttpUtils.addToRequestQueue(context, Method.GET, urlToCall, responseListener, errorListener, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Reports the first geocoding result's formatted address and coordinates, or
	 * onLocationNotFound for an empty results array. The dialog is dismissed before parsing, and
	 * any parse failure reaches onError with the exception message.
	 */
	public static final void searchLocation(String searchTerm, Context context, final OnFindLocationListener listener, boolean shouldShowProgressDialog) {
		if (Utils.isDeviceOnline(context)) {
			final SpinnerProgressDialog progressDialog;
			if (shouldShowProgressDialog) {
				progressDialog = DialogUtils.getProgressDialog(context);
			} else {
				progressDialog = null;
			}
			
			if (shouldShowProgressDialog) {
				progressDialog.show();
			}
			
			Listener<String> responseListener = new Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						
						// getJSONArray, getDouble and getString throw on missing keys, which sends
						// the reply to the catch and onError.
						JSONArray results = new JSONObject(response).getJSONArray("results");
						if (results.length() > 0) {
							JSONObject location = results.getJSONObject(0);
							
							JSONObject jsonObj = location.getJSONObject("geometry").getJSONObject("location");
							double lat = jsonObj.getDouble("lat");
							double lng = jsonObj.getDouble("lng");
							
							String fulltext = location.getString("formatted_address");
							listener.onLocationFound(fulltext, lat, lng);
						} else {
							listener.onLocationNotFound();
						}
					} catch (Exception e) {
						listener.onError(e.getMessage());
						e.printStackTrace();
					}
				}
			};
			
			ErrorListener errorListener = new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					try {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						listener.onError(error.getMessage());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			
			String encodedSearchTerm;
			// Spaces become + and reserved characters %XX escapes, so "New York" is sent as
			// New+York.
			encodedSearchTerm = URLEncoder.encode(searchTerm);
			
			String url = String.format(Locale.ENGLISH,
					"https://maps.googleapis.com/maps/api/geocode/json?address=%s&sensor=true", encodedSearchTerm);
			HttpUtils.addToRequestQueue(context, Method.GET, url, responseListener, errorListener, null);
		} else {
			listener.onError(context.getString(R.string.go_online_for_all_features));
		}
	}

	/**
	 * Looks up place details with searchTerm as the reference parameter and hands the whole parsed
	 * response to onDetailsFound.
	 */
	public static final void searchDetails(String searchTerm, Context context, final OnFindDetailsListener listener, boolean shouldShowProgressDialog) {
		if (Utils.isDeviceOnline(context)) {
			final SpinnerProgressDialog progressDialog;
			if (shouldShowProgressDialog) {
				progressDialog = DialogUtils.getProgressDialog(context);
			} else {
				progressDialog = null;
			}
			
			if (shouldShowProgressDialog) {
				progressDialog.show();
			}
			
			Listener<String> responseListener = new Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						
						// Any well-formed JSON body goes to onDetailsFound whatever it contains;
						// only text that fails to parse reaches onError.
						JSONObject responseObj = new JSONObject(response);
						listener.onDetailsFound(responseObj);
					} catch (Exception e) {
						listener.onError(e.getMessage());
						e.printStackTrace();
					}
				}
			};
			
			ErrorListener errorListener = new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					try {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						listener.onError(error.getMessage());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			
			String url = String.format(Locale.ENGLISH,
					"https://maps.googleapis.com/maps/api/place/details/json?reference=%s&sensor=true&key=%s",
					searchTerm, KEY);
			HttpUtils.addToRequestQueue(context, Method.GET, url, responseListener, errorListener, null);
		} else {
			listener.onError(context.getString(R.string.go_online_for_all_features));
		}
	}	
}
