/*
 * Drives home screen 2 through the shared base. Each test launches the screen, acts on a tile, the
 * banner pager or the stub's reply, and then checks the intent that was started or the dialog that
 * was shown. Banner and dialog checks first wait for the stub's reply, which arrives on another
 * thread.
 */
package app.home;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.PilihKategoriActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.TiketDepositActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * HomeFragment2 (extra home 2) through MainActivity, with M0001 signed in and the stub running.
 * This screen shows no saldo, komisi or poin and passes no dot row.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragment2Test extends HomeScreenTestBase {

    // A tile opens its product's screen through ProductRouter.
    @Test
    public void tileOpensItsProduct() {
        launch(2);
        activity.findViewById(R.id.layoutsubmenu59245).performClick();
        Intent intent = started();
        assertEquals(TiketDepositActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Tiket Bank", intent.getStringExtra("title"));
    }

    // The category 33 banners fill viewpager1, which slides every 5 s, wraps and pauses
    // 3 s on a touch; the product banner opens its product.
    @Test
    public void memberBannersSlideAndOpenTheirProduct() throws Exception {
        launch(2);
        ViewPager pager = activity.findViewById(R.id.viewpager1);
        // Two banners are expected, so the slide check ticks twice and ends back on page 0 before
        // its pause test.
        waitForPages(pager, 2);
        assertSlidesWrapsAndPauses(pager, 5000, 3000);

        // The slide check ends with the pager on page 1, so it is moved back to reach the product
        // banner on page 0.
        pager.setCurrentItem(0);
        page(pager, 0).performClick();
        Intent intent = started();
        assertEquals(PilihKategoriActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("TOKENPLN", intent.getStringExtra("jenis"));
    }

    // The stub's "04" reply offers OK, which logs out.
    @Test
    public void unknownMemberIsOfferedLogout() throws Exception {
        // Done before launching, so the screen starts under the unknown member.
        becomeUnknownMember();
        launch(2);
        assertLogoutDialog("OK");
    }
}
