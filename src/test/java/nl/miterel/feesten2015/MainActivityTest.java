/*
 * Tests MainActivity, started as the launcher does, against the sample festival site. It checks
 * the toolbar title and the four tabs, that a download replaces stored rows, the loading dialog on
 * a first start, and the failure toast when artists are empty or missing. FestivalTestCase gives
 * each test new DatabaseHelper and Picasso instances.
 */
package nl.miterel.feesten2015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import example.festival.FestivalSite;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import nl.miterel.feesten2015.program.objects.ArtistObject;
import nl.miterel.feesten2015.program.objects.LocationObject;
import nl.miterel.feesten2015.views.SlidingTabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends FestivalTestCase {

    @Test
    public void opensWithTitleAndFourTabsThatSelectTheirPage() {
        // launch returns only once four locations are stored and the news list has an adapter.
        MainActivity activity = launch().get();
        assertEquals("Feesten 2015", ((Toolbar) activity.findViewById(R.id.toolBar)).getTitle());
        SlidingTabLayout tabs = (SlidingTabLayout) activity.findViewById(R.id.slidingTabLayout);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        String[] titles = new String[tabs.getChildCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((TextView) tabs.getChildAt(i)).getText().toString();
        }
        assertEquals(Arrays.asList("Nieuws", "Programma", "Kaart", "Info"), Arrays.asList(titles));
        assertTrue(tabs.getChildAt(0).isSelected());

        // Clicking the third tab moves the pager to page 2, and the listener moves the selected
        // flag off the first tab.
        click(tabs.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void downloadReplacesStoredProgramWithoutDialog() {
        ArtistObject old = new ArtistObject();
        old.name = "Oud";
        old.startDate = old.endDate = Calendar.getInstance();
        LocationObject oldPlace = new LocationObject();
        oldPlace.name = "Oude plek";
        // With rows already stored, launch must replace them with the six sample artists and four
        // locations and show no dialog at all.
        db().addArtists(Collections.singletonList(old));
        db().addLocations(Collections.singletonList(oldPlace));

        launch();
        assertEquals(Arrays.asList("De Dijkwerkers", "Nachtbrakers", "Rock & Roll Express", "Stadsorkest",
                "Waalblues", "Zomerkoor"), db().getArtistNames());
        assertEquals(Arrays.asList("Grote Markt", "Hunnerpark", "Valkhof", "Waalkade"), db().getLocationNames());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void firstDownloadShowsLoadingDialogUntilDone() {
        launch();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog);
        // The dialog must close once the download ends, and a successful download shows no toast.
        waitFor(() -> !dialog.isShowing());
        assertEquals(null, ShadowToast.getLatestToast());
    }

    /** Starts MainActivity against a site with these artists (none: no file) and the sample locations. */
    private void startWith(String artists) throws Exception {
        File data = mFolder.newFolder();
        if (artists != null) {
            Files.write(new File(data, "artists.json").toPath(), artists.getBytes());
        }
        // Waits until either a toast appears or at least one artist is stored, whichever outcome
        // the given data leads to.
        startAgainst(data, () -> ShadowToast.getLatestToast() != null || db().getArtistNames().size() > 0,
                "locations.json", "feed.xml");
    }

    @Test
    public void downloadWithoutArtistsOrFailedShowsFailedToastAndClosesDialog() throws Exception {
        // An empty result array and a missing artists.json must both end in the same failure toast
        // with the dialog closed. ShadowToast.reset clears the previous round's toast so the wait
        // does not end at once.
        for (String artists : new String[]{"{\"result\":[]}", null}) {
            ShadowToast.reset();
            startWith(artists);
            assertEquals("Het programma kon niet worden geladen", ShadowToast.getTextOfLatestToast());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void performanceWithoutLocationIsStored() throws Exception {
        String artists = new String(Files.readAllBytes(new File(FestivalSite.DATA, "artists.json").toPath()));
        // Empties the first location_id of "1" in the sample artists; all six artists must still
        // be stored, and De Dijkwerkers still has two locations.
        startWith(artists.replaceFirst("\"location_id\": \"1\"", "\"location_id\": \"\""));
        assertEquals(6, db().getArtistNames().size());
        assertEquals(2, db().getArtistLocations("De Dijkwerkers").size());
    }
}
