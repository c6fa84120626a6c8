package com.bratarel.latahitsongs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import backend.StandInBackend;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Base of the tests: the stand-in backend runs on the port that main_url names while a test
 * class runs, and {@link #await} idles the main looper until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected static StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = startFor(RuntimeEnvironment.getApplication().getString(R.string.main_url));
        }
    }

    @AfterClass
    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /** Starts the stand-in backend on the port of the given main_url. */
    static StandInBackend startFor(String mainUrl) throws Exception {
        return StandInBackend.start(Uri.parse(mainUrl).getPort(), new File("stubs/backend"));
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    protected static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
