/*
 * Robolectric tests that drive the home screen's voice workflow through a HomeSession: choosing
 * mode and date, speaking phrases that fill the record the presenter holds, and turning the
 * microphone off so records are saved as database rows and posted to a MockWebServer backend. Each
 * test builds its own session, and rows are read back through rows(). Asynchronous steps such as
 * dialog dismissal, uploads and mode switches are waited on with await before any assertion.
 */
package org.dalrono.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.dalrono.R;
import org.dalrono.databases.VariablesDatabase;
import org.dalrono.entities.Variables;
import org.dalrono.enums.VariableType;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.dalrono.TestSupport.await;
import static org.dalrono.TestSupport.backend;
import static org.dalrono.TestSupport.rows;
import static org.dalrono.TestSupport.drainAsyncTasks;
import static org.dalrono.utils.Utils.LOGIN_EXP;
import static org.dalrono.utils.Utils.SHARED_PREFS_NAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceJobsTest {

    @After
    public void closeDatabase() {
        // Dropping the database singleton after each test keeps the exact row counts asserted
        // below (one row, two rows) from seeing rows left by an earlier test.
        VariablesDatabase.destroyInstance();
    }

    /**
     * Reads the presenter's private tts field by reflection and returns the text its Robolectric
     * shadow last recorded, so only the most recent utterance can be checked.
     */
    private static String spoken(HomeSession session) {
        TextToSpeech tts = ReflectionHelpers.getField(session.presenter(), "tts");
        return shadowOf(tts).getLastSpokenText();
    }

    @Test
    public void homeOffersBothModesAndPicksNoFutureDay() throws Exception {
        HomeSession session = new HomeSession();
        Spinner modes = session.home().getView().findViewById(R.id.modeSelectorSpn);
        TextView day = session.home().getView().findViewById(R.id.date);
        // Same pattern the date view shows, so today's formatted date can be compared as text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        assertEquals("Inspection Mode", modes.getItemAtPosition(0));
        assertEquals("Harvest Mode", modes.getItemAtPosition(1));
        assertEquals(sdf.format(Calendar.getInstance().getTime()), day.getText().toString());

        day.performClick();
        final DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A maximum no later than now means the picker cannot offer a future day.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        picker.getDatePicker().updateDate(2024, Calendar.MARCH, 2);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The chosen date is only read after the dialog has closed, so the check does not run
        // before the click has taken effect.
        await(() -> !picker.isShowing());
        assertEquals("2024-03-02", day.getText().toString());

        session.micOn();
        session.chooseHive("five", 5);
        // parse gives midnight in the default time zone, so the record's date must carry the
        // picked day with no time of day.
        assertEquals(sdf.parse("2024-03-02"), session.presenter().getVariables().getDate());
    }

    @Test
    public void inspectionPhrasesFillTheChosenHiveRecord() throws Exception {
        HomeSession session = new HomeSession();
        session.micOn();
        assertEquals("inspection", session.recognizer().getSearchName());

        // A phrase spoken before any hive is chosen is refused aloud and creates no record.
        session.say("twenty five frame pollen");
        assertEquals("Please select beehive first", spoken(session));
        assertNull(session.presenter().getVariables());

        session.chooseHive("five", 5);
        assertEquals("beehive number five", ShadowToast.getTextOfLatestToast());
        assertEquals("five", spoken(session));
        // Choosing hive five a second time still leaves exactly one row, which is asserted further
        // down.
        session.chooseHive("five", 5);
        // Each phrase sets one field: for example "twenty five frame pollen" gives pollen 25.0,
        // "half frame nectar" gives honey 0.5, "three quarter frame egg" gives opened brood 0.75,
        // and "queen twenty nineteen" gives queen year 2019.
        for (String phrase : new String[]{"twenty five frame pollen", "half frame nectar",
                "three quarter frame egg", "two closed brood", "ten population", "one space",
                "queen twenty nineteen", "queenless", "queen cells", "varroa", "nosema"}) {
            session.say(phrase);
        }
        Variables record = session.presenter().getVariables();
        assertEquals(25.0, record.getPollen(), 0);
        assertEquals(0.5, record.getHoney(), 0);
        assertEquals(0.75, record.getOpenedBrood(), 0);
        assertEquals(2.0, record.getClosedBrood(), 0);
        assertEquals(10, (int) record.getPopulation());
        assertEquals(1, (int) record.getFrameSpace());
        assertEquals(2019, (int) record.getQueenYear());
        assertFalse(record.getQueenExists());
        assertTrue(record.getQueenCells());
        assertTrue(record.getVarroa());
        assertTrue(record.getNosema());
        // No foulbrood phrase was spoken, so that flag must keep its false default.
        assertFalse(record.getAmericanFoulbrood());

        // The record is already stored while the microphone is still on, under the same id as the
        // presenter's record.
        List<Variables> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(VariableType.inspection, rows.get(0).getType());
        assertEquals(record.getId(), rows.get(0).getId());
    }

    @Test
    public void harvestPhrasesAddUpKilosOfHoney() throws Exception {
        final HomeSession session = new HomeSession();
        session.micOn();
        session.chooseHive("seven", 7);
        Spinner modes = session.home().getView().findViewById(R.id.modeSelectorSpn);
        modes.setSelection(1);
        // The mode switch is awaited rather than read straight away, because the record's type
        // does not change at once.
        await(() -> session.presenter().getVariables().getType() == VariableType.harvest);
        assertEquals("harvest", session.recognizer().getSearchName());

        session.say("two kilos honey");
        session.say("one kilo honey");
        // An unknown amount adds nothing, as in inspection.
        session.say("lots kilos honey");

        Variables record = session.presenter().getVariables();
        assertEquals(7, (int) record.getBeehiveName());
        // 2 + 1 + 0 for the unknown amount gives 3.0.
        assertEquals(3.0, record.getFoodQuantity(), 0);
        assertEquals("kg", record.getUnit());
    }

    @Test
    public void micOffSavesTheRecordAndSendsEveryRow() throws Exception {
        final HomeSession session = new HomeSession();
        try (MockWebServer server = backend()) {
            // Responses are served in order: success for the first upload and a 500 for the
            // second.
            server.enqueue(new MockResponse().setBody("{}"));
            server.enqueue(new MockResponse().setResponseCode(500));
            session.micOn();
            session.chooseHive("three", 3);
            session.chooseHive("four", 4);
            // Applies to hive four, the hive chosen last.
            session.say("varroa");

            session.tapMic();
            // Waits for both posts and for hive three's row to be removed after its successful
            // upload.
            await(() -> server.getRequestCount() == 2 && rows().size() == 1);
            RecordedRequest first = server.takeRequest();
            RecordedRequest second = server.takeRequest();

            assertEquals("POST", first.getMethod());
            assertEquals("/backend/api/v1/variables/create/", first.getPath());
            assertEquals("Token " + HomeSession.TOKEN, first.getHeader("Authorization"));
            JsonObject hive3 = JsonParser.parseString(first.getBody().readUtf8()).getAsJsonObject();
            JsonObject hive4 = JsonParser.parseString(second.getBody().readUtf8()).getAsJsonObject();
            assertEquals(3, hive3.get("beehive_name").getAsInt());
            assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime()),
                    hive3.get("date").getAsString());
            assertEquals("inspection", hive3.get("type").getAsString());
            assertEquals(4, hive4.get("beehive_name").getAsInt());
            // A true flag is sent as the number 1.
            assertEquals(1, hive4.get("varroa").getAsInt());
            // The server refused hive 4's record, so that row stays.
            assertEquals(4, (int) rows().get(0).getBeehiveName());

            // After the uploads, the microphone can be turned on again and returns to the
            // inspection search.
            session.micOn();
            assertEquals("inspection", session.recognizer().getSearchName());
        }
    }

    @Test
    public void aHivePickedBeforeTheMicOffUploadIsQueuedKeepsItsRecord() throws Exception {
        final HomeSession session = new HomeSession();
        try (MockWebServer server = backend()) {
            server.enqueue(new MockResponse().setBody("{}"));
            session.micOn();
            session.chooseHive("three", 3);
            // Turning the microphone off queues hive three's upload, and turning it on again
            // starts a new listening pass.
            session.tapMic();
            session.tapMic();
            // Holds the tasks queued from here on until hive four has been picked.
            final CountDownLatch started = new CountDownLatch(1);
            final CountDownLatch gate = new CountDownLatch(1);
            // The executor is serial, so this blocker holds back every AsyncTask queued after it
            // until the gate opens.
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                started.countDown();
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
            // Without this wait, later tasks might be queued before the blocker is running.
            assertTrue(started.await(10, TimeUnit.SECONDS));
            // Runs pending main-thread work so the voice pick below starts from a settled state.
            shadowOf(Looper.getMainLooper()).idle();
            session.say("beehive number four");
            gate.countDown();
            await(() -> server.getRequestCount() == 1);
            // Lets any remaining background tasks finish before the record and row are checked.
            drainAsyncTasks();

            assertEquals(4, (int) session.presenter().getVariables().getBeehiveName());
            // Hive three's upload finishing after the pick must neither replace the presenter's
            // hive four record nor remove its row.
            assertEquals(4, (int) rows().get(0).getBeehiveName());
        }
    }

    @Test
    public void micOffSavesButSendsNothingOfflineOrLoggedOut() throws Exception {
        final HomeSession session = new HomeSession();
        final ProgressBar progressBar = session.home().getView().findViewById(R.id.progressBar);
        try (MockWebServer server = backend()) {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Kept so that connectivity can be restored for the logged-out part of the test.
            NetworkInfo online = cm.getActiveNetworkInfo();
            // A null active network makes the device look offline.
            shadowOf(cm).setActiveNetworkInfo(null);
            session.micOn();
            session.chooseHive("five", 5);
            session.say("varroa");
            session.tapMic();
            // The progress bar hiding marks the end of the microphone-off work.
            await(() -> progressBar.getVisibility() == View.GONE);
            assertTrue(rows().get(0).getVarroa());

            shadowOf(cm).setActiveNetworkInfo(online);
            RuntimeEnvironment.getApplication().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)
                    .edit().putLong(LOGIN_EXP, 60).commit();
            session.micOn();
            session.chooseHive("six", 6);
            session.tapMic();
            await(() -> progressBar.getVisibility() == View.GONE);
            drainAsyncTasks();

            assertEquals(2, rows().size());
            // Neither the offline row nor the logged-out row was posted, and both remain stored.
            assertEquals(0, server.getRequestCount());
        }
    }
}
