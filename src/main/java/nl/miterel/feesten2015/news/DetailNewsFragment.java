/*
 * Shows one RSS item's title and HTML content and offers a share action in the menu. The item
 * arrives either as a parcelable argument under CURRENT_ITEM, on phones, or later through
 * updateContent from the list fragment, on tablets. mCurrentItem holds whichever item came last,
 * and both sharing and showMenu use it. The list fragment calls hideMenu and showMenu when it is
 * hidden or shown.
 */
package nl.miterel.feesten2015.news;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import nl.miterel.feesten2015.R;
import nl.miterel.feesten2015.rss.RssItem;

public class DetailNewsFragment extends Fragment 
{
	public static final String CURRENT_ITEM = "currentItem";
	
	private RssItem mCurrentItem;
	
	@InjectView(R.id.titleText)TextView mTitleText;
	@InjectView(R.id.newsText)TextView mNewsText;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
		View v = inflater.inflate(R.layout.fragment_detail_news, container, false);
        ButterKnife.inject(this, v);

        // When the list fragment creates this fragment for a two-pane layout there are no
        // arguments, so the view stays empty until updateContent is called.
        if (getArguments() != null) {
			mCurrentItem = getArguments().getParcelable(CURRENT_ITEM);
		}
		if (mCurrentItem != null) {
			updateContent(mCurrentItem, false);
		}

        return v;
    }
    
    protected void hideMenu()
    {
		setHasOptionsMenu(false);
    }
    
    protected void showMenu()
    {
    	// The menu appears only once an item exists, so sharing never runs against a null
    	// mCurrentItem.
    	if (mCurrentItem != null) {
    		setHasOptionsMenu(true);
    	}
    }
    
    /**
     * Requires a non-null item and a created view, because the injected TextViews are written
     * directly; when isTablet is false the host must be an ActionBarActivity so the title can be
     * set.
     */
    public void updateContent(RssItem item, boolean isTablet)
    {
    	mCurrentItem = item;
    	setHasOptionsMenu(true);
    	if (!isTablet) {
	    	((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(mCurrentItem.getTitle());
    	}
        mTitleText.setText(mCurrentItem.getTitle());
        // Html.fromHtml turns the content markup into styled text, and LinkMovementMethod makes
        // the links in it tappable.
        mNewsText.setText(Html.fromHtml(mCurrentItem.getContent()));
        mNewsText.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu, android.view.MenuInflater)
	 */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
    {
		inflater.inflate(R.menu.detail_news_menu, menu);
    }
    
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
	 */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        switch (item.getItemId()) {
        case R.id.share_news:

        	// Shares the title as the subject and the link as the text; if no app accepts
        	// ACTION_SEND, the exception is caught and nothing happens.
        	Intent sendIntent = new Intent(Intent.ACTION_SEND);
        	sendIntent.setType("text/plain");
        	sendIntent.putExtra(Intent.EXTRA_SUBJECT, mCurrentItem.getTitle());
        	sendIntent.putExtra(Intent.EXTRA_TEXT, mCurrentItem.getLink());   	        	
        	try {
        		startActivity(sendIntent);
        	} catch (ActivityNotFoundException e) {
			}

            break;
        }
        // Returns true for every item, including ones this switch does not handle.
        return true;
    }

}
