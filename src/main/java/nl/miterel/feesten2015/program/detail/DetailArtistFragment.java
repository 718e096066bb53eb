/*
 * Shows one artist: a header with image, name and HTML description above a list of that artist's
 * performances, grouped under sticky headers by start date. Content is loaded by updateContent,
 * which is called from onCreateView when the arguments hold "selectedItem", or later by another
 * pane; it is ignored until the view exists. Tapping a performance offers to add it to the
 * calendar or to open its location's program. The tap also starts a background reverse geocode,
 * whose result is shared through synchronized accessors and read when the calendar intent is
 * built.
 */
package nl.miterel.feesten2015.program.detail;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import nl.miterel.feesten2015.R;
import nl.miterel.feesten2015.UpdatableFragment;
import nl.miterel.feesten2015.helpers.DatabaseHelper;
import nl.miterel.feesten2015.program.objects.ArtistObject;
import nl.miterel.feesten2015.program.phonesupport.PhoneLocationDetailActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class DetailArtistFragment extends UpdatableFragment {

	private ImageView 				mImageView;
	private TextView 				mInfoText;
	private TextView 				mNameText;
	private ArtistObject 			mArtist;
	private StickyListHeadersListView 	mStickyListView;
	/**
	 * Written by the geocoding thread and read on the UI thread, so it is only touched through
	 * getAddress and setAddress.
	 */
	private String 					mLocationAddress = null;
	/**
	 * Set once the header views exist; updateContent does nothing before that, since the text and
	 * image fields would still be null.
	 */
	private boolean 				mAlreadyCreated = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mStickyListView = new StickyListHeadersListView(getActivity());
		mStickyListView.setClipToPadding(false);
		mStickyListView.setScrollBarStyle(StickyListHeadersListView.SCROLLBARS_OUTSIDE_OVERLAY);
		mStickyListView.setDivider(new ColorDrawable(getResources().getColor(R.color.light_white)));
		mStickyListView.setDividerHeight(2);
		mStickyListView.setFastScrollEnabled(true);
		
		View lHeader = getActivity().getLayoutInflater().inflate(R.layout.fragment_artist_header, null);
		mImageView 	= (ImageView) lHeader.findViewById(R.id.artistImage);
		mNameText 	= (TextView) lHeader.findViewById(R.id.nameText);
		mInfoText 	= (TextView) lHeader.findViewById(R.id.infoText);

		// The header is not selectable and takes position 0, which is why the click listener
		// ignores that position.
		mStickyListView.addHeaderView(lHeader, null, false);
		mStickyListView.setOnItemClickListener(mItemClickListener);
		mAlreadyCreated = true;
		
		String artistName = null;
		if (getArguments() != null)
			artistName = getArguments().getString("selectedItem");
		
		if (artistName != null) {
			updateContent(artistName);
		}

		setHasOptionsMenu(true);
		// Rebuilds the activity's options menu now that this fragment reports having one.
		getActivity().supportInvalidateOptionsMenu();

		return mStickyListView;
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position > 0) {
                final ArtistObject clicked = (ArtistObject) mStickyListView.getItemAtPosition(position);

                String[] items = new String[2];
                // The lookup starts here so the address may be ready when the user picks the
                // calendar item; if it has not finished by then, the event location holds only the
                // location name.
                retreiveLocationAddress(clicked);
                items[0] = getString(R.string.add_to_calendar);
                items[1] = getString(R.string.show_program) + " " + clicked.location.name;

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.choose_title);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the calendar item and 1 the location program, in the order of
                        // the items array.
                        if (which == 0) {
                            addArtistToCalendar(clicked);
                        } else {
                            Intent intent = new Intent(getActivity().getApplicationContext(), PhoneLocationDetailActivity.class);
                            intent.putExtra("selectedItem", clicked.location.name);
                            // Brings an existing PhoneLocationDetailActivity in the task to the
                            // front instead of stacking a new one.
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intent);
                        }
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();
            }
        }
    };

	/**
	 * Opens a calendar editor prefilled with the performance. Start and end are sent both as
	 * beginTime/endTime and as dtstart/dtend. Duration is end minus start in milliseconds, so
	 * 20:00 to 21:30 gives 5,400,000.
	 */
	public void addArtistToCalendar(ArtistObject artist) {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setType("vnd.android.cursor.item/event");
		intent.putExtra("beginTime", artist.startDate.getTimeInMillis());
		intent.putExtra("allDay", false);
		intent.putExtra("duration", artist.endDate.getTimeInMillis() - artist.startDate.getTimeInMillis());
		intent.putExtra("endTime", artist.endDate.getTimeInMillis());
		intent.putExtra("dtstart", artist.startDate.getTimeInMillis());
		intent.putExtra("dtend", artist.endDate.getTimeInMillis());
		intent.putExtra("title", artist.name);
		intent.putExtra("eventStatus", 1);
		intent.putExtra("description", getString(R.string.calendar_description));
		
		// The address is null while the lookup is still running, after a failed lookup, or when
		// the lookup found nothing.
		if (getAddress() != null) {
			intent.putExtra("eventLocation", artist.location.name + ", " + getAddress());
		} else {
			intent.putExtra("eventLocation", artist.location.name);
		}
		
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Reached when no installed app handles the edit intent; a dialog explains this
			// instead.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.no_calendar_title);
			builder.setMessage(R.string.no_calendar_message);
			builder.setPositiveButton(android.R.string.ok, null);
			builder.show();
		}
	}
	
	/**
	 * The geocoder runs off the UI thread. The address of the previous lookup is cleared first. It
	 * stores "line0, locality" of the first result, or null when there are no results or an
	 * IOException occurs.
	 */
	private void retreiveLocationAddress(final ArtistObject artist) {
		setAddress(null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
				try {
					List<Address> list = geocoder.getFromLocation(artist.location.latitude, artist.location.longitude, 1);
					if (list.size() != 0) {
						Address address = list.get(0);
						if (address != null) {
							setAddress(address.getAddressLine(0) + ", " + address.getLocality());
							// Returning skips the reset below, which covers both an empty result
							// and an IOException.
							return;
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

				setAddress(null);
			}
		}).start();
	}
	
	/**
	 * Both accessors lock the fragment instance, so a value set on the worker thread is seen by
	 * the UI thread.
	 */
	private synchronized String getAddress() {
		return mLocationAddress;
	}
	
	private synchronized void setAddress(String address) {
		mLocationAddress = address;
	}

	/**
	 * The argument is an artist name used as the database key; calls made before onCreateView are
	 * dropped, not queued.
	 */
	@Override
	public void updateContent(String artistName) {
		if (mAlreadyCreated) {
			updateArtistInfo(artistName);
			updateArtistLocations();
		}
	}

	/**
	 * Reads the artist synchronously on the calling thread, then fills the header and the action
	 * bar title.
	 */
	private void updateArtistInfo(String artistName) {
		mArtist = DatabaseHelper.getInstance(getActivity()).getArtistsInfo(artistName);

		// With no description the previous text stays, which matters when the fragment is reused
		// for another artist.
		if (mArtist.description != null) {
			mInfoText.setText(Html.fromHtml(mArtist.description));
			mInfoText.setMovementMethod(LinkMovementMethod.getInstance());
		}

		// The logo is set before the Picasso request, which keeps it (noPlaceholder) until the
		// image loads; an image from the memory cache is set at once inside into().
		mImageView.setImageResource(R.drawable.miterel_logo);

		//Lade met picasso
		if (mArtist.imageUrl != null && !mArtist.imageUrl.equals("")) 
			Picasso.with(getActivity()).load(mArtist.imageUrl).noPlaceholder().into(mImageView);

		mNameText.setText(mArtist.name);
		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(mArtist.name);
	}
	
	private void updateArtistLocations() {
		// Looks up performances by the name stored in the database record, not by the argument;
		// each row is one performance with its own location and times.
		List<ArtistObject> artistLocations = DatabaseHelper.getInstance(getActivity()).getArtistLocations(mArtist.name);
		
		mStickyListView.setAdapter(new InfoListAdapter(getActivity(), android.R.id.text1, artistLocations));
	}
	
	/**
	 * Shared by row and header views; header views only use name.
	 */
	private class ViewHolder {
		TextView time, name;
	}

	private class InfoListAdapter extends ArrayAdapter<ArtistObject> implements StickyListHeadersAdapter {

		public InfoListAdapter(Context context, int textViewResourceId, List<ArtistObject> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
			ViewHolder holder;

            // A new row is inflated once and its text views are cached in the tag; recycled rows
            // reuse them.
            if (v == null) {
					LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = vi.inflate(R.layout.simple_with_time_row, null);
					holder = new ViewHolder();
					holder.name = (TextView) v.findViewById(R.id.nameText);
					holder.time = (TextView) v.findViewById(R.id.timeText);
					v.setTag(holder);
            } else {
               holder = (ViewHolder) v.getTag();
            }
        
            ArtistObject currentArtist = getItem(position);
            holder.name.setText(currentArtist.location.name);
            
            // The time range is written only when both dates are present.
            if (currentArtist.startDate != null && currentArtist.endDate != null)
            	holder.time.setText(currentArtist.getHumanReadableStartTime() + " - " + currentArtist.getHumanReadableEndTime());

			return v;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;

        	if (v == null) {
        		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        		v = vi.inflate(R.layout.header_row, null);
        		holder = new ViewHolder();
        		holder.name = (TextView) v.findViewById(R.id.textView1);
        		v.setTag(holder);
        	} else {
        		holder = (ViewHolder) v.getTag();
        	}

        	holder.name.setText(getItem(position).getHumanReadableStartDate());

			return v;
		}

		@Override
		public long getHeaderId(int position) {
            // Rows whose headers share an id are shown under one sticky header. The id is the sum
            // of the character codes of the first two characters of the start date string, so that
            // string needs at least two characters. For example, 'A' (65) and 'B' (66) give 131,
            // and "AB" and "BA" give the same id.
            char firstChar = getItem(position).getHumanReadableStartDate().charAt(0);
			return getItem(position).getHumanReadableStartDate().charAt(1) + firstChar;
		}
	}
}
