/*
 * A ButterKnife injector that puts the titleText and newsText views into the fragment's fields on
 * inject and sets them to null on reset.
 */
package nl.miterel.feesten2015.news;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nl.miterel.feesten2015.R;

public class DetailNewsFragment$$ViewInjector<T extends DetailNewsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleText, "field 'mTitleText'");
    // castView checks that the view is a TextView; if it is not, the error names the field.
    target.mTitleText = (TextView) finder.castView(view, R.id.titleText, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.newsText, "field 'mNewsText'");
    target.mNewsText = (TextView) finder.castView(view, R.id.newsText, "field 'mNewsText'");
  }

  @Override public void reset(T target) {
    target.mTitleText = null;
    target.mNewsText = null;
  }
}
