/*
 * Requests a driving route between two coordinates through the shared Volley queue. From the XML
 * answer it takes the overview polyline's points, decodes them into map coordinates and draws them
 * as a blue line of width 6. Failures are only printed, and the map then stays unchanged.
 */
package com.bappi.utility.route;

import android.content.Context;
import android.graphics.Color;
import android.util.Xml;

import com.android.utils.Constants;
import com.android.utils.HttpUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.Locale;

/**
 * Draws the route between two points, as the directions service (Constants.DIRECTION_BASE_URL,
 * XML answer) gives it, on the map.
 */
public class RouteUtils {

	public static void showRoute(final GoogleMap map, Context context, LatLng from, LatLng to) {
		// Locale.ENGLISH keeps the decimal separator a dot on every device; %f writes six
		// decimals, so 23.8103 becomes 23.810300.
		String url = Constants.DIRECTION_BASE_URL + String.format(Locale.ENGLISH, "origin=%f,%f&destination=%f,%f&sensor=false&mode=driving",
				from.latitude, from.longitude, to.latitude, to.longitude);
		HttpUtils.addToRequestQueue(context, Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					String points = getOverviewPoints(response);
					if (points != null) {
						map.addPolyline(decodePolyline(points).width(6).color(Color.BLUE));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
			}
		}, null);
	}

	/**
	 * The text of route/overview_polyline/points, or null when there is no route.
	 */
	private static String getOverviewPoints(String xml) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		boolean inOverview = false;
		// The first points element after an overview_polyline start tag is returned; points
		// elements before that tag are ignored.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "overview_polyline".equals(parser.getName())) {
				inOverview = true;
			} else if (event == XmlPullParser.START_TAG && inOverview && "points".equals(parser.getName())) {
				return parser.nextText();
			}
		}
		return null;
	}

	/**
	 * Decodes the encoded polyline format: per point the latitude and longitude differences in
	 * 1e-5 degrees, zig-zag signed, in 5-bit groups offset by 63.
	 */
	private static PolylineOptions decodePolyline(String encoded) {
		PolylineOptions options = new PolylineOptions();
		int index = 0;
		int lat = 0;
		int lng = 0;
		while (index < encoded.length()) {
			int[] values = new int[2];
			for (int k = 0; k < 2; k++) {
				int shift = 0;
				int result = 0;
				int b;
				do {
					b = encoded.charAt(index++) - 63;
					// Each character minus 63 carries five data bits, lowest group first; a value
					// of 32 or more means another group follows.
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				// The lowest bit holds the sign: 2 decodes to 1 and 1 decodes to -1 (~0). So 'A'
				// (65) then '@' (64) give +1 and -1, the point (0.00001, -0.00001) starting from
				// (0, 0).
				values[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			}
			// The decoded values are differences, so these running sums give each point's absolute
			// position.
			lat += values[0];
			lng += values[1];
			options.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return options;
	}
}
