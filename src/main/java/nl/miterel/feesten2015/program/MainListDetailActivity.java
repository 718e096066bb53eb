/*
 * Hosts a list pane and, in layouts that contain second_frag, a detail pane, with both chosen from
 * the int extra EXTRA_TYPE. The list pane goes in list_frag for each known type. The detail pane
 * is only created when the second_frag view exists, so the presence of that view is the test for a
 * two-pane layout. The Up button finishes the activity.
 */
package nl.miterel.feesten2015.program;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import nl.miterel.feesten2015.R;
import nl.miterel.feesten2015.program.detail.DetailArtistFragment;
import nl.miterel.feesten2015.program.detail.DetailDayFragment;
import nl.miterel.feesten2015.program.detail.DetailLocationFragment;

public class MainListDetailActivity extends ActionBarActivity {

	/**
	 * The extra key and its values, read in onCreate; any value other than the three TYPE_
	 * constants leaves both panes empty.
	 */
	public static final String EXTRA_TYPE = "type";
	public static final int TYPE_ARTIST = 0;
	public static final int TYPE_DAYS 	= 1;
	public static final int TYPE_LOCATION = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// An intent without the extra opens the artist list.
		int listType = getIntent().getIntExtra(EXTRA_TYPE, TYPE_ARTIST);

		setContentView(R.layout.fragment_container);
		setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		FragmentTransaction leftFragmentTransaction = getSupportFragmentManager().beginTransaction();
		Fragment lLeftFragment = null;
		
		switch (listType) {
		case TYPE_ARTIST:
		// Artists and locations share one list fragment, which learns which of the two to show
		// from EXTRA_TYPE in its arguments.
		case TYPE_LOCATION:
			lLeftFragment = new ListArtistLocationFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(EXTRA_TYPE, listType);
			lLeftFragment.setArguments(bundle);
			break;
		case TYPE_DAYS:
			lLeftFragment = new ListDayFragment();
			break;
		}
		
		// Without a matching type, the transaction begun above is never committed.
		if (lLeftFragment != null) {
			leftFragmentTransaction.replace(R.id.list_frag, lLeftFragment);
			leftFragmentTransaction.commit();
		}
		
		if (findViewById(R.id.second_frag) != null) {
			FragmentTransaction rightFragmentTransaction = getSupportFragmentManager().beginTransaction();
			Fragment lRightFragment = null;
			
			switch (listType) {
			case TYPE_ARTIST:
				lRightFragment = new DetailArtistFragment();
				break;
			case TYPE_LOCATION:
				lRightFragment = new DetailLocationFragment();
				break;
			case TYPE_DAYS:
				lRightFragment = new DetailDayFragment();
				break;
			}
			
			if (lRightFragment != null) {
				rightFragmentTransaction.replace(R.id.second_frag, lRightFragment);
				rightFragmentTransaction.commit();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = false;
	    switch (item.getItemId()) {
	        case android.R.id.home:
		        // The home button closes this activity instead of navigating, which returns the
		        // user to whatever started it.
		        finish();
	            returnValue = true;
	            break;
	        default:
	        	returnValue = super.onOptionsItemSelected(item);
	            break;
	    }

	    return returnValue;
	}

}
