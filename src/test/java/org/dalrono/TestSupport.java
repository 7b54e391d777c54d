package org.dalrono;

import android.os.Looper;

import java.net.InetAddress;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

import org.dalrono.utils.Utils;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public final class TestSupport {
    private TestSupport() {
    }

    /**
     * AsyncTasks work on real background threads and post back to the main looper: this runs the
     * main looper until the condition holds.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /**
     * The backend, at the address that the dalrono.server setting gives Utils (see pom.xml).
     */
    public static MockWebServer backend() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(InetAddress.getByName("localhost"), HttpUrl.get(Utils.LOGIN_URL).port());
        return server;
    }
}
