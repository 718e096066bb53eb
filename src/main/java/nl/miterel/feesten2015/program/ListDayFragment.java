/*
 * Shows seven day buttons and turns a tap into a day number from 1 to 7: day1Button gives 7, and
 * every later button gives one less than its own index, so day2Button gives 1 and day7Button gives
 * 6. In a two-pane layout, where a fragment sits in second_frag, that fragment is updated in
 * place. Otherwise PhoneDayDetailActivity is started with the number as the int extra "daytag".
 */
package nl.miterel.feesten2015.program;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.miterel.feesten2015.R;
import nl.miterel.feesten2015.UpdatableFragment;
import nl.miterel.feesten2015.program.phonesupport.PhoneDayDetailActivity;

public class ListDayFragment extends Fragment {

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Null when the layout holds no fragment in second_frag; the cast requires any
			// fragment placed there to be an UpdatableFragment.
			UpdatableFragment detailFrag = (UpdatableFragment) getFragmentManager().findFragmentById(R.id.second_frag);
			// 7 is kept when the tapped view's id matches no case.
			int clickedDay = 7;
			switch (v.getId()) {
				case R.id.day1Button:
					clickedDay = 7;
					break;
				case R.id.day2Button:
					clickedDay = 1;
					break;
				case R.id.day3Button:
					clickedDay = 2;
					break;
				case R.id.day4Button:
					clickedDay = 3;
					break;
				case R.id.day5Button:
					clickedDay = 4;
					break;
				case R.id.day6Button:
					clickedDay = 5;
					break;
				case R.id.day7Button:
					clickedDay = 6;
					break;
			}
			
			if (detailFrag != null) {
				// Sent as a string, which DetailDayFragment parses back to a number; there 7 means
				// Saturday and 1 means Sunday.
				detailFrag.updateContent(String.valueOf(clickedDay));
			} else {
				Intent lIntent = new Intent(getActivity(), PhoneDayDetailActivity.class);
				lIntent.putExtra("daytag", clickedDay);
				startActivity(lIntent); 
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_day_list, null, false);

		((ActionBarActivity) getActivity()).getSupportActionBar().setTitle(R.string.days);
		
		v.findViewById(R.id.day1Button).setOnClickListener(mOnClickListener);
		v.findViewById(R.id.day2Button).setOnClickListener(mOnClickListener);
		v.findViewById(R.id.day3Button).setOnClickListener(mOnClickListener);
		v.findViewById(R.id.day4Button).setOnClickListener(mOnClickListener);
		v.findViewById(R.id.day5Button).setOnClickListener(mOnClickListener);
		v.findViewById(R.id.day6Button).setOnClickListener(mOnClickListener);
		v.findViewById(R.id.day7Button).setOnClickListener(mOnClickListener);

		return v;
	}
}
