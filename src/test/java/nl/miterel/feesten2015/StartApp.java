package nl.miterel.feesten2015;

import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * The host's part: `mvn test -Dtest=StartApp` starts the festival site stand-in, launches the app
 * as the launcher does and prints what the screen shows. Not a test: the normal run leaves it out.
 */
public class StartApp extends FestivalTestCase {

    @Test
    public void start() {
        MainActivity activity = launch().get();
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolBar)).getTitle());
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.slidingTabLayout);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + ((TextView) tabs.getChildAt(i)).getText()
                    + (tabs.getChildAt(i).isSelected() ? " (shown)" : ""));
        }
        ListView news = (ListView) activity.findViewById(R.id.newsList);
        ListAdapter rows = news.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getView(i, null, news);
            System.out.println("News: " + text(row, R.id.titleText) + " | " + text(row, R.id.subTitleText));
        }
        System.out.println("Stored: " + db().getArtistNames().size() + " artists, "
                + db().getLocationNames().size() + " locations");
    }
}
