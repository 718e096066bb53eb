/*
 * Builds the main screen: a white-titled toolbar and a four-page pager (news, program, maps, info)
 * with a tab strip above it. It then starts a background thread that downloads all artists and
 * locations and replaces the local database contents with them. A blocking progress dialog appears
 * only when the local store has no locations or no artist names yet. Results and failures are
 * reported back on the UI thread, where every step checks that the activity is still alive.
 */
package nl.miterel.feesten2015;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import nl.miterel.feesten2015.helpers.DatabaseHelper;
import nl.miterel.feesten2015.helpers.DownloadHelper;
import nl.miterel.feesten2015.maps.InfoFragment;
import nl.miterel.feesten2015.maps.LocationsFragment;
import nl.miterel.feesten2015.news.ListNewsFragment;
import nl.miterel.feesten2015.program.ProgramFragment;
import nl.miterel.feesten2015.program.objects.ArtistObject;
import nl.miterel.feesten2015.program.objects.Artists;
import nl.miterel.feesten2015.program.objects.LocationObject;
import nl.miterel.feesten2015.program.objects.Result;
import nl.miterel.feesten2015.views.SlidingTabLayout;

public class MainActivity extends AppCompatActivity {
    private final static String TAG = MainActivity.class.getSimpleName();

    /**
     * Page positions 0 to 3; getPageTitle and getItem both switch on them, and getCount returns 4
     * to match.
     */
    private final static int NEWS_FRAGMENT_TAG = 0;
    private final static int PROGRAM_FRAGMENT_TAG = 1;
    private final static int LOCATION_FRAGMENT_TAG = 2;
    private final static int INFO_FRAGMENT_TAG = 3;
    /**
     * Key of an int in this activity's private preferences, read with -1 as the default when it is
     * absent.
     */
    private final static String TIMESTAMP = "last_date";


    @InjectView(R.id.toolBar)
    Toolbar mToolbar;

    @InjectView(R.id.slidingTabLayout)
    SlidingTabLayout mSlidingTabLayout;

    @InjectView(R.id.viewPager)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, because the injected fields are looked up in the inflated
        // layout and stay null before it.
        ButterKnife.inject(this);

        setSupportActionBar(mToolbar);
        setTitle(R.string.main_title);
        mToolbar.setTitleTextColor(Color.WHITE);

        // set the pages
        mViewPager.setOffscreenPageLimit(4);
        // FragmentPagerAdapter calls getItem only when a page's fragment does not exist yet. With
        // the offscreen limit of 4 set above, all four pages stay alive once they are built.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                String title = "";
                switch (position) {
                    case NEWS_FRAGMENT_TAG:
                        title = getString(R.string.news);
                        break;
                    case PROGRAM_FRAGMENT_TAG:
                        title = getString(R.string.program);
                        break;
                    case LOCATION_FRAGMENT_TAG:
                        title = getString(R.string.maps);
                        break;
                    case INFO_FRAGMENT_TAG:
                        title = getString(R.string.info);
                        break;
                }
                return title;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                    case NEWS_FRAGMENT_TAG:
                        fragment = Fragment.instantiate(MainActivity.this, ListNewsFragment.class.getName());
                        break;
                    case PROGRAM_FRAGMENT_TAG:
                        fragment = Fragment.instantiate(MainActivity.this, ProgramFragment.class.getName());
                        break;
                    case LOCATION_FRAGMENT_TAG:
                        fragment = Fragment.instantiate(MainActivity.this, LocationsFragment.class.getName());
                        break;
                    case INFO_FRAGMENT_TAG:
                        fragment = Fragment.instantiate(MainActivity.this, InfoFragment.class.getName());
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 4;
            }
        });
        mSlidingTabLayout.setCustomTabView(R.layout.top_tab, 0);
        mSlidingTabLayout.setViewPager(mViewPager);
        // Every tab gets the same yellow indicator, whatever its position.
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return Color.YELLOW;
            }
        });

        // The dialog is built up front but shown only on an empty store; setCancelable(false)
        // keeps the user from dismissing it while the first download runs.
        final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setTitle(R.string.loading_title);
        progressDialog.setMessage(getString(R.string.loading_msg));
        progressDialog.setCancelable(false);

        // Database and network work run off the main thread; every UI change below is posted back
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getPreferences(MODE_PRIVATE).getInt(TIMESTAMP, -1);
                // The dialog is shown only when there is nothing to display yet, for example on
                // first launch when both tables are empty. The download below runs in every case
                // and replaces whatever is stored.
                if (DatabaseHelper.getInstance(MainActivity.this).getAllLocations().size() == 0
                        || DatabaseHelper.getInstance(MainActivity.this).getArtistNames().size() == 0) {
                    // isFinishing is checked again on the UI thread because the activity may have
                    // closed while this runnable waited.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                progressDialog.show();
                            }
                        }
                    });
                }


                // Both downloads run one after the other on this thread, and each returns null on
                // a network or parse error.
                final Artists artistsExtr = DownloadHelper.getAllArtists();
                final LocationObject.GsonLocation[] locationsExtr = DownloadHelper.getAllLocations();

                // If either download fails, nothing is written and the old data stays; in that
                // case the dialog, if shown, is dismissed with the failed message.
                if (artistsExtr != null && locationsExtr != null) {
                    final List<ArtistObject> artists = new ArrayList<>();
                    final List<LocationObject> locations = new ArrayList<>();
                    // Escaped ampersands in event names are turned back into plain ones before
                    // storing, so "A &amp; B" becomes "A & B"; a null name stays null.
                    for (Result ar : artistsExtr.result) {
                        if (ar.event_name != null) {
                            ar.event_name = ar.event_name.replace("&amp;", "&");
                        }
                        artists.add(new ArtistObject(ar));
                    }
                    for (LocationObject.GsonLocation gsonLocation : locationsExtr) {
                        locations.add(gsonLocation.getLocation());
                    }

                    // The order matters: the tables are dropped and recreated first, then filled,
                    // so old rows are never mixed with new ones. Clearing after the inserts would
                    // wipe the fresh data.
                    DatabaseHelper.getInstance(
                            MainActivity.this).clearDatabase();
                    DatabaseHelper.getInstance(
                            MainActivity.this).addArtists(artists);
                    DatabaseHelper.getInstance(
                            MainActivity.this).addLocations(locations);
                    if (!isFinishing()) {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A response that parsed but held no artists is reported as a
                                // failure, although the tables were already cleared and refilled
                                // with the empty list.
                                if (artists.size() == 0) {
                                    Toast.makeText(MainActivity.this, R.string.failed_msg, Toast.LENGTH_SHORT).show();
                                }
                                // isShowing guards the dismiss for the case where data already
                                // existed and the dialog was never shown.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }
                } else if (!isFinishing()) {
                    // The failure toast appears only while the dialog is showing, that is, when
                    // the store was empty; with older data present, a failed download stays silent
                    // and that data is kept.
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog.isShowing()) {
                                Toast.makeText(MainActivity.this, R.string.failed_msg, Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
