/*
 * Drives the app screen by screen under Robolectric: starts the backend, builds the launcher
 * activity, waits up to 5 s for it to start another activity, prints the visible texts of its
 * window and saves a 480×800 PNG of it, then repeats with the intent it started. The run ends
 * after ten screens or at the first screen that starts nothing, and the backend is stopped at the
 * end.
 */
package syviNia.odessaseguros.com.odessaseguros;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

/**
 * The start (README): runs the backend stand-in, launches the manifest's launcher activity under
 * Robolectric, lets its timers run, follows each activity the app starts by itself, and for each
 * screen prints its visible texts and saves target/screens/NN-Name.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Exit status 0 when the test passes and 1 otherwise, so a script can check the run.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start();
        // Set before any activity is built, so code reading this property sees the backend's
        // address from the first screen on.
        System.setProperty("odessa.backend", backend.url());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        new File("target/screens").mkdirs();
        // A null intent (no launcher, or a screen that started nothing) ends the loop; the bound
        // of 10 stops a chain of screens that keep starting each other.
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, so its layout and
            // listeners are in place before the wait.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Intent next = null;
            long until = System.currentTimeMillis() + 5_000;
            // Idling runs the tasks posted to the main looper; the sleep lets work on other
            // threads post its results before the next check. getNextStartedActivity removes the
            // intent it returns, so only the first activity started is followed.
            while (next == null && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                next = shadowOf(activity).getNextStartedActivity();
            }
            // Example: the third screen, a MainActivity, gives 03-MainActivity.
            String name = String.format("%02d-%s", screen, type.getSimpleName());
            System.out.println("== " + name);
            print(activity.getWindow().getDecorView());
            save(activity.getWindow().getDecorView(), new File("target/screens", name + ".png"));
            intent = next;
        }
        backend.stop();
    }

    private static void print(View view) {
        // A hidden view returns before the recursion, so none of its children is printed.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint in parentheses; other empty texts print nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : view instanceof EditText && text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty()) System.out.println("  [" + view.getClass().getSimpleName() + "] " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static void save(View root, File file) throws Exception {
        int w = 480, h = 800;
        // Measured and laid out at a fixed 480×800 before drawing, so every PNG has that size
        // whatever display Robolectric reports.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
