/*
 * An ArrayAdapter of RssItem that shows each item's title and description in a news_row layout. A
 * ViewHolder kept in each row's tag lets recycled rows skip the view lookups.
 */
package nl.miterel.feesten2015.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Collection;
import java.util.List;

import nl.miterel.feesten2015.R;
import nl.miterel.feesten2015.rss.RssItem;

public class NewsItemAdapter extends ArrayAdapter<RssItem>
{
	private boolean mExtraItem = true;
	private boolean mIsLoading = false;
	
	public NewsItemAdapter(Context context, int textViewResourceId, List<RssItem> objects) 
	{
		super(context, textViewResourceId, objects);
	}
	
	/**
	 * Appends the items one at a time through super.add; ArrayAdapter notifies the list after each
	 * add by default. mExtraItem only ever changes to true here.
	 */
	public void addAll(boolean extraItem, Collection<? extends RssItem> list)
    {
    	if (extraItem) {
    		mExtraItem = extraItem;
    	}
    	for (RssItem entry : list) {
    		super.add(entry);
    	}
    }
	
	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Create view.
		View v = convertView;
		ViewHolder holder;
		// A null convertView means no row can be reused, so a new row is inflated and its child
		// views cached in a holder; recycled rows take the holder back from their tag.
		if (v == null)
		{
			LayoutInflater vi;
			vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.news_row, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView)v.findViewById(R.id.titleText);
			holder.subTitle = (TextView)v.findViewById(R.id.subTitleText);
			holder.progress = (ProgressBar)v.findViewById(R.id.progressBar1); 
			v.setTag(holder);
		} else {
			holder = (ViewHolder)v.getTag();
		}
		// Every row's progress bar is made invisible, so a recycled row never keeps a visible
		// spinner.
		holder.progress.setVisibility(ProgressBar.INVISIBLE); 
		holder.title.setText(getItem(position).getTitle());
		holder.subTitle.setText(getItem(position).getDescription());
		
        return v;
	}
	
	public void setLoading(boolean isLoading)
	{
		mIsLoading = isLoading;
		// Stores the flag and redraws the list through notifyDataSetChanged.
		this.notifyDataSetChanged();
	}
	
	static class ViewHolder {
	    TextView title;
        TextView subTitle;
        ProgressBar progress;
	}
}
