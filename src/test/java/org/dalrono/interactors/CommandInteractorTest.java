/*
 * Drives the speech command handling through HomeSession with the microphone on. Hive numbers
 * spoken as words must select the record of the matching hive. Amount words must add their value
 * to the field they name. Each amount case compares the field before and after the phrase, so
 * values pile up across cases and every case checks only what its own phrase added.
 */
package org.dalrono.interactors;

import org.dalrono.databases.VariablesDatabase;
import org.dalrono.views.HomeSession;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CommandInteractorTest {

    @After
    public void closeDatabase() {
        // Dropping the singleton database lets the next test start with a fresh one.
        VariablesDatabase.destroyInstance();
    }

    @Test
    public void hiveNumberWords() throws Exception {
        HomeSession session = new HomeSession();
        session.micOn();
        session.chooseHive("five", 5);
        session.chooseHive("fifteen", 15);
        session.chooseHive("forty", 40);
        session.chooseHive("forty two", 42);
        session.chooseHive("one hundred five", 105);
        session.chooseHive("one hundred fifteen", 115);
        session.chooseHive("two hundred thirty five", 235);
        // "one hundred" on its own must give 100, after the compound forms "one hundred five" and
        // "one hundred fifteen" have been checked.
        session.chooseHive("one hundred", 100);

        // The queen's year reads its number words the same way; an unknown one sets no year.
        session.say("queen twenty lots");
        assertNull(session.presenter().getVariables().getQueenYear());

        session.say("beehive number lots");
        // An unreadable number leaves no hive chosen, even though hive 100 was chosen just before.
        assertNull(session.presenter().getBeehiveName());
    }

    @Test
    public void amountWords() throws Exception {
        HomeSession session = new HomeSession();
        session.micOn();
        session.chooseHive("one", 1);
        // An unknown amount adds nothing but still turns the empty field into 0.
        session.say("lots frame nectar");
        // In this check "nectar" fills the honey field, which starts null for the new hive 1
        // record.
        assertEquals(0.0, session.presenter().getVariables().getHoney(), 0);

        Object[][] cases = {
                {"five frame pollen", 5.0}, {"fifteen frame pollen", 15.0},
                {"twenty frame pollen", 20.0}, {"twenty five frame pollen", 25.0},
                {"point five frame pollen", 0.5}, {"zero point five frame pollen", 0.5},
                {"half frame pollen", 0.5}, {"three quarter frame pollen", 0.75},
                {"quarter frame pollen", 0.25}, {"lots frame pollen", 0.0},
                {"twenty five closed brood", 25.0}};
        for (Object[] c : cases) {
            Double pollen = session.presenter().getVariables().getPollen();
            Double brood = session.presenter().getVariables().getClosedBrood();
            session.say((String) c[0]);
            // The amount added is the value after the phrase minus the value before, with a null
            // before counted as 0. For example, "five frame pollen" on an empty field gives 5.0 -
            // 0 = 5.0, then "fifteen frame pollen" gives 20.0 - 5.0 = 15.0.
            Double added = c[0].toString().contains("brood")
                    ? session.presenter().getVariables().getClosedBrood() - (brood == null ? 0 : brood)
                    : session.presenter().getVariables().getPollen() - (pollen == null ? 0 : pollen);
            // A tolerance of 1e-9 absorbs rounding from adding fractions such as 0.25 and 0.75 to
            // the running sum.
            assertEquals((String) c[0], (Double) c[1], added, 1e-9);
        }
    }
}
