/*
 * Shows activity_map with the toolbar as its action bar, and enables the up arrow, which
 * onOptionsItemSelected handles by finishing so the user returns to whatever started it.
 */
package nl.miterel.feesten2015.maps;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import nl.miterel.feesten2015.R;

/**
 * Shows the festival's map card under a toolbar; up closes it.
 */
public class MapActivity extends ActionBarActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		// The toolbar must be made the action bar before the next line reads it.
		setSupportActionBar((Toolbar) findViewById(R.id.toolBar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
