/*
 * Runs the app's start screen once under Robolectric and records what it shows. `main` hands the
 * class to JUnitCore so that the Robolectric runner builds the Android environment before `start`
 * runs. `start` installs the contacts provider and adds three contacts, then builds and shows
 * MainActivity. It gives the main looper eight seconds, then draws the window's decor view into a
 * PNG. Last, it walks the view tree and prints every visible non-empty text.
 */
package com.meldelin.contactemoji;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (not a test): does the host's part under Robolectric. It grants the contacts
 * permissions, registers the contacts provider stand-in, adds sample contacts, starts
 * MainActivity, lets it settle, saves target/start.png and prints the texts on screen.
 * Run with: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        // JUnitCore is used instead of calling start directly because only the runner sets up the
        // Robolectric environment; each failure's trace goes to stderr and the exit code is 0 only
        // if the run succeeded.
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        TestContacts.install();
        TestContacts.add("Anna Berg", "+46 70 111 22 33");
        TestContacts.add("Adam Lind", "+46 70 444 55 66");
        TestContacts.add("Maria Holm", "+46 70 777 88 99");
        // The contacts must be inserted before the activity is built so that its first query
        // already sees all three.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Eight seconds of simulated main-looper time let the list's loader and any start-up
        // animation finish before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));

        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size, so the activity must already be visible and
        // measured; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        printTexts(decor);
    }

    /**
     * Depth-first walk that prunes any view not VISIBLE together with its whole subtree, so text
     * inside a hidden or gone container is never printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
