/*
 * Lists artist or location names from DatabaseHelper, picked by the EXTRA_TYPE argument and kept
 * in mType, and titles the action bar to match. A tap looks for an UpdatableFragment at
 * R.id.second_frag: if one exists, that pane gets the name; otherwise the detail activity for the
 * type starts with the name in "selectedItem". The fragment needs arguments and an
 * ActionBarActivity host.
 */
package nl.miterel.feesten2015.program;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

import nl.miterel.feesten2015.R;
import nl.miterel.feesten2015.UpdatableFragment;
import nl.miterel.feesten2015.helpers.DatabaseHelper;
import nl.miterel.feesten2015.program.phonesupport.PhoneArtistDetailActivity;
import nl.miterel.feesten2015.program.phonesupport.PhoneLocationDetailActivity;

/**
 * Lists the artist or the location names, as the "type" argument says, and routes a tap like
 * ListDayFragment: into the detail pane when there is one, else to a detail activity.
 */
public class ListArtistLocationFragment extends ListFragment {

	/**
	 * Set in onActivityCreated and read again on each tap to pick the detail activity.
	 */
	private int mType;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// With no EXTRA_TYPE the list shows artists; getArguments must not be null here.
		mType = getArguments().getInt(MainListDetailActivity.EXTRA_TYPE, MainListDetailActivity.TYPE_ARTIST);
		DatabaseHelper db = DatabaseHelper.getInstance(getActivity());
		List<String> names;
		if (mType == MainListDetailActivity.TYPE_LOCATION) {
			names = db.getLocationNames();
			((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(R.string.locations);
		} else {
			names = db.getArtistNames();
			((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(R.string.artists);
		}
		setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		String name = (String) l.getItemAtPosition(position);
		// Null when the current layout holds no fragment at second_frag.
		UpdatableFragment detailFrag = (UpdatableFragment) getFragmentManager().findFragmentById(R.id.second_frag);
		if (detailFrag != null) {
			detailFrag.updateContent(name);
		} else {
			Intent lIntent = new Intent(getActivity(), mType == MainListDetailActivity.TYPE_LOCATION
					? PhoneLocationDetailActivity.class : PhoneArtistDetailActivity.class);
			lIntent.putExtra("selectedItem", name);
			startActivity(lIntent);
		}
	}
}
