package org.dalrono;

import android.os.AsyncTask;
import android.os.Looper;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

import org.dalrono.databases.VariablesDatabase;
import org.dalrono.entities.Variables;
import org.dalrono.utils.Utils;
import org.robolectric.RuntimeEnvironment;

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
     * Waits until the AsyncTasks queued so far, and those that their results queue, have run.
     */
    public static void drainAsyncTasks() throws Exception {
        for (int i = 0; i < 3; i++) {
            FutureTask<Void> mark = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(mark);
            mark.get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Room refuses the main thread: every stored row, read on another.
     */
    public static List<Variables> rows() throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> VariablesDatabase.getVariablesDatabase(
                RuntimeEnvironment.getApplication()).variablesDao().findAllVariables()).get();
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
