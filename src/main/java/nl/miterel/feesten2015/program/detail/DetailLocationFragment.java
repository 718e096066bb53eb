/*
 * Shows the programme of one location: a header with the location name above a list of its
 * artists, grouped under sticky day headers. The location comes from the "selectedItem" argument
 * when the view is created, or later through updateContent. updateContent loads that location's
 * artists from DatabaseHelper, fills the header, installs a fresh adapter and sets the action bar
 * title, but only once the views exist. The menu's map item opens the map focused on the location.
 * Tapping an artist opens its detail screen, passing the artist's name.
 */
package nl.miterel.feesten2015.program.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import nl.miterel.feesten2015.R;
import nl.miterel.feesten2015.UpdatableFragment;
import nl.miterel.feesten2015.helpers.DatabaseHelper;
import nl.miterel.feesten2015.maps.GoogleMapsActivity;
import nl.miterel.feesten2015.program.objects.ArtistObject;
import nl.miterel.feesten2015.program.phonesupport.PhoneArtistDetailActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class DetailLocationFragment extends UpdatableFragment {

	private TextView mNameText;
	private StickyListHeadersListView mStickyListView;
	private String mLocation;
	/**
	 * Set once the views exist; until then updateContent only records the location, which
	 * onCreateView loads afterwards.
	 */
	private boolean mAlreadyCreated = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this flag the fragment gets no onCreateOptionsMenu call, so the map item would
		// not appear.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The list is built in code and returned as the whole view of the fragment; no layout file
		// is used.
		mStickyListView = new StickyListHeadersListView(getActivity());
		mStickyListView.setClipToPadding(false);
		mStickyListView.setScrollBarStyle(StickyListHeadersListView.SCROLLBARS_OUTSIDE_INSET);
		mStickyListView.setDivider(new ColorDrawable(getResources().getColor(R.color.light_white)));
		mStickyListView.setDividerHeight(2);
		mStickyListView.setFastScrollEnabled(true);

		View lHeader = getActivity().getLayoutInflater().inflate(R.layout.fragment_location_header, null);
		mNameText = (TextView) lHeader.findViewById(R.id.nameText);
		
		// The header is not selectable and occupies list position 0, which is why the click
		// listener ignores position 0.
		mStickyListView.addHeaderView(lHeader, null, false);
		mStickyListView.setOnItemClickListener(mItemClickListener);
		// This must be set before the updateContent call below; otherwise that call would only
		// store the location and leave the views empty.
		mAlreadyCreated = true;

		if (getArguments() != null) {
			// When arguments exist they replace any location stored earlier, and Bundle.getString
			// gives null if the key is absent.
			mLocation = getArguments().getString("selectedItem");
		}

		if (mLocation != null) {
			updateContent(mLocation);
		}
		
		return mStickyListView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.location_menu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        case R.id.open_map:
	        	Intent intent = new Intent(getActivity().getApplicationContext(), GoogleMapsActivity.class);
				
				// Passes whichever location arguments or updateContent set last.
				intent.putExtra(GoogleMapsActivity.FOCUS_LOCATION, mLocation);
				startActivity(intent);
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

	/**
	 * Supplies artist rows and also day headers; rows with equal header ids are grouped under one
	 * header.
	 */
	private class InfoListAdapter extends ArrayAdapter<ArtistObject> implements StickyListHeadersAdapter {

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			final ViewHolder holder;
			
			if (v == null) {
				LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = li.inflate(R.layout.header_row, null);
				holder = new ViewHolder();

				holder.name = (TextView) v.findViewById(R.id.textView1);
				v.setTag(holder);
			}
			else holder = (ViewHolder) v.getTag();

			// The header shows the Dutch day line of the group's first item, for example "zaterdag
			// 18 juli".
			holder.name.setText(this.getItem(position).getHumanReadableStartDate());

			return v;
		}

		@Override
		public long getHeaderId(int position) {
			// The id is the sum of the first two character codes of the day text, so "zaterdag"
			// gives 'z' (122) + 'a' (97) = 219, and all items on that day share one header.
			char firstLetter = this.getItem(position).getHumanReadableStartDate().charAt(0);
			char secondLetter = this.getItem(position).getHumanReadableStartDate().charAt(1);

			return firstLetter + secondLetter;
		}

		public InfoListAdapter(Context context, int textViewResourceId, List<ArtistObject> objects) {
			super(context, textViewResourceId, objects);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			final ViewHolder holder;

			if (v == null) {
				LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = li.inflate(R.layout.simple_with_time_row, null);
				holder = new ViewHolder();

				holder.name = (TextView) v.findViewById(R.id.nameText);
				holder.time = (TextView) v.findViewById(R.id.timeText);
				v.setTag(holder);
			}
			else{
				holder = (ViewHolder)v.getTag();
			}

			ArtistObject current = this.getItem(position);
			holder.name.setText(current.name);
			// The time is shown as a range, for example "21:30 - 23:00".
			holder.time.setText(current.getHumanReadableStartTime() + " - " + current.getHumanReadableEndTime());

			return v;
		}
	}

	@Override
	public void updateContent(String newContent) {
		
		mLocation = newContent;
		
		if(mAlreadyCreated) {
		
			// The database is queried on the calling thread on each call, and a new adapter
			// replaces the previous one.
			List<ArtistObject> artistList = DatabaseHelper.getInstance(getActivity()).getArtistForLocation(mLocation);
			// The newline puts the location name on its own line below the label.
			mNameText.setText("Agenda van\n" + mLocation);
			mStickyListView.setAdapter(new InfoListAdapter(getActivity(), R.id.textView1, artistList));
		
			// Set title in actionbar
			((ActionBarActivity)getActivity()).getSupportActionBar().setTitle(mLocation);
		}
	}

	/**
	 * Used for both row kinds; header rows fill only name.
	 */
	private class ViewHolder {
		TextView time;
		TextView name;
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(position > 0)
			{
				Intent intent = new Intent(getActivity().getApplicationContext(), PhoneArtistDetailActivity.class);

				intent.putExtra("selectedItem", ((ArtistObject)mStickyListView.getItemAtPosition(position)).name);
				// REORDER_TO_FRONT brings an already running detail activity forward instead of
				// stacking another one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
			}
		}
	};
}
