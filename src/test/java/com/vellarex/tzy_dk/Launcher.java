/*
 * Starts the app under Robolectric as Android would, against a server replacement, prints what the
 * first screen shows, and saves a screenshot. The launcher activity is found by asking the package
 * manager for the MAIN/LAUNCHER intent, so the manifest decides which activity starts. After the
 * first list has rows and a fixed second has passed for images, the tab labels and up to five rows
 * of visible text are printed, and the window is drawn into a PNG. The finally block stops the
 * server and clears stub.server, even if a step fails.
 */
package com.vellarex.tzy_dk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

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

import stubserver.StubServer;

/**
 * Starts the app under Robolectric as Android would: `mvn -B test -Dtest=Launcher`. The server replacement runs and
 * stub.server points at it; the activity of the manifest's MAIN/LAUNCHER intent starts after the Application, the
 * first tab loads, the tab names and the first rows are printed, and target/screenshots/launcher.png is saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    /**
     * Not a ServerTest subclass, so the server is started and stopped here, and ServerTest's
     * static waitFor is borrowed.
     */
    @Test
    public void launch() throws Exception {
        // Started before the try, so a failure to start never reaches server.stop on a null.
        StubServer server = StubServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // Takes the first matching activity; the manifest must declare one, or get(0) throws.
            ActivityInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo;
            launch.setClassName(app, info.name);
            // visible() attaches the window, so the decor view is measured and has a size to draw
            // below.
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), launch)
                    .setup().visible().get();
            System.out.println("launcher activity: " + info.name + " (application " + app.getClass().getName() + ")");

            ListView list = activity.findViewById(R.id.ptr_loadmore_lv);
            // More than one child means rows have been laid out beyond any header.
            ServerTest.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
            // Wall-clock time is used because waitFor moves Robolectric's clock by itself; the
            // loop keeps stepping the looper for about one real second so image loads can finish.
            long imagesBy = System.currentTimeMillis() + 1000; // the row images come from the server too
            ServerTest.waitFor(() -> System.currentTimeMillis() > imagesBy);

            RadioGroup tabs = activity.findViewById(R.id.include_main_tab_rg);
            List<String> names = new ArrayList<>();
            // Each tab is cast to TextView, so every child of the tab group must be one.
            for (int i = 0; i < tabs.getChildCount(); i++) {
                names.add(((TextView) tabs.getChildAt(i)).getText().toString());
            }
            System.out.println("tabs: " + names);
            // Prints at most five rows, and only those laid out.
            for (int i = 0; i < list.getChildCount() && i < 5; i++) {
                List<String> texts = new ArrayList<>();
                collectTexts(list.getChildAt(i), texts);
                System.out.println("row " + (i + 1) + ": " + String.join(" | ", texts));
            }

            View decor = activity.getWindow().getDecorView();
            // ARGB_8888 keeps full color; with NATIVE graphics mode the drawing yields real
            // pixels.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/launcher.png");
            // Creates target/screenshots if it does not exist.
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        } finally {
            server.stop();
            // Clears the property that the server set, so it does not leak into other tests in the
            // same JVM.
            System.clearProperty("stub.server");
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with text is taken as a leaf; otherwise ViewGroups are walked depth first, so
        // the texts come out in layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
