/*
 * A screen fragment with two buttons, each of which starts a map activity: googleMapsButton opens
 * GoogleMapsActivity and cardButton opens MapActivity. ButterKnife.inject binds both click
 * handlers after the layout is inflated.
 */
package nl.miterel.feesten2015.maps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import nl.miterel.feesten2015.R;

public class LocationsFragment extends Fragment
{
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup layout = (ViewGroup)inflater.inflate(R.layout.locations_fragment, null);
		// The views must exist before injection, because the injector looks up both button ids in
		// this layout.
		ButterKnife.inject(this, layout);
		return layout;
	}
	
	@OnClick(R.id.googleMapsButton)
	public void onMapsClicked(View v)
	{
		// No FOCUS_LOCATION extra is sent, so the map opens on its default centre and focuses no
		// marker.
		Intent intent = new Intent(getActivity(), GoogleMapsActivity.class);
		startActivity(intent);
	}
	
    @OnClick(R.id.cardButton)
    public void onCardClicked(View v)
    {
    	Intent lIntent = new Intent(getActivity(), MapActivity.class);
        startActivity(lIntent);
    }
}
