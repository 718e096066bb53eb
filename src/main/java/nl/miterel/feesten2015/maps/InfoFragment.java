/*
 * Shows the info tab by inflating fragment_info; the fragment keeps no state.
 */
package nl.miterel.feesten2015.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.miterel.feesten2015.R;

/**
 * The info tab: the festival information text.
 */
public class InfoFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Passing false leaves attaching the view to container to the fragment manager.
		return inflater.inflate(R.layout.fragment_info, container, false);
	}
}
