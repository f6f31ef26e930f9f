/*
 * Checks home screen 3's tile routing, its banner pager's timing and its logout prompt, using the
 * base class's launch, clock and dialog helpers. Each test opens a fresh MainActivity with extra
 * home 3 against the stub started in the base setup.
 */
package app.home;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.IsiPulsaActivity;
import com.quasarix.otoreport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * HomeFragment3 (extra home 3) through MainActivity, with M0001 signed in and the stub running.
 * This screen shows no saldo, komisi or poin and passes no dot row.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragment3Test extends HomeScreenTestBase {

    // A tile opens its product's screen through ProductRouter.
    @Test
    public void tileOpensItsProduct() {
        launch(3);
        activity.findViewById(R.id.lWebView_351324).performClick();
        Intent intent = started();
        assertEquals(IsiPulsaActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("PLNPASCA", intent.getStringExtra("jenis"));
    }

    // The category 31 banners fill viewPagerBanner, which slides every 5 s, wraps and
    // pauses 3 s on a touch; the product banner opens its product.
    @Test
    public void memberBannersSlideAndOpenTheirProduct() throws Exception {
        launch(3);
        ViewPager pager = activity.findViewById(R.id.viewPagerBanner);
        // There are two banners, so after the slide check the pager stands on page 1, the product
        // banner used below.
        waitForPages(pager, 2);
        assertSlidesWrapsAndPauses(pager, 5000, 3000);

        // Setting page 1 again keeps the click independent of where the slide check ended.
        pager.setCurrentItem(1);
        page(pager, 1).performClick();
        Intent intent = started();
        assertEquals(IsiPulsaActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("INTERNET", intent.getStringExtra("jenis"));
    }

    // The stub's "04" reply offers Login ulang, which logs out.
    @Test
    public void unknownMemberIsOfferedLogout() throws Exception {
        becomeUnknownMember();
        launch(3);
        // Only the button text differs between home screens; the base checks the title, message
        // and logout intent the same way for all of them.
        assertLogoutDialog("Login ulang");
    }
}
