/*
 * Displays a map centered on a location passed in the starting Intent and pins the device's own
 * GPS position. onCreate reads the latitude, longitude, name and address extras through
 * findLocation and passes the result to afficherMap, which places the marker, sets zoom 12 and
 * stores the map controller; only then does it register for GPS updates. The last known GPS fix,
 * if any, and each later fix from onLocationChanged are reverse-geocoded by getMyAdresse and drawn
 * as a Ma position pin. The options menu zooms and toggles the satellite, traffic and street view
 * layers, and onDestroy removes the GPS listener.
 */
package ma.lydec.iphone.android.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;

import ma.lydec.iphone.android.R;
import ma.lydec.iphone.android.util.MsgBox;
import ma.lydec.iphone.android.util.MyOverlay;
import ma.lydec.iphone.android.util.Utile;

public class Geolocalisation extends MapActivity implements LocationListener {

	/**
	 * Set in onCreate and read by every later map call.
	 */
	MapView maMap = null;
	/**
	 * Assigned in afficherMap and used by onLocationChanged and the zoom menu items, so
	 * afficherMap must run before GPS updates are requested.
	 */
	MapController monControler = null;
	Location location;
	/**
	 * Title and snippet of the destination marker, filled by findLocation before afficherMap
	 * builds the overlay.
	 */
	String pointPaiement = "";
	String pointAdresse = "";
	
	// Point géographique de Casa
	private static double latitudeCasa=33.5930556;
	private static double longitudeCasa=-7.6163889;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The indeterminate progress feature has to be requested before setContentView;
		// getMyAdresse switches it on and off around geocoding.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.geolocalisation);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Récupération de la carte de géolocalisation
		// Get the geolocalisation map
		maMap = (MapView) findViewById(R.id.myGmap);
		maMap.setBuiltInZoomControls(true);
		setProgressBarIndeterminateVisibility(true);
		// Centrage de la carte autour d'un point
		// Center the map around a point
		afficherMap(findLocation());
		LocationManager mlocManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		// A minimum time of 0 and a minimum distance of 0 ask for every update the GPS provider
		// produces; each one reaches onLocationChanged.
		mlocManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0,this);
		// The cached fix may be null when the GPS provider has no earlier fix. That case only
		// shows a toast, and the own-position pin waits for onLocationChanged.
		location = mlocManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Log.i("myLocation ***",""+location);
		if(location==null)	{
			// onCreate is already on the UI thread, so runOnUiThread shows the toast straight
			// away.
			runOnUiThread(new Runnable() {
			    public void run() {
			    	Toast.makeText(Geolocalisation.this, "GPS indisponible", Toast.LENGTH_SHORT).show();
			    }
			});				
		} else	{
			afficherCurrentLocation(location);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the GPS updates asked for in onCreate
		((LocationManager)getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}
	
	/**
	 * Builds a Location from the integer latitude and longitude extras, converted by
	 * Utile.doubledegree, and stores the point and adresse strings for the marker. A missing
	 * latitude or longitude key reads as 0. Without an Intent, the returned Location keeps its
	 * default coordinates 0.0, 0.0.
	 */
	public Location findLocation()	{		
		Intent itentGeo=getIntent();
		Location pLocation = new Location("gps");
		if(itentGeo!=null)
		{	Bundle bundleGeo=itentGeo.getExtras();			
		        double latitudeValue = Utile.doubledegree(bundleGeo.getInt("latitude")); 
		        double longitudeValue = Utile.doubledegree(bundleGeo.getInt("longitude"));			        
			pointPaiement = bundleGeo.getString("point");
			pointAdresse = bundleGeo.getString("adresse");
			pLocation.setLatitude(latitudeValue);
			pLocation.setLongitude(longitudeValue);			
		 }
		return pLocation;
	}
	
// Fonction pour afficher la position géographique du terminal
// Function to display the terminal geographic position
	public void afficherCurrentLocation(Location pLocation)
	{
		OverlayItem overlayitem;
		try {
			// Any exception in this block, whether from geocoding or from loading the drawable,
			// ends in a GPS désactivé toast instead of a crash.
			GeoPoint point = new GeoPoint(Utile.microdegrees(pLocation.getLatitude()),Utile.microdegrees(pLocation.getLongitude())); 
			MyOverlay pinOverlay = new MyOverlay(getResources().getDrawable(R.drawable.mylocation), this);
			String monAdresse = getMyAdresse(pLocation);
			overlayitem = new OverlayItem(point, "Ma position", ""+monAdresse);
			pinOverlay.addOverlay(overlayitem);
			maMap.getOverlays().add(pinOverlay);
		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
			    public void run() {
			    	Toast.makeText(Geolocalisation.this, "GPS désactivé", Toast.LENGTH_SHORT).show();
			    }
			});		
		}
	}
// Fonction pour récupérer l'adresse du terminal à partir de sa position géographique
// Function to get the adress of the terminal using its geographic position
	  public String getMyAdresse(Location pLocation) {
		  // Asks the Geocoder for at most one address and formats it as "line, postal locality",
		  // with absent parts replaced by empty text. For example, the line Rue A with no postal
		  // code and the locality Casablanca gives "Rue A,  Casablanca". No result, or an
		  // IOException, leaves the unavailable text.
		  String monAdresse="Adresse indisponible";
		  // The spinner stays on for the lookup and is switched off before returning, on both the
		  // success path and the IOException path.
		  setProgressBarIndeterminateVisibility(true);
		    Geocoder geo = new Geocoder(this);	
		    try {
				List <Address> adresses = geo.getFromLocation(pLocation.getLatitude(), pLocation.getLongitude(), 1);
			    if (adresses != null && adresses.size() == 1) {
			        Address adresse = adresses.get(0);
			        monAdresse = String.format("%s, %s %s",
			           adresse.getAddressLine(0) == null ? "" : adresse.getAddressLine(0),
			           adresse.getPostalCode() == null ? "" : adresse.getPostalCode(),
			           adresse.getLocality() == null ? "" : adresse.getLocality()
			          );
			      } else {
			        monAdresse = "Adresse indisponible ";
			      }
			} catch (IOException e) {
				e.printStackTrace();
				monAdresse = "Adresse indisponible";
			} 			
			setProgressBarIndeterminateVisibility(false);
	    	return monAdresse;
	  }
// Fonctions pour l'affichage de la carte de géolocalisation
// Functions to display the geographic map
	public void afficherMap(Location pLocation)	{
		GeoPoint point = new GeoPoint(Utile.microdegrees(pLocation.getLatitude()),Utile.microdegrees(pLocation.getLongitude())); 
		// Two coordinates that convert to 0 mean no usable position. The map then falls back to
		// the fixed Casablanca point, shows a message and adds no marker. Otherwise a marker
		// titled with pointPaiement and pointAdresse is added.
		if (Utile.microdegrees(pLocation.getLatitude()) == 0 && Utile.microdegrees(pLocation.getLongitude()) == 0)	{
			point = new GeoPoint(Utile.microdegrees(latitudeCasa),Utile.microdegrees(longitudeCasa));
			new MsgBox(Geolocalisation.this,"L","cancel", " Coordinnées de géolocalisation non disponibles !").show();
		}  else	{
			MyOverlay pinOverlay = new MyOverlay(getResources().getDrawable(R.drawable.marker), this);
			OverlayItem overlayitem = new OverlayItem(point, pointPaiement, pointAdresse);
			pinOverlay.addOverlay(overlayitem);
			maMap.getOverlays().add(pinOverlay);
		}
		// The controller is stored here, after either branch has chosen the center, for use by
		// onLocationChanged and the zoom menu.
		monControler = maMap.getController();
		// Niveau du zoom de la carte
		// Map zoom level 
		monControler.setZoom(12);
		monControler.setCenter(point);
	}
	
	/**
	 * Each non-null fix recenters the map with an animation, is reverse-geocoded, and adds a new
	 * Ma position pin overlay on top of those already in the map's overlay list.
	 */
	public void onLocationChanged(Location pLocation) {
		if (pLocation!=null) 
		{
			location = pLocation;
			monControler.animateTo(new GeoPoint( Utile.microdegrees(location.getLatitude()),Utile.microdegrees(location.getLongitude())));
			GeoPoint point = new GeoPoint(Utile.microdegrees(location.getLatitude()),Utile.microdegrees(location.getLongitude())); 
			String monAdresse = getMyAdresse(location);	
			MyOverlay pinOverlay = new MyOverlay(getResources().getDrawable(R.drawable.mylocation), this);
			OverlayItem overlayitem = new OverlayItem(point, "Ma position", monAdresse);
			pinOverlay.addOverlay(overlayitem);
			maMap.getOverlays().add(pinOverlay);
		}
	}
// Menu
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Ids 100 to 104 must match the switch in onOptionsItemSelected and the findItem calls in
	    // onPrepareOptionsMenu.
	    menu.add(0, 100, 0, "Zoom In");
	    menu.add(0, 101, 0, "Zoom Out");
	    menu.add(0, 102, 0, "Satellite");
	    menu.add(0, 103, 0, "Trafic");
	    menu.add(0, 104, 0, "Street view");
	    return true;
	}
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case 100:
	        // Zoom moves one level up or down from the map's current level.
	        monControler.setZoom(maMap.getZoomLevel()+1);
	        break;
	    case 101:
	        monControler.setZoom(maMap.getZoomLevel()-1);
	        break;
	    case 102:
	        // Each layer item flips the layer's current state, so one choice turns it on and the
	        // next turns it off.
	        maMap.setSatellite(!maMap.isSatellite());
	        break;
	    case 103:
	        maMap.setTraffic(!maMap.isTraffic());
	        break;
	    case 104:
	    	maMap.setStreetView(!maMap.isStreetView());
	        break;
	    }
	    return true;
	}
	public boolean onPrepareOptionsMenu(Menu menu) {
	    // Runs each time the menu opens, so the checkbox icons show the layer states at that
	    // moment.
	    menu.findItem(102).setIcon(maMap.isSatellite() ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
	    menu.findItem(103).setIcon(maMap.isTraffic() ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
	    menu.findItem(104).setIcon(maMap.isStreetView() ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
	    return true;
	}
	// Parcours Géographique désactivé
	protected boolean isRouteDisplayed() {
	    return false;
	}
	
	/**
	 * Provider changes are only logged; the update registration stays in place until onDestroy.
	 */
	public void onProviderDisabled(String provider) {
		Log.i("Géolocalisation ***", "La source a été désactivé.");
	}
	public void onProviderEnabled(String provider) {
		Log.i("Géolocalisation ***", "La source a été activé.");
	}
	public void onStatusChanged(String provider, int status,
			Bundle extras) {
		Log.i("Géolocalisation ***", "Le statut de la source a changé.");
	}
}
