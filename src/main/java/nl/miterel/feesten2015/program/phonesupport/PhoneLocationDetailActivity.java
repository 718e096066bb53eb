package nl.miterel.feesten2015.program.phonesupport;

import nl.miterel.feesten2015.UpdatableFragment;
import nl.miterel.feesten2015.program.detail.DetailLocationFragment;

/**
 * Shows the program of the location named by the "selectedItem" extra.
 */
public class PhoneLocationDetailActivity extends PhoneDetailActivity {

	@Override
	protected UpdatableFragment newDetailFragment() {
		return new DetailLocationFragment();
	}
}
