/*
 * Covers home screen 1, the only one with figures and a dot row. It checks the member's figures
 * and news line, the three figure rows and a tile, the banner pager with its dots and links, its 8
 * s slide timing, the logout prompt, and the update prompt when the stub demands a newer app. Each
 * click is followed by started(), which takes the next queued intent, so clicks and checks must
 * stay paired in order.
 */
package app.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.IsiPulsaActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.TestSupport;
import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.TukarKomisiActivity;
import com.quasarix.otoreport.TukarPoinActivity;
import com.quasarix.otoreport.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** HomeFragment (extra home 1) through MainActivity, with M0001 signed in and the stub running. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends HomeScreenTestBase {

    // Saldo, komisi, poin and the filled news line; the three rows and a tile open their screens.
    @Test
    public void showsFiguresAndOpensRowsAndTile() {
        launch(1);
        assertEquals("1500000", text(R.id.home_fragment_balance_text_view));
        assertEquals("25000", text(R.id.home_fragment_commission_text_view));
        assertEquals("120", text(R.id.home_fragment_points_text_view));
        assertEquals("Halo Budi Santoso, saldo Anda Rp 1500000. Promo pulsa hemat hari ini!",
                text(R.id.home_fragment_news_text_view));

        activity.findViewById(R.id.home_fragment_commission_layout2).performClick();
        assertEquals(TukarKomisiActivity.class.getName(), started().getComponent().getClassName());
        activity.findViewById(R.id.home_fragment_commission_layout1).performClick();
        assertEquals(TiketDepositActivity.class.getName(), started().getComponent().getClassName());
        activity.findViewById(R.id.home_fragment_points_layout).performClick();
        assertEquals(TukarPoinActivity.class.getName(), started().getComponent().getClassName());

        activity.findViewById(R.id.home_menu_008).performClick();
        Intent tile = started();
        assertEquals(IsiPulsaActivity.class.getName(), tile.getComponent().getClassName());
        assertEquals("PREPAID", tile.getStringExtra("jenis"));
    }

    // The stub's category 30 banners fill the member pager with a dot each; dots follow
    // the page, a dot tap moves the pager; a web banner opens WebViewActivity, a product banner
    // (jenis 3) opens its product through the view model.
    @Test
    public void memberBannersWithDotsOpenTheirLinks() throws Exception {
        launch(1);
        ViewPager pager = activity.findViewById(R.id.home_fragment_pem_pager);
        LinearLayout dots = activity.findViewById(R.id.home_fragment_pem_dot_layout);
        waitForPages(pager, 3);
        // One dot per banner page, so the dot count must equal the page count of three.
        assertEquals(3, dots.getChildCount());
        assertActiveDot(dots, 0);

        // Tapping dot 2 must both move the pager and mark that dot, and a direct setCurrentItem
        // must move the mark back, so the link works in both directions.
        dots.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertActiveDot(dots, 2);
        pager.setCurrentItem(1);
        assertActiveDot(dots, 1);

        // Page 1 is the web banner; page() ticks first, so the pager has laid out the page about
        // to be clicked.
        page(pager, 1).performClick();
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/promo", web.getStringExtra("target"));

        pager.setCurrentItem(2);
        page(pager, 2).performClick();
        Intent product = started();
        assertEquals(IsiPulsaActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("PREPAID", product.getStringExtra("jenis"));
    }

    // The member pager slides every 8 s and wraps; a touch pauses it for 3 s.
    @Test
    public void memberPagerSlidesWrapsAndPausesOnTouch() throws Exception {
        launch(1);
        ViewPager pager = activity.findViewById(R.id.home_fragment_pem_pager);
        waitForPages(pager, 3);
        // With three pages the check ticks three times at 8000 ms to return to page 0. Its touches
        // then fall 2.5 s before the skipped tick and 3.5 s before the tick that moves.
        assertSlidesWrapsAndPauses(pager, 8000, 3000);
    }

    // The stub's "04" reply (member it does not know) offers Keluar, which logs out.
    @Test
    public void unknownMemberIsOfferedLogout() throws Exception {
        becomeUnknownMember();
        launch(1);
        assertLogoutDialog("Keluar");
    }

    // An app older than the server's minimum gets the update prompt, whose button opens
    // the store listing.
    @Test
    public void oldAppIsOfferedTheStoreListing() throws Exception {
        Path data = Files.createTempFile("stub", ".txt");
        // Only the minversion line is replaced; every other line of the stub data is copied
        // unchanged, so the member and banners stay the same.
        Files.write(data, Files.readAllLines(Paths.get("stubs/data.txt")).stream()
                .map(line -> line.startsWith("minversion=") ? "minversion=10.7.0" : line).collect(Collectors.toList()));
        // The running stub is stopped so that the new one reads the temporary file named by
        // stub.data.
        server.stop(0);
        System.setProperty("stub.data", data.toString());
        try {
            server = TestSupport.startServer(app);
        } finally {
            // The property is cleared right after the start, so later servers read the default
            // data file.
            System.clearProperty("stub.data");
        }
        launch(1);
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the button's work run on the main looper before the started intent is read.
        tick(100);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.quasarix.otoreport", intent.getDataString());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertActiveDot(LinearLayout dots, int active) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // getCreatedFromResId gives the drawable resource the dot's image was loaded from, so
            // active and inactive dots are told apart by resource rather than by how they look.
            int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            assertEquals("dot " + i, i == active ? R.drawable.active_page_indicator
                    : R.drawable.inactive_page_indicator, res);
        }
    }
}
