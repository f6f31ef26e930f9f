/*
 * Checks home screen 4: a tile opening the points exchange, the banner pager's slide and pause
 * timing, the automatic thumbnail strip and the logout prompt. Timed checks move the main looper's
 * clock by hand through the base's tick, so every step happens at a known time.
 */
package app.home;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.PilihKategoriActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.TukarPoinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * HomeFragment4 (extra home 4) through MainActivity, with M0001 signed in and the stub running.
 * This screen shows no saldo, komisi or poin and passes no dot row.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragment4Test extends HomeScreenTestBase {

    // A tile opens its product's screen through ProductRouter.
    @Test
    public void tileOpensItsProduct() {
        launch(4);
        activity.findViewById(R.id.linearLayout).performClick();
        assertEquals(TukarPoinActivity.class.getName(), started().getComponent().getClassName());
    }

    // The category 32 banners fill viewPagerMem, which slides every 5 s, wraps and pauses
    // 2 s on a touch (the first of the screen's two resume observers wins); the product banner
    // opens its product.
    @Test
    public void memberBannersSlideAndOpenTheirProduct() throws Exception {
        launch(4);
        ViewPager pager = activity.findViewById(R.id.viewPagerMem);
        waitForPages(pager, 2);
        // The pause given here is 2000 rather than 3000, so the touches land 1.5 s before the tick
        // that must be skipped and 2.5 s before the one that must move.
        assertSlidesWrapsAndPauses(pager, 5000, 2000);

        pager.setCurrentItem(1);
        page(pager, 1).performClick();
        Intent intent = started();
        assertEquals(PilihKategoriActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("FLASHSALE", intent.getStringExtra("jenis"));
    }

    // The thumbnail strip steps to the next thumbnail 0.5 s after start and then every
    // 5 s, and wraps from the last to the first.
    @Test
    public void thumbnailStripAdvancesAndWraps() {
        launch(4);
        RecyclerView strip = activity.findViewById(R.id.listViewCash);
        LinearLayoutManager layout = (LinearLayoutManager) strip.getLayoutManager();
        // Right after launch (100 ms in), the first thumbnail is still the last one fully visible.
        assertEquals(0, layout.findLastCompletelyVisibleItemPosition());
        // By 1100 ms the 0.5 s step has run and its scroll animation has had time to finish in the
        // 50 ms frames.
        tick(1000);
        assertEquals(1, layout.findLastCompletelyVisibleItemPosition());
        for (int i = 2; i <= 5; i++) {
            tick(5000);
            // The strip holds five thumbnails: i = 2, 3 and 4 expect those positions, and i = 5
            // expects 0, the wrap.
            assertEquals(i % 5, layout.findLastCompletelyVisibleItemPosition());
        }
    }

    // The stub's "04" reply offers the logout button, which logs out.
    @Test
    public void unknownMemberIsOfferedLogout() throws Exception {
        becomeUnknownMember();
        launch(4);
        assertLogoutDialog(activity.getString(R.string.btn_logout));
    }
}
