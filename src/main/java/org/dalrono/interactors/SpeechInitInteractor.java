/*
 * Builds an offline PocketSphinx recognizer on a background thread, keeps it listening, and passes
 * accepted phrases to the presenter. doInBackground syncs the model assets and registers two
 * grammar searches, and onPostExecute starts listening in selectedMode, so the mode should be set
 * before execute runs. After each end of speech or timeout the same search is restarted, so
 * listening continues without a break. onResult drops low-scoring hypotheses before they reach
 * presenter.processResult.
 */
package org.dalrono.interactors;

import android.os.AsyncTask;
import android.util.Log;

import edu.cmu.pocketsphinx.Assets;
import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.RecognitionListener;
import edu.cmu.pocketsphinx.SpeechRecognizer;
import edu.cmu.pocketsphinx.SpeechRecognizerSetup;

import java.io.File;
import java.io.IOException;

import org.dalrono.presenters.SpeechRecognitionPresenter;

/**
 * Speech recognition initialization logic, class handles speech features
 */
public class SpeechInitInteractor extends AsyncTask<Void, Void, Exception> implements RecognitionListener {

    /**
     * Search names that startListening and setSearchMode expect; selectedMode should be one of
     * them.
     */
    public static final String INSPECTION_SEARCH = "inspection";
    public static final String HARVEST_SEARCH = "harvest";
    private SpeechRecognizer recognizer;
    private Assets assets;
    private SpeechRecognitionPresenter presenter;
    private String selectedMode;

    public SpeechInitInteractor(SpeechRecognitionPresenter presenter, Assets assets) {
        this.presenter = presenter;
        this.assets = assets;

    }

    public String getSelectedMode() {
        return selectedMode;
    }

    public void setSelectedMode(String selectedMode) {
        this.selectedMode = selectedMode;
    }

    public SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    @Override
    protected Exception doInBackground(Void... voids) {
        try {
            // Syncing assets and loading the model happen off the UI thread.
            setupRecognizer(assets.syncAssets());
        } catch (IOException e) {
            // The exception is returned rather than thrown so that onPostExecute, on the UI
            // thread, can see it.
            return e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Exception result) {
        if (result != null) {
            // On failure the error is logged and listening never starts.
            Log.d("SpeechInitiator", result.getMessage());
        } else {
            recognizer.startListening(selectedMode);
        }
    }

    private void setupRecognizer(File assetsDir) throws IOException {
        File modelsDir = new File(assetsDir, "en-us-ptm");
        recognizer = SpeechRecognizerSetup.defaultSetup()
                .setAcousticModel(modelsDir)
                .setDictionary(new File(assetsDir, "cmudict-en-us.dict"))
                .getRecognizer();
        // Registers this object so the callbacks below receive recognition events.
        recognizer.addListener(this);
        File inspectionGrammar = new File(assetsDir, "inspection.gram");
        File harvestGrammar = new File(assetsDir, "harvest.gram");
        recognizer.addGrammarSearch(INSPECTION_SEARCH, inspectionGrammar);
        recognizer.addGrammarSearch(HARVEST_SEARCH, harvestGrammar);
    }

    /**
     * Needs setup to have finished; it stops the current search and then starts the named one.
     */
    public void setSearchMode(String mode) {
        recognizer.stop();
        recognizer.startListening(mode);
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
        // The search name is read before stop, and the same search is restarted so the recognizer
        // keeps listening.
        String name = recognizer.getSearchName();
        recognizer.stop();
        recognizer.startListening(name);
    }

    @Override
    public void onPartialResult(Hypothesis hypothesis) {

    }

    @Override
    public void onResult(Hypothesis hypothesis) {
        if (hypothesis != null) {
            Log.i("SpeechInitiator", hypothesis.getHypstr() + " " + hypothesis.getBestScore());
            // split("") yields one entry per character, so the thresholds depend on the phrase length
            String tokens[] = hypothesis.getHypstr().split("");
            // Scores are negative, and the closer to zero the better. Longer hypotheses may score
            // lower and still pass: up to 19 entries need more than -3800, 20 to 29 need more than
            // -5200, and 30 or more need more than -6500. Phrases with "beehive" or "varroa" also
            // pass above -4800 or -4900. For example, 25 entries at -5000 pass, but at -5300 they
            // are dropped.
            if ((hypothesis.getHypstr().contains("beehive") && hypothesis.getBestScore() > -4800) ||
                    (hypothesis.getHypstr().contains("varroa") && hypothesis.getBestScore() > -4900) ||
                    (tokens.length <= 19 && hypothesis.getBestScore() > -3800) ||
                    (tokens.length >= 20 && tokens.length <= 29 && hypothesis.getBestScore() > -5200) ||
                    (tokens.length >= 30 && hypothesis.getBestScore() > -6500)) {
                presenter.processResult(hypothesis.getHypstr());
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // Errors are logged and listening is not restarted here.
        Log.e("SpeechInitiator", e.getMessage());
    }

    @Override
    public void onTimeout() {
        // A timeout restarts the current search, just as the end of speech does.
        String name = recognizer.getSearchName();
        recognizer.stop();
        recognizer.startListening(name);
    }
}
