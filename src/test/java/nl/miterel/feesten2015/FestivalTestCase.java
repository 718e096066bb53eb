package nl.miterel.feesten2015;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import example.festival.FestivalSite;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Set;
import java.util.function.BooleanSupplier;

import nl.miterel.feesten2015.helpers.DatabaseHelper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app under Robolectric against the festival site stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FestivalTestCase {

    static FestivalSite sSite;

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @BeforeClass
    public static void startSite() throws Exception {
        sSite = new FestivalSite(FestivalSite.DATA);
        sSite.useAsProxy();
    }

    @AfterClass
    public static void stopSite() {
        sSite.stop();
    }

    /** DatabaseHelper and Picasso keep the first context they get; every test has a new one. */
    @Before
    public void forgetSingletons() throws Exception {
        for (Field field : new Field[]{DatabaseHelper.class.getDeclaredField("mHelper"),
                Picasso.class.getDeclaredField("singleton")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the action, then waits, without running the main looper, until the threads it started end. */
    public static void joinThreadsStartedBy(Runnable action) throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        action.run();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(10000);
            }
        }
    }

    public static DatabaseHelper db() {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Launches MainActivity as the launcher does and waits for the program and the news. */
    public static ActivityController<MainActivity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        final ListView news = (ListView) controller.get().findViewById(R.id.newsList);
        waitFor(() -> db().getLocationNames().size() == 4 && news.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Starts MainActivity against a site that serves this folder with these sample files added, until done holds. */
    public static MainActivity startAgainst(File data, BooleanSupplier done, String... samples) throws Exception {
        for (String name : samples) {
            Files.copy(new File(FestivalSite.DATA, name).toPath(), new File(data, name).toPath());
        }
        FestivalSite site = new FestivalSite(data);
        site.useAsProxy();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(done);
            return activity;
        } finally {
            site.stop();
            sSite.useAsProxy();
        }
    }

    /** Stores the site's program the way the app does, from its start. */
    public static void loadProgram() {
        launch().pause().stop().destroy();
    }

    /** The activity that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
