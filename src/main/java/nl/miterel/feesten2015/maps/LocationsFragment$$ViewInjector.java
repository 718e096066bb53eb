/*
 * A ButterKnife injector that finds the two buttons in the fragment's inflated layout and forwards
 * their clicks to LocationsFragment's handlers.
 */
package nl.miterel.feesten2015.maps;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import nl.miterel.feesten2015.R;

public class LocationsFragment$$ViewInjector<T extends LocationsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout; the description string names
    // the handler in that error.
    view = finder.findRequiredView(source, R.id.googleMapsButton, "method 'onMapsClicked'");
    // DebouncingOnClickListener ignores clicks that follow another one too closely, so a double
    // tap does not start two activities.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onMapsClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cardButton, "method 'onCardClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCardClicked(p0);
        }
      });
  }

  /**
   * Nothing is cleared here, because only listeners are bound and no fields are set.
   */
  @Override public void reset(T target) {
  }
}
