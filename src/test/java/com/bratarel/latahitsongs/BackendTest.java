package com.bratarel.latahitsongs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.StandInBackend;

import com.bratarel.latahitsongs.allactivities.ActivityMain;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Base of the tests: the stand-in backend runs on the port that main_url names while a test
 * class runs, and {@link #await} idles the main looper until a condition holds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    /**
     * Static, so one backend serves every test of a class and is stopped after the last test.
     */
    protected static StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        // Started only on the first test, or after a test stopped it and set it to null.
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
        // Listening on main_url's port makes the app's own requests reach it; it serves files from
        // stubs/backend.
        return StandInBackend.start(Uri.parse(mainUrl).getPort(), new File("stubs/backend"));
    }

    /**
     * Stops the backend and answers every request on its port with the status and body instead,
     * until the returned server stops; the next test starts the backend again.
     */
    protected static HttpServer answerAll(int status, String body) throws Exception {
        // Stopped first because the new server has to bind the same port.
        if (backend != null) {
            backend.stop();
            backend = null;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.main_url)).getPort()), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends no body; 0 would mean a chunked body of unknown length.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The message of the latest alert dialog while it shows, else null. */
    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a null message into "null", which matches no expected text.
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    protected static void await(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling runs whatever was posted to the main thread, such as Retrofit callbacks,
            // before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            // The sleep gives the server and network threads time to answer between polls.
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** A finger tap on the item, delivered to the list that holds it (its item-touch listeners see it). */
    protected static void tap(View list, View item) {
        int[] at = new int[2];
        int[] origin = new int[2];
        item.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // The item's centre in the list's coordinates, the space in which the list finds the child
        // under the touch.
        float x = at[0] - origin[0] + item.getWidth() / 2f, y = at[1] - origin[1] + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP follows DOWN after 10 ms, a tap short enough for onSingleTapUp to fire rather than a
        // long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Starts the home screen and waits until page 0 is drawn, with the panel that loads its own categories. */
    protected static ActivityMain startHome() throws Exception {
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // "Lata Wallpapers" appears only once page 0 and its self-loading panel are drawn.
        await("home page 0", () -> texts(activity).contains("Lata Wallpapers"));
        return activity;
    }

    protected static List<String> texts(ActivityMain activity) {
        List<String> texts = new ArrayList<>();
        for (View view : views(activity.getWindow().getDecorView())) {
            // Texts are trimmed, and texts that are empty after trimming are left out.
            if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
                texts.add(((TextView) view).getText().toString().trim());
            }
        }
        return texts;
    }

    /** The view and all below it, in drawing order. */
    protected static List<View> views(View view) {
        // Mutable so that children can be appended, giving each parent before its children.
        List<View> views = new ArrayList<>(Collections.singletonList(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }
}
