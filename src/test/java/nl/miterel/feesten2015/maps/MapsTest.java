/*
 * Tests GoogleMapsActivity and MapActivity. It covers markers for the stored locations, the
 * default camera, opening a location from an info window and back to a focused map, where-am-I
 * with and without a last known GPS fix, up navigation, and the info tab text. The map,
 * assertCamera and fix helpers read the fragment's GoogleMap, compare its camera and set the
 * LocationManager shadow's last GPS location.
 */
package nl.miterel.feesten2015.maps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import nl.miterel.feesten2015.FestivalTestCase;
import nl.miterel.feesten2015.MainActivity;
import nl.miterel.feesten2015.R;
import nl.miterel.feesten2015.program.objects.LocationObject;
import nl.miterel.feesten2015.program.phonesupport.PhoneLocationDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MapsTest extends FestivalTestCase {

    private static GoogleMap map(Activity a, int markers) {
        GoogleMap map = ((SupportMapFragment) ((GoogleMapsActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMap();
        // Waits until the marker count matches and the zoom is no longer 15, so the checks do not
        // read a map that is not yet set up.
        waitFor(() -> map.markers.size() == markers && map.cameraZoom != 15);
        return map;
    }

    private static void assertCamera(GoogleMap map, double lat, double lng, float zoom) {
        assertEquals(lat, map.cameraTarget.latitude, 1e-5);
        assertEquals(lng, map.cameraTarget.longitude, 1e-5);
        assertEquals(zoom, map.cameraZoom, 0);
    }

    private static void fix(LocationManager lm, double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    @Test
    public void mapsTabOpensTheMapWithAMarkerPerLocationOnTheDefaultCentre() throws Exception {
        MainActivity main = launch().get();
        click(main.findViewById(R.id.googleMapsButton));
        // The maps button starts GoogleMapsActivity with one marker per stored location, each at
        // its stored position with its info window closed.
        GoogleMap map = map(next(main), 4);
        for (LocationObject l : db().getAllLocations()) {
            Marker m = map.markers.stream().filter(k -> k.getTitle().equals(l.name)).findFirst().get();
            assertEquals(l.latitude, m.position.latitude, 1e-5);
            assertEquals(l.longitude, m.position.longitude, 1e-5);
            assertFalse(m.infoWindowShown);
        }
        assertCamera(map, 51.842136, 5.859404, 14);
    }

    @Test
    public void infoWindowOpensTheLocationWhoseMapItemFocusesIt() throws Exception {
        // Stores the program first, because this map activity is built directly rather than
        // through launch.
        loadProgram();
        GoogleMapsActivity all = Robolectric.buildActivity(GoogleMapsActivity.class).setup().get();
        GoogleMap map = map(all, 4);
        Marker m = map.markers.stream().filter(k -> k.getTitle().equals("Waalkade")).findFirst().get();
        // Calls the map's info window listener directly, as a tap on the window would.
        map.infoWindowClickListener.onInfoWindowClick(m);
        Activity detail = next(all);
        assertEquals(PhoneLocationDetailActivity.class, detail.getClass());
        assertEquals("Waalkade", detail.getIntent().getStringExtra("selectedItem"));
        // The intent must carry REORDER_TO_FRONT alone, so an existing PhoneLocationDetailActivity
        // comes forward and shows the new name through onNewIntent.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, detail.getIntent().getFlags());

        // The detail's open_map item must open a map centred on that marker at zoom 17, with only
        // its info window shown.
        shadowOf(detail).clickMenuItem(R.id.open_map);
        map = map(next(detail), 4);
        assertCamera(map, m.position.latitude, m.position.longitude, 17);
        for (Marker k : map.markers) {
            assertEquals(k.getTitle().equals("Waalkade"), k.infoWindowShown);
        }
    }

    @Test
    public void whereAmIMovesToTheFixThenRecentresAndHomeReturns() {
        GoogleMapsActivity a = Robolectric.buildActivity(GoogleMapsActivity.class).setup().get();
        GoogleMap map = map(a, 0);
        LocationManager lm = (LocationManager) a.getSystemService(Activity.LOCATION_SERVICE);
        fix(lm, 51.8, 5.8);
        shadowOf(a).clickMenuItem(R.id.action_where_am_i);
        assertTrue(map.myLocationEnabled);
        // The first fix moves the camera there at zoom 13; after the zoom is set to 16 by hand, a
        // new fix recentres but keeps 16.
        assertCamera(map, 51.8, 5.8, 13);

        map.cameraZoom = 16;
        fix(lm, 51.9, 5.9);
        shadowOf(a).clickMenuItem(R.id.action_where_am_i);
        assertCamera(map, 51.9, 5.9, 16);

        shadowOf(a).clickMenuItem(android.R.id.home);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // Up must start MainActivity with CLEAR_TOP and SINGLE_TOP, so an existing MainActivity is
        // reused rather than stacked.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, i.getFlags());
    }

    @Test
    public void whereAmIWithoutAFixStaysAndRecentresOnceThereIsOne() {
        GoogleMapsActivity a = Robolectric.buildActivity(GoogleMapsActivity.class).setup().get();
        GoogleMap map = map(a, 0);
        shadowOf(a).clickMenuItem(R.id.action_where_am_i);
        assertTrue(map.myLocationEnabled);
        // Without a fix the camera stays on the default centre at zoom 14; once a fix exists, the
        // same action recentres on it and keeps 14.
        assertCamera(map, 51.842136, 5.859404, 14);
        fix((LocationManager) a.getSystemService(Activity.LOCATION_SERVICE), 51.9, 5.9);
        shadowOf(a).clickMenuItem(R.id.action_where_am_i);
        assertCamera(map, 51.9, 5.9, 14);
    }

    @Test
    public void cardButtonOpensTheMapCardThatUpCloses_InfoTabShowsTheText() throws Exception {
        MainActivity main = launch().get();
        assertEquals(main.getString(R.string.info_text),
                ((TextView) main.findViewById(R.id.infoText)).getText().toString());
        click(main.findViewById(R.id.cardButton));
        MapActivity card = next(main);
        ImageView image = (ImageView) card.findViewById(R.id.mapCard);
        // The card image must come from map_card, and up must finish MapActivity.
        assertEquals(R.drawable.map_card, shadowOf(image.getDrawable()).getCreatedFromResId());
        shadowOf(card).clickMenuItem(android.R.id.home);
        assertTrue(card.isFinishing());
    }
}
