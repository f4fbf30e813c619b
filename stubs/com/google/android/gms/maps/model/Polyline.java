// Stands in for Google Maps' Polyline: a line added to the map.
package com.google.android.gms.maps.model;

public class Polyline {
}
