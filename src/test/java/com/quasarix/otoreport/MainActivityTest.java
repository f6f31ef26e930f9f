/*
 * Tests MainActivity under Robolectric against the local HTTP server with one member signed in.
 * Each test builds the activity through launch, then checks which fragment fills the container,
 * how the balance text follows the session store, and what the logout and keluar extras do. setUp
 * replaces the static refreshSignal before any screen observes it and starts the server on the
 * app's configured port. tearDown stops that server so the next test can bind the port again.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.quasarix.otoreport.library.SessionStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.home.HomeFragment;
import app.home.HomeFragment2;
import app.home.HomeFragment3;
import app.home.HomeFragment4;

/** MainActivity, the launcher, with its extras and its refresh signal. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Context context;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A post left pending by an earlier test's screens would swallow this test's posts.
        MainActivity.refreshSignal = new MutableLiveData<>();
        server = TestSupport.startServer(context);
        TestSupport.signIn(context, "M0001");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * setup() takes the activity through create, start and resume. The single idle then runs the
     * main-thread tasks that were posted by then.
     */
    private MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The launcher shows HomeFragment by default, and "home" 2..4 show HomeFragment2/3/4. */
    @Test
    public void homeExtraPicksTheHomeScreen() {
        // The array is indexed by the extra. Slot 0 is the launch without an extra and slot 1 is
        // home=1, and both expect HomeFragment.
        Class<?>[] screens = {HomeFragment.class, HomeFragment.class, HomeFragment2.class, HomeFragment3.class, HomeFragment4.class};
        for (int home = 0; home <= 4; home++) {
            Intent intent = new Intent(context, MainActivity.class);
            if (home > 0) {
                intent.putExtra("home", home);
            }
            Fragment shown = launch(intent).getSupportFragmentManager().findFragmentById(R.id.container);
            assertSame("home " + home, screens[home], shown.getClass());
            // A non-null view shows that the fragment was created with its layout, not only added
            // to the manager.
            assertNotNull("home " + home, shown.getView());
        }
    }

    /** refreshSignal true makes the home screen re-read the session's figures. */
    @Test
    public void refreshSignalRereadsTheSession() {
        MainActivity activity = launch(new Intent(context, MainActivity.class));
        TextView balance = activity.findViewById(R.id.home_fragment_balance_text_view);
        // The first text is the member's saldo as signIn put it into the session.
        assertEquals("1500000", balance.getText().toString());
        // Changes the stored saldo the way the screens do, with an SQL-quoted value in a SET
        // clause and "1" as the last argument.
        SessionStore.getInstance(context).update("user", "saldo=" + DatabaseUtils.sqlEscapeString("2750000"), "1");
        ShadowLooper.idleMainLooper();
        // After the store change and an idle, the text still holds the old figure. In this test,
        // only the signal below brings the new value to the screen.
        assertEquals("1500000", balance.getText().toString());
        // postValue hands the value to the main thread, so the following idle is what delivers it
        // to observers.
        MainActivity.refreshSignal.postValue(true);
        ShadowLooper.idleMainLooper();
        assertEquals("2750000", balance.getText().toString());
    }

    /** "logout" true clears the session's user row; "keluar" true finishes the activity. */
    @Test
    public void logoutClearsTheSessionAndKeluarFinishes() throws Exception {
        launch(new Intent(context, MainActivity.class).putExtra("logout", true));
        // After the logout extra, getUserDetails has no idmem entry.
        assertNull(SessionStore.getInstance(context).getUserDetails().get("idmem"));

        // Signs in again because the logout launch above deleted the user row. Without this, the
        // idmem check after keluar would fail.
        TestSupport.signIn(context, "M0001");
        MainActivity activity = launch(new Intent(context, MainActivity.class).putExtra("keluar", true));
        assertTrue(activity.isFinishing());
        // Unlike logout, keluar finishes the activity and leaves the session row in place.
        assertEquals("M0001", SessionStore.getInstance(context).getUserDetails().get("idmem"));
    }
}
