/*
 * Runs MainActivity once under Robolectric and dumps what it produced: an indented tree of the
 * visible views, the class of the activity it started, and a PNG of the decor view. The print
 * helper walks the hierarchy depth first and adds two spaces for each level.
 */
package com.rentero.screen.recorder.capture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

// The start command: launches MainActivity as the launcher would, prints what its screen shows and
// the activity it asks for next, and saves target/screenshot.png. Run: mvn -q test -Dtest=AppLauncher
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // The shadow package manager may have no launcher entry for the package; the fallback
        // builds the same MAIN/LAUNCHER intent aimed directly at MainActivity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.rentero.screen.recorder.capture");
        if (launcher == null) {
            launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        }
        // setup() runs create, start, post-create, resume and visible, so the window is attached
        // before the dump.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Runs the tasks MainActivity posted while starting, so the dumped tree and the
        // next-activity check include their effects.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen of " + activity.getClass().getName() + ":");
        print(root, "  ");
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Next activity asked for: " + (next == null ? "none" : next.getComponent().getClassName()));
        // With the class's NATIVE graphics mode, draw renders real pixels into this bitmap, which
        // is sized to the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the test run's working directory; the target folder
        // must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    private void print(View view, String indent) {
        // Hidden and gone views are skipped, together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The resource entry name is printed only for views that have an id.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + " ";
        // Any TextView subclass, such as Button or EditText, also shows its text in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + id + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
