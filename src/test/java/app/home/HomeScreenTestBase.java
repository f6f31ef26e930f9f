/*
 * Supplies what every home screen test needs. Setup starts the stub and signs M0001 in, launch
 * opens MainActivity on a given screen, and the helpers move the paused main looper clock, find
 * page views, send touches, and check started intents and the logout dialog. Tests call launch
 * before any helper that reads activity, and all timing relies on the clock moving only through
 * tick.
 */
package app.home;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.TestSupport;
import com.quasarix.otoreport.library.SessionStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the home screen tests: the stub server, member M0001 signed in, a screen
 * launched through MainActivity, the main looper's clock, pages, touches and the server's dialogs.
 */
abstract class HomeScreenTestBase {
    /**
     * These fields are package-visible, so subclasses can read them and swap server for a
     * restarted one; the After method stops whichever server is current.
     */
    Application app;
    HttpServer server;
    MainActivity activity;

    @Before
    public void startStubAndSignIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Frames wait for the clock instead of moving it, so slide ticks keep their times.
        ShadowChoreographer.setPaused(true);
        // Read outside a frame, the animation clock drops the time an earlier test left in it,
        // which would stall scroll animations until this test's clock caught up.
        AnimationUtils.currentAnimationTimeMillis();
        server = TestSupport.startServer(app);
        TestSupport.signIn(app, "M0001");
    }

    @After
    public void stopStub() {
        server.stop(0);
    }

    /** Launches MainActivity with extra home, hosting that screen. */
    MainActivity launch(int home) {
        activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("home", home)).setup().get();
        // Runs the work the launch posted to the main looper, frames included, before the test
        // looks at the views.
        tick(100);
        return activity;
    }

    /** Makes the signed-in member one that the stub does not know, so it answers "04". */
    void becomeUnknownMember() {
        // Sets idmem on row 1, the row addUser always writes, to an id the stub does not know.
        SessionStore.getInstance(app).update("user", "idmem = 'X9999'", "1");
    }

    /**
     * Advances the main looper's clock by ms in 50 ms steps, running the slide ticks that fall
     * due; each step also draws a frame, so scroll animations run as the clock goes.
     */
    static void tick(long ms) {
        for (long left = ms; left > 0; left -= 50) {
            // The last step is shortened, so tick(120) moves 50, 50 and 20 ms and ends exactly 120
            // ms later.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
        }
    }

    /**
     * Moves the clock to an absolute uptime. A target already past gives a count of zero or less,
     * and tick then does nothing.
     */
    static void tickTo(long uptime) {
        tick(uptime - SystemClock.uptimeMillis());
    }

    /** Waits for the stub's banner list to fill pager with pages pages. */
    static void waitForPages(ViewPager pager, int pages) throws InterruptedException {
        TestSupport.waitFor(() -> pager.getAdapter() != null);
        assertEquals(pages, pager.getAdapter().getCount());
        // A newly filled pager must still be on page 0, which the slide check relies on.
        assertEquals(0, pager.getCurrentItem());
    }

    /** The laid-out page view of position in pager. */
    static View page(ViewPager pager, int position) {
        // Ticks first, so a page change just requested has been laid out.
        tick(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // ViewPager places each page at its position times its width, so a child's left edge
            // identifies its position.
            if (child.getLeft() == position * pager.getWidth()) {
                return child;
            }
        }
        throw new AssertionError("no page " + position);
    }

    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // No ACTION_UP follows; the pause checks use the down event alone.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** The activity this screen started last, or fails. */
    Intent started() {
        // Each call takes the next intent from the shadow's queue, so an intent is returned only
        // once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("nothing started", intent != null);
        return intent;
    }

    /**
     * The pager, just loaded and on page 0, ticks every period ms through all pages back to 0.
     * A touch on a page pauses it: a tick due pause - 500 ms after the touch is skipped, one due
     * pause + 500 ms after it moves again without any other call. (The ticks run up to 150 ms
     * before "due": the loop starts when the reply arrives, within the launch's first frames.)
     */
    static void assertSlidesWrapsAndPauses(ViewPager pager, int period, int pause) {
        int pages = pager.getAdapter().getCount();
        for (int i = 1; i <= pages; i++) {
            tick(period);
            assertEquals(i % pages, pager.getCurrentItem());
        }
        // due is the next tick after the loop above. With period 5000 and pause 3000, the first
        // touch comes 2.5 s before due, so that tick is skipped and the pager stays on 0.
        long due = SystemClock.uptimeMillis() + period;
        View first = page(pager, 0);
        tickTo(due - pause + 500);
        touch(first);
        tickTo(due);
        assertEquals("paused", 0, pager.getCurrentItem());
        // The second touch comes 3.5 s before due + period, so that tick runs and moves the pager
        // to page 1.
        tickTo(due + period - pause - 500);
        touch(first);
        tickTo(due + period);
        assertEquals("resumed", 1, pager.getCurrentItem());
    }

    /**
     * The stub's "04" reply shows a dialog with the server's texts and the given button, which
     * starts MainActivity with logout.
     */
    void assertLogoutDialog(String button) throws InterruptedException {
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sesi Berakhir", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Akun tidak dikenal"));
        assertEquals(button, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's work before the started intent is read.
        tick(100);
        Intent intent = started();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("logout", false));
        // The click must also have closed the dialog.
        assertTrue(!dialog.isShowing());
    }
}
