package nl.miterel.feesten2015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.util.Arrays;

import nl.miterel.feesten2015.views.SlidingTabLayout;

import org.junit.Test;

public class MainActivityTest extends FestivalTestCase {

    @Test
    public void opensWithTitleAndFourTabsThatSelectTheirPage() {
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

        click(tabs.getChildAt(2));
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }
}
