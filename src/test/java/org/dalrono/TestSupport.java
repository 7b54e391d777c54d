package org.dalrono;

import android.os.AsyncTask;
import android.os.Looper;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

import org.dalrono.daos.VariablesDao;
import org.dalrono.databases.VariablesDatabase;
import org.dalrono.entities.Variables;
import org.dalrono.utils.Utils;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public final class TestSupport {
    private static final ExecutorService DATABASE_THREAD = Executors.newSingleThreadExecutor();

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

    public static VariablesDao dao() {
        return VariablesDatabase.getVariablesDatabase(RuntimeEnvironment.getApplication()).variablesDao();
    }

    /**
     * Room refuses the main thread, so tests reach the database through this one other thread.
     */
    public static <T> T offMainThread(Callable<T> work) throws Exception {
        return DATABASE_THREAD.submit(work).get();
    }

    /**
     * Every stored row.
     */
    public static List<Variables> rows() throws Exception {
        return offMainThread(() -> dao().findAllVariables());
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
