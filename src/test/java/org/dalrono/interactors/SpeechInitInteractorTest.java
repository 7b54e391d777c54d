/*
 * Finds, for each phrase, the lowest recognition score at which it is still accepted, using a new
 * toast as the sign that the phrase was heard. The thresholds differ by phrase, and the longer
 * phrases in the table are accepted at lower scores.
 */
package org.dalrono.interactors;

import org.dalrono.databases.VariablesDatabase;
import org.dalrono.views.HomeSession;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SpeechInitInteractorTest {

    @After
    public void closeDatabase() {
        VariablesDatabase.destroyInstance();
    }

    private static boolean heard(HomeSession session, String phrase, int score) {
        // Comparing the toast count before and after catches this call's toast whatever earlier
        // calls showed.
        int shown = ShadowToast.shownToastCount();
        session.say(phrase, score);
        return ShadowToast.shownToastCount() > shown;
    }

    @Test
    public void scoreThresholds() throws Exception {
        HomeSession session = new HomeSession();
        session.micOn();
        // {phrase, lowest score heard}: one point lower is dropped.
        Object[][] lines = {
                {"varroa", -4899},
                {"twenty frame nectar", -3799},                // 19 characters
                {"seventy frame nectar", -5199},               // 20
                {"zero point seven frame nectar", -5199},      // 29
                {"beehive number five", -4799},
                {"beehive number seven hundred seventy seven", -6499}};  // 42
        for (Object[] line : lines) {
            String phrase = (String) line[0];
            int lowest = (Integer) line[1];
            // One point below the lowest score must be dropped: for example, "varroa" gives no
            // toast at -4900 but does at -4899.
            assertEquals(phrase, false, heard(session, phrase, lowest - 1));
            assertEquals(phrase, true, heard(session, phrase, lowest));
        }
        // Repeats the 42-character hive phrase at the default score and waits until hive 777's
        // record is loaded.
        session.chooseHive("seven hundred seventy seven", 777);
    }
}
