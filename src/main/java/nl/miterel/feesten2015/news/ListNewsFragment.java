/*
 * Lists news items read from an RSS feed and shows the chosen item. onCreateView checks for a
 * newsDetailFragment container; if the layout has one (two panes), it places a DetailNewsFragment
 * there. loadNews then fetches the feed on a background thread and installs a NewsItemAdapter on
 * the UI thread. A click updates the side detail fragment in two-pane mode; otherwise it starts
 * PhoneNewsDetail with the item as a parcelable extra. onHiddenChanged keeps the detail menu and
 * the activity's progress indicator in step with this fragment's visibility.
 */
package nl.miterel.feesten2015.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.IOException;
import java.net.URL;

import nl.miterel.feesten2015.R;
import nl.miterel.feesten2015.rss.RssFeed;
import nl.miterel.feesten2015.rss.RssReader;

import org.xml.sax.SAXException;

public class ListNewsFragment extends Fragment
{
	private ListView 			mListView;
	private boolean 			mFirstRefresh = true;
	private int 				mLastLoadedPage;
	private NewsItemAdapter 	mNewsAdapter;
	/**
	 * Set by refreshNews and read by onHiddenChanged, which restores the activity's progress
	 * indicator when the fragment is shown again during a load.
	 */
	private boolean 			mIsLoading = false;
	private ProgressBar			mProgressBar;
	/**
	 * Non-null only when the layout has two panes; it decides how clicks and visibility changes
	 * are handled.
	 */
	private DetailNewsFragment 	mDetailFragment;

	/**
	 * The adapter that clicks read from; it is null until loadNews finishes on the UI thread.
	 */
	private NewsItemAdapter mNewsItemAdapter;
	
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_news_list, container, false);
		// Without this, the framework would not call onCreateOptionsMenu or onOptionsItemSelected
		// on this fragment.
		setHasOptionsMenu(true);
		
		mProgressBar = (ProgressBar)v.findViewById(R.id.progressBar);
		mListView = (ListView)v.findViewById(R.id.newsList);
		mListView.setOnItemClickListener(mOnItemClickListener);
		
		// Add the detail fragment if the layout has a place for it.
        if (v.findViewById(R.id.newsDetailFragment) != null) {

			FragmentManager fm = getActivity().getSupportFragmentManager();
	        FragmentTransaction fragmentTransaction = fm.beginTransaction();
	        mDetailFragment = new DetailNewsFragment();
	        // replace, rather than add, leaves at most one detail fragment in the container.
	        fragmentTransaction.replace(R.id.newsDetailFragment, mDetailFragment);
	        fragmentTransaction.commit();
		}
        // Must run after mProgressBar and mListView are assigned, because loadNews uses both.
        loadNews();
        
		return v;
	}
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
	{
		/*
		 * (non-Javadoc)
		 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
		 */
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id)
		{
			// The row position indexes the adapter directly, because the list has no header rows.
			if (mDetailFragment != null) {
				mDetailFragment.updateContent(mNewsItemAdapter.getItem(position), true);
			} else {
				Intent lIntent = new Intent(getActivity(), PhoneNewsDetail.class);
				// The item must be Parcelable to travel in the intent; PhoneNewsDetail passes
				// these extras on as the arguments that DetailNewsFragment reads under
				// CURRENT_ITEM.
				lIntent.putExtra(DetailNewsFragment.CURRENT_ITEM, mNewsItemAdapter.getItem(position));
				startActivity(lIntent);
			}
		}	
	};
	
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onHiddenChanged(boolean)
	 */
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		
		// Show or hide the menu of the detail fragment.
		if (mDetailFragment != null) {
			// When hidden, the detail menu and the progress indicator are turned off; when shown,
			// the menu returns only if an item is loaded, and the progress indicator only if
			// mIsLoading is true.
			if (hidden) {
				mDetailFragment.hideMenu();
				getActivity().setProgressBarIndeterminateVisibility(false);
			} else {
				mDetailFragment.showMenu();
				if (mIsLoading) {
					getActivity().setProgressBarIndeterminateVisibility(true);			
				}
			}
		}
	}
	
    private void loadNews() {
        mProgressBar.setVisibility(ProgressBar.VISIBLE);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() 
			{
        			RssFeed read = null;
        			try {
						// RssReader.read blocks on the network, which is why it runs on this
						// thread.
						read = RssReader.read(new URL("http://www.festival.example/feed/"));
					} catch (SAXException | IOException e) {
						e.printStackTrace();
					}
				        final RssFeed feed = read;
				        // The fragment may have been detached while the download ran, so the
				        // activity is checked before posting the result to the UI thread, and the
				        // posted code uses the activity read here. On failure the spinner stops
				        // and the user is told.
				        final Activity activity = getActivity();
				        if (activity != null && !activity.isFinishing()) {
				        	activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() 
								{
									if (feed != null) {
									    mNewsItemAdapter = new NewsItemAdapter(activity, R.layout.news_row, feed.getRssItems());
									    mListView.setAdapter(mNewsItemAdapter);
									} else {
									    Toast.makeText(activity, R.string.news_failed_msg, Toast.LENGTH_SHORT).show();
									}
								    mProgressBar.setVisibility(ProgressBar.GONE);
								}
							});
				        }
			}
		});
		thread.start();	   	
    }
	
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu, android.view.MenuInflater)
	 */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
    {
    }
    
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
	 */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	boolean lHandled = false;
        switch (item.getItemId()) 
        {
	        // Handles the menu item with id 0: hides it and calls refreshNews.
	        case 0:
	        	item.setVisible(false);
	        	refreshNews();
	        	lHandled = true;
	        	break;
	        default:
        }
        // Returns false for other items, so the activity or other fragments can handle them.
        return lHandled;
    }
    
    private void refreshNews()
    {
    	// Resets the page counter and marks a load as running, which onHiddenChanged uses to
    	// restore the progress indicator.
    	mLastLoadedPage = 0;
		mIsLoading = true;
		getActivity().setProgressBarIndeterminateVisibility(true);
    }

}
