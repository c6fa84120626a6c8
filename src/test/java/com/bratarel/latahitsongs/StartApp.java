/*
 * Runs the home screen once under Robolectric with native graphics on a 360x640dp xhdpi screen and
 * checks that it drew. start() brings up the backend for the main_url string and builds
 * ActivityMain through its lifecycle. It then drains the main looper repeatedly until more than
 * eight non-blank texts are visible or 20 seconds pass, with collect() walking the decor view tree
 * to gather them. The texts are printed and the window is rendered to a PNG before the panel-title
 * check, so both outputs exist even when the check fails. The finally block stops the backend on
 * every path out.
 */
package com.bratarel.latahitsongs;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.StandInBackend;

import com.bratarel.latahitsongs.allactivities.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start on this machine: starts the stand-in backend on the port that main_url names,
 * launches ActivityMain under Robolectric against it, prints the texts the screen shows and
 * writes a PNG of the window to target/home.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInBackend backend = BackendTest.startFor(RuntimeEnvironment.getApplication().getString(R.string.main_url));
        try {
            ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
            List<String> texts = new ArrayList<>();
            // This is a twenty-second deadline. If the texts never exceed eight, the loop just
            // ends and the screen is read as it stands.
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                // Runs the tasks queued on the main looper, so posted work reaches the views
                // before they are read.
                shadowOf(Looper.getMainLooper()).idle();
                texts.clear();
                collect(activity.getWindow().getDecorView(), texts);
                if (texts.size() > 8) {
                    // Once past the threshold, a 1.5 s pause and one more idle give work that is
                    // still arriving a chance to land before the final read.
                    Thread.sleep(1500);
                    shadowOf(Looper.getMainLooper()).idle();
                    break;
                }
                Thread.sleep(100);
            }
            texts.clear();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("=== The home screen shows ===");
            for (String text : texts) {
                System.out.println(text);
            }
            View root = activity.getWindow().getDecorView();
            // The decor view must already be laid out. A zero width or height makes createBitmap
            // throw an IllegalArgumentException.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative, so it is resolved against the working directory. The target
            // folder must already exist, or FileOutputStream throws FileNotFoundException.
            File png = new File("target/home.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== Window saved to " + png.getAbsolutePath() + " ===");
            TextView panelTitle = activity.findViewById(R.id.panel_title);
            if (panelTitle == null || !panelTitle.isShown() || panelTitle.getText().length() == 0) {
                throw new AssertionError("The home page did not draw: no panel title is on screen");
            }
        } finally {
            backend.stop();
        }
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace-only texts are dropped and the rest are stored trimmed. The count checked
            // in start() therefore covers only visible wording.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
