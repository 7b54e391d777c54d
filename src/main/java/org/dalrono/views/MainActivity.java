/*
 * Fragment for the main screen. It lets the user pick an inspection mode and an observation date
 * and toggle speech recognition, and forwards each choice to a SpeechRecognitionPresenter for
 * which it also serves as MainScreen. It builds that presenter, and starts the recognizer and
 * text-to-speech, only when none was injected through setPresenter. In either case it hands its
 * presenter to the hosting DrawerActivity. getState writes the same three keys that the end of
 * onViewCreated reads, so a Bundle taken from one instance restores the toggle, mode and date in
 * the next. Once text-to-speech is ready, each finished or failed utterance restarts the
 * recognizer.
 */
package org.dalrono.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import edu.cmu.pocketsphinx.Assets;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.dalrono.R;
import org.dalrono.databases.VariablesDatabase;
import org.dalrono.interactors.CommandInteractor;
import org.dalrono.interactors.SpeechInitInteractor;
import org.dalrono.presenters.SpeechRecognitionPresenter;
import org.dalrono.screens.MainScreen;

import static org.dalrono.utils.Utils.LOGIN_EXP;
import static org.dalrono.utils.Utils.LOGIN_TOKEN;
import static org.dalrono.utils.Utils.SHARED_PREFS_NAME;

/**
 * MainActivity is responsible for displaying the main page of the application.
 * It allows user to choose between operation modes, choose an observation date,
 * and activate/deactivate speech recognition.
 *
 * @see Fragment
 * @see MainScreen
 * @see DatePickerDialog.OnDateSetListener
 * @see TextToSpeech.OnInitListener
 */
public class MainActivity extends Fragment implements
        MainScreen, DatePickerDialog.OnDateSetListener, TextToSpeech.OnInitListener {

    /**
     * Mirrors the mic button; restored from the "enabledSpeechRecognition" argument and saved by
     * getState.
     */
    private boolean enabledSpeechRecognition = false;
    private SpeechRecognitionPresenter presenter;
    private Spinner modeSelectorSpn;
    private TextView dateTv;
    /**
     * One pattern serves for showing, parsing and saving the date, so the shown text parses back
     * in the date click handler.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    private TextToSpeech tts;
    private ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main, container, false);
    }

    @Override
    public void onViewCreated(final View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        progressBar = v.findViewById(R.id.progressBar);

        // DrawerActivity injects a presenter only when restoring a screen, so building one and
        // starting the recognizer again are skipped in that case.
        if (presenter == null) {
            VariablesDatabase db = VariablesDatabase.getVariablesDatabase(getContext());
            presenter = new SpeechRecognitionPresenter(db);
            presenter.initializeScreen(this);
            initializeSpeechRecognizer();
        }

        ((DrawerActivity) getActivity()).setPresenter(presenter);

        dateTv = v.findViewById(R.id.date);
        dateTv.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_arrow_drop_down_black_24dp, 0);

        // Today's date is shown first; restored arguments overwrite it below.
        Date date = new Date();
        dateTv.setText(sdf.format(date));

        modeSelectorSpn = v.findViewById(R.id.modeSelectorSpn);

        ArrayAdapter<CharSequence> adapter =
                ArrayAdapter.createFromResource(
                        getContext(),
                        R.array.inspection_modes,
                        android.R.layout.simple_spinner_item);


        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSelectorSpn.setAdapter(adapter);
        modeSelectorSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner label is upper-cased to form the presenter's mode name, and
                // changeVariables is called after each selection.
                String mode = (String) parent.getItemAtPosition(position);
                presenter.setMode(mode.toUpperCase());
                presenter.changeVariables();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        dateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the date currently shown. If that text does not parse, the
                // exception is swallowed and no dialog appears.
                final String dateFromTv = dateTv.getText().toString();
                try {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(sdf.parse(dateFromTv));

                    DatePickerDialog pick = new DatePickerDialog(getContext(), android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                            MainActivity.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                    pick.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Caps the picker at the current moment, so future dates cannot be chosen.
                    pick.getDatePicker().setMaxDate(new Date().getTime());
                    pick.show();
                } catch (ParseException e) {

                }
            }
        });
        final FloatingActionButton fab = v.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the flag and the icon. While recognition is on, the mic-off icon
                // is shown, so the next tap stops it.
                if (!enabledSpeechRecognition) {
                    presenter.startSpeechRecognition();
                    enabledSpeechRecognition = true;
                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_mic_off_black_24dp));
                } else {
                    presenter.stopSpeechRecognizer();
                    enabledSpeechRecognition = false;
                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_mic_black_24dp));
                }

            }
        });

        // Restores a Bundle from DrawerActivity. Only the flag, spinner position, date text and
        // icon are set here; no recognizer start call is made.
        if (getArguments() != null) {
            enabledSpeechRecognition = getArguments().getBoolean("enabledSpeechRecognition");
            modeSelectorSpn.setSelection(getArguments().getInt("mode"));
            dateTv.setText(getArguments().getString("date"));

            if (enabledSpeechRecognition) {
                fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_mic_off_black_24dp));
            } else {
                fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_mic_black_24dp));
            }
        }
    }

    public void setPresenter(SpeechRecognitionPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Read by DrawerActivity before it switches screens. The keys match those read in
     * onViewCreated, and "mode" holds the spinner position, not its label.
     */
    public Bundle getState() {
        Bundle state = new Bundle();
        state.putBoolean("enabledSpeechRecognition", enabledSpeechRecognition);
        state.putInt("mode", modeSelectorSpn.getSelectedItemPosition());
        state.putString("date", dateTv.getText().toString());
        return state;
    }

    @Override
    public void showAnswer(String answer) {
        Toast.makeText(getContext(), answer, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isConnected() {
        // True only when an active network exists and reports itself connected, the same check
        // that NetworkChangeReceiver makes.
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
    }

    @Override
    public String getToken() {
        SharedPreferences prefs =
                getActivity().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // Returns null when no token is stored.
        return prefs.getString(LOGIN_TOKEN, null);
    }

    @Override
    public Long getTokenExpireDate() {
        SharedPreferences prefs =
                getActivity().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 when no expiry is stored. The long is boxed into a Long, so callers never
        // receive null.
        return prefs.getLong(LOGIN_EXP, 0);
    }

    @Override
    public void goToLogin() {
        // Starts LoginActivity without finishing the host activity.
        startActivity(new Intent(getContext(), LoginActivity.class));
    }

    @Override
    public void showProgressBar() {
        progressBar.setVisibility(ProgressBar.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(ProgressBar.GONE);
    }

    @Override
    public void initializeSpeechRecognizer() {
        // Text-to-speech is created with this fragment as its listener, so onInit runs once the
        // engine is ready. The presenter receives the audio manager, both interactors and the
        // engine. An IOException from Assets or the presenter only shows a toast.
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        tts = new TextToSpeech(getContext(), this);
        try {
            presenter.initializeSpeechRecognizer(audioManager, new SpeechInitInteractor(presenter,
                            new Assets(getContext())),
                    new CommandInteractor(presenter), tts);
        } catch (IOException e) {
            Toast.makeText(getContext(), "An I/O error occured. Please try again.",
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // DatePicker months are zero-based like Calendar.MONTH, so the month passes straight
        // through, with 0 being January; the time of day stays at the current time.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        String date = sdf.format(cal.getTime());
        dateTv.setText(date);
        // The same Date goes to the presenter, and changeVariables is then called, as on a mode
        // change.
        presenter.setDate(cal.getTime());
        presenter.changeVariables();
    }

    @Override
    public void onInit(int i) {
        // Without SUCCESS no language or listener is set, so utterances never trigger
        // startRecognizer.
        if (i == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.US);
            // Both onDone and onError call startRecognizer, so recognition resumes after every
            // utterance, whether it finished or failed.
            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String s) {
                }

                @Override
                public void onDone(String s) {
                    presenter.startRecognizer();
                }

                @Override
                public void onError(String s) {
                    presenter.startRecognizer();
                }
            });
        }
    }
}
