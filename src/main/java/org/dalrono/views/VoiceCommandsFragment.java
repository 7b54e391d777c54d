/*
 * Shows the voice commands for one mode in an expandable list, and rebuilds the list from a new
 * VoiceCommandsAdapter each time the mode spinner changes. Each change is also sent to the shared
 * SpeechRecognitionPresenter, which DrawerActivity supplies through setPresenter. When arguments
 * are present, their "mode" position picks the first spinner entry and list; otherwise a default
 * mode name is listed. getState returns the selected position, and DrawerActivity carries it back
 * to the main screen.
 */
package org.dalrono.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import org.dalrono.R;
import org.dalrono.adapters.VoiceCommandsAdapter;
import org.dalrono.presenters.SpeechRecognitionPresenter;

/**
 * Fragment that allows the user to see the available voice commands. The available commands
 * are different depending on the mode.
 *
 * @see Fragment
 */
public class VoiceCommandsFragment extends Fragment {

    /**
     * Set by DrawerActivity only when it holds a saved main-screen Bundle; the spinner listener
     * calls it on every selection.
     */
    private SpeechRecognitionPresenter presenter;
    private ExpandableListView listView;
    private Spinner modeSelectorSpn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_voice_commands, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        modeSelectorSpn = view.findViewById(R.id.modeSelectorSpn);

        ArrayAdapter<CharSequence> adapter =
                ArrayAdapter.createFromResource(
                        getContext(),
                        R.array.inspection_modes,
                        android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSelectorSpn.setAdapter(adapter);
        // The listener reads the listView field when it runs, not when it is registered, so the
        // assignment below is already in place by then.
        modeSelectorSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String mode = (String) parent.getItemAtPosition(position);
                // The upper-cased label serves as the mode name for both the adapter and the
                // presenter.
                VoiceCommandsAdapter voiceCommandsAdapter  = new VoiceCommandsAdapter(getContext(), mode.toUpperCase());
                listView.setAdapter(voiceCommandsAdapter);

                presenter.setMode(mode.toUpperCase());
                presenter.changeVariables();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        listView = view.findViewById(R.id.accordion_commands);
        VoiceCommandsAdapter voiceCommandsAdapter;
        // The "mode" argument is a spinner position, so it is turned back into that entry's label
        // to choose which commands to list.
        if (getArguments() != null) {
            modeSelectorSpn.setSelection(getArguments().getInt("mode"));
            voiceCommandsAdapter = new VoiceCommandsAdapter(getContext(), modeSelectorSpn.getItemAtPosition(getArguments().getInt("mode")).toString());
        } else {
            // Default mode name used when the fragment opens with no arguments.
            voiceCommandsAdapter  = new VoiceCommandsAdapter(getContext(), "INSPECTION MODE");
        }

        listView.setAdapter(voiceCommandsAdapter);
    }

    public void setPresenter(SpeechRecognitionPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Saves only the spinner position; DrawerActivity copies it into the main screen's Bundle
     * under the same key.
     */
    public Bundle getState() {
        Bundle state = new Bundle();
        state.putInt("mode", modeSelectorSpn.getSelectedItemPosition());
        return state;
    }
}
