/*
 * Checks under Robolectric that ProductRouter.openProduct turns each kind of product code into the
 * right started Intent, and that the settings code passes through the app-lock password dialogs.
 * Every check reads the next started activity from the host's shadow, which consumes it, so each
 * openProduct call that starts a screen must be followed by exactly one read. The password flow
 * takes the latest ShadowAlertDialog and idles the main looper after each button click, so the
 * follow-up dialog or launch has happened before it is asserted.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.IsiPulsaActivity;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.SettingsActivity;
import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

/** ProductRouter.openProduct opens each kind of screen, and the sidemenu1409 app lock. */
@RunWith(RobolectricTestRunner.class)
public class ProductRouterTest {
    /**
     * Host for every router: a bare Activity whose shadow records each startActivity call.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so dialogs can be shown on
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The next screen started, checked to be registered when it names a class of the app. */
    private Intent opened(Class<?> screen) throws PackageManager.NameNotFoundException {
        // getNextStartedActivity removes the intent it returns, so a second call sees only later
        // launches, and null means nothing was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        // A null screen skips the class check, for implicit intents that have no component.
        if (screen != null) {
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            // getActivityInfo throws NameNotFoundException for a component the manifest does not
            // declare, so an unregistered screen fails the test here.
            activity.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        }
        return intent;
    }

    /** One code of each kind of branch opens its screen with its extras; "" and unknown codes open nothing. */
    @Test
    public void eachKindOfCodeOpensItsScreen() throws Exception {
        // A purchase screen, from the schedule screen's router (mode "1").
        new ProductRouter(activity, new HashMap(), "1").openProduct("8732");
        // The three-argument constructor's mode "1" comes back as the modejadwal extra.
        Intent intent = opened(IsiPulsaActivity.class);
        assertEquals("PREPAID", intent.getStringExtra("jenis"));
        assertEquals("5", intent.getStringExtra("flowmenu"));
        assertEquals("1", intent.getStringExtra("modejadwal"));

        ProductRouter router = new ProductRouter(activity, new HashMap());
        router.openProduct("59245");
        intent = opened(TiketDepositActivity.class);
        assertEquals("Tiket Bank", intent.getStringExtra("title"));
        // The two-argument router adds no modejadwal extra at all, not even an empty one.
        assertFalse(intent.hasExtra("modejadwal"));

        router.openProduct("393872");
        intent = opened(null);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // No component: the intent is implicit and the system picks the handler for the data.
        assertNull(intent.getComponent());
        assertEquals("https://www.facebook.com/OfficialExampleShop/?locale=id_ID", intent.getDataString());

        router.openProduct("393873");
        // Unlike 393872, this code opens inside the app, with the address in the target extra.
        intent = opened(WebViewActivity.class);
        assertEquals("https://www.instagram.com/exampleshop.id/", intent.getStringExtra("target"));

        router.openProduct("sidemenu1412");
        intent = opened(MainActivity.class);
        assertTrue(intent.getBooleanExtra("keluar", false));
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NO_HISTORY;
        // Masking checks that these four flags are set and ignores any other flags.
        assertEquals(flags, intent.getFlags() & flags);

        // Each code must start nothing: empty, unknown, a leading space (codes are not trimmed)
        // and upper case (matching is case-sensitive).
        for (String code : new String[]{"", "999999", " 8732", "SIDEMENU1409"}) {
            router.openProduct(code);
            // The code is the message, so a failure names the case.
            assertNull(code, shadowOf(activity).getNextStartedActivity());
        }
    }

    /** sidemenu1409: lock off opens Settings; on asks the password, a wrong one offers retry and exit, the right one opens Settings. */
    @Test
    public void appLockGuardsSettings() throws Exception {
        ProductRouter router = new ProductRouter(activity, new HashMap());
        // No gunakanapplock preference is set yet, so the lock is off and Settings opens at once.
        router.openProduct("sidemenu1409");
        opened(SettingsActivity.class);

        // commit() writes synchronously, so the next openProduct already sees the lock on.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("gunakanapplock", true).putString("setpassword", "rahasia").commit();
        router.openProduct("sidemenu1409");
        // With the lock on, nothing starts until a password is accepted.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ask.findViewById(R.id.editpassword)).setText("rahasia ");
        // The negative button submits the password in this dialog; the later submits use it too.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the posted click work so the error dialog is showing before it is read.
        ShadowLooper.idleMainLooper();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(activity.getString(R.string.invalidpassword), shadowOf(error).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Retry gives a fresh, empty password dialog; the right password opens Settings.
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = ask.findViewById(R.id.editpassword);
        // Retry builds a new prompt rather than reusing the old field, so its text is empty.
        assertEquals("", field.getText().toString());
        field.setText("rahasia");
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        opened(SettingsActivity.class);

        // Exit from the error dialog relaunches MainActivity with "keluar".
        router.showPasswordDialog();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The error dialog's positive button is the exit action.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(opened(MainActivity.class).getBooleanExtra("keluar", false));
    }
}
