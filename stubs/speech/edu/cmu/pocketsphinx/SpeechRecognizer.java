/*
 * Stand-in for the speech engine's recognizer (package edu.cmu.pocketsphinx). It has no microphone
 * and hears nothing by itself: it keeps its grammar searches, the current search and its
 * listeners. The speaker's part is played by calling a listener's onResult with a Hypothesis.
 */
package edu.cmu.pocketsphinx;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SpeechRecognizer {
    private final List<RecognitionListener> listeners = new ArrayList<>();
    private final Set<String> searches = new HashSet<>();
    private String searchName;

    SpeechRecognizer() {
    }

    public void addListener(RecognitionListener listener) {
        listeners.add(listener);
    }

    public void addGrammarSearch(String name, File grammar) throws FileNotFoundException {
        if (!grammar.isFile()) {
            throw new FileNotFoundException(grammar.getPath());
        }
        searches.add(name);
    }

    /**
     * Starts listening on a registered search; false if it is not registered or listening
     * already.
     */
    public boolean startListening(String name) {
        if (searchName != null || !searches.contains(name)) {
            return false;
        }
        searchName = name;
        return true;
    }

    public boolean stop() {
        boolean wasListening = searchName != null;
        searchName = null;
        return wasListening;
    }

    public boolean cancel() {
        return stop();
    }

    public void shutdown() {
        stop();
        listeners.clear();
    }

    /**
     * The search being listened on, or null when not listening.
     */
    public String getSearchName() {
        return searchName;
    }
}
