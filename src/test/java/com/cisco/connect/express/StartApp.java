/*
 * Launches the app from its launcher entry on a Robolectric device and runs it until no new
 * activity has started for 3 s. It then prints the foreground activity's class and screen texts
 * and renders its decor view to target/screen.png. It asserts nothing, and it starts and stops
 * AppDriver by hand rather than as a rule.
 */
package com.cisco.connect.express;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the app as its launcher icon does, on a Robolectric device whose
 * Wi-Fi is on and connected with the router stand-in at its gateway, lets it run until its
 * screen settles, then prints the screen and saves it as target/screen.png. Asserts nothing;
 * surefire's default includes leave it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver app = new AppDriver();
        app.start();
        try {
            app.launch();
            int shown = 0;
            // The window of 3 s restarts each time a new activity starts. For example, an activity
            // started at 2.5 s moves the end to 5.5 s. app.idle runs each round so queued work can
            // move the app along.
            for (long settled = System.currentTimeMillis() + 3000; System.currentTimeMillis() < settled; ) {
                app.idle();
                if (app.started.size() != shown) {
                    shown = app.started.size();
                    settled = System.currentTimeMillis() + 3000;
                }
                Thread.sleep(50);
            }
            View screen = app.current.getWindow().getDecorView();
            System.out.println("Foreground activity: " + app.current.getClass().getName());
            System.out.println("Screen texts:\n" + app.screenText());
            // Both sides are clamped to at least 1 because Bitmap.createBitmap rejects a zero
            // width or height, which a view that was never laid out would have.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            // The class runs in NATIVE graphics mode, so this draw produces real pixels in the
            // bitmap.
            screen.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to " + png.getAbsolutePath());
        } finally {
            // stop runs even when launching or drawing throws, so the driver is always shut down.
            app.stop();
        }
    }
}
