/*
 * Shows the route between a source point and a destination point on a Google map. onCreate sets
 * the layout and asks the map fragment for its map asynchronously, so all map work runs in
 * onMapReady. That callback turns on zoom controls and registers a marker click handler. It then
 * reads both coordinate pairs from the intent, adds a pin at each, asks RouteUtils to draw the
 * route and, once the map has loaded, fits the camera around both points. sMarker and dMarker are
 * shared with the click handler so it can tell the two pins apart. onDestroy removes the map
 * fragment before the activity goes away.
 */
package mobi.telrovo.fiftylanguages;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.utils.Constants;
import com.bappi.utility.route.RouteUtils;
import com.custom.tab.SystemBarInsets;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class ShowRouteOnMapActivity extends FragmentActivity{
    private GoogleMap mMap;
    private SupportMapFragment supportMapFragment;

    /**
     * Destination coordinates, read from KEY_LATITUDE and KEY_LONGITUDE inside onMapReady.
     */
    private double latitude, longitude;
    /**
     * Source coordinates, read from KEY_LATITUDE_2 and KEY_LONGITUDE_2.
     */
    private double latitudeSource, longitudeSource;

    /**
     * Set when the pins are added; the click handler compares the tapped marker with these to
     * choose the toast text.
     */
    private Marker sMarker;
    private Marker dMarker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.rd_show_route_on_map);
            
        	SystemBarInsets.apply(this);

            // The fragment is looked up in the layout just set, so setContentView has to run
            // first.
            supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);

            supportMapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mMap = googleMap;
                    try {
                    if(mMap != null) {
                        mMap.getUiSettings().setZoomControlsEnabled(true);
                        // This first camera position is replaced by the bounds fit in onMapLoaded
                        // once the map finishes loading.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                                new LatLng(latitude, longitude), 15));
                        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

                            @Override
                            public boolean onMarkerClick(Marker marker) {
                                if (marker != null) {
                                    if(marker.equals(sMarker)) {
                                        Toast.makeText(ShowRouteOnMapActivity.this,
                                                getString(R.string.source), Toast.LENGTH_LONG)
                                                .show();

                                    } else if (marker.equals(dMarker)){
                                        Toast.makeText(ShowRouteOnMapActivity.this,
                                                getString(R.string.destination), Toast.LENGTH_LONG)
                                                .show();
                                    }
                                }
                                // Returning true consumes the tap, so the map's default of
                                // centering on the marker and opening an info window does not run;
                                // only the toast appears.
                                return true;
                            }
                        });
                    }

                    // A missing extra defaults to 0, which puts that point at latitude 0,
                    // longitude 0.
                    latitude = getIntent().getDoubleExtra(Constants.KEY_LATITUDE, 0);
                    longitude = getIntent().getDoubleExtra(Constants.KEY_LONGITUDE, 0);

                    latitudeSource = getIntent().getDoubleExtra(Constants.KEY_LATITUDE_2, 0);
                    longitudeSource = getIntent().getDoubleExtra(Constants.KEY_LONGITUDE_2, 0);

                    Log.i("DREG", "latitude="+latitude+",longitude="+longitude+",latitudeSource="+latitudeSource+",longitudeSource="+longitudeSource);

                    final LatLng sLatLng = new LatLng(latitudeSource, longitudeSource);
                    final LatLng dLatLng = new LatLng(latitude, longitude);
                    
                    // Both markers use the same pin bitmap, so the toast on tap is what tells
                    // source from destination.
                    MarkerOptions m1 = new MarkerOptions();
                    m1.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    		R.drawable.pin)));
                    m1.position(sLatLng);
        	      	
        	      	sMarker = mMap.addMarker(m1);

                    MarkerOptions m2 = new MarkerOptions();
                    m2.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    		R.drawable.pin)));
                    m2.position(dLatLng);
        	      	
        	      	dMarker = mMap.addMarker(m2);

                    // Draws the path between the source and destination on this map after both
                    // pins are in place.
                    RouteUtils.showRoute(mMap, ShowRouteOnMapActivity.this, sLatLng, dLatLng);

                    // newLatLngBounds with padding needs the map to have a laid-out size, which is
                    // why the fit waits for onMapLoaded instead of running at once.
                    mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                        @Override
                        public void onMapLoaded() {
                            try {
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                builder.include(sLatLng);
                                builder.include(dLatLng);
                                // The 50 is padding in pixels around the box that holds both
                                // points, so neither pin touches the edge; if both points are the
                                // same, the box shrinks to that point.
                                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });

    	} catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    @Override
    public void onDestroy() {
        try {
            // Removes the map fragment before super.onDestroy runs; if this fails, for example
            // when supportMapFragment was never set, the error is printed and super.onDestroy
            // still runs.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(supportMapFragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
