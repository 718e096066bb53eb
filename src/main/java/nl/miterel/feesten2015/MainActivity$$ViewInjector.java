/*
 * Fills the activity's toolbar, tab strip and pager fields from the views with matching ids, and
 * clears them again on reset. Each lookup is required, so a layout that lacks any of the three ids
 * fails when inject runs.
 */
package nl.miterel.feesten2015;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import nl.miterel.feesten2015.views.SlidingTabLayout;

public class MainActivity$$ViewInjector<T extends nl.miterel.feesten2015.MainActivity> implements ButterKnife.Injector<T> {
  /**
   * The text passed with each lookup names the target field, so a missing view or a failed cast
   * reports which field it was.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolBar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolBar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.slidingTabLayout, "field 'mSlidingTabLayout'");
    target.mSlidingTabLayout = (SlidingTabLayout) finder.castView(view, R.id.slidingTabLayout, "field 'mSlidingTabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'mViewPager'");
  }

  /**
   * Drops all three view references so the target stops holding views from a layout it no longer
   * uses.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mSlidingTabLayout = null;
    target.mViewPager = null;
  }
}
