/*
 * Exercises the receiver that reacts to the CONNECTIVITY_ACTION broadcast. With a network up, an
 * unexpired login and stored records, each record is POSTed to the backend with the stored token.
 * Only the records the backend accepts are deleted. Records go into the app's singleton database
 * on TestSupport's database thread. The backend is a MockWebServer on the port of Utils' login
 * URL. Without a login, with an expired login or without a network, nothing is sent and the rows
 * stay.
 */
package org.dalrono.receivers;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.dalrono.databases.VariablesDatabase;
import org.dalrono.entities.Variables;
import org.dalrono.enums.VariableType;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.dalrono.TestSupport.await;
import static org.dalrono.TestSupport.backend;
import static org.dalrono.TestSupport.dao;
import static org.dalrono.TestSupport.drainAsyncTasks;
import static org.dalrono.TestSupport.offMainThread;
import static org.dalrono.TestSupport.rows;
import static org.dalrono.utils.Utils.LOGIN_EXP;
import static org.dalrono.utils.Utils.LOGIN_TOKEN;
import static org.dalrono.utils.Utils.SHARED_PREFS_NAME;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        // Dropping the singleton database keeps this test's rows out of the next test.
        VariablesDatabase.destroyInstance();
    }

    /**
     * Inserts harvest records for hives 1 to count, each with food quantity 2.5 and every other
     * field null.
     */
    private void storeRecords(final int count) throws Exception {
        offMainThread(() -> {
            for (int hive = 1; hive <= count; hive++) {
                Variables record = new Variables();
                record.setBeehiveName(hive);
                record.setType(VariableType.harvest);
                record.setFoodQuantity(2.5);
                dao().insertVariable(record);
            }
            return null;
        });
    }

    private void storeLogin(String token, long exp) {
        // commit writes synchronously, so the receiver reads these values as soon as the broadcast
        // arrives.
        app.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(LOGIN_TOKEN, token).putLong(LOGIN_EXP, exp).commit();
    }

    private void networkComesBack() {
        // This broadcast is what the receiver listens for; Robolectric delivers it on the main
        // looper.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void sendsStoredRecordsAndDeletesThoseAccepted() throws Exception {
        storeRecords(2);
        // The expiry is in seconds since the epoch: the current time in milliseconds divided by
        // 1000, plus 86400 seconds, is one day ahead.
        storeLogin("t0k3n", System.currentTimeMillis() / 1000 + 86400);
        try (MockWebServer server = backend()) {
            // MockWebServer answers in request order, so the first POST gets 200 with "{}" and the
            // second gets 401.
            server.enqueue(new MockResponse().setBody("{}"));
            server.enqueue(new MockResponse().setResponseCode(401));
            networkComesBack();
            // The sending runs off the main thread, so this waits until both requests have arrived
            // and the accepted record's row has been deleted.
            await(() -> server.getRequestCount() == 2 && rows().size() == 1);

            // takeRequest returns the first POST, which is hive 1's record.
            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            assertEquals("/backend/api/v1/variables/create/", request.getPath());
            assertEquals("Token t0k3n", request.getHeader("Authorization"));
            JsonObject json = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
            assertEquals(1, json.get("beehive_name").getAsInt());
            assertEquals(2.5, json.get("food_quantity").getAsDouble(), 0);
            // The row left is hive 2, whose POST got 401, so a refused record is not deleted.
            assertEquals(2, (int) rows().get(0).getBeehiveName());
        }
    }

    @Test
    public void sendsNothingOfflineWithoutLoginOrWhenItExpired() throws Exception {
        // Three cases run in turn, each drained before the next, and only afterwards is it checked
        // that no request was made at all.
        storeRecords(1);
        try (MockWebServer server = backend()) {
            networkComesBack();
            // No login is stored yet at this point.
            drainAsyncTasks();

            // 60 seconds after the epoch is long past, so this login has expired.
            storeLogin("t0k3n", 60);
            networkComesBack();
            drainAsyncTasks();

            storeLogin("t0k3n", System.currentTimeMillis() / 1000 + 86400);
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network makes the device appear offline, even though the login is now
            // valid.
            shadowOf(cm).setActiveNetworkInfo(null);
            networkComesBack();
            drainAsyncTasks();

            assertEquals(0, server.getRequestCount());
            assertEquals(1, rows().size());
        }
    }
}
