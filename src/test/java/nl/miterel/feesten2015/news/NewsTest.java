/*
 * Tests the news tab and the RSS code against the sample feed. It covers the list of titles and
 * descriptions; the phone detail with its link span, share and up actions; the large-screen
 * two-pane view; the failure toast when no feed is served; leaving the news fragment before its
 * download ends; and RssReader with a parcel round trip and a malformed feed. tap clicks the list
 * row at a position, passing the position as the id too.
 */
package nl.miterel.feesten2015.news;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import nl.miterel.feesten2015.FestivalTestCase;
import nl.miterel.feesten2015.R;
import nl.miterel.feesten2015.rss.RssItem;
import nl.miterel.feesten2015.rss.RssReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.SAXException;

public class NewsTest extends FestivalTestCase {

    private static void tap(Activity a, int position) {
        ListView list = (ListView) a.findViewById(R.id.newsList);
        // getChildAt(position) is the row only while the list is unscrolled, because children are
        // indexed from the first visible row.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void listsEachItemsTitleAndDescription() {
        Activity a = launch().get();
        ListView list = (ListView) a.findViewById(R.id.newsList);
        // All three sample items must be rendered, and the spinner must be gone once they are.
        assertEquals(3, list.getChildCount());
        assertEquals("Extra podium aan de Waalkade", text(list.getChildAt(1), R.id.titleText));
        assertEquals("Op de pleinen wordt alleen in plastic geschonken.", text(list.getChildAt(2), R.id.subTitleText));
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void detailShowsItemSharesItAndUpClosesIt() throws Exception {
        Activity main = launch().get();
        tap(main, 0);
        Activity d = next(main);
        assertTrue(d instanceof PhoneNewsDetail);
        Toolbar bar = (Toolbar) d.findViewById(R.id.toolBar);
        assertEquals("Programma compleet", bar.getTitle());
        assertEquals("Programma compleet", text(d.findViewById(R.id.fragmentHolder), R.id.titleText));
        TextView news = (TextView) d.findViewById(R.id.newsText);
        assertTrue(news.getText().toString().startsWith("Alle optredens van de zeven dagen staan nu in de app. Bekijk ze per artiest,"));
        // The description's HTML link must survive as a URLSpan that keeps its URL.
        assertEquals("http://www.festival.example/programma/",
                ((Spanned) news.getText()).getSpans(0, news.length(), URLSpan.class)[0].getURL());

        assertNotNull(bar.getMenu().findItem(R.id.share_news));
        // Sharing sends ACTION_SEND with the item's title as subject and its link as text.
        shadowOf(d).clickMenuItem(R.id.share_news);
        Intent send = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Programma compleet", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://www.festival.example/2015/07/programma-compleet/", send.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(d).clickMenuItem(android.R.id.home);
        assertTrue(d.isFinishing());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenShowsTappedItemBesideTheList() {
        // The large qualifier selects the layout that has the news detail pane.
        FragmentActivity a = launch().get();
        tap(a, 1);
        // No activity starts: the tapped item goes to the DetailNewsFragment beside the list.
        assertNull(shadowOf(a).getNextStartedActivity());
        View pane = a.findViewById(R.id.newsDetailFragment);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.newsDetailFragment) instanceof DetailNewsFragment);
        assertEquals("Extra podium aan de Waalkade", text(pane, R.id.titleText));
        assertTrue(text(pane, R.id.newsText).startsWith("Dit jaar staat er voor het eerst"));
    }

    @Test
    public void failedFeedStopsTheSpinnerAndSaysSo() throws Exception {
        // The empty folder gets only the two program files, so feed.xml is missing; the wait ends
        // at the first toast.
        Activity a = startAgainst(mFolder.getRoot(), () -> ShadowToast.getLatestToast() != null,
                "artists.json", "locations.json");
        assertEquals("Het nieuws kon niet worden geladen", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void newsLeftBeforeItsListIsShownDoesNotCrash() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Waits for the threads the fragment starts without running the main looper, so their
        // results are still queued when the host is destroyed. Idling then delivers them to a
        // fragment whose views are gone, and the test passes if nothing throws.
        joinThreadsStartedBy(() -> host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ListNewsFragment()).commitNow());
        host.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readsEveryItemWhichSurvivesAParcelAndFailsOnMalformedFeed() throws Exception {
        // Reads the sample feed file directly through a file URL, with no site involved.
        List<RssItem> items = RssReader.read(new File("stubs/site/data/feed.xml").toURI().toURL()).getRssItems();
        assertEquals(3, items.size());
        Parcel p = Parcel.obtain(); // the item travels in an intent
        items.get(2).writeToParcel(p, 0);
        // Rewinds so the creator reads what was just written.
        p.setDataPosition(0);
        RssItem item = RssItem.CREATOR.createFromParcel(p);
        assertEquals("Neem geen glas mee", item.getTitle());
        assertEquals("http://www.festival.example/2015/07/geen-glas/", item.getLink());
        assertEquals("Op de pleinen wordt alleen in plastic geschonken.", item.getDescription());
        assertTrue(item.getContent().startsWith("<p>Op de pleinen"));
        File bad = mFolder.newFile("feed.xml");
        // The title is never closed before the item ends, so the parser must throw SAXException.
        Files.writeString(bad.toPath(), "<rss><channel><item><title>x</item>");
        assertThrows(SAXException.class, () -> RssReader.read(bad.toURI().toURL()));
    }
}
