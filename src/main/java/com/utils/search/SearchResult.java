/*
 * Plain holder for one search hit. Its fields are public and the getters simply return them, so
 * both ways of access see the same values.
 */
package com.utils.search;

import android.graphics.Bitmap;

import org.json.JSONArray;

/**
 * One place found by SearchUtils.search; the icon is downloaded later and kept here.
 */
public class SearchResult {
	public long id;
	public double lat;
	public double lng;
	public String icon;
	public String name;
	public String reference;
	public String vicinity;
	public JSONArray types;
	public double rating;
	/**
	 * Null until setIconBitmap is called; no other member sets it.
	 */
	private Bitmap iconBitmap;

	public String getIcon() {
		return icon;
	}

	public Bitmap getIconBitmap() {
		return iconBitmap;
	}

	public void setIconBitmap(Bitmap iconBitmap) {
		this.iconBitmap = iconBitmap;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getName() {
		return name;
	}

	public String getReference() {
		return reference;
	}

	public String getVicinity() {
		return vicinity;
	}
}
