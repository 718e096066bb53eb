/*
 * Builds one tab per pager page in setViewPager, inflating each from the layout given to
 * setCustomTabView, so that call must come first. A tab click moves the pager. The page change
 * listener calls selectTab, which flags only the matching child as selected and invalidates.
 * onDraw then paints a bar under each selected tab in the colorizer's colour; with no colorizer,
 * no bar is drawn.
 */
package nl.miterel.feesten2015.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip with one tab per page of a ViewPager, titled by the adapter's getPageTitle. Tapping a tab
 * selects its page; the current page's tab is selected and underlined in the colorizer's colour.
 */
public class SlidingTabLayout extends LinearLayout {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private TabColorizer mTabColorizer;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; clearing this flag lets the indicator be painted.
        setWillNotDraw(false);
        // Three density-independent pixels: at density 2.0 the bar is (int) 6.0 = 6 px tall.
        mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    /**
     * A textViewId of 0 means the root of the layout is the title's TextView.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabColorizer = tabColorizer;
        invalidate();
    }

    public void setViewPager(final ViewPager viewPager) {
        // Drops the tabs of an earlier call, so calling again does not duplicate them.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, this, false);
            TextView title = (TextView) (mTabViewTextViewId == 0 ? tab : tab.findViewById(mTabViewTextViewId));
            title.setText(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 shares the strip equally, so four tabs each get a quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Marks the current page at once, since the listener fires only on later changes.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            if (tab.isSelected() && mTabColorizer != null) {
                mIndicatorPaint.setColor(mTabColorizer.getIndicatorColor(i));
                // The bar spans the tab's width and the bottom mIndicatorHeight pixels of the
                // strip.
                canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(), mIndicatorPaint);
            }
        }
    }
}
