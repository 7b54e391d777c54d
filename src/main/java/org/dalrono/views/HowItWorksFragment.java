package org.dalrono.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.dalrono.R;

/**
 * Fragment that providers information about how the app works to the user.
 * @see Fragment
 */
public class HowItWorksFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A static layout. attachToRoot is false because the fragment manager adds the view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_how_it_works, container, false);
    }
}
