package nl.miterel.feesten2015.program.phonesupport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import nl.miterel.feesten2015.R;
import nl.miterel.feesten2015.UpdatableFragment;

/**
 * A single-pane host for one detail fragment, written like PhoneNewsDetail. Started again with
 * FLAG_ACTIVITY_REORDER_TO_FRONT, it shows the item of the new intent.
 */
public abstract class PhoneDetailActivity extends ActionBarActivity {

	protected abstract UpdatableFragment newDetailFragment();

	/**
	 * The text that the detail fragment's updateContent takes for this intent: the name in
	 * "selectedItem", which the detail fragment also reads from its arguments.
	 */
	protected String getSelectedContent(Intent intent) {
		return intent.getStringExtra("selectedItem");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_phone_artist_detail);
		Toolbar toolBar = (Toolbar) findViewById(R.id.toolBar);
		setSupportActionBar(toolBar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (savedInstanceState == null) {
			UpdatableFragment detailFragment = newDetailFragment();
			detailFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.fragmentHolder, detailFragment).commit();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		getDetailFragment().updateContent(getSelectedContent(intent));
	}

	protected UpdatableFragment getDetailFragment() {
		return (UpdatableFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentHolder);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
