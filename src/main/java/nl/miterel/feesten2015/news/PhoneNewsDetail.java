/*
 * A single-pane activity that hosts DetailNewsFragment. It passes the intent's extras, which hold
 * the CURRENT_ITEM item, to the fragment as its arguments and closes itself when the up button is
 * pressed.
 */
package nl.miterel.feesten2015.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import nl.miterel.feesten2015.R;

public class PhoneNewsDetail extends ActionBarActivity {

	/* (non-Javadoc)
	 * @see android.support.v7.app.ActionBarActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.activity_phone_artist_detail);
        Toolbar toolBar = (Toolbar)findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it with its arguments, so adding it again would create a duplicate.
        if (savedInstanceState == null) {

			// Put the detail fragment in the fragment holder.
			Fragment newsFragment = new DetailNewsFragment();
			// These extras carry the parcelable item that ListNewsFragment put under
			// DetailNewsFragment.CURRENT_ITEM.
			newsFragment.setArguments(getIntent().getExtras());
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction().add(R.id.fragmentHolder, newsFragment).commit();
        }
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	boolean lReturnValue = true;
        switch (item.getItemId()) {
        case android.R.id.home:
        	// finish returns to the activity below in the back stack, which is the news list,
        	// rather than starting a parent activity.
        	finish();
            break;
        default:
            lReturnValue = super.onOptionsItemSelected(item);
            break;
        }
        return lReturnValue;
    }
}
