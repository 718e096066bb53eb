/*
 * Shows every location from the database as a map marker and opens a location's detail screen when
 * the user taps a marker's info window. The map starts centred on the KEIZER_LAT/KEIZER_LNG point.
 * onCreate and onNewIntent both read the FOCUS_LOCATION extra into mStartLocation and then call
 * updateContent. updateContent loads the locations on a background thread and, back on the UI
 * thread, adds the markers and moves the camera to the matching location. The where-am-I menu item
 * turns on the my-location layer the first time and recentres on the device after that. The home
 * item returns to MainActivity.
 */
package nl.miterel.feesten2015.maps;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import nl.miterel.feesten2015.MainActivity;
import nl.miterel.feesten2015.R;
import nl.miterel.feesten2015.helpers.DatabaseHelper;
import nl.miterel.feesten2015.program.MainListDetailActivity;
import nl.miterel.feesten2015.program.objects.LocationObject;
import nl.miterel.feesten2015.program.phonesupport.PhoneLocationDetailActivity;

public class GoogleMapsActivity extends ActionBarActivity
{
	// Extra for setting the focus position/location of the start location.
	public static final String FOCUS_LOCATION = "location";
	
	// Default center position of the map.
	private static final float KEIZER_LAT = 51.842136f;
	/**
	 * Used as the first camera position in onCreate and as the fallback focus in updateContent
	 * when no location name matches.
	 */
	private static final float KEIZER_LNG = 5.859404f;
	
	// Reference to the Google Maps map.
	private GoogleMap mMap; 
	
	// Start location.
	private String mStartLocation;
	
	// Keep track if user location is enabled.
	private boolean mUserLocationEnabled = false;
	
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_maps);
        Toolbar toolBar = (Toolbar)findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Every later method uses mMap, so the layout must contain a SupportMapFragment with the
        // id map.
        mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		
		// Keizer position.
		LatLng position = new LatLng(KEIZER_LAT, KEIZER_LNG);
		// The camera is placed at zoom 15 so the map shows something before the background load
		// finishes; updateContent then moves it again to zoom 14 or 17.
		CameraUpdate center = CameraUpdateFactory.newLatLngZoom(position, 15);
		mMap.moveCamera(center);
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
        {
			@Override
			public void onInfoWindowClick(Marker marker) 
			{
				// The marker title is the location name, and the detail screen receives it as
				// selectedItem with type TYPE_LOCATION; REORDER_TO_FRONT brings an existing detail
				// activity forward instead of stacking a new one.
				Intent info = new Intent(GoogleMapsActivity.this, PhoneLocationDetailActivity.class);
				info.putExtra(MainListDetailActivity.EXTRA_TYPE, MainListDetailActivity.TYPE_LOCATION);
				info.putExtra("selectedItem", marker.getTitle());
				info.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(info);
			}
		});
        
        // Load information of a specific location if applicable.
		mStartLocation = getIntent().getStringExtra(FOCUS_LOCATION);
        updateContent();
    }
	
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);
		// The new intent's extra replaces the old focus, even when it is null, and the reload
		// moves the camera to match.
		mStartLocation = intent.getStringExtra(FOCUS_LOCATION);
        updateContent();
	}

	/**
	 * Load information of locations in a separate thread.
	 */
    private void updateContent()
    {
        // The database is read off the UI thread, but markers and the camera may only be changed
        // on the UI thread, which is why the work is posted back with runOnUiThread.
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                final List<LocationObject> entryList = DatabaseHelper.getInstance(GoogleMapsActivity.this).getAllLocations();
                runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // Example: if mStartLocation is "A" and an entry named "A" lies at (51.85,
                        // 5.86), the camera ends there at zoom 17 with its info window open; with
                        // no match, or a null mStartLocation, it ends on the default point at zoom
                        // 14.
                        float[] lFocusPos = new float[] { KEIZER_LAT, KEIZER_LNG };
                        int zoomLevel = 14;
                        mMap.clear();
                        for (LocationObject entry : entryList)
                        {
                        	Marker marker = mMap.addMarker(new MarkerOptions()
                            		.position(new LatLng(entry.latitude, entry.longitude))
                            		.title(entry.name));
                        	// See if this location is the new center position.
                        	if (entry.name.equals(mStartLocation)) {
                        		lFocusPos[0] = entry.latitude;
                        		lFocusPos[1] = entry.longitude;
                        		marker.showInfoWindow();
                        		zoomLevel = 17;
                        	}
                        }
                        // The camera moves only once, after all markers are added, so it always
                        // reflects the final focus and zoom.
                        CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(lFocusPos[0],lFocusPos[1]), zoomLevel);
                		mMap.moveCamera(center);
                    }
                    
                });
            }
            
        }).start();
    }
    
    /*
     * (non-Javadoc)
     * @see android.support.v7.app.ActionBarActivity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        getMenuInflater().inflate(R.menu.google_maps, menu);
        return true;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v7.app.ActionBarActivity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        boolean lReturnValue = true;
    	int id = item.getItemId();

        if (id == R.id.action_where_am_i) {
        	
        	// On first use the camera moves to the provider's last known fix at zoom 13; if there
        	// is no fix yet, or no provider is enabled, the location is null and the camera stays
        	// where it is.
        	if (!mUserLocationEnabled) {
	        	// Enable my location on the map and center on the current position.
	        	mMap.setMyLocationEnabled(true);
	        	LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	        	Criteria criteria = new Criteria();
				String provider = locationManager.getBestProvider(criteria, true);
				Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);
				if (location != null) {
					LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
				    CameraUpdate center = CameraUpdateFactory.newLatLngZoom(position, 13);
				    mMap.moveCamera(center);
				}
				// The flag is set even when no fix was found, so the next selection takes the
				// recentre branch.
				mUserLocationEnabled = true;
        	} else {
        		// This reads the fix from the my-location layer enabled earlier; the result is
        		// null until that layer has a fix, and newLatLng keeps the current zoom.
        		Location lLocation = mMap.getMyLocation();
        		if (lLocation != null) {
	            	CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(lLocation.getLatitude(),lLocation.getLongitude()));
	    			mMap.moveCamera(center);
        		}
        	}
        	
        } else if (id == android.R.id.home) {
			
			// Back to the main activity.
			Intent lIntent = new Intent(this, MainActivity.class);
			// CLEAR_TOP with SINGLE_TOP returns to the existing MainActivity and removes the
			// activities above it, instead of creating a second copy.
			lIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(lIntent);
			return lReturnValue;
		}
		
        // The where-am-I branch also reaches this line, so its return value comes from the
        // superclass.
        lReturnValue = super.onOptionsItemSelected(item);
        return lReturnValue;
    }
    
}
