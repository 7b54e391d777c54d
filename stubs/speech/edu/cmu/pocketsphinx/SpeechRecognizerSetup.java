/*
 * Stand-in for the speech engine's recognizer builder (package edu.cmu.pocketsphinx). The acoustic
 * model and dictionary are not shipped and the stand-in recognizer reads neither.
 */
package edu.cmu.pocketsphinx;

import java.io.File;
import java.io.IOException;

public class SpeechRecognizerSetup {
    public static SpeechRecognizerSetup defaultSetup() {
        return new SpeechRecognizerSetup();
    }

    public SpeechRecognizerSetup setAcousticModel(File model) {
        return this;
    }

    public SpeechRecognizerSetup setDictionary(File dictionary) {
        return this;
    }

    public SpeechRecognizer getRecognizer() throws IOException {
        return new SpeechRecognizer();
    }
}
