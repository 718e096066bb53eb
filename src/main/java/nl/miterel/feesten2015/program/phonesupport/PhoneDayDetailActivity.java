package nl.miterel.feesten2015.program.phonesupport;

import android.content.Intent;
import android.os.Bundle;

import nl.miterel.feesten2015.UpdatableFragment;
import nl.miterel.feesten2015.program.detail.DetailDayFragment;

/**
 * Shows the acts of the day in the int "daytag" extra (1 is Sunday, 7 Saturday). DetailDayFragment
 * reads no arguments, so the day is handed to it once its view exists.
 */
public class PhoneDayDetailActivity extends PhoneDetailActivity {

	@Override
	protected UpdatableFragment newDetailFragment() {
		return new DetailDayFragment();
	}

	@Override
	protected String getSelectedContent(Intent intent) {
		return String.valueOf(intent.getIntExtra("daytag", 7));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		getDetailFragment().updateContent(getSelectedContent(getIntent()));
	}
}
