package nl.miterel.feesten2015.program.phonesupport;

import nl.miterel.feesten2015.UpdatableFragment;
import nl.miterel.feesten2015.program.detail.DetailArtistFragment;

/**
 * Shows the artist named by the "selectedItem" extra.
 */
public class PhoneArtistDetailActivity extends PhoneDetailActivity {

	@Override
	protected UpdatableFragment newDetailFragment() {
		return new DetailArtistFragment();
	}
}
