/*
 * Base type for fragments that refresh their content from a filter string.
 */
package nl.miterel.feesten2015;

import android.support.v4.app.Fragment;

public abstract class UpdatableFragment extends Fragment {
    public abstract void updateContent(String filter);

}
