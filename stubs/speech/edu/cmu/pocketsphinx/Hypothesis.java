/*
 * Stand-in for the speech engine's recognition result (package edu.cmu.pocketsphinx): the text
 * heard and its score, negative, closer to zero meaning more confident.
 */
package edu.cmu.pocketsphinx;

public class Hypothesis {
    private final String hypstr;
    private final int bestScore;

    public Hypothesis(String hypstr, int bestScore) {
        this.hypstr = hypstr;
        this.bestScore = bestScore;
    }

    public String getHypstr() {
        return hypstr;
    }

    public int getBestScore() {
        return bestScore;
    }
}
