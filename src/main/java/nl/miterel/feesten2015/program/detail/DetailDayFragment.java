/*
 * Lists the artists performing on one day, grouped under sticky headers by location. updateContent
 * takes the day as a numeric string from 1 (Sunday) to 7 (Saturday) and sets the title. It then
 * runs the database query on a worker thread, and the result is set as the list adapter on the UI
 * thread. onCreateView must have run first, since the posted code uses the list view. Tapping a
 * row opens PhoneArtistDetailActivity for that artist.
 */
package nl.miterel.feesten2015.program.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import nl.miterel.feesten2015.R;
import nl.miterel.feesten2015.UpdatableFragment;
import nl.miterel.feesten2015.helpers.DatabaseHelper;
import nl.miterel.feesten2015.program.MainListDetailActivity;
import nl.miterel.feesten2015.program.objects.ArtistObject;
import nl.miterel.feesten2015.program.phonesupport.PhoneArtistDetailActivity;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class DetailDayFragment extends UpdatableFragment {

    /**
     * The last day number passed to updateContent.
     */
    private int mCurrentDay;
    private StickyListHeadersListView mStickyListView;
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The artist is passed under "selectedItem", the key DetailArtistFragment reads from
            // its arguments, with TYPE_ARTIST as the type.
            Intent lIntent = new Intent(getActivity().getApplicationContext(), PhoneArtistDetailActivity.class);
            lIntent.putExtra(MainListDetailActivity.EXTRA_TYPE,MainListDetailActivity.TYPE_ARTIST);
            lIntent.putExtra("selectedItem", ((ArtistObject) mStickyListView.getAdapter().getItem(position)).name);
            startActivity(lIntent);
        }
    };

    @Override
    public void updateContent(String pNewContent) {
        // Integer.valueOf throws NumberFormatException for a non-numeric string. A number outside
        // 1 to 7 matches no case, and the method then does nothing; for example, "7" selects the
        // Saturday title and sql_saturday.
        mCurrentDay = Integer.valueOf(pNewContent);

        // -1 marks that no day matched.
        int resourceString = -1;
        int sqlString = -1;

        switch (mCurrentDay) {
            case 1: resourceString = R.string.sunday; sqlString = R.string.sql_sunday; break;
            case 2: resourceString = R.string.monday; sqlString = R.string.sql_monday; break;
            case 3: resourceString = R.string.tuesday; sqlString = R.string.sql_tuesday; break;
            case 4: resourceString = R.string.wednesday; sqlString = R.string.sql_wednesday; break;
            case 5: resourceString = R.string.thursday; sqlString = R.string.sql_thursday; break;
            case 6: resourceString = R.string.friday; sqlString = R.string.sql_friday; break;
            case 7: resourceString = R.string.saturday; sqlString = R.string.sql_saturday; break;
        }

        if (resourceString != -1) {
            // The SQL string is resolved here on the calling thread while the fragment is
            // attached, before the worker starts.
            final String replaceString = getString(sqlString);
            ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(resourceString);

            // The spinner is hidden again in the posted code once the adapter is set.
            getActivity().setProgressBarIndeterminateVisibility(true);

            // The database query runs on a worker thread. The result is posted back to the UI
            // thread only if the activity still exists and is not finishing, so a result that
            // arrives after the user has left is dropped. The posted code uses the activity read
            // here, as the fragment may be detached before it runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The query value is the text of the sql_ resource for the chosen day.
                    final List<ArtistObject> result = DatabaseHelper.getInstance(getActivity()).getArtistForDay(replaceString);

                    final Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A new adapter replaces the previous day's list.
                                mStickyListView.setAdapter(new InfoListAdapter(activity, R.id.textView1, result));
                                activity.setProgressBarIndeterminateVisibility(false);
                            }
                        });
                    }
                }
            }).start();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same list setup as DetailArtistFragment, but without a header view.
        mStickyListView = new StickyListHeadersListView(getActivity());
        mStickyListView.setClipToPadding(false);
        mStickyListView.setScrollBarStyle(StickyListHeadersListView.SCROLLBARS_OUTSIDE_OVERLAY);
        mStickyListView.setDivider(new ColorDrawable(getResources().getColor(R.color.light_white)));
        mStickyListView.setDividerHeight(2);
        mStickyListView.setFastScrollEnabled(true);
        mStickyListView.setOnItemClickListener(mItemClickListener);

        return mStickyListView;
    }
    /**
     * Shared by rows and headers; header views only fill name.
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

            // Rows are inflated once, and their text views are cached in the tag for reuse.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.simple_with_time_row_day, null);
                holder = new ViewHolder();
                holder.name = (TextView) v.findViewById(R.id.nameText);
                holder.time = (TextView) v.findViewById(R.id.timeText);
                v.setTag(holder);
            } else {
               holder = (ViewHolder) v.getTag();
            }

            ArtistObject current = getItem(position);
            holder.name.setText(current.name);
            holder.time.setText(current.getHumanReadableStartTime() + " - " + current.getHumanReadableEndTime());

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

        	// Headers show the location name, matching the ids from getHeaderId.
        	holder.name.setText(getItem(position).location.name);

        	return v;
        }

        @Override
        public long getHeaderId(int position) {
            // The id is the sum of the character codes of the location name, or 0 when the name is
            // null; "AB" gives 65 + 66 = 131, as does "BA". Consecutive rows with the same id
            // share one header, so the grouping follows the order the query returns.
            long result = 0;
            if (getItem(position).location.name != null) {
            	for (char c : getItem(position).location.name.toCharArray()) {
            		result += c;
            	}
            }
            return result;
        }
    }
}
