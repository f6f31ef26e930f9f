/*
 * Checks how each home screen handles a banner reply that arrives too late: after the activity is
 * destroyed, and after the fragment's view is destroyed. It also checks that the slide loop of a
 * destroyed view stops. A held-reply server lets a test choose when the reply goes out. The
 * semaphore and a short sleep then give the app's request thread time to pass the reply to the
 * main looper, where tick runs it.
 */
package app.home;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The four home screens when the user leaves before the banner reply arrives, or their view is
 * destroyed and made again (a fragment put on the back stack and back).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenLifecycleTest extends HomeScreenTestBase {
    /** The member pager of home screens 1 to 4. */
    private static final int[] PAGERS = {0, R.id.home_fragment_pem_pager, R.id.viewpager1, R.id.viewPagerBanner, R.id.viewPagerMem};
    /**
     * The reply every held request gets; its list holds two banner entries.
     */
    private static final String BANNERS = "{\"0001\":\"00\",\"0101\":[{\"gambar\":\"\",\"jenis\":\"1\",\"linkweb\":\"\"},"
            + "{\"gambar\":\"\",\"jenis\":\"1\",\"linkweb\":\"\"}],\"1001\":2}";
    /**
     * One permit per reply sent, so replyAndSettle can wait until the stub has actually answered.
     */
    private final Semaphore served = new Semaphore(0);

    /**
     * Replaces the stub with a server that holds every request until the returned latch is
     * counted down, then answers with two banners and releases one permit of served.
     */
    private CountDownLatch holdReplies() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        server = TestSupport.serveOnly(server, BANNERS, release, served::release);
        return release;
    }

    /** Lets the held reply go and gives the app's request thread time to hand it on. */
    private void replyAndSettle(CountDownLatch release) throws Exception {
        release.countDown();
        assertTrue(served.tryAcquire(5, TimeUnit.SECONDS));
        // The stub has sent the reply, but the app's thread may still be reading it; the sleep
        // gives it time before tick runs what it posted to the main looper.
        Thread.sleep(300);
        tick(100);
    }

    private void putOnBackStack() {
        // Replacing the home fragment with a back-stack entry destroys its view but keeps the
        // fragment, so popping the entry builds a new view.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new Fragment()).addToBackStack(null).commit();
        tick(100);
    }

    // Leaving the screen before the reply: the reply reaches a detached fragment and crashes nothing.
    @Test
    public void replyAfterLeavingCrashesNothing() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Crashes on any thread are collected instead of ending the run, and the earlier handler
        // is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            for (int home = 1; home <= 4; home++) {
                CountDownLatch release = holdReplies();
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("home", home))
                        .setup().pause().stop().destroy();
                replyAndSettle(release);
                assertEquals("home " + home, new ArrayList<Throwable>(), crashes);
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    // A view destroyed before the reply gets no banners, so no slide loop starts on its pager.
    @Test
    public void replyAfterViewIsGoneFillsNothing() throws Exception {
        for (int home = 1; home <= 4; home++) {
            CountDownLatch release = holdReplies();
            launch(home);
            // PAGERS is indexed by home number, with slot 0 unused. The old pager is kept so it
            // can be checked after its view is gone.
            ViewPager old = activity.findViewById(PAGERS[home]);
            putOnBackStack();
            replyAndSettle(release);
            assertNull("home " + home, old.getAdapter());
        }
    }

    // The slides of a destroyed view stop: once the view is made again, its old pager stays put.
    @Test
    public void recreatedViewLeavesOldPagerStill() throws Exception {
        for (int home = 1; home <= 4; home++) {
            // Each screen gets a fresh stub that answers normally, replacing the server left by
            // setup or by the previous iteration.
            server.stop(0);
            server = TestSupport.startServer(app);
            launch(home);
            ViewPager old = activity.findViewById(PAGERS[home]);
            waitForPages(old, home == 1 ? 3 : 2);
            putOnBackStack();
            activity.getSupportFragmentManager().popBackStack();
            // 8100 ms passes the longest period, home 1's 8000 ms, so any loop still running on
            // the old pager would have moved it off page 0.
            tick(8100);
            assertEquals("home " + home, 0, old.getCurrentItem());
        }
    }
}
