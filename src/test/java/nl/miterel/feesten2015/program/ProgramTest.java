/*
 * Robolectric tests for the festival program screens. Each test first loads the program, then
 * opens the artist, day or location screens through their intents or buttons, taps rows or menu
 * items, and checks titles, texts, list rows, dialogs and the intents that get started. The
 * helpers open a list screen by type, tap a row by its name, and flatten a sticky-header list into
 * text. Image loading, geocoding and list adapters run off the main thread. Tests wait for them by
 * running the main looper or by polling, and some hold them back with a latch or a lock.
 */
package nl.miterel.feesten2015.program;

import static nl.miterel.feesten2015.program.MainListDetailActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.*;

import nl.miterel.feesten2015.FestivalTestCase;
import nl.miterel.feesten2015.MainActivity;
import nl.miterel.feesten2015.R;
import nl.miterel.feesten2015.maps.GoogleMapsActivity;
import nl.miterel.feesten2015.program.objects.ArtistObject;
import nl.miterel.feesten2015.program.phonesupport.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ProgramTest extends FestivalTestCase {

    /**
     * Kept in the week's order. The day test walks the buttons in this order, and its expected
     * text lists the days in the same order.
     */
    private static final int[] DAYS = {R.id.day1Button, R.id.day2Button, R.id.day3Button,
            R.id.day4Button, R.id.day5Button, R.id.day6Button, R.id.day7Button};

    /**
     * setup() takes the activity through create, start and resume, so its views and fragments
     * exist when it is returned.
     */
    private static MainListDetailActivity open(int type) {
        return Robolectric.buildActivity(MainListDetailActivity.class,
                new Intent().putExtra(EXTRA_TYPE, type)).setup().get();
    }

    /** Taps the row with this name in the artist or location list. */
    @SuppressWarnings("unchecked")
    private static void pick(Activity a, String name) {
        ListView l = (ListView) a.findViewById(android.R.id.list);
        // The adapter is assumed to be an ArrayAdapter of names, and the click goes to that name's
        // index. For a name that isn't listed, getPosition gives -1.
        l.performItemClick(null, ((ArrayAdapter<String>) l.getAdapter()).getPosition(name), 0);
        // Runs the tasks posted to the main looper, so the work started by the click has settled
        // before the caller inspects the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * T is inferred from the caller's variable, so asking for the wrong activity type fails with a
     * ClassCastException at the call site.
     */
    private static <T extends Activity> T artist(String name) throws Exception {
        MainListDetailActivity list = open(TYPE_ARTIST);
        pick(list, name);
        return next(list);
    }

    /**
     * The fragment in the given pane must have the sticky list as its root view; otherwise the
     * cast fails.
     */
    private static StickyListHeadersListView sticky(Activity a, int pane) {
        return (StickyListHeadersListView) ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentById(pane).getView();
    }

    /** The rows as the list shows them: a header where the section changes, then "name time". */
    private static String rows(StickyListHeadersListView l) {
        StickyListHeadersAdapter a = l.getAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            // A header is written for the first row and wherever the header id changes. For
            // example, ids A, A, B give header A, two rows, header B, one row.
            if (i == 0 || a.getHeaderId(i) != a.getHeaderId(i - 1)) {
                s.append(((TextView) a.getHeaderView(i, null, l)).getText()).append('\n');
            }
            View v = a.getView(i, null, l);
            s.append(text(v, R.id.nameText)).append(' ').append(text(v, R.id.timeText)).append('\n');
        }
        return s.toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static CharSequence title(Activity a) {
        return ((AppCompatActivity) a).getSupportActionBar().getTitle();
    }

    private static boolean showsLogo(ImageView image) {
        // Compares the resource the drawable was made from. A loaded image is a different
        // drawable, so the check turns false once the image is shown.
        return shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.miterel_logo;
    }

    /** Picasso delivers in batches 200 ms apart, so the clock must run for the image to replace the logo. */
    private static void waitForImage(ImageView image) {
        waitFor(() -> {
            // Each poll moves the main looper clock on 50 ms, so four polls span one 200 ms batch
            // interval.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return !showsLogo(image);
        });
    }

    @Test
    public void programButtonsOpenArtistDayAndLocationLists() throws Exception {
        MainActivity main = launch().get();
        int[] buttons = {R.id.artistButton, R.id.daysButton, R.id.locationButton};
        int[] types = {TYPE_ARTIST, TYPE_DAYS, TYPE_LOCATION};
        String[] titles = {"Artiesten", "Dagen", "Locaties"};
        // The three arrays are parallel: index i pairs a button with the list type and the title
        // it should open.
        for (int i = 0; i < 3; i++) {
            click(main.findViewById(buttons[i]));
            // The peek leaves the intent in the started list, so it can still be taken afterwards.
            assertEquals(types[i], shadowOf(main).peekNextStartedActivity().getIntExtra(EXTRA_TYPE, -1));
            assertEquals(titles[i], title(next(main)));
        }
    }

    @Test
    public void artistDetailShowsInfoImageAndPerformancesAlsoWhenOpenedAgain() throws Exception {
        loadProgram();
        // Downloads wait for go, so the logo shows until then.
        CountDownLatch go = new CountDownLatch(1);
        // The executor has a single thread, and the waiting task occupies it. Downloads submitted
        // later queue behind that task until go counts down or 10 seconds pass.
        ExecutorService held = Executors.newSingleThreadExecutor();
        held.submit(() -> go.await(10, TimeUnit.SECONDS));
        // Installed before the list opens, so the detail screen loads its image through this held
        // executor.
        Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).executor(held).build());
        MainListDetailActivity list = open(TYPE_ARTIST);
        assertEquals(6, ((ListView) list.findViewById(android.R.id.list)).getCount());
        pick(list, "De Dijkwerkers");
        PhoneArtistDetailActivity a = next(list);
        assertEquals("De Dijkwerkers", title(a));
        assertEquals("De Dijkwerkers", text(a, R.id.nameText));
        TextView info = (TextView) a.findViewById(R.id.infoText);
        assertEquals("Stevige Nederlandstalige rock uit de polder. Meer op hun pagina.", info.getText().toString().trim());
        assertEquals("http://www.festival.example/dijkwerkers/",
                ((Spanned) info.getText()).getSpans(0, info.length(), URLSpan.class)[0].getURL());
        // Each performance appears under its own day header, with the location and the start and
        // end times.
        assertEquals("zaterdag 18 juli\nValkhof 20:00 - 21:30\ndinsdag 21 juli\nGrote Markt 21:00 - 22:30\n",
                rows(sticky(a, R.id.fragmentHolder)));
        ImageView image = (ImageView) a.findViewById(R.id.artistImage);
        // The download is still queued behind the latch, so the placeholder logo must be showing.
        assertTrue(showsLogo(image));
        go.countDown();
        waitForImage(image);

        // Picking the same row again from the same list opens a fresh detail screen. Its image has
        // to replace the logo again.
        pick(list, "De Dijkwerkers");
        ImageView again = (ImageView) next(list).findViewById(R.id.artistImage);
        waitForImage(again);
    }

    @Test
    public void performanceOffersCalendarEventAndLocationProgram() throws Exception {
        loadProgram();
        PhoneArtistDetailActivity a = artist("De Dijkwerkers");
        ListView rows = sticky(a, R.id.fragmentHolder).getWrappedList();
        // Position 1 is the Valkhof performance, which the dialog and the event below refer to.
        rows.performItemClick(null, 1, 1);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Kies een actie", dialog.getTitle());
        assertArrayEquals(new CharSequence[]{"Toevoegen aan agenda", "Toon programma van Valkhof"}, dialog.getItems());
        // Item 0 adds the event to the calendar. getNextStartedActivity removes the intent, so the
        // next check sees only later starts.
        dialog.clickOnItem(0);
        Intent event = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, event.getAction());
        assertEquals("De Dijkwerkers", event.getStringExtra("title"));
        assertEquals(1437242400000L, event.getLongExtra("beginTime", 0));
        assertEquals(1437247800000L, event.getLongExtra("endTime", 0));
        assertEquals("Valkhof", event.getStringExtra("eventLocation"));

        rows.performItemClick(null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The location screen is reordered to the front rather than stacked again.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, shadowOf(a).peekNextStartedActivity().getFlags());
        PhoneLocationDetailActivity location = next(a);
        assertEquals("Agenda van\nValkhof", text(location, R.id.nameText));

        // Without a calendar app the user is told so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rows.performItemClick(null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Geen agenda", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /** A geocoder that finds the same address everywhere. */
    @Implements(Geocoder.class)
    public static class KelfkensbosGeocoder {
        /**
         * The signature matches Geocoder's method, so Robolectric routes calls to it while the
         * shadow is configured.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address found = new Address(Locale.getDefault());
            found.setAddressLine(0, "Kelfkensbos 1");
            found.setLocality("Nijmegen");
            return Collections.singletonList(found);
        }
    }

    @Test
    @Config(shadows = KelfkensbosGeocoder.class)
    public void calendarEventGetsTheAddressOnlyOnceItsOwnLookupGaveIt() throws Exception {
        loadProgram();
        PhoneArtistDetailActivity a = artist("De Dijkwerkers");
        ListView rows = sticky(a, R.id.fragmentHolder).getWrappedList();
        Fragment detail = a.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
        // Reads the fragment's private field by name through reflection. Renaming the field makes
        // this throw NoSuchFieldException.
        Field address = detail.getClass().getDeclaredField("mLocationAddress");
        address.setAccessible(true);
        rows.performItemClick(null, 1, 1);
        waitFor(() -> {
            // Read under the fragment's monitor, the same lock held further down to keep a lookup
            // from completing.
            synchronized (detail) {
                try {
                    return address.get(detail) != null;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // Chosen only after the lookup has stored an address, so the event location must combine
        // the name and the geocoded address.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Valkhof, Kelfkensbos 1, Nijmegen", shadowOf(a).getNextStartedActivity().getStringExtra("eventLocation"));
        synchronized (detail) { // holds the lookup for Grote Markt back
            // Position 2 is the Grote Markt performance. Its lookup can't store an address while
            // the lock is held.
            rows.performItemClick(null, 2, 2);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        // No address was stored in time, so the event carries the location name alone.
        assertEquals("Grote Markt", shadowOf(a).getNextStartedActivity().getStringExtra("eventLocation"));
    }

    @Test
    public void locationDetailShowsActsByDayThatOpenTheArtistAndMap() throws Exception {
        loadProgram();
        MainListDetailActivity list = open(TYPE_LOCATION);
        pick(list, "Grote Markt");
        PhoneLocationDetailActivity a = next(list);
        assertEquals("Agenda van\nGrote Markt", text(a, R.id.nameText));
        StickyListHeadersListView l = sticky(a, R.id.fragmentHolder);
        assertEquals("zaterdag 18 juli\nRock & Roll Express 22:00 - 23:30\ndinsdag 21 juli\nDe Dijkwerkers 21:00 - 22:30\n",
                rows(l));
        // Position 1 opens the first act of the first day, Rock & Roll Express.
        l.getWrappedList().performItemClick(null, 1, 1);
        assertEquals("Rock & Roll Express", text(next(a), R.id.nameText));

        ((Toolbar) a.findViewById(R.id.toolBar)).getMenu().performIdentifierAction(R.id.open_map, 0);
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(GoogleMapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Grote Markt", map.getStringExtra("location"));
    }

    @Test
    public void eachDayButtonOpensThatDaysActsByLocation() throws Exception {
        loadProgram();
        MainListDetailActivity list = open(TYPE_DAYS);
        StringBuilder week = new StringBuilder();
        Activity a = null;
        StickyListHeadersListView day = null;
        // After the loop, a and day still point to the last day's screen, which the final click
        // uses.
        for (int button : DAYS) {
            Button b = (Button) list.findViewById(button);
            click(b);
            a = next(list);
            // l is a fresh local for the lambda, and day keeps the same list for use after the
            // loop.
            StickyListHeadersListView l = day = sticky(a, R.id.fragmentHolder);
            // The day list gets its adapter asynchronously, so its rows are read only once an
            // adapter is set.
            waitFor(() -> l.getAdapter() != null);
            assertEquals(b.getText(), title(a));
            week.append(title(a)).append(":\n").append(rows(l));
        }
        assertEquals("Zaterdag 18 juli:\nGrote Markt\nRock & Roll Express 22:00 - 23:30\nValkhof\nDe Dijkwerkers 20:00 - 21:30\n"
                + "Zondag 19 juli:\nWaalkade\nWaalblues 16:00 - 17:30\n"
                + "Maandag 20 juli:\nHunnerpark\nZomerkoor 14:00 - 15:00\n"
                + "Dinsdag 21 juli:\nGrote Markt\nDe Dijkwerkers 21:00 - 22:30\n"
                + "Woensdag 22 juli:\nValkhof\nStadsorkest 20:00 - 22:00\n"
                + "Donderdag 23 juli:\nWaalkade\nWaalblues 19:00 - 20:30\n"
                + "Vrijdag 24 juli:\nHunnerpark\nNachtbrakers 22:30 - 23:45\nValkhof\nStadsorkest 20:00 - 22:00\n",
                week.toString());
        // On the last day's list, position 1 opens Stadsorkest.
        day.getWrappedList().performItemClick(null, 1, 1);
        assertEquals("Stadsorkest", text(next(a), R.id.nameText));
    }

    @Test
    public void dayScreenLeftBeforeItsListIsShownDoesNotCrash() throws Exception {
        loadProgram();
        ActivityController<PhoneDayDetailActivity> day = Robolectric.buildActivity(
                PhoneDayDetailActivity.class, new Intent().putExtra("daytag", 7)).setup();
        StickyListHeadersListView l = sticky(day.get(), R.id.fragmentHolder);
        waitFor(() -> l.getAdapter() != null);
        // Switches the running screen to another day. Then the screen is torn down while its list
        // may still be pending. The test passes if nothing throws, including during the final
        // idle.
        joinThreadsStartedBy(() -> day.newIntent(new Intent().putExtra("daytag", 2)));
        day.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void yearlessJsonDatesFallInTheFestivalYear() {
        ArtistObject.GsonArtist json = new ArtistObject.GsonArtist();
        json.locatie_id = "";
        json.Begindatum = json.einddatum = "zaterdag 18 juli";
        json.begintijd = "20:00";
        json.eindtijd = "21:30";
        // Only the SQL start date gains a year. The human-readable date comes back just as it was
        // given.
        ArtistObject artist = json.getArtist();
        assertEquals("2015-07-18T20:00:00.000Z", artist.getSqlStartDate());
        assertEquals("zaterdag 18 juli", artist.getHumanReadableStartDate());
    }

    @Test
    @Config(qualifiers = "large")
    public void onLargeScreenListsFillTheDetailPane() {
        loadProgram();
        MainListDetailActivity a = open(TYPE_ARTIST);
        pick(a, "Waalblues");
        assertEquals("Waalblues", text(a, R.id.nameText));
        a = open(TYPE_LOCATION);
        pick(a, "Waalkade");
        assertEquals("Agenda van\nWaalkade", text(a, R.id.nameText));
        a = open(TYPE_DAYS);
        click(a.findViewById(R.id.day2Button));
        // On large screens the day list lives in the second_frag pane rather than in a separate
        // screen.
        StickyListHeadersListView l = sticky(a, R.id.second_frag);
        waitFor(() -> l.getAdapter() != null);
        assertEquals("Waalkade\nWaalblues 16:00 - 17:30\n", rows(l));
        // No activity may have been started, because every detail stayed inside the list screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void upClosesEachProgramScreen() {
        loadProgram();
        for (Class<? extends Activity> type : Arrays.asList(PhoneDayDetailActivity.class,
                MainListDetailActivity.class, PhoneArtistDetailActivity.class, PhoneLocationDetailActivity.class)) {
            // The same selectedItem extra is given to all four screen types.
            Activity a = Robolectric.buildActivity(type, new Intent().putExtra("selectedItem", "Waalblues")).setup().get();
            // android.R.id.home is the menu id of the Up button.
            shadowOf(a).clickMenuItem(android.R.id.home);
            // The message names the screen type whose Up didn't finish it.
            assertTrue(type.getName(), a.isFinishing());
        }
    }

    @Test
    public void detailBroughtBackWithNewIntentShowsTheNewItem() throws Exception {
        loadProgram();
        ActivityController<PhoneArtistDetailActivity> artist = Robolectric.buildActivity(
                PhoneArtistDetailActivity.class, new Intent().putExtra("selectedItem", "Waalblues")).setup();
        // newIntent delivers the intent to the running activity, which must then show the new
        // artist.
        artist.newIntent(new Intent().putExtra("selectedItem", "Zomerkoor"));
        assertEquals("Zomerkoor", text(artist.get(), R.id.nameText));

        ActivityController<PhoneDayDetailActivity> day = Robolectric.buildActivity(
                PhoneDayDetailActivity.class, new Intent().putExtra("daytag", 7)).setup();
        StickyListHeadersListView l = sticky(day.get(), R.id.fragmentHolder);
        waitFor(() -> l.getAdapter() != null);
        // The first adapter is kept so the wait below lasts until a new adapter replaces it.
        StickyListHeadersAdapter saturday = l.getAdapter();
        day.newIntent(new Intent().putExtra("daytag", 2));
        waitFor(() -> l.getAdapter() != saturday);
        assertEquals("Maandag 20 juli", title(day.get()));
        assertEquals("Hunnerpark\nZomerkoor 14:00 - 15:00\n", rows(l));
    }
}
