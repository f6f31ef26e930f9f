/*
 * Drives the schedule screen JadwalTrxActivity end to end under Robolectric against a local stub
 * HTTP server from TestSupport, with member M0001 signed into the session. Fixtures are made by
 * posting the app's own encrypted save request straight to the stub, and results are read back
 * both from the activity's views (list adapter, info text, dialogs, popups) and from the stub's
 * own listing through ApiClient. Replies arrive asynchronously, so each step that depends on one
 * polls with TestSupport.waitFor before asserting, and clicks that post work idle the main looper.
 * setUp starts a server and a session before every test, and tearDown stops the server.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quasarix.otoreport.library.ApiClient;
import com.quasarix.otoreport.library.HttpHelper;
import com.quasarix.otoreport.library.SessionStore;
import com.quasarix.otoreport.library.StringCrypto;
import com.quasarix.otoreport.library.setting;
import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * JadwalTrxActivity against the stub server, with member M0001 signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class JadwalTrxActivityTest {
    private Application app;
    private HttpServer server;
    /**
     * The signed-in member's session row; its idmem and kunci build the fixture requests.
     */
    private HashMap<String, String> user;
    /**
     * Set by launch, so the view helpers always read the last launched screen.
     */
    private JadwalTrxActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test starts its own server, so the schedules one test adds are not there in the
        // next.
        server = TestSupport.startServer(app);
        user = TestSupport.signIn(app, "M0001");
    }

    @After
    public void tearDown() {
        // Null when a test has already stopped the server, as noReplyShowsSessionExpiredDialog
        // does.
        if (server != null) {
            server.stop(0);
        }
    }

    // ---- helpers ----

    private static String enc(String text, String key) throws Exception {
        // Encrypts with the given key, then encodes the result into a string that can go in a
        // request field or a stubbed reply.
        return StringCrypto.encode(new StringCrypto().encrypt(text, key));
    }

    /**
     * Saves a new schedule through the stub's 1001j, built as the app's form sends it. day is the
     * weekday (frequency "2") or the day of the month (frequency "1").
     */
    private void addSchedule(String product, String tujuan, String type, String frequency, String day, String time)
            throws Exception {
        // Field keys are the ones the stub reads; they are used as they stand, not interpreted
        // here.
        String idmem = user.get("idmem");
        String key = user.get("kunci");
        HashMap<String, String> p = new HashMap<>();
        p.put("D0001", "1001j");
        p.put("1001", enc(idmem, ""));
        // The same member id as above, this time encrypted with the session key.
        p.put("1011", enc(idmem, key));
        p.put("j101", "B");
        p.put("1101", enc(product, key));
        p.put("0101", enc(tujuan, key));
        p.put("3010", type);
        p.put("3110", enc("5 Mar 2030", key));
        p.put("3101", enc(frequency, key));
        p.put("3001", enc(day, key));
        p.put("3111", enc(day, key));
        // The same day value fills both of its fields, whichever one the frequency uses.
        p.put("3011", enc(time, key));
        p.put("V1001", "10");
        p.put("V1002", "6");
        p.put("V1003", "1");
        // Posts straight to the configured server URL without the activity, so the schedule exists
        // before any launch.
        JSONObject reply = new HttpHelper().post(new setting(app).serverUrl, p);
        // "00" under 0001 is the success code; any other reply fails the fixture at once instead
        // of later in the test.
        assertEquals("00", reply.getString("0001"));
    }

    private void addSchedules(int count, String prefix) throws Exception {
        for (int i = 0; i < count; i++) {
            // The destination is the prefix plus a four-digit index: prefix "0812" and i = 24 give
            // "08120024".
            addSchedule("S10", prefix + String.format("%04d", i), "1", "", "", "10:00");
        }
    }

    /** The stub's listing for the signed-in member, asked through the app's ApiClient. */
    private JSONObject stubList(String filter) {
        // The filter is passed through; the tests use "" for all the member's schedules, reading
        // "1001" as the count and "0101" as the rows.
        return new ApiClient().sendRequest(user.get("idmem"), null, "jdwl", "0", filter, "", "", "0", "0", "", "");
    }

    private JadwalTrxActivity launch(Intent intent) {
        // setup() runs onCreate through onResume, which starts the first load.
        activity = Robolectric.buildActivity(JadwalTrxActivity.class, intent).setup().get();
        return activity;
    }

    private Intent intent() {
        return new Intent(app, JadwalTrxActivity.class);
    }

    private ListView list() {
        return activity.findViewById(R.id.schedule_list);
    }

    private int rows() {
        ListAdapter adapter = list().getAdapter();
        // Before the first reply there is no adapter; counting that as zero rows lets waitFor poll
        // straight after launch.
        return adapter == null ? 0 : adapter.getCount();
    }

    private View row(int position) {
        // Builds a fresh row view from the adapter with no convert view, so it works whether or
        // not the list has laid out its children.
        return list().getAdapter().getView(position, null, list());
    }

    private String rowText(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private void tapRow(int position) {
        // Calls the list's item-click listener as a tap would: a schedule row opens its popup, the
        // show-more row loads the next page.
        list().performItemClick(row(position), position, position);
    }

    /** Taps item id of the popup the last row tap opened. */
    private void tapPopup(int id) {
        // Calling the recorded listener with the menu item stands in for touching that item.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    private String info() {
        // Holds either the paging summary or the empty-list message.
        return ((TextView) activity.findViewById(R.id.info_text)).getText().toString();
    }

    /** Waits for a framework AlertDialog with title on screen and returns it. */
    private AlertDialog waitDialog(String title) throws InterruptedException {
        // Polls until a showing dialog has this exact title, since an older dialog can still be
        // the latest while a reply is pending.
        TestSupport.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Lets the button's posted work run before the next assertion.
        ShadowLooper.idleMainLooper();
    }

    // ---- tests ----

    /**
     * The list loads 20 a page (refreshing the session's user row) and "show more" appends
     * the next page, also after a reload from page 0; an empty reply then empties the list.
     */
    @Test
    public void listLoadsAndShowMoreAppendsNextPage() throws Exception {
        addSchedules(25, "0812");
        // Zeroes the session balance, so the check after the load proves the list reply rewrote
        // it.
        SessionStore.getInstance(app).update("user", "saldo='0'", "1");
        launch(intent());
        // 21 rows = the first 20 schedules plus the show-more row.
        TestSupport.waitFor(() -> rows() == 21);
        // the reply's user fields refresh the session row
        assertEquals("1500000", SessionStore.getInstance(app).getUserDetails().get("saldo"));
        assertEquals("showmore", rowText(20, R.id.row_id));
        assertEquals(app.getString(R.string.show_more), ((TextView) row(20).findViewById(R.id.row_kind)).getText().toString());
        assertEquals("Jadwal 1-20 dari 25", info());
        // Row 0 is the last one added (index 24): substring(4) drops "S10." and leaves "08120024",
        // so the list runs newest first.
        assertEquals("08120024", rowText(0, R.id.row_text).substring(4));

        // Page two adds schedules 21-25 and replaces the show-more row: 20 + 5 = 25 rows.
        tapRow(20);
        TestSupport.waitFor(() -> rows() == 25);
        assertEquals("Jadwal 21-25 dari 25", info());
        // The last row is the first one added, index 0000.
        assertEquals("S10.08120000", rowText(24, R.id.row_text));
        for (int i = 0; i < 25; i++) {
            assertFalse("showmore".equals(rowText(i, R.id.row_id)));
        }

        // Reload starts again from page 0; the show-more tap after it must still fetch exactly
        // rows 21-25, so the paging state was reset, with no rows repeated or skipped.
        shadowOf(activity).clickMenuItem(R.id.action_reload);
        TestSupport.waitFor(() -> rows() == 21);
        tapRow(20);
        TestSupport.waitFor(() -> "Jadwal 21-25 dari 25".equals(info()));
        assertEquals(25, rows());
        for (int i = 0; i < 25; i++) {
            assertFalse("showmore".equals(rowText(i, R.id.row_id)));
        }

        // A filter that matches nothing: the empty reply clears the old rows and shows the empty
        // message.
        activity.loadSchedules("0", "tujuan=9999", "", "");
        TestSupport.waitFor(() -> app.getString(R.string.empty_schedule).equals(info()));
        assertEquals(0, rows());
    }

    /** A search (ACTION_SEARCH with query) narrows the list, and "show more" keeps the filter. */
    @Test
    public void searchNarrowsListAndShowMoreKeepsIt() throws Exception {
        // 3 + 22 + 2 = 27 schedules, with the 22 "0857" ones between the "0812" ones, so the
        // matches are not just a slice of the list.
        addSchedules(3, "0812");
        addSchedules(22, "0857");
        addSchedules(2, "0812");
        // the SearchView's ACTION_SEARCH must reach onCreate, where the query is read
        assertEquals(ActivityInfo.LAUNCH_MULTIPLE,
                app.getPackageManager().getActivityInfo(new ComponentName(app, JadwalTrxActivity.class), 0).launchMode);
        launch(intent().setAction(Intent.ACTION_SEARCH).putExtra("query", "0857"));
        // 22 matches: the first 20 plus show-more.
        TestSupport.waitFor(() -> rows() == 21);
        assertEquals("Jadwal 1-20 dari 22", info());
        tapRow(20);
        // Page two adds the last 2 matches: 22 rows, with no show-more.
        TestSupport.waitFor(() -> rows() == 22);
        for (int i = 0; i < 22; i++) {
            // Every row matches, so the filter was sent again with page two.
            assertTrue(rowText(i, R.id.row_text).startsWith("S10.0857"));
        }
    }

    /** Activate, deactivate and delete (after its confirmation) change the stub's data and the list. */
    @Test
    public void popupActionsChangeStubAndList() throws Exception {
        addSchedule("S10", "0812345", "1", "", "", "10:00");
        launch(intent());
        TestSupport.waitFor(() -> rows() == 1);
        assertEquals(app.getString(R.string.jadwal_status_active), rowText(0, R.id.row_status));

        tapRow(0);
        // The popup offers only the opposite action: an active row has no activate item.
        assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.aktif));
        tapPopup(R.id.non);
        // The result dialog's positive button dismisses it, and the row then shows the new status.
        click(waitDialog("Jadwal Nonaktif"), DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> app.getString(R.string.jadwal_status_inactive).equals(rowText(0, R.id.row_status)));
        // The stub itself now holds status "9", so the change was sent and not only drawn.
        assertEquals("9", stubList("").getJSONArray("0101").getJSONObject(0).getString("status"));

        tapRow(0);
        assertNull(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.non));
        tapPopup(R.id.aktif);
        click(waitDialog("Jadwal Aktif"), DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> app.getString(R.string.jadwal_status_active).equals(rowText(0, R.id.row_status)));
        assertEquals("1", stubList("").getJSONArray("0101").getJSONObject(0).getString("status"));

        // delete asks first: Cancel sends nothing, Yes deletes
        tapRow(0);
        tapPopup(R.id.delete);
        // Cancel sends nothing: the stub still has the one schedule.
        click(waitDialog(app.getString(R.string.confirm_title)), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, stubList("").getInt("1001"));
        // The same popup is still the latest, so its listener can be called again without a new
        // row tap.
        tapPopup(R.id.delete);
        click(waitDialog(app.getString(R.string.confirm_title)), DialogInterface.BUTTON_POSITIVE);
        // The result dialog after the delete; the list then reloads empty.
        click(waitDialog("Jadwal Dihapus"), DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> rows() == 0);
        assertEquals(app.getString(R.string.empty_schedule), info());
        assertEquals(0, stubList("").getInt("1001"));
    }

    /** A new schedule from the launch extras (id, tujuan, ...) is saved and listed. */
    @Test
    public void newScheduleFromLaunchExtrasIsSavedAndListed() throws Exception {
        // The extras give product code, destination and the product and provider names, and the
        // form opens at launch with them filled in.
        launch(intent().putExtra("id", "S10").putExtra("tujuan", "081299").putExtra("namaproduk", "Pulsa 10.000")
                .putExtra("namaprovider", "Telkomsel").putExtra("descnotujuan", "Nomor Tujuan:"));
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.title_new_schedule), text(form, R.id.form_title));
        assertEquals("S10", text(form, R.id.product_code));
        assertEquals("Telkomsel", text(form, R.id.provider_name));
        assertEquals("081299", text(form, R.id.destination_text));
        // The quantity section stays hidden for this launch.
        assertEquals(View.GONE, form.findViewById(R.id.layout_qty).getVisibility());

        form.findViewById(R.id.btn_form_save).performClick();
        // Save asks for confirmation first; only confirming sends the request, which leads to the
        // result dialog.
        click(waitDialog(app.getString(R.string.confirm_title)), DialogInterface.BUTTON_POSITIVE);
        click(waitDialog("Jadwal Tersimpan"), DialogInterface.BUTTON_POSITIVE);
        // A successful save closes the form.
        assertFalse(form.isShowing());
        TestSupport.waitFor(() -> rows() == 1);
        assertEquals("S10.081299", rowText(0, R.id.row_text));
        assertEquals("081299", stubList("").getJSONArray("0101").getJSONObject(0).getString("tujuan"));
    }

    /** Rule: with "output", the form takes code and names from the entry whose kode is the id extra. */
    @Test
    public void outputExtraOpensFormForMatchingEntry() throws Exception {
        // Two entries: id X20 picks the second, so the match is by kode and not by position.
        String output = "{\"0101\":[{\"kode\":\"S10\",\"bnama\":\"Telkomsel\",\"nama\":\"Pulsa 10.000\"},"
                + "{\"kode\":\"X20\",\"bnama\":\"XL\",\"nama\":\"Pulsa 20.000\"}]}";
        launch(intent().putExtra("id", "X20").putExtra("tujuan", "0877").putExtra("output", output));
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("X20", text(form, R.id.product_code));
        assertEquals("XL", text(form, R.id.provider_name));
        assertEquals("Pulsa 20.000", text(form, R.id.product_name));
        assertEquals("0877", text(form, R.id.destination_text));
    }

    /** Save with a missing field shows the check's message and sends nothing; the server's refusal shows its reason. */
    @Test
    public void saveChecksFieldsAndShowsServerRefusal() throws Exception {
        // No id extra and an entry with empty fields leave the form without a product, so the
        // check before sending fails.
        launch(intent().putExtra("tujuan", "0812").putExtra("output", "{\"0101\":[{\"kode\":\"\",\"bnama\":\"\",\"nama\":\"\"}]}"));
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(R.id.btn_form_save).performClick();
        AlertDialog confirm = waitDialog(app.getString(R.string.confirm_title));
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.schedule_incomplete), ShadowToast.getTextOfLatestToast());
        // no loading dialog came up: no request was sent
        assertSame(confirm, ShadowAlertDialog.getLatestAlertDialog());

        // The stub has no product ZZ9, so it refuses the save with a reason.
        launch(intent().putExtra("id", "ZZ9").putExtra("tujuan", "0812"));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_form_save).performClick();
        click(waitDialog(app.getString(R.string.confirm_title)), DialogInterface.BUTTON_POSITIVE);
        AlertDialog failed = waitDialog(app.getString(R.string.title_failed));
        assertEquals("Produk ZZ9 tidak tersedia.", String.valueOf(shadowOf(failed).getMessage()));
        // The refused save stored nothing.
        assertEquals(0, stubList("").getInt("1001"));
    }

    /** Edit opens the form filled from the row, and its Save changes the schedule. */
    @Test
    public void editOpensFilledFormAndSavesChange() throws Exception {
        // Type "2", frequency "2" and day "3": a weekly schedule at 12:30.
        addSchedule("S10", "0812555", "2", "2", "3", "12:30");
        launch(intent());
        TestSupport.waitFor(() -> rows() == 1);
        tapRow(0);
        tapPopup(R.id.edit);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.title_edit_schedule), text(form, R.id.form_title));
        assertEquals("S10", text(form, R.id.product_code));
        assertEquals("Telkomsel", text(form, R.id.provider_name));
        assertEquals("0812555", text(form, R.id.destination_text));
        assertTrue(((RadioButton) form.findViewById(R.id.radio_repeat)).isChecked());
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_weekly).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.layout_monthly).getVisibility());
        Spinner weekday = form.findViewById(R.id.spinner_weekday);
        // The stored day "3" shows as spinner position 2.
        assertEquals(2, weekday.getSelectedItemPosition());
        assertEquals("12:30", text(form, R.id.weekly_time));

        // Runs work left queued from opening the form before the selection changes, so nothing
        // queued runs after the new selection.
        ShadowLooper.idleMainLooper();
        // Position 4 is listed below as "Jumat".
        weekday.setSelection(4);
        form.findViewById(R.id.btn_form_save).performClick();
        click(waitDialog(app.getString(R.string.confirm_title)), DialogInterface.BUTTON_POSITIVE);
        click(waitDialog("Jadwal Tersimpan"), DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> "Tiap hari Jumat, 12:30".equals(rowText(0, R.id.row_time)));
        // Edit changes the schedule in place: the stub still holds one.
        assertEquals(1, stubList("").getInt("1001"));

        // a monthly schedule switched to once and back to repeating is saved weekly, as marked
        addSchedule("S10", "0812666", "2", "1", "15", "08:00");
        // Filtering to the new destination makes it row 0.
        activity.loadSchedules("0", "tujuan=0812666", "", "");
        TestSupport.waitFor(() -> "Tiap tanggal 15, 08:00".equals(rowText(0, R.id.row_time)));
        tapRow(0);
        tapPopup(R.id.edit);
        form = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_monthly).getVisibility());
        // Switching to once and back to repeat leaves weekly marked, so the save must follow the
        // form and not the stored monthly frequency.
        form.findViewById(R.id.radio_fixed).performClick();
        form.findViewById(R.id.radio_repeat).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_weekly).getVisibility());
        form.findViewById(R.id.btn_form_save).performClick();
        click(waitDialog(app.getString(R.string.confirm_title)), DialogInterface.BUTTON_POSITIVE);
        click(waitDialog("Jadwal Tersimpan"), DialogInterface.BUTTON_POSITIVE);
        // Only the weekly form and the kept time are asserted, not which weekday is saved.
        TestSupport.waitFor(() -> rowText(0, R.id.row_time).startsWith("Tiap hari "));
        assertTrue(rowText(0, R.id.row_time).endsWith(", 08:00"));
    }

    /** A long press copies the row's text; the popup's copy entry does too. */
    @Test
    public void longPressAndPopupCopyPutRowTextOnClipboard() throws Exception {
        addSchedule("S10", "0812777", "1", "", "", "10:00");
        launch(intent());
        TestSupport.waitFor(() -> rows() == 1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The listener returns true, so the long press is consumed.
        assertTrue(list().getOnItemLongClickListener().onItemLongClick(list(), row(0), 0, 0));
        assertEquals("S10.0812777", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Overwrites the clipboard so the next check proves the popup's copy wrote it.
        clipboard.setPrimaryClip(ClipData.newPlainText("x", "other"));
        tapRow(0);
        tapPopup(R.id.copy);
        assertEquals("S10.0812777", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A sheet tile opens its product through ProductRouter with modejadwal "1". */
    @Test
    public void sheetTileOpensProductInScheduleMode() throws Exception {
        launch(intent());
        activity.findViewById(R.id.tile_plan).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(IsiPulsaActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("PREPAID", started.getStringExtra("jenis"));
        assertEquals("1", started.getStringExtra("modejadwal"));
    }

    private Intent alert(String pesan) {
        // Action is the package name plus ".updsts" with act "alert"; judul becomes the title,
        // pesan the message.
        return new Intent(app.getPackageName() + ".updsts").putExtra("act", "alert").putExtra("judul", "Info")
                .putExtra("pesan", pesan);
    }

    private void broadcast(Intent intent) {
        // Idles so the receiver's work on the main looper has run.
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /** The alert broadcast shows the plain alert, the receipt button for a successful transaction, and the image banner. */
    @Test
    public void alertBroadcastShowsAlertReceiptAndBanner() throws Exception {
        launch(intent());
        broadcast(alert("Pemeliharaan server malam ini"));
        AlertDialog plain = waitDialog("Info");
        assertEquals("Pemeliharaan server malam ini", String.valueOf(shadowOf(plain).getMessage()));
        // A plain alert has no receipt button.
        assertEquals(View.GONE, plain.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // receipt only for a numeric id other than "0" with a success word in the message
        String[][] noReceipt = {{"TRX9", "Trx SUKSES"}, {"0", "Trx sukses"}, {"12345", "Trx GAGAL"}};
        // Each case misses one rule: a non-numeric id, the id "0", or no success word.
        for (String[] c : noReceipt) {
            broadcast(alert(c[1]).putExtra("idtrx", c[0]));
            assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        }
        // A numeric id other than "0" and "Berhasil" in the message bring the receipt button.
        broadcast(alert("Transaksi 12345 Berhasil").putExtra("idtrx", "12345"));
        AlertDialog receipt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.btn_receipt), receipt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(receipt, DialogInterface.BUTTON_NEGATIVE);
        Intent struk = shadowOf(activity).getNextStartedActivity();
        assertEquals(StrukTransaksi.class.getName(), struk.getComponent().getClassName());
        // The transaction id goes to the receipt screen as kodedata.
        assertEquals("12345", struk.getStringExtra("kodedata"));

        // With the image, link, button label and trgbc extras, the alert shows as a banner dialog
        // instead of an AlertDialog.
        broadcast(alert("Promo").putExtra("gbc", new setting(app).serverUrl + "img/promo.png")
                .putExtra("lbc", "https://example.com/promo").putExtra("tb1", "Buka").putExtra("trgbc", "1"));
        Dialog banner = ShadowDialog.getLatestDialog();
        assertTrue(banner.isShowing());
        assertEquals("Info", ((TextView) banner.findViewById(R.id.banner_title)).getText().toString());
        assertEquals("Promo", ((TextView) banner.findViewById(R.id.banner_message)).getText().toString());
        TextView open = banner.findViewById(R.id.banner_button1);
        assertEquals("Buka", open.getText().toString());
        open.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/promo", web.getStringExtra("target"));
        // The second button only closes the banner.
        banner.findViewById(R.id.banner_button2).performClick();
        assertFalse(banner.isShowing());
    }

    /** No alert with pesanalertaktif false, nor while the screen is paused. */
    @Test
    public void alertsOffOrPausedShowNothing() throws Exception {
        // Alerts are switched off before launch, so the activity reads the setting off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pesanalertaktif", false).commit();
        launch(intent());
        // A new dialog would replace this as the latest, so assertSame shows none appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        broadcast(alert("Hidden"));
        assertSame(before, ShadowDialog.getLatestDialog());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pesanalertaktif", true).commit();
        ActivityController<JadwalTrxActivity> controller = Robolectric.buildActivity(JadwalTrxActivity.class, intent()).setup();
        activity = controller.get();
        // The receiver must ignore alerts once the screen is paused, even with alerts on.
        controller.pause();
        before = ShadowDialog.getLatestDialog();
        broadcast(alert("Hidden"));
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** Back collapses an open sheet, then leaves; with back=main it opens MainActivity. */
    @Test
    public void backCollapsesOpenSheetFirst() throws Exception {
        launch(intent());
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.sheet_panel));
        shadowOf(activity).clickMenuItem(R.id.action_sheet);
        TestSupport.waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_EXPANDED);
        // The first back collapses the expanded sheet and keeps the screen open.
        activity.onBackPressed();
        TestSupport.waitFor(() -> sheet.getState() == BottomSheetBehavior.STATE_COLLAPSED);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // With back=main, back opens MainActivity.
        launch(intent().putExtra("back", "main"));
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** No server reply shows the expired-session dialog, which leads home. */
    @Test
    public void noReplyShowsSessionExpiredDialog() throws Exception {
        // With the server stopped, requests get no reply; null makes tearDown skip it.
        server.stop(0);
        server = null;
        launch(intent());
        click(waitDialog(app.getString(R.string.session_expired_title)), DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A "04" reply (unknown member for the list, wrong key for an action) shows the logout dialog. */
    @Test
    public void reply04ShowsLogoutDialog() throws Exception {
        // A copy of the user with an unknown idmem, so the stub answers the list with "04".
        HashMap<String, String> stranger = new HashMap<>(user);
        stranger.put("idmem", "M9999");
        SessionStore.getInstance(app).addUser(stranger);
        launch(intent());
        click(waitDialog("Sesi Berakhir"), DialogInterface.BUTTON_POSITIVE);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The logout extra tells MainActivity to sign out.
        assertTrue(main.getBooleanExtra("logout", false));

        addSchedule("S10", "0812345", "1", "", "", "10:00");
        HashMap<String, String> wrongKey = new HashMap<>(user);
        // A wrong key still gets the list, but the action is refused with "04" and the status
        // stays "1".
        wrongKey.put("kunci", "not-the-key");
        SessionStore.getInstance(app).addUser(wrongKey);
        launch(intent());
        TestSupport.waitFor(() -> rows() == 1);
        tapRow(0);
        tapPopup(R.id.non);
        click(waitDialog("Sesi Berakhir"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("logout", false));
        assertEquals("1", stubList("").getJSONArray("0101").getJSONObject(0).getString("status"));
    }

    /**
     * Replies that fit no success shape release the screen: another code with a message
     * closes the list's loading dialog, the update prompt offers the store listing, and an
     * action's code other than "00" or "01" shows its reason.
     */
    @Test
    public void otherRepliesReleaseTheScreen() throws Exception {
        // serveOnly swaps in a server that gives every request this fixed reply: code "02" with a
        // title and message.
        server = TestSupport.serveOnly(server, "{\"0001\":\"02\",\"0101\":\"" + enc("Gangguan", "") + "\",\"0102\":\"" + enc("Coba lagi nanti", "") + "\"}");
        launch(intent());
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        // The launch's loading dialog closes even though the reply fits no success shape.
        TestSupport.waitFor(() -> !loading.isShowing());

        // No code, but title, message and button text: the reply is shown as the update prompt.
        server = TestSupport.serveOnly(server, "{\"0101\":\"" + enc("Pembaruan Tersedia", "") + "\",\"0102\":\"" + enc("Perbarui aplikasi", "")
                + "\",\"0103\":\"" + enc("Perbarui", "") + "\"}");
        launch(intent());
        click(waitDialog("Pembaruan Tersedia"), DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the store listing for the app's package.
        assertEquals("market://details?id=com.quasarix.otoreport", shadowOf(activity).getNextStartedActivity().getDataString());

        // The normal stub is back so a real schedule can be added and listed before the fixed
        // reply is set.
        server.stop(0);
        server = TestSupport.startServer(app);
        addSchedule("S10", "0812345", "1", "", "", "10:00");
        launch(intent());
        TestSupport.waitFor(() -> rows() == 1);
        // Code "02" with the user fields: the action shows the encrypted reason under 0101.
        server = TestSupport.serveOnly(server, "{\"0001\":\"02\",\"saldo\":\"1\",\"level\":\"1\",\"komisi\":\"0\",\"poin\":\"0\",\"nama\":\"Budi\","
                + "\"flashnews\":\"\",\"0101\":\"" + enc("Jadwal sedang diproses", "") + "\"}");
        tapRow(0);
        tapPopup(R.id.non);
        AlertDialog failed = waitDialog(app.getString(R.string.title_failed));
        assertEquals("Jadwal sedang diproses", String.valueOf(shadowOf(failed).getMessage()));
    }

    private static String text(Dialog dialog, int id) {
        // Reads a TextView inside a dialog, such as the form's fields.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
