/*
 * Checks the login flow against a MockWebServer backend. The launch intent opens LoginActivity,
 * which shows its form when no login is stored. A login POSTs Basic credentials, stores token,
 * name and expiry, and opens DrawerActivity. A 401 shows a toast, stays on the form and stores
 * nothing. A stored login skips the form only while unexpired. Logout from the drawer removes the
 * three login keys, keeps other keys, and opens LoginActivity again.
 */
package org.dalrono.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.widget.EditText;

import okhttp3.Credentials;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.dalrono.R;
import org.dalrono.databases.VariablesDatabase;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.dalrono.TestSupport.await;
import static org.dalrono.TestSupport.backend;
import static org.dalrono.utils.Utils.LOGIN_EXP;
import static org.dalrono.utils.Utils.LOGIN_NAME;
import static org.dalrono.utils.Utils.LOGIN_TOKEN;
import static org.dalrono.utils.Utils.SHARED_PREFS_NAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static long inOneDay() {
        // LOGIN_EXP holds seconds, so the current milliseconds are divided by 1000 and 86400
        // seconds are added, which is one day ahead.
        return System.currentTimeMillis() / 1000 + 86400;
    }

    private static LoginActivity submit(String user, String password) {
        // No login is stored, so onCreate inflates the form; the click then hands this activity to
        // the presenter and starts the request.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @After
    public void closeDatabase() {
        // Dropping the singleton database lets the next test start with a fresh one.
        VariablesDatabase.destroyInstance();
    }

    @Test
    public void launcherShowsLoginFormWhenNoLoginIsStored() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher entry must name LoginActivity.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        assertNotNull(activity.findViewById(R.id.username));
        assertNotNull(activity.findViewById(R.id.password));
        assertNotNull(activity.findViewById(R.id.login));
        // No other activity was started, so the form stays in front.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginPostsBasicCredentialsThenStoresTheLoginAndOpensTheDrawer() throws Exception {
        long exp = inOneDay();
        try (MockWebServer server = backend()) {
            // The body carries the token, name and exp fields that LoginResponse reads.
            server.enqueue(new MockResponse().setBody("{\"token\":\"t0k3n\",\"name\":\"Ana\",\"exp\":" + exp + "}"));
            final LoginActivity activity = submit("ana", "secret");
            // The request runs off the main thread, and peek leaves the intent in place for the
            // getNextStartedActivity call below.
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);

            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            assertEquals("/backend/api/v1/login/", request.getPath());
            // Credentials.basic gives "Basic " followed by the base64 of "ana:secret".
            assertEquals(Credentials.basic("ana", "secret"), request.getHeader("Authorization"));
            assertEquals("t0k3n", prefs().getString(LOGIN_TOKEN, null));
            assertEquals("Ana", prefs().getString(LOGIN_NAME, null));
            // The stored expiry is exactly the exp from the response body.
            assertEquals(exp, prefs().getLong(LOGIN_EXP, 0));
            assertEquals(DrawerActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void rejectedLoginShowsFailureAndStaysOnTheForm() throws Exception {
        try (MockWebServer server = backend()) {
            server.enqueue(new MockResponse().setResponseCode(401));
            final LoginActivity activity = submit("ana", "wrong");
            await(() -> ShadowToast.getLatestToast() != null);

            // A 401 must show the login_failed text, which reads "Login failed".
            assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertFalse(activity.isFinishing());
            // A failed login writes no preference keys at all.
            assertTrue(prefs().getAll().isEmpty());
        }
    }

    @Test
    public void storedLoginSkipsTheFormOnlyWhileUnexpired() {
        // exp is in seconds: 60 is a minute after the epoch, long past.
        prefs().edit().putString(LOGIN_TOKEN, "old").putLong(LOGIN_EXP, 60).commit();
        // With an expiry 60 seconds after the epoch, the login counts as expired, so the form is
        // inflated and nothing is started.
        LoginActivity expired = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(expired).getNextStartedActivity());
        assertNotNull(expired.findViewById(R.id.login));

        prefs().edit().putString(LOGIN_TOKEN, "t0k3n").putLong(LOGIN_EXP, inOneDay()).commit();
        LoginActivity valid = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(DrawerActivity.class.getName(),
                shadowOf(valid).getNextStartedActivity().getComponent().getClassName());
        // A valid login calls finish during onCreate, right after starting the drawer.
        assertTrue(valid.isFinishing());
    }

    @Test
    public void logoutRemovesTheLoginAndOpensTheLoginScreen() {
        prefs().edit().putString(LOGIN_TOKEN, "t0k3n").putString(LOGIN_NAME, "Ana")
                .putLong(LOGIN_EXP, inOneDay()).putString("other", "kept").commit();
        DrawerActivity drawer = Robolectric.buildActivity(DrawerActivity.class).setup().get();

        NavigationView navView = drawer.findViewById(R.id.navView);
        // This is the same path a tap on Logout in the drawer menu takes.
        navView.getMenu().performIdentifierAction(R.id.logout, 0);

        assertFalse(prefs().contains(LOGIN_TOKEN));
        assertFalse(prefs().contains(LOGIN_NAME));
        assertFalse(prefs().contains(LOGIN_EXP));
        assertEquals("kept", prefs().getString("other", null));
        Intent next = shadowOf(drawer).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login keys are gone, so the LoginActivity built from this intent shows its form
        // instead of skipping to the drawer.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.login));
    }
}
