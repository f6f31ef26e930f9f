/*
 * Drives one app screen outside a device. main runs the nested Robolectric test through JUnitCore.
 * That test starts the HTTP server, signs a member into the session and launches the chosen
 * activity with its intent. It then pumps the main looper for about three seconds so background
 * replies can land, walks the view tree for its text and draws the window into a PNG. The exit
 * code follows the test result, and any failure traces are printed before the process ends.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: runs the app under Robolectric (its host here) with the stub server
 * started and the stub's member signed in, prints what the screen shows and saves a picture of it
 * to target/screen.png. System property "screen": 1..4 for MainActivity's home screen, or "jadwal".
 */
public class Launch {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The status is 0 only when every test in Screen passed, so a calling script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The run itself, as a Robolectric test so that the host is set up. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screen {
        @Test
        public void show() throws Exception {
            HttpServer server = TestSupport.startServer(RuntimeEnvironment.getApplication());
            try {
                TestSupport.signIn(RuntimeEnvironment.getApplication(), "M0001");
                String screen = System.getProperty("screen", "1");
                // Any value other than "jadwal" opens MainActivity, and a non-numeric value then
                // makes parseInt throw NumberFormatException, which fails the run.
                Class<? extends Activity> type = screen.equals("jadwal") ? JadwalTrxActivity.class : MainActivity.class;
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
                if (type == MainActivity.class) {
                    intent.putExtra("home", Integer.parseInt(screen));
                }
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                // Thirty rounds of idling, each followed by a 100 ms sleep, give background
                // requests about three seconds to reach the server and post their results to the
                // main thread. A slower reply is missed by both the printout and the picture.
                for (int i = 0; i < 30; i++) {
                    ShadowLooper.idleMainLooper();
                    Thread.sleep(100);
                }
                View root = activity.getWindow().getDecorView();
                print(root);
                // The bitmap takes the size of the decor view as setup() laid it out, which
                // follows the qualifiers in the Config annotation.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // The path is relative to the working directory, and FileOutputStream does not
                // create a missing target folder, so the run must start where target/ exists.
                try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("Saved target/screen.png");
            } finally {
                // stop(0) frees the port at once, so a later run can bind the same server_url
                // port.
                server.stop(0);
            }
        }

        /**
         * Prints every non-empty text depth-first, in child order. A view that is not VISIBLE
         * skips its whole subtree, since its children are not shown either.
         */
        private static void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
