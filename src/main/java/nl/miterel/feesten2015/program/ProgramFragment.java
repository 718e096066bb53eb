/*
 * Shows the program entry buttons; each one opens MainListDetailActivity with the matching
 * EXTRA_TYPE value for artists, locations or days.
 */
package nl.miterel.feesten2015.program;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.miterel.feesten2015.R;

public class ProgramFragment extends Fragment {
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), MainListDetailActivity.class);
			// A view id matching no case starts the activity without the extra, and
			// MainListDetailActivity then falls back to TYPE_ARTIST.
			switch (v.getId()) {
				case R.id.artistButton:
					intent.putExtra(MainListDetailActivity.EXTRA_TYPE, MainListDetailActivity.TYPE_ARTIST);
					break;
				case R.id.locationButton:
					intent.putExtra(MainListDetailActivity.EXTRA_TYPE, MainListDetailActivity.TYPE_LOCATION);
					break;
				case R.id.daysButton:
					intent.putExtra(MainListDetailActivity.EXTRA_TYPE, MainListDetailActivity.TYPE_DAYS);
					break;
			}
			
			startActivity(intent);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so layout_ attributes on the root element are not applied.
		View v = inflater.inflate(R.layout.program_fragment, null);
		v.findViewById(R.id.artistButton).setOnClickListener(mOnClickListener);
		v.findViewById(R.id.daysButton).setOnClickListener(mOnClickListener);
		v.findViewById(R.id.locationButton).setOnClickListener(mOnClickListener);
		
		// This fragment adds no items to the options menu.
		setHasOptionsMenu(false);
		
		return v;
	}
}
