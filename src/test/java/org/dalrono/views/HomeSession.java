/*
 * Plays a logged-in user on DrawerActivity with Home showing. It stores an unexpired token before
 * building the activity through its full lifecycle. It then reads the drawer's private presenter
 * and its speech initiator to stand in for the speaker. micOn and chooseHive wait through
 * TestSupport.await, which keeps running the main looper, because recognizer setup and record
 * loading finish on other threads.
 */
package org.dalrono.views;

import android.content.Context;

import edu.cmu.pocketsphinx.Hypothesis;
import edu.cmu.pocketsphinx.SpeechRecognizer;


import org.dalrono.R;
import org.dalrono.presenters.SpeechRecognitionPresenter;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.dalrono.TestSupport.await;
import static org.dalrono.utils.Utils.LOGIN_EXP;
import static org.dalrono.utils.Utils.LOGIN_TOKEN;
import static org.dalrono.utils.Utils.SHARED_PREFS_NAME;

/**
 * A logged-in user on DrawerActivity as the launcher opens it, with Home showing. The speaker's
 * part is played by calling the recognition listener's onResult.
 */
public final class HomeSession {
    public static final String TOKEN = "t0k3n";
    public final DrawerActivity drawer;

    public HomeSession() {
        // commit writes synchronously, so the login is in place before the activity is built and
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(LOGIN_TOKEN, TOKEN)
                .putLong(LOGIN_EXP, System.currentTimeMillis() / 1000 + 86400).commit();
        drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();
    }

    public MainActivity home() {
        return drawer.mainActivity;
    }

    public SpeechRecognitionPresenter presenter() {
        // presenter is a private field of the drawer, so it is read by reflection under exactly
        // this name.
        return ReflectionHelpers.getField(drawer, "presenter");
    }

    public SpeechRecognizer recognizer() {
        return presenter().getSpeechInitiator().getRecognizer();
    }

    public void tapMic() {
        home().getView().findViewById(R.id.fab).performClick();
    }

    public void micOn() throws Exception {
        tapMic();
        // The recognizer is built asynchronously, and a non-null search name shows it is set up
        // and has a search chosen.
        await(() -> recognizer() != null && recognizer().getSearchName() != null);
    }

    public void say(String phrase, int score) {
        presenter().getSpeechInitiator().onResult(new Hypothesis(phrase, score));
    }

    public void say(String phrase) {
        // -1000 is above every threshold found in SpeechInitInteractorTest, the highest of which
        // is -3799, so phrases said this way are always accepted.
        say(phrase, -1000);
    }

    /**
     * Says "beehive number ..." and waits until the presenter holds that hive's record.
     */
    public void chooseHive(String words, final int number) throws Exception {
        say("beehive number " + words);
        // Waits until the presenter holds a record whose hive number equals the one expected.
        await(() -> presenter().getVariables() != null
                && presenter().getVariables().getBeehiveName() == number);
    }
}
