/*
 * Shows the member's scheduled transactions, fetched page by page from a server, and lets the
 * member create, edit or delete one or change its status, while a bottom sheet offers product
 * shortcuts filtered by member level. Listing starts at loadSchedules, which runs
 * ScheduleListRequest through AsyncRequest; handleResponse sorts the reply, stores account fields
 * in SessionStore and passes a listing through callback into onResult, which fills items for
 * ScheduleListAdapter. The form built by showScheduleForm writes its choices into activity fields
 * that ScheduleSubmitRequest reads only when it runs, so those fields are the state shared between
 * form and request. Status actions go through runScheduleAction and ScheduleActionRequest, and
 * each of the three server calls shows a non-cancelable loading dialog that is handed to its
 * response handler to close. While the activity is resumed, a broadcast receiver turns incoming
 * status alerts into dialogs.
 */
package com.quasarix.otoreport;

import app.home.ProductRouter;
import home.ResponseCallback;
import home.ScheduleListAdapter;
import util.TrxIdValidator;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.library.ApiClient;
import com.quasarix.otoreport.library.AsyncRequest;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.HttpHelper;
import com.quasarix.otoreport.library.MenuItem2;
import com.quasarix.otoreport.library.SessionStore;
import com.quasarix.otoreport.library.StringCrypto;
import com.quasarix.otoreport.library.setting;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseCallback so that onResult receives listing responses through callback, and
 * AdapterView.OnItemSelectedListener for the weekday and day-of-month spinners of the form;
 * onItemSelected tells the two spinners apart by view id.
 */
public class JadwalTrxActivity extends AppCompatActivity implements ResponseCallback, AdapterView.OnItemSelectedListener {
    SimpleDateFormat dateFormat;
    /**
     * Registered in onResume and unregistered in onPause or onStop; it is set to null after
     * unregistering and both methods check for null, so the second of the two calls does nothing.
     */
    private BroadcastReceiver updateReceiver;
    String memberId;
    GlobalVariables globals;
    ListView listView;
    setting settings;
    /**
     * Rows of the schedule list, each a HashMap with string keys such as "iddata" and "status".
     * The same list object is handed to ScheduleListAdapter, so wherever the list is replaced a
     * new adapter is built over it at the same time.
     */
    ArrayList items;
    /**
     * The current schedule form dialog; showScheduleForm replaces it on each call, and
     * dismissDialog, onActionDone and reloadAfterDialog close it.
     */
    private AlertDialog dialog;
    String backTarget;
    String memberKey;
    /**
     * Filter values from the last listing request, written by ScheduleListRequest on its worker
     * from list positions 1 to 3, then passed by onSaveSuccess into onResult, which captures them
     * for the next "show more" request.
     */
    String queryParam1;
    String queryParam2;
    String queryParam3;
    HashMap memberInfo;
    SessionStore dbHelper;
    /**
     * Assigned this in onCreate right after the first loadSchedules call; onSaveSuccess delivers
     * listing responses through it, so it has to be set by the time a response reaches the UI
     * thread.
     */
    public ResponseCallback callback;
    private FrequencyOptionAdapter frequencyAdapter;
    /**
     * Three labels for the frequency list; positions 0, 1 and 2 correspond to frequencyMode "1",
     * "2" and "3" in onFrequencySelected and in showScheduleForm.
     */
    private ArrayList frequencyLabels;
    /**
     * "1" shows the form's fixedLayout section, "2" its repeatLayout section with the frequency
     * list; the value is sent unencrypted as "3010" with a submission.
     */
    private String scheduleType;

    ProductRouter menuRequester;
    private ArrayList menuItems;
    private String memberLevel;
    /**
     * Form values sent by ScheduleSubmitRequest. startDate holds "d MMM yyyy" text; startTime
     * holds "HH:mm" text from timeFormat or the unpadded h:m text the time pickers write;
     * startDayOfWeek runs "1" to "7" and startDayOfMonth "1" to "28", each a spinner position plus
     * one.
     */
    private String startDate, frequencyMode, startTime, startDayOfWeek, startDayOfMonth;
    /**
     * "B" when the form was opened with an empty schedule type, "E" when it was opened for a
     * stored schedule; sent unencrypted as "j101".
     */
    private String editMode;
    private String scheduleId;
    private String productName;
    private String providerName;
    ArrayAdapter dayAdapter;
    ArrayAdapter dateAdapter;
    SimpleDateFormat timeFormat;
    SimpleDateFormat dateTimeFormat;
    /**
     * Created once with the activity. showScheduleForm derives its default start values from it
     * and onDatePicked overwrites only its date fields, so defaults for a later form follow the
     * last picked date and the time of day at which the activity was created, not the current
     * clock.
     */
    Calendar calendar;
    DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Mirrors whether the bottom sheet is expanded, kept up to date by the sheet callback in
     * onCreate; onSheetTouch and onBackPressed collapse the sheet while it is set.
     */
    boolean sheetExpanded;
    private BottomSheetBehavior sheetBehavior;
    /**
     * Product and destination details for the form; filled from launch extras in onCreate,
     * overwritten by each showScheduleForm call and read by ScheduleSubmitRequest when it runs.
     */
    private String productCode, destination, endUser, quantity, destinationNote, endUserTitle, quantityTitle;
    private JSONObject outputObject;
    private JSONArray outputArray;
    ScheduleListAdapter listAdapter;
    /**
     * The "0110" value of the last listing response, or 0 after an empty one. It decides in
     * onResult whether the list starts over or grows, whether the placeholder row is added, and it
     * is sent as the page value of the next "show more" request.
     */
    int pageCount;
    /**
     * The pageCount at which "show more" was last tapped; onScheduleItemClick compares it with
     * pageCount so the placeholder row is removed only once per page.
     */
    int shownCount;
    /**
     * Read from the "pesanalertaktif" preference once in onCreate with default true; the receiver
     * shows nothing while it is false, and a changed preference takes effect only for a newly
     * created activity.
     */
    boolean alertEnabled;
    String pendingValue;
    /**
     * Shared by all instances of the activity; ScheduleSubmitRequest and ScheduleActionRequest
     * store their latest response here from their worker before returning it.
     */
    static JSONObject lastResponse;

    /**
     * Form and product fields start as empty strings, with scheduleType "1" and frequencyMode "2",
     * so a form opened before any user choice still has values for the save check and the request.
     */
    public JadwalTrxActivity() {
        this.pageCount = 0;
        this.shownCount = 0;
        this.pendingValue = "";
        this.backTarget = "";
        this.memberInfo = new HashMap();
        this.callback = null;
        this.frequencyLabels = new ArrayList();
        this.scheduleType = "1";
        this.startDate = "";
        this.frequencyMode = "2";
        this.startTime = "";
        this.startDayOfWeek = "";
        this.startDayOfMonth = "";
        this.editMode = "";
        this.scheduleId = "";
        this.productName = "";
        this.providerName = "";
        this.calendar = Calendar.getInstance();
        this.sheetExpanded = false;
        this.productCode = "";
        this.destination = "";
        this.endUser = "";
        this.quantity = "";
        this.destinationNote = "";
        this.endUserTitle = "";
        this.quantityTitle = "";
        this.outputObject = null;
    }

    /**
     * Each openMenu method hands a fixed product code to ProductRouter.openProduct. The codes
     * match the ones paired with the sheet views in onCreate, so adding a shortcut needs both a
     * method here and a MenuItem2 entry with the same code.
     */
    private void openMenu301919(View v) { menuRequester.openProduct("301919"); }
    /**
     * Reads the field as hour:minute; text without a colon or with a non-numeric part throws
     * before any picker appears. The dialog opens in 12-hour mode (false), and the choice is
     * written as h + ":" + m without padding, so 9:05 becomes "9:5". It goes to the shared
     * startTime, so whichever time field was set last supplies the submitted time. The keyboard is
     * hidden once the picker is shown.
     */
    private void showTimePicker2(final EditText editField, View v) {
        String[] timeParts = editField.getText().toString().split(":");
        final int hour = Integer.parseInt(timeParts[0]);
        final int minute = Integer.parseInt(timeParts[1]);
        new TimePickerDialog(JadwalTrxActivity.this, (view, h, m) -> {
            editField.setText(startTime = h + ":" + m);
        }, hour, minute, false).show();
        InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(JadwalTrxActivity.this.getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }
    private void openMenu301916(View v) { menuRequester.openProduct("301916"); }
    /**
     * Same as showTimePicker2, bound in showScheduleForm to the third time field,
     * dateDayTimeEditText; it also writes the shared startTime.
     */
    private void showTimePicker3(final EditText editField, View v) {
        String[] timeParts = editField.getText().toString().split(":");
        final int hour = Integer.parseInt(timeParts[0]);
        final int minute = Integer.parseInt(timeParts[1]);
        new TimePickerDialog(JadwalTrxActivity.this, (view, h, m) -> {
            editField.setText(startTime = h + ":" + m);
        }, hour, minute, false).show();
        InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(JadwalTrxActivity.this.getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }
    private void openMenu301920(View v) { menuRequester.openProduct("301920"); }
    /**
     * Used by the sheet handle and by onSheetTouch; the sheet callback then clears sheetExpanded
     * and makes the sheet draggable again.
     */
    private void collapseSheet(View v) {
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
    /**
     * Same as showTimePicker2, bound to weekDayTimeEditText; it too writes the shared startTime.
     */
    private void showTimePicker4(final EditText editField, View v) {
        String[] timeParts = editField.getText().toString().split(":");
        final int hour = Integer.parseInt(timeParts[0]);
        final int minute = Integer.parseInt(timeParts[1]);
        new TimePickerDialog(JadwalTrxActivity.this, (view, h, m) -> {
            editField.setText(startTime = h + ":" + m);
        }, hour, minute, false).show();
        InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(JadwalTrxActivity.this.getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }
    private void openMenu301917(View v) { menuRequester.openProduct("301917"); }
    /**
     * Closes only the form; the values it held stay in the activity fields until the next
     * showScheduleForm call overwrites them.
     */
    private void dismissDialog(View v) {
        JadwalTrxActivity.this.dialog.dismiss();
    }
    private void openMenu301921(View v) { menuRequester.openProduct("301921"); }
    private void openMenu311716(View v) { menuRequester.openProduct("311716"); }
    private void openMenu311706(View v) { menuRequester.openProduct("311706"); }
    private void openMenu351324(View v) { menuRequester.openProduct("351324"); }
    private void openMenu351325(View v) { menuRequester.openProduct("351325"); }
    private void openMenu351326(View v) { menuRequester.openProduct("351326"); }
    private void openMenu351327(View v) { menuRequester.openProduct("351327"); }
    private void openMenu351637(View v) { menuRequester.openProduct("351637"); }
    private void openMenu351638(View v) { menuRequester.openProduct("351638"); }
    private void openMenu256427(View v) { menuRequester.openProduct("256427"); }
    private void openMenu351639(View v) { menuRequester.openProduct("351639"); }
    private void openMenu351640(View v) { menuRequester.openProduct("351640"); }
    private void openMenu416573(View v) { menuRequester.openProduct("416573"); }
    private void openMenu416576(View v) { menuRequester.openProduct("416576"); }
    private void openMenu416577(View v) { menuRequester.openProduct("416577"); }
    private void openMenu416578(View v) { menuRequester.openProduct("416578"); }
    private void openMenu416580(View v) { menuRequester.openProduct("416580"); }
    private void openMenu8745(View v) { menuRequester.openProduct("8745"); }
    private void openMenu8732(View v) { menuRequester.openProduct("8732"); }
    private void openMenu8736(View v) { menuRequester.openProduct("8736"); }
    private void openMenu244306(View v) { menuRequester.openProduct("244306"); }
    private void openMenu8734(View v) { menuRequester.openProduct("8734"); }
    private void openMenu244307(View v) { menuRequester.openProduct("244307"); }
    private void openMenu256420(View v) { menuRequester.openProduct("256420"); }
    /**
     * Posts true to MainActivity.refreshSignal before starting MainActivity; this method does not
     * call finish().
     */
    private void returnToMainFromToolbar(View v) {
        MainActivity.refreshSignal.postValue(true);
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }
    /**
     * Collapses an expanded sheet and hides the keyboard on any touch of the view it is attached
     * to in onCreate; returning false leaves the event unconsumed, so that view's own touch
     * handling still runs.
     */
    private boolean onSheetTouch(View v, MotionEvent evt) {
        if (sheetExpanded) {
            collapseSheet(v);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(JadwalTrxActivity.this.getWindow().getDecorView().getRootView().getWindowToken(), 0);
        return false;
    }
    private void openMenu415833(View v) { menuRequester.openProduct("415833"); }
    private void openMenu256113(View v) { menuRequester.openProduct("256113"); }
    private void openMenu415919(View v) { menuRequester.openProduct("415919"); }
    private void openMenu415920(View v) { menuRequester.openProduct("415920"); }
    private void openMenu415921(View v) { menuRequester.openProduct("415921"); }
    private void openMenu415922(View v) { menuRequester.openProduct("415922"); }
    private void openMenu301918(View v) { menuRequester.openProduct("301918"); }

    /**
     * Sets up the toolbar, the shortcut sheet, the list adapter and the form's spinner adapters
     * and formats, starts the first listing request, then reads the launch extras. When the launch
     * carries product data the form opens at once, from the "output" JSON if present and otherwise
     * from the "id" and "tujuan" extras. showScheduleForm uses the formats and adapters, which is
     * why they are created before the extras are read.
     */
    @Override
    public void onCreate(final android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492912);
        final Intent launchIntent = getIntent();
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarMain);
        setSupportActionBar(toolbar);
        // The application object has to be a GlobalVariables or this cast fails; it is told the
        // current activity here and again in onResume.
        this.globals = (GlobalVariables) getApplicationContext();
        this.globals.setCurrentActivity(this);
        this.settings = new setting(this);
        toolbar.setNavigationIcon(2131624196);
        toolbar.setNavigationOnClickListener(this::returnToMainFromToolbar);
        this.dbHelper = SessionStore.getInstance(this.getApplicationContext());
        // Member details come from SessionStore as a HashMap in which "idmem", "kunci" and "level"
        // are expected; memberKey later serves as the key argument for most encrypted request
        // fields.
        this.memberInfo = this.dbHelper.getUserDetails();
        this.memberId = (String) this.memberInfo.get("idmem");
        this.memberKey = (String) this.memberInfo.get("kunci");
        this.memberLevel = (String) this.memberInfo.get("level");
        // Read once here; the receiver checks the stored copy rather than the preference.
        this.alertEnabled = PreferenceManager.getDefaultSharedPreferences((Context) this).getBoolean("pesanalertaktif", true);
        View bottomSheetRoot = findViewById(2131296973);
        bottomSheetRoot.setOnTouchListener(this::onSheetTouch);
        // ProductRouter receives this activity, the member map and "1"; every shortcut tap reaches
        // it through openProduct.
        this.menuRequester = new ProductRouter(this, this.memberInfo, "1");
        this.menuItems = new ArrayList<>();
        View bottomSheet = findViewById(2131296396);
        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // While expanded the sheet cannot be dragged, so it closes through the handle, a touch
        // handled by onSheetTouch, the back key, or collapseSheet; in any other state dragging is
        // allowed again.
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setDraggable(false);
                    sheetExpanded = true;
                } else {
                    sheetBehavior.setDraggable(true);
                    sheetExpanded = false;
                }
            }
        });
        View sheetHandle = findViewById(2131296401);
        sheetHandle.setOnClickListener(this::collapseSheet);
        ImageView iconBalance = findViewById(2131296754);
        // Each shortcut icon is loaded through Glide at a fixed 144 by 144 pixel size, and its
        // layout gets a click listener and a MenuItem2 entry pairing the product code with that
        // layout, for the visibility pass after the last entry.
        Glide.with(this).load(2131624069).override(144, 144).into(iconBalance);
        LinearLayout menuBalance = findViewById(2131297065);
        menuBalance.setOnClickListener(this::openMenu256427);
        this.menuItems.add(new MenuItem2("256427", "", menuBalance));
        ImageView iconPlan = findViewById(2131296805);
        Glide.with(this).load(2131624036).override(144, 144).into(iconPlan);
        LinearLayout menuPlan = findViewById(2131297116);
        menuPlan.setOnClickListener(this::openMenu8732);
        this.menuItems.add(new MenuItem2("8732", "", menuPlan));
        ImageView iconRequest = findViewById(2131296807);
        Glide.with(this).load(2131624037).override(144, 144).into(iconRequest);
        LinearLayout menuRequest = findViewById(2131297118);
        menuRequest.setOnClickListener(this::openMenu8736);
        this.menuItems.add(new MenuItem2("8736", "", menuRequest));
        ImageView iconReport = findViewById(2131296750);
        Glide.with(this).load(2131624038).override(144, 144).into(iconReport);
        LinearLayout menuReport = findViewById(2131297061);
        menuReport.setOnClickListener(this::openMenu244306);
        this.menuItems.add(new MenuItem2("244306", "", menuReport));
        ImageView iconTopup = findViewById(2131296806);
        Glide.with(this).load(2131624039).override(144, 144).into(iconTopup);
        LinearLayout menuTopup = findViewById(2131297117);
        menuTopup.setOnClickListener(this::openMenu8734);
        this.menuItems.add(new MenuItem2("8734", "", menuTopup));
        ImageView iconTransfer = findViewById(2131296751);
        Glide.with(this).load(2131624040).override(144, 144).into(iconTransfer);
        LinearLayout menuTransfer = findViewById(2131297062);
        menuTransfer.setOnClickListener(this::openMenu244307);
        this.menuItems.add(new MenuItem2("244307", "", menuTransfer));
        ImageView iconProfile = findViewById(2131296753);
        Glide.with(this).load(2131624105).override(144, 144).into(iconProfile);
        LinearLayout menuProfile = findViewById(2131297064);
        menuProfile.setOnClickListener(this::openMenu256420);
        this.menuItems.add(new MenuItem2("256420", "", menuProfile));
        ImageView iconInvest = findViewById(2131296780);
        Glide.with(this).load(2131624042).override(144, 144).into(iconInvest);
        LinearLayout menuInvest = findViewById(2131297091);
        menuInvest.setOnClickListener(this::openMenu415833);
        this.menuItems.add(new MenuItem2("415833", "", menuInvest));
        ImageView iconHistory = findViewById(2131296752);
        Glide.with(this).load(2131624041).override(144, 144).into(iconHistory);
        LinearLayout menuHistory = findViewById(2131297063);
        menuHistory.setOnClickListener(this::openMenu256113);
        this.menuItems.add(new MenuItem2("256113", "", menuHistory));
        ImageView iconReferral = findViewById(2131296782);
        Glide.with(this).load(2131624070).override(144, 144).into(iconReferral);
        LinearLayout menuReferral = findViewById(2131297093);
        menuReferral.setOnClickListener(this::openMenu415919);
        this.menuItems.add(new MenuItem2("415919", "", menuReferral));
        ImageView iconCommission = findViewById(2131296783);
        Glide.with(this).load(2131624071).override(144, 144).into(iconCommission);
        LinearLayout menuCommission = findViewById(2131297094);
        menuCommission.setOnClickListener(this::openMenu415920);
        this.menuItems.add(new MenuItem2("415920", "", menuCommission));
        ImageView iconPoin = findViewById(2131296784);
        Glide.with(this).load(2131624072).override(144, 144).into(iconPoin);
        LinearLayout menuPoin = findViewById(2131297095);
        menuPoin.setOnClickListener(this::openMenu415921);
        this.menuItems.add(new MenuItem2("415921", "", menuPoin));
        ImageView iconFlash = findViewById(2131296785);
        Glide.with(this).load(2131624073).override(144, 144).into(iconFlash);
        LinearLayout menuFlash = findViewById(2131297096);
        menuFlash.setOnClickListener(this::openMenu415922);
        this.menuItems.add(new MenuItem2("415922", "", menuFlash));
        ImageView iconPasca = findViewById(2131296757);
        Glide.with(this).load(2131624045).override(144, 144).into(iconPasca);
        LinearLayout menuPasca = findViewById(2131297068);
        menuPasca.setOnClickListener(this::openMenu301918);
        this.menuItems.add(new MenuItem2("301918", "", menuPasca));
        ImageView iconListrik = findViewById(2131296758);
        Glide.with(this).load(2131624046).override(144, 144).into(iconListrik);
        LinearLayout menuListrik = findViewById(2131297069);
        menuListrik.setOnClickListener(this::openMenu301919);
        this.menuItems.add(new MenuItem2("301919", "", menuListrik));
        ImageView iconPdam = findViewById(2131296755);
        Glide.with(this).load(2131624047).override(144, 144).into(iconPdam);
        LinearLayout menuPdam = findViewById(2131297066);
        menuPdam.setOnClickListener(this::openMenu301916);
        this.menuItems.add(new MenuItem2("301916", "", menuPdam));
        ImageView iconSpeedy = findViewById(2131296759);
        Glide.with(this).load(2131624048).override(144, 144).into(iconSpeedy);
        LinearLayout menuSpeedy = findViewById(2131297070);
        menuSpeedy.setOnClickListener(this::openMenu301920);
        this.menuItems.add(new MenuItem2("301920", "", menuSpeedy));
        ImageView iconTelkom = findViewById(2131296756);
        Glide.with(this).load(2131624049).override(144, 144).into(iconTelkom);
        LinearLayout menuTelkom = findViewById(2131297067);
        menuTelkom.setOnClickListener(this::openMenu301917);
        this.menuItems.add(new MenuItem2("301917", "", menuTelkom));
        ImageView iconTv = findViewById(2131296760);
        Glide.with(this).load(2131624050).override(144, 144).into(iconTv);
        LinearLayout menuTv = findViewById(2131297071);
        menuTv.setOnClickListener(this::openMenu301921);
        this.menuItems.add(new MenuItem2("301921", "", menuTv));
        ImageView iconPulsa = findViewById(2131296762);
        Glide.with(this).load(2131624044).override(144, 144).into(iconPulsa);
        LinearLayout menuPulsa = findViewById(2131297073);
        menuPulsa.setOnClickListener(this::openMenu311716);
        this.menuItems.add(new MenuItem2("311716", "", menuPulsa));
        ImageView iconData = findViewById(2131296761);
        Glide.with(this).load(2131624043).override(144, 144).into(iconData);
        LinearLayout menuData = findViewById(2131297072);
        menuData.setOnClickListener(this::openMenu311706);
        this.menuItems.add(new MenuItem2("311706", "", menuData));
        ImageView iconEmoney = findViewById(2131296763);
        Glide.with(this).load(2131624074).override(144, 144).into(iconEmoney);
        LinearLayout menuEmoney = findViewById(2131297074);
        menuEmoney.setOnClickListener(this::openMenu351324);
        this.menuItems.add(new MenuItem2("351324", "", menuEmoney));
        ImageView iconEtoll = findViewById(2131296764);
        Glide.with(this).load(2131624075).override(144, 144).into(iconEtoll);
        LinearLayout menuEtoll = findViewById(2131297075);
        menuEtoll.setOnClickListener(this::openMenu351325);
        this.menuItems.add(new MenuItem2("351325", "", menuEtoll));
        ImageView iconBpjs = findViewById(2131296765);
        Glide.with(this).load(2131624076).override(144, 144).into(iconBpjs);
        LinearLayout menuBpjs = findViewById(2131297076);
        menuBpjs.setOnClickListener(this::openMenu351326);
        this.menuItems.add(new MenuItem2("351326", "", menuBpjs));
        ImageView iconTrain = findViewById(2131296766);
        Glide.with(this).load(2131624077).override(144, 144).into(iconTrain);
        LinearLayout menuTrain = findViewById(2131297077);
        menuTrain.setOnClickListener(this::openMenu351327);
        this.menuItems.add(new MenuItem2("351327", "", menuTrain));
        ImageView iconFlight = findViewById(2131296767);
        Glide.with(this).load(2131624078).override(144, 144).into(iconFlight);
        LinearLayout menuFlight = findViewById(2131297078);
        menuFlight.setOnClickListener(this::openMenu351637);
        this.menuItems.add(new MenuItem2("351637", "", menuFlight));
        ImageView iconHotel = findViewById(2131296768);
        Glide.with(this).load(2131624079).override(144, 144).into(iconHotel);
        LinearLayout menuHotel = findViewById(2131297079);
        menuHotel.setOnClickListener(this::openMenu351638);
        this.menuItems.add(new MenuItem2("351638", "", menuHotel));
        ImageView iconExpress = findViewById(2131296769);
        Glide.with(this).load(2131624080).override(144, 144).into(iconExpress);
        LinearLayout menuExpress = findViewById(2131297080);
        menuExpress.setOnClickListener(this::openMenu351639);
        this.menuItems.add(new MenuItem2("351639", "", menuExpress));
        ImageView iconHappy = findViewById(2131296770);
        Glide.with(this).load(2131624081).override(144, 144).into(iconHappy);
        LinearLayout menuHappy = findViewById(2131297081);
        menuHappy.setOnClickListener(this::openMenu351640);
        this.menuItems.add(new MenuItem2("351640", "", menuHappy));
        ImageView iconFa01 = findViewById(2131296794);
        Glide.with(this).load(2131624100).override(144, 144).into(iconFa01);
        LinearLayout menuFa01 = findViewById(2131297105);
        menuFa01.setOnClickListener(this::openMenu416573);
        this.menuItems.add(new MenuItem2("416573", "", menuFa01));
        ImageView iconFa02 = findViewById(2131296795);
        Glide.with(this).load(2131624101).override(144, 144).into(iconFa02);
        LinearLayout menuFa02 = findViewById(2131297106);
        menuFa02.setOnClickListener(this::openMenu416576);
        this.menuItems.add(new MenuItem2("416576", "", menuFa02));
        ImageView iconFa03 = findViewById(2131296796);
        Glide.with(this).load(2131624102).override(144, 144).into(iconFa03);
        LinearLayout menuFa03 = findViewById(2131297107);
        menuFa03.setOnClickListener(this::openMenu416577);
        this.menuItems.add(new MenuItem2("416577", "", menuFa03));
        ImageView iconFa04 = findViewById(2131296797);
        Glide.with(this).load(2131624103).override(144, 144).into(iconFa04);
        LinearLayout menuFa04 = findViewById(2131297108);
        menuFa04.setOnClickListener(this::openMenu416578);
        this.menuItems.add(new MenuItem2("416578", "", menuFa04));
        ImageView iconFa05 = findViewById(2131296798);
        Glide.with(this).load(2131624104).override(144, 144).into(iconFa05);
        LinearLayout menuFa05 = findViewById(2131297109);
        menuFa05.setOnClickListener(this::openMenu416580);
        this.menuItems.add(new MenuItem2("416580", "", menuFa05));
        ImageView iconJws = findViewById(2131296808);
        Glide.with(this).load(2131624052).override(144, 144).into(iconJws);
        LinearLayout menuJws = findViewById(2131297119);
        menuJws.setOnClickListener(this::openMenu8745);
        this.menuItems.add(new MenuItem2("8745", "", menuJws));
        // Each registered shortcut is hidden when ApiClient.contains(code, "|" + level + "|")
        // returns true and shown otherwise, level being the member's "level"; with level "2" the
        // second argument is "|2|". A shortcut added after this loop is not covered by it.
        int index = 0;
        while (index < this.menuItems.size()) {
            final MenuItem2 currentItem = (MenuItem2) this.menuItems.get(index);
            final boolean isHidden = ApiClient.contains(currentItem.getCode(), "|" + this.memberLevel + "|");
            final View menuView = currentItem.getView();
            if (isHidden) {
                menuView.setVisibility(View.GONE);
            } else {
                menuView.setVisibility(View.VISIBLE);
            }
            index++;
        }
        // An empty list and adapter exist before any response; onResult appends to them when the
        // first response has a pageCount over 20 and replaces them otherwise.
        this.items = new ArrayList();
        this.listAdapter = new ScheduleListAdapter(this, items);
        // The order of the three labels matters: position 0 becomes frequencyMode "1", position 1
        // "2" and position 2 "3", and each shows a different section of the form.
        this.frequencyLabels.add(this.getApplicationContext().getString(2131755194));
        this.frequencyLabels.add(this.getApplicationContext().getString(2131755418));
        this.frequencyLabels.add(this.getApplicationContext().getString(2131755077));
        // Seven day names for the weekday spinner. A position p is stored as startDayOfWeek p + 1,
        // and the default weekday in showScheduleForm numbers Monday as "1" and Sunday as "7".
        final List dayNames = new ArrayList();
        dayNames.add(this.getApplicationContext().getString(2131755594));
        dayNames.add(this.getApplicationContext().getString(2131755590));
        dayNames.add(this.getApplicationContext().getString(2131755565));
        dayNames.add(this.getApplicationContext().getString(2131755274));
        dayNames.add(this.getApplicationContext().getString(2131755268));
        dayNames.add(this.getApplicationContext().getString(2131755578));
        dayNames.add(this.getApplicationContext().getString(2131755417));
        this.dayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, dayNames);
        this.dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Only 28 days are offered. The spaces are padding for display alone, since onItemSelected
        // stores the position plus one and never reads this text.
        final String[] dateNumbers = {"   1 ", "   2 ", "   3 ", "   4 ", "   5 ", "   6 ", "   7 ", "   8 ", "   9 ", "  10  ", "  11  ", "  12  ", "  13  ", "  14  ", "  15  ", "  16  ", "  17  ", "  18  ", "  19  ", "  20  ", "  21  ", "  22  ", "  23  ", "  24  ", "  25  ", "  26  ", "  27  ", "  28  "};
        this.dateAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, (Object[]) dateNumbers);
        this.dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Locale.US keeps month abbreviations and digits the same on every device. dateFormat is
        // the form's display and submit format, timeFormat the default time format, and
        // dateTimeFormat the format in which a stored schedule's start arrives.
        this.dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
        this.timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        this.dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        this.shownCount = 0;
        // Only a "back" extra equal to "main" changes what onBackPressed does; any other value or
        // no extra keeps the default.
        if (launchIntent.getStringExtra("back") != null && launchIntent.getStringExtra("back").equals("main")) {
            this.backTarget = "main";
        }
        // A search launch filters by destination through searchDestination with the "query" extra;
        // any other launch loads page "0" with no filter.
        if (!Intent.ACTION_SEARCH.equals(launchIntent.getAction())) {
            this.loadSchedules("0", "", "", "");
        } else {
            this.searchDestination(launchIntent.getStringExtra("query"));
        }
        this.callback = this;
        // An absent extra becomes an empty string; showScheduleForm and the save check compare
        // these fields with equals("").
        if (launchIntent.hasExtra("id")) {
            this.productCode = launchIntent.getStringExtra("id");
        } else {
            this.productCode = "";
        }
        if (launchIntent.hasExtra("namaproduk")) {
            this.productName = launchIntent.getStringExtra("namaproduk");
        } else {
            this.productName = "";
        }
        if (launchIntent.hasExtra("namaprovider")) {
            this.providerName = launchIntent.getStringExtra("namaprovider");
        } else {
            this.providerName = "";
        }
        if (launchIntent.hasExtra("tujuan")) {
            this.destination = launchIntent.getStringExtra("tujuan");
        } else {
            this.destination = "";
        }
        if (launchIntent.hasExtra("qty")) {
            this.quantity = launchIntent.getStringExtra("qty");
        } else {
            this.quantity = "";
        }
        if (launchIntent.hasExtra("enduser")) {
            this.endUser = launchIntent.getStringExtra("enduser");
        } else {
            this.endUser = "";
        }
        if (launchIntent.hasExtra("descnotujuan")) {
            this.destinationNote = launchIntent.getStringExtra("descnotujuan");
        } else {
            this.destinationNote = "";
        }
        if (launchIntent.hasExtra("titleqty")) {
            this.quantityTitle = launchIntent.getStringExtra("titleqty");
        } else {
            this.quantityTitle = "";
        }
        if (launchIntent.hasExtra("titlenoenduser")) {
            this.endUserTitle = launchIntent.getStringExtra("titlenoenduser");
        } else {
            this.endUserTitle = "";
        }
        // With a non-empty "output" extra, the products are its JSON array "0101", and each entry
        // whose "kode" equals the "id" extra opens the form with that entry's "bnama" and "nama"
        // as provider and product name. Two matching entries open the form twice, the second
        // replacing this.dialog. A JSON error stops the scan and is only logged.
        if (launchIntent.hasExtra("output") && !launchIntent.getStringExtra("output").equals("")) {
            final ArrayList productList = new ArrayList();
            try {
                this.outputObject = new JSONObject(launchIntent.getStringExtra("output"));
                this.outputArray = this.outputObject.getJSONArray("0101");
                if (this.outputArray.length() > 0) {
                    int productIndex = 0;
                    while (productIndex < this.outputArray.length()) {
                        final JSONObject productEntry = this.outputArray.getJSONObject(productIndex);
                        final HashMap productMap = new HashMap();
                        if (this.productCode.equals(productEntry.getString("kode"))) {
                            this.showScheduleForm("", productEntry.getString("kode"), productEntry.getString("bnama"), productEntry.getString("nama"), this.destination, this.quantity, this.endUser, this.destinationNote, this.quantityTitle, this.endUserTitle, "", "", "", "", "");
                        }
                        productIndex++;
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } else if (launchIntent.hasExtra("id") && launchIntent.hasExtra("tujuan") && !launchIntent.getStringExtra("id").equals("") && !launchIntent.getStringExtra("tujuan").equals("")) {
            // Without "output", the form opens only when both "id" and "tujuan" are present and
            // non-empty, using the names and details from the other extras.
            this.showScheduleForm("", this.productCode, this.providerName, this.productName, this.destination, this.quantity, this.endUser, this.destinationNote, this.quantityTitle, this.endUserTitle, "", "", "", "", "");
        }
    }

    /**
     * Sets up the search action view with its own text colours and the activity's searchable info.
     * Both listener methods return false, which leaves typing and submission to SearchView's
     * default handling, so a submitted query goes out as a search intent rather than being handled
     * in this method.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(2131558431, menu);
        final SearchManager searchService = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
        final SearchView searchView = (SearchView) menu.findItem(2131297322).getActionView();
        searchView.setMaxWidth(Integer.MAX_VALUE);
        final EditText txtSearch = (EditText) searchView.findViewById(2131297332);
        txtSearch.setHintTextColor(ContextCompat.getColor((Context) this, 2131100318));
        txtSearch.setTextColor(ContextCompat.getColor((Context) this, 2131100318));
        searchView.setSearchableInfo(searchService.getSearchableInfo(this.getComponentName()));
        searchView.setQueryHint((CharSequence) this.getString(2131755586));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(final String query) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(final String query) {
                return false;
            }
        });
        return true;
    }

    /**
     * One item reloads page "0" with no filter, dropping any search filter in use; another expands
     * the bottom sheet. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            case 2131297285: {
                this.loadSchedules("0", "", "", "");
                return true;
            }
            case 2131297444: {
                this.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Both spinners of the form share this listener and are told apart by view id. The shown text
     * is recoloured and the position plus one is stored, so weekday position 0 gives "1" and date
     * position 27 gives "28". Spinners also report their initial selection, which stores the same
     * value showScheduleForm set.
     */
    @Override
    public void onItemSelected(final AdapterView parent, final View view, final int pos, final long id) {
        if (((Spinner) parent).getId() == 2131297390) {
            ((TextView) parent.getChildAt(0)).setTextColor(this.getResources().getColor(2131100324));
            this.startDayOfWeek = String.valueOf(pos + 1);
        } else if (((Spinner) parent).getId() == 2131297391) {
            ((TextView) parent.getChildAt(0)).setTextColor(this.getResources().getColor(2131100324));
            this.startDayOfMonth = String.valueOf(pos + 1);
        }
    }

    @Override
    public void onNothingSelected(final AdapterView parent) {
    }

    /**
     * Unregisters the receiver unless onPause has already done so.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (this.updateReceiver != null) {
            this.unregisterReceiver(this.updateReceiver);
            this.updateReceiver = null;
        }
    }

    /**
     * Packs the arguments into a four-element list in fixed order: ScheduleListRequest reads
     * position 0 as the page value sent to the server and positions 1 to 3 as the query
     * parameters. For example searchDestination("x") leads to ["0", "tujuan=x", "", ""].
     */
    public void loadSchedules(final String page, final String keyword, final String id1, final String id2) {
        final ArrayList requestParams = new ArrayList();
        requestParams.add(page);
        requestParams.add(keyword);
        requestParams.add(id1);
        requestParams.add(id2);
        this.fetchSchedules(requestParams);
    }

    /**
     * The loading dialog cannot be cancelled; it is shown through runOnUiThread and handed to
     * handleResponse, where each branch that posts to the UI thread closes it. The request itself
     * runs through AsyncRequest with ScheduleListRequest as its task.
     */
    private void fetchSchedules(final ArrayList inputData) {
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder((Context) this);
        alertBuilder.setCancelable(false);
        alertBuilder.setView(2131493051);
        final AlertDialog loadingDialog = alertBuilder.create();
        this.runOnUiThread(() -> JadwalTrxActivity.showAlertDialog(loadingDialog));
        final AsyncRequest asyncHelper = new AsyncRequest();
        final ScheduleListRequest listRequest = new ScheduleListRequest(inputData);
        asyncHelper.execute(listRequest, given0 -> {
            JSONObject response = (JSONObject) given0;
            JadwalTrxActivity.this.handleResponse(loadingDialog, response); }
);
    }

    private static void showAlertDialog(AlertDialog dialog) { dialog.show(); }

    /**
     * Rebuilds or extends the list from a listing response and rebinds the row handlers with the
     * filter that produced it. Each entry of "0101" becomes a row map under fixed keys, and a
     * placeholder row for "show more" follows when more records remain.
     */
    @Override
    public void onResult(final JSONObject responseData, final String param1, final String param2, final String param3) {
        final StringCrypto stringCriptor = new StringCrypto();
        int totalRecords = 0;
        try {
            ApiClient apiClient = new ApiClient();
            // A missing or empty "0101", or a count in "1001" of zero or less, clears the list and
            // shows the empty-state text; pageCount 0 has the empty adapter bound below. A JSON
            // error part-way through keeps the rows read so far and is only logged.
            if (!apiClient.isValidJson(responseData.getString("0101")) || responseData.getInt("1001") <= 0) {
                this.pageCount = 0;
                this.items = new ArrayList();
                this.listAdapter = new ScheduleListAdapter(this, this.items);
                ((TextView) this.findViewById(2131296733)).setText(this.getString(2131755469));
            } else {
                // "0111" is the text shown above the list, "1001" the total record count and
                // "0110" becomes pageCount.
                final String infoMessage = responseData.getString("0111");
                totalRecords = responseData.getInt("1001");
                this.pageCount = responseData.getInt("0110");
                ((TextView) this.findViewById(2131296733)).setText((CharSequence) infoMessage);
                // Up to 20 the list starts over, and so does the "show more" bookkeeping; beyond
                // that new entries are appended
                if (this.pageCount <= 20) {
                    this.shownCount = 0;
                    this.items = new ArrayList();
                    this.listAdapter = new ScheduleListAdapter(this, this.items);
                }
                // "keterangan" and "pesancp" both carry "infotujuan"; "pesancp" is what the
                // popup's copy item puts on the clipboard. The row keys here are the ones
                // onPopupMenuItem reads back when the form is reopened for editing.
                final JSONArray entries = responseData.getJSONArray("0101");
                if (entries.length() > 0) {
                    int idx = 0;
                    while (idx < entries.length()) {
                        final JSONObject entry = entries.getJSONObject(idx);
                        final HashMap item = new HashMap();
                        item.put("iddata", entry.getString("id"));
                        item.put("kodereseller", entry.getString("kode_reseller"));
                        item.put("keterangan", entry.getString("infotujuan"));
                        item.put("pesancp", entry.getString("infotujuan"));
                        item.put("jenisjadwal", entry.getString("jenistxt"));
                        item.put("waktujadwal", entry.getString("infowaktu"));
                        item.put("jenis", entry.getString("jenis"));
                        item.put("frekuensi", entry.getString("frekuensi"));
                        item.put("tanggal", entry.getString("tanggal"));
                        item.put("tgl", entry.getString("tgl"));
                        item.put("hari", entry.getString("hari"));
                        item.put("status", entry.getString("status"));
                        item.put("kodeproduk", entry.getString("kodeproduk"));
                        item.put("tujuan", entry.getString("tujuan"));
                        item.put("qty", entry.getString("qty"));
                        item.put("enduser", entry.getString("enduser"));
                        item.put("namaproduk", entry.getString("namaproduk"));
                        item.put("namaprovider", entry.getString("namaprovider"));
                        item.put("descnotujuan", entry.getString("descnotujuan"));
                        item.put("textnoenduser", entry.getString("textnoenduser"));
                        item.put("textqty", entry.getString("textqty"));
                        this.items.add(item);
                        idx++;
                    }
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // Looked up again on every response. The listeners set below are rebound each time so that
        // the click handler captures this response's param1 to param3, and notifyDataSetChanged
        // refreshes whichever adapter is current.
        this.listView = (ListView) this.findViewById(2131297006);
        // The placeholder row is added only while records remain unloaded. With "1001" = 45 and
        // "0110" = 20 it is appended; a later response with "0110" = 45 adds none. After an empty
        // response pageCount and totalRecords are 0, so no placeholder is added.
        if (this.pageCount > 0 && this.pageCount < totalRecords) {
            final HashMap placeholder = new HashMap();
            placeholder.put("iddata", "showmore");
            placeholder.put("kodereseller", "");
            placeholder.put("keterangan", "");
            placeholder.put("keterangan2", "");
            placeholder.put("pesancp", "");
            placeholder.put("jenisjadwal", this.getString(2131755602));
            placeholder.put("waktujadwal", "");
            placeholder.put("jenis", "");
            placeholder.put("frekuensi", "");
            placeholder.put("tanggal", "");
            placeholder.put("tgl", "");
            placeholder.put("hari", "");
            placeholder.put("status", "");
            placeholder.put("kodeproduk", "");
            placeholder.put("tujuan", "");
            placeholder.put("qty", "");
            placeholder.put("enduser", "");
            placeholder.put("namaproduk", "");
            placeholder.put("namaprovider", "");
            placeholder.put("descnotujuan", "");
            placeholder.put("textnoenduser", "");
            placeholder.put("textqty", "");
            this.items.add(placeholder);
        }
        this.listAdapter.notifyDataSetChanged();
        this.listView.setOnItemLongClickListener((parent, view, position, id) -> JadwalTrxActivity.this.onItemLongCopy(parent, view, position, id));
        this.listView.setOnItemClickListener((parent, view, position, id) -> JadwalTrxActivity.this.onScheduleItemClick(param1, param2, param3, parent, view, position, id));
        // Only a list that started over gets its new adapter bound. A response with pageCount over
        // 20 appended to the adapter already on the view, so notifyDataSetChanged is enough; for
        // example a second page with "0110" = 40 keeps the first page's rows and adds its own
        // after them.
        if (this.pageCount <= 20) {
            this.listView.setAdapter(this.listAdapter);
        }
    }

    /**
     * Copies the text of one TextView of the long-pressed row and shows it in a toast with a fixed
     * suffix. Returning true consumes the long press, so the row's click handler does not also
     * run.
     */
    private boolean onItemLongCopy(AdapterView parent, View view, int position, long id) {
        final String copyText = ((TextView) view.findViewById(2131297243)).getText().toString();
        final ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clip = ClipData.newPlainText((CharSequence) "dikopi", (CharSequence) copyText);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this.getApplicationContext(), (CharSequence) (copyText + " " + this.getApplicationContext().getString(2131755150)), Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * A tap on the placeholder row asks for the next page, using pageCount as the page value and
     * the filter captured for this response; the row's TextView text, not its map, decides that it
     * is the placeholder. Any other row opens a popup menu anchored to a view of the row, whose
     * menu resource depends on "status": one for "9", one for "1" and one for all other values.
     */
    private void onScheduleItemClick(String param1, String param2, String param3, AdapterView parent, View view, int position, long id) {
        final ArrayList dataList = this.items;
        final String tapAction = ((TextView) view.findViewById(2131296823)).getText().toString();
        final HashMap selectedItem = (HashMap) dataList.get(position);
        if (tapAction.equals("showmore")) {
            // Example: with pageCount 20 and shownCount 0 the tap requests page "20", removes the
            // placeholder at this position and sets shownCount to 20. A second such tap before the
            // response arrives finds shownCount equal to pageCount and removes nothing.
            this.loadSchedules(Integer.toString(this.pageCount), param1, param2, param3);
            if (this.shownCount != this.pageCount) {
                this.items.remove(position);
            }
            this.shownCount = this.pageCount;
            this.listAdapter.notifyDataSetChanged();
        } else {
            final TextView anchorText = (TextView) view.findViewById(2131297584);
            final PopupMenu popupMenu = new PopupMenu(this.getApplicationContext(), (View) anchorText);
            if (((String) selectedItem.get("status")).equals("9")) {
                popupMenu.getMenuInflater().inflate(2131558419, popupMenu.getMenu());
            } else if (((String) selectedItem.get("status")).equals("1")) {
                popupMenu.getMenuInflater().inflate(2131558420, popupMenu.getMenu());
            } else {
                popupMenu.getMenuInflater().inflate(2131558418, popupMenu.getMenu());
            }
            popupMenu.show();
            // The listener receives the list captured at tap time, so the position is looked up in
            // that list even if items is replaced before a menu item is chosen.
            popupMenu.setOnMenuItemClickListener((item -> this.onPopupMenuItem(dataList, position, item)));
        }
    }

    /**
     * Maps popup items to actions on the tapped row. R.id.aktif sends "A" and R.id.non sends "N"
     * with the row's "iddata"; one item sends "D" after a confirmation dialog; another reopens the
     * form with every stored field of the row, where a non-empty "jenis" makes showScheduleForm
     * treat it as an edit. R.id.copy puts "pesancp" on the clipboard, and unknown items are
     * consumed with no action.
     */
    private boolean onPopupMenuItem(ArrayList dataList, int position, android.view.MenuItem item) {
        final HashMap selectedItem = (HashMap) dataList.get(position);
        switch (item.getItemId()) {
            case R.id.aktif: {
                this.scheduleId = (String) selectedItem.get("iddata");
                this.runScheduleAction("A", this.scheduleId);
                return true;
            }
            case R.id.copy: {
                final String copyText = (String) selectedItem.get("pesancp");
                final ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                final ClipData clip = ClipData.newPlainText((CharSequence) "dikopi", (CharSequence) copyText);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(this.getApplicationContext(), (CharSequence) (copyText + " " + this.getApplicationContext().getString(2131755151)), Toast.LENGTH_SHORT).show();
                return true;
            }
            case 2131296617: {
                this.showScheduleForm((String) selectedItem.get("iddata"), (String) selectedItem.get("kodeproduk"), (String) selectedItem.get("namaprovider"), (String) selectedItem.get("namaproduk"), (String) selectedItem.get("tujuan"), (String) selectedItem.get("qty"), (String) selectedItem.get("enduser"), (String) selectedItem.get("descnotujuan"), (String) selectedItem.get("textqty"), (String) selectedItem.get("textnoenduser"), (String) selectedItem.get("jenis"), (String) selectedItem.get("frekuensi"), (String) selectedItem.get("tanggal"), (String) selectedItem.get("tgl"), (String) selectedItem.get("hari"));
                return true;
            }
            case 2131296724: {
                final AlertDialog.Builder confirmBuilder = new AlertDialog.Builder((Context) this);
                confirmBuilder.setTitle(2131755305);
                confirmBuilder.setMessage(2131755043);
                confirmBuilder.setPositiveButton(2131755713, (dialog, id) -> {
                    JadwalTrxActivity.this.scheduleId = (String) selectedItem.get("iddata");
                    JadwalTrxActivity.this.runScheduleAction("D", JadwalTrxActivity.this.scheduleId);
                });
                confirmBuilder.setNegativeButton(2131755653, (g, h) -> {
                    g.cancel();
                });
                confirmBuilder.show();
                return true;
            }
            case R.id.non: {
                this.scheduleId = (String) selectedItem.get("iddata");
                this.runScheduleAction("N", this.scheduleId);
                return true;
            }
            default: {
                return true;
            }
        }
    }

    /**
     * The query must not be null. An empty query loads nothing, leaving the empty list made in
     * onCreate; a non-empty one becomes the filter "tujuan=" + query for page "0".
     */
    private void searchDestination(final String query) {
        if (!query.equals("")) {
            this.loadSchedules("0", "tujuan=" + query, "", "");
        }
    }

    /**
     * Sorts a listing response by which keys are non-null. With "0001" and "saldo" the account
     * fields are stored and the response goes on to onResult; with "0101", "0102" and "0103" an
     * update prompt appears; with "0001", "0101" and "0102" the code is checked; anything else, a
     * null response included, shows the session dialog. An exception while reading or decrypting
     * is only logged, and no branch then closes the loading dialog.
     */
    private void handleResponse(AlertDialog loadingDialog, final JSONObject response) {
        final StringCrypto stringCriptor = new StringCrypto();
        try {
            // Branch order matters. A listing response also carries its entries under "0101", so
            // it must be taken by the "saldo" test before the update-prompt branch, which also
            // keys on "0101" and carries no "0001".
            if (response != null && !response.isNull("0001") && !response.isNull("saldo")) {
                this.dbHelper = SessionStore.getInstance(this.getApplicationContext());
                // Copies "level", "saldo", "komisi", "poin", "nama" and "flashnews" into the
                // "user" table, each value quoted by DatabaseUtils.sqlEscapeString. A missing key
                // throws while the update text is built, so nothing is stored and the list is not
                // refreshed.
                this.dbHelper.update("user", "level=" + DatabaseUtils.sqlEscapeString(response.getString("level")) + ", saldo=" + DatabaseUtils.sqlEscapeString(response.getString("saldo")) + ", komisi=" + DatabaseUtils.sqlEscapeString(response.getString("komisi")) + ", poin=" + DatabaseUtils.sqlEscapeString(response.getString("poin")) + ", nama=" + DatabaseUtils.sqlEscapeString(response.getString("nama")) + ", flashnews=" + DatabaseUtils.sqlEscapeString(response.getString("flashnews")), "1");
                this.runOnUiThread(() -> JadwalTrxActivity.this.onSaveSuccess(loadingDialog, response));
            } else if (response != null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {
                // The three values go through StringCrypto.decrypt; the third becomes the label of
                // the dialog's only button, whose tap opens this app's store listing.
                final String versionTitle = new String(stringCriptor.decrypt(response.getString("0101"), ""));
                final String versionMessage = new String(stringCriptor.decrypt(response.getString("0102"), ""));
                final String playStoreUrl = new String(stringCriptor.decrypt(response.getString("0103"), ""));
                this.runOnUiThread(() -> JadwalTrxActivity.this.showStoreUpdateDialog(loadingDialog, versionTitle, versionMessage, playStoreUrl));
            } else if (response != null && !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102")) {
                // Of the codes reaching this branch, only "04" is acted on, with a logout dialog.
                // Any other code only closes the loading dialog.
                if (!response.getString("0001").equals("04")) {
                    this.runOnUiThread(loadingDialog::dismiss);
                    return;
                }
                final String title = new String(stringCriptor.decrypt(response.getString("0101"), ""));
                final String message = new String(stringCriptor.decrypt(response.getString("0102"), ""));
                this.runOnUiThread(() -> JadwalTrxActivity.this.showLogoutDialog(loadingDialog, title, message));
            } else {
                this.runOnUiThread(() -> JadwalTrxActivity.this.showSessionExpiredDialog(loadingDialog));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread. It closes the loading dialog and passes the response on with the
     * filter that ScheduleListRequest recorded in queryParam1 to 3, so onResult's "show more"
     * handler repeats that filter.
     */
    private void onSaveSuccess(AlertDialog loadingDialog, JSONObject response) {
        loadingDialog.dismiss();
        this.callback.onResult(response, this.queryParam1, this.queryParam2, this.queryParam3);
    }

    /**
     * Shown when a listing response is null or matches none of the expected key sets; its button
     * posts a refresh to MainActivity and starts it.
     */
    private void showSessionExpiredDialog(AlertDialog loadingDialog) {
        loadingDialog.dismiss();
        final AlertDialog.Builder sessionBuilder = new AlertDialog.Builder((Context) this);
        sessionBuilder.setTitle(2131755163);
        sessionBuilder.setMessage(2131755474);
        sessionBuilder.setPositiveButton(2131755276, (dialog, id) -> {
            dialog.cancel();
            MainActivity.refreshSignal.postValue(true);
            final Intent mainIntent = new Intent(JadwalTrxActivity.this.getApplicationContext(), MainActivity.class);
            JadwalTrxActivity.this.startActivity(mainIntent);
        });
        sessionBuilder.show();
    }

    /**
     * The button label is the decrypted "0103" value; a tap goes to openPlayStore.
     */
    private void showStoreUpdateDialog(AlertDialog loadingDialog, String versionTitle, String versionMessage, String storeButtonText) {
        loadingDialog.dismiss();
        new AlertDialog.Builder((Context) this).setTitle(versionTitle).setMessage(versionMessage).setPositiveButton(storeButtonText, (dialog, id) -> {
            JadwalTrxActivity.this.openPlayStore(dialog, id);
        }).show();
    }

    /**
     * Its button starts MainActivity with the "logout" extra set to true.
     */
    private void showLogoutDialog(AlertDialog loadingDialog, String title, String message) {
        loadingDialog.dismiss();
        new AlertDialog.Builder((Context) this).setTitle(title).setMessage(message).setPositiveButton(2131755489, (dialog, id) -> {
            dialog.cancel();
            final Intent loginIntent = new Intent(JadwalTrxActivity.this.getApplicationContext(), MainActivity.class);
            loginIntent.putExtra("logout", true);
            JadwalTrxActivity.this.startActivity(loginIntent);
        }).show();
    }

    /**
     * Uses the same key dispatch as handleResponse for a status action, with two differences: the
     * "saldo" branch checks the "0001" code before any result is shown, and a response matching no
     * key set shows an error message instead of the session dialog. actionCode travels on to
     * showConfirmDialog so that a successful "D" also closes the form.
     */
    private void handleActionResponse(AlertDialog loadingDialog, final String actionCode, final JSONObject response) {
        try {
            final StringCrypto stringCriptor = new StringCrypto();
            // Code "00" shows the server's title ("1001") and message ("0101") and reloads page 0
            // on OK. Any other code shows an error with the server's "0101" message, or a built-in
            // text when it is null.
            if (response != null && !response.isNull("0001") && !response.isNull("saldo")) {
                final String responseCode = response.getString("0001");
                this.dbHelper = SessionStore.getInstance(this.getApplicationContext());
                // Account fields are stored before the code is checked, so they are updated on
                // failure codes as well as on "00".
                this.dbHelper.update("user", "level=" + DatabaseUtils.sqlEscapeString(response.getString("level")) + ", saldo=" + DatabaseUtils.sqlEscapeString(response.getString("saldo")) + ", komisi=" + DatabaseUtils.sqlEscapeString(response.getString("komisi")) + ", poin=" + DatabaseUtils.sqlEscapeString(response.getString("poin")) + ", nama=" + DatabaseUtils.sqlEscapeString(response.getString("nama")) + ", flashnews=" + DatabaseUtils.sqlEscapeString(response.getString("flashnews")), "1");
                if (responseCode.equals("00")) {
                    try {
                        final String message = new String(stringCriptor.decrypt(response.getString("0101"), ""));
                        final String title = new String(stringCriptor.decrypt(response.getString("1001"), ""));
                        this.runOnUiThread(() -> JadwalTrxActivity.this.showConfirmDialog(loadingDialog, title, message, actionCode));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        // A null "0101" falls back to the built-in text; a decrypt error is logged
                        // and no dialog appears, so the loading dialog stays open.
                        final String message2 = !response.isNull("0101") ? new String(stringCriptor.decrypt(response.getString("0101"), "")) : this.getApplicationContext().getString(2131755474);
                        this.runOnUiThread(() -> JadwalTrxActivity.this.showErrorDialog(loadingDialog, message2));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (response != null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {
                final String versionTitle = new String(stringCriptor.decrypt(response.getString("0101"), ""));
                final String versionMessage = new String(stringCriptor.decrypt(response.getString("0102"), ""));
                final String playStoreUrl = new String(stringCriptor.decrypt(response.getString("0103"), ""));
                this.runOnUiThread(() -> JadwalTrxActivity.this.showStoreDialog(loadingDialog, versionTitle, versionMessage, playStoreUrl));
            } else if (response != null && !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102")) {
                if (!response.getString("0001").equals("04")) {
                    this.runOnUiThread(loadingDialog::dismiss);
                    return;
                }
                final String title = new String(stringCriptor.decrypt(response.getString("0101"), ""));
                final String message = new String(stringCriptor.decrypt(response.getString("0102"), ""));
                this.runOnUiThread(() -> JadwalTrxActivity.this.showLogoutRetryDialog(loadingDialog, title, message));
            } else {
                // A null response or a null "0101" shows the built-in text, otherwise the server's
                // decrypted message.
                final String message3 = (response == null || response.isNull("0101")) ? this.getApplicationContext().getString(2131755474) : new String(stringCriptor.decrypt(response.getString("0101"), ""));
                this.runOnUiThread(() -> JadwalTrxActivity.this.showFailureDialog(loadingDialog, message3));
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    private void showConfirmDialog(AlertDialog loadingDialog, String title, String message, String actionCode) {
        loadingDialog.dismiss();
        new AlertDialog.Builder((Context) this).setTitle(title).setMessage(message).setPositiveButton("OK", (dialog, id) -> {
            JadwalTrxActivity.this.onActionDone(actionCode, dialog, id);
        }).show();
    }

    /**
     * Only a "D" action closes the form dialog, and only when one exists; dismissing a form that
     * is already closed has no effect. Each action then reloads page "0" with no filter, so any
     * search filter is dropped.
     */
    private void onActionDone(String actionCode, DialogInterface dialog, int id) {
        dialog.cancel();
        if (actionCode.equals("D") && this.dialog != null) {
            this.dialog.dismiss();
        }
        this.loadSchedules("0", "", "", "");
    }

    /**
     * The OK button only cancels the dialog; the list is not reloaded after a failed action.
     */
    private void showErrorDialog(AlertDialog loadingDialog, String message) {
        loadingDialog.dismiss();
        new AlertDialog.Builder((Context) this).setTitle(2131755174).setMessage(message).setPositiveButton("OK", JadwalTrxActivity::dismissOkAlert).show();
    }

    private void showStoreDialog(AlertDialog loadingDialog, String title, String message, String storeUrl) {
        loadingDialog.dismiss();
        new AlertDialog.Builder((Context) this).setTitle(title).setMessage(message).setPositiveButton(storeUrl, (dialog, id) -> {
            JadwalTrxActivity.this.openPlayStoreFromAlert(dialog, id);
        }).show();
    }

    private void showLogoutRetryDialog(AlertDialog loadingDialog, String title, String message) {
        loadingDialog.dismiss();
        new AlertDialog.Builder((Context) this).setTitle(title).setMessage(message).setPositiveButton(2131755489, (dialog, id) -> {
            dialog.cancel();
            final Intent loginIntent = new Intent(JadwalTrxActivity.this.getApplicationContext(), MainActivity.class);
            loginIntent.putExtra("logout", true);
            JadwalTrxActivity.this.startActivity(loginIntent);
        }).show();
    }

    private void showFailureDialog(AlertDialog loadingDialog, String message) {
        loadingDialog.dismiss();
        new AlertDialog.Builder((Context) this).setTitle(2131755174).setMessage(message).setPositiveButton("OK", JadwalTrxActivity::dismissErrorAlert).show();
    }

    /**
     * Handles the reply to a form submission with the same key dispatch as handleActionResponse;
     * only the dialogs differ. Code "00" leads to showReloadDialog, other codes to showInfoDialog,
     * code "04" in the third branch to showSessionDialog, and an unmatched response to
     * showWarningDialog.
     */
    private void handleSubmitResponse(AlertDialog loadingDialog, JSONObject response) {
        try {
            final StringCrypto stringCriptor = new StringCrypto();
            if (response != null && !response.isNull("0001") && !response.isNull("saldo")) {
                final String responseCode = response.getString("0001");
                this.dbHelper = SessionStore.getInstance(this.getApplicationContext());
                this.dbHelper.update("user", "level=" + DatabaseUtils.sqlEscapeString(response.getString("level")) + ", saldo=" + DatabaseUtils.sqlEscapeString(response.getString("saldo")) + ", komisi=" + DatabaseUtils.sqlEscapeString(response.getString("komisi")) + ", poin=" + DatabaseUtils.sqlEscapeString(response.getString("poin")) + ", nama=" + DatabaseUtils.sqlEscapeString(response.getString("nama")) + ", flashnews=" + DatabaseUtils.sqlEscapeString(response.getString("flashnews")), "1");
                // Code "00" shows a result dialog whose OK closes the form and reloads the list.
                // Any other code shows the server message, or a built-in text when "0101" is null.
                if (responseCode.equals("00")) {
                    try {
                        final String message = new String(stringCriptor.decrypt(response.getString("0101"), ""));
                        final String title = new String(stringCriptor.decrypt(response.getString("1001"), ""));
                        this.runOnUiThread(() -> JadwalTrxActivity.this.showReloadDialog(loadingDialog, title, message));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        final String infoMessage = !response.isNull("0101") ? new String(stringCriptor.decrypt(response.getString("0101"), "")) : this.getApplicationContext().getString(2131755474);
                        this.runOnUiThread(() -> JadwalTrxActivity.this.showInfoDialog(loadingDialog, infoMessage));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (response != null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {
                final String versionTitle = new String(stringCriptor.decrypt(response.getString("0101"), ""));
                final String versionMessage = new String(stringCriptor.decrypt(response.getString("0102"), ""));
                final String playStoreUrl = new String(stringCriptor.decrypt(response.getString("0103"), ""));
                this.runOnUiThread(() -> JadwalTrxActivity.this.showUpdateDialog(loadingDialog, versionTitle, versionMessage, playStoreUrl));
            } else if (response != null && !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102")) {
                if (!response.getString("0001").equals("04")) {
                    this.runOnUiThread(loadingDialog::dismiss);
                    return;
                }
                final String title = new String(stringCriptor.decrypt(response.getString("0101"), ""));
                final String message = new String(stringCriptor.decrypt(response.getString("0102"), ""));
                this.runOnUiThread(() -> JadwalTrxActivity.this.showSessionDialog(loadingDialog, title, message));
            } else {
                final String message3 = (response == null || response.isNull("0101")) ? this.getApplicationContext().getString(2131755474) : new String(stringCriptor.decrypt(response.getString("0101"), ""));
                this.runOnUiThread(() -> JadwalTrxActivity.this.showWarningDialog(loadingDialog, message3));
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Its OK goes to reloadAfterDialog, which closes the form and reloads the list.
     */
    private void showReloadDialog(AlertDialog loadingDialog, String title, String message) {
        loadingDialog.dismiss();
        new AlertDialog.Builder((Context) this).setTitle(title).setMessage(message).setPositiveButton("OK", (dialog, id) -> {
            JadwalTrxActivity.this.reloadAfterDialog(dialog, id);
        }).show();
    }

    private void showInfoDialog(AlertDialog loadingDialog, String message) {
        loadingDialog.dismiss();
        new AlertDialog.Builder((Context) this).setTitle(2131755174).setMessage(message).setPositiveButton("OK", JadwalTrxActivity::dismissOkAlert).show();
    }

    private void showUpdateDialog(AlertDialog loadingDialog, String versionTitle, String versionMessage, String storeButtonText) {
        loadingDialog.dismiss();
        new AlertDialog.Builder((Context) this).setTitle(versionTitle).setMessage(versionMessage).setPositiveButton(storeButtonText, (dialog, id) -> {
            JadwalTrxActivity.this.openPlayStoreFromDialog(dialog, id);
        }).show();
    }

    private void showSessionDialog(AlertDialog loadingDialog, String title, String message) {
        loadingDialog.dismiss();
        new AlertDialog.Builder((Context) this).setTitle(title).setMessage(message).setPositiveButton(2131755489, (dialog, id) -> {
            dialog.cancel();
            final Intent mainIntent = new Intent(JadwalTrxActivity.this.getApplicationContext(), MainActivity.class);
            mainIntent.putExtra("logout", true);
            JadwalTrxActivity.this.startActivity(mainIntent);
        }).show();
    }

    private void showWarningDialog(AlertDialog loadingDialog, String message) {
        loadingDialog.dismiss();
        new AlertDialog.Builder((Context) this).setTitle(2131755174).setMessage(message).setPositiveButton("OK", JadwalTrxActivity::dismissCancelDialog).show();
    }

    /**
     * Runs one status action, "A", "N" or "D", for one schedule id through ScheduleActionRequest
     * behind the same non-cancelable loading dialog as the listing; handleActionResponse gets the
     * action code back so it can react to "D".
     */
    private void runScheduleAction(final String actionCode, final String scheduleId) {
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder((Context) this);
        alertBuilder.setCancelable(false);
        alertBuilder.setView(2131493051);
        final AlertDialog loadingDialog = alertBuilder.create();
        this.runOnUiThread(() -> JadwalTrxActivity.showScheduleDialog(loadingDialog));
        final AsyncRequest asyncHelper = new AsyncRequest();
        final ScheduleActionRequest actionRequest = new ScheduleActionRequest(actionCode, scheduleId);
        asyncHelper.execute(actionRequest, given0 -> {
            JSONObject response = (JSONObject) given0;
            JadwalTrxActivity.this.handleActionResponse(loadingDialog, actionCode, response); }
);
    }

    private static void showScheduleDialog(AlertDialog dialog) { dialog.show(); }

    private static void dismissCancelDialog(DialogInterface dialog, int id) { dialog.cancel(); }

    /**
     * Tries the store app through the "market:" scheme first; when no activity handles it,
     * ActivityNotFoundException leads to the web listing for the same package name. openPlayStore
     * and openPlayStoreFromDialog do the same for their dialogs.
     */
    private void openPlayStoreFromAlert(DialogInterface dialog, int id) {
        dialog.cancel();
        final String packageName = this.getPackageName();
        try {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ex) {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private static void dismissOkAlert(DialogInterface dialog, int id) { dialog.cancel(); }

    private static void dismissErrorAlert(DialogInterface dialog, int id) { dialog.cancel(); }

    private void openPlayStore(DialogInterface dialog, int id) {
        dialog.cancel();
        final String packageName = this.getPackageName();
        try {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ex) {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Reached only from the submit result dialog, which follows a save from an open form, so
     * this.dialog is set here; the list then restarts at page "0" with no filter.
     */
    private void reloadAfterDialog(DialogInterface dialog, int id) {
        dialog.cancel();
        this.dialog.dismiss();
        this.loadSchedules("0", "", "", "");
    }

    private void openPlayStoreFromDialog(DialogInterface dialog, int id) {
        dialog.cancel();
        final String packageName = this.getPackageName();
        try {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ex) {
            this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Marks the tapped frequency and shows one of the three sections. Position 0 sets
     * frequencyMode "1" and shows dateLayout, position 1 sets "2" and shows dayLayout, position 2
     * sets "3" and shows timeLayout. Any other position only moves the mark and changes neither
     * the mode nor the sections.
     */
    private void onFrequencySelected(LinearLayout dateLayout, LinearLayout dayLayout, LinearLayout timeLayout, int position, String value, View view) {
        this.frequencyAdapter.setSelectedPosition(position);
        this.frequencyAdapter.notifyDataSetChanged();
        switch (position) {
            case 0: {
                this.frequencyMode = "1";
                dateLayout.setVisibility(View.VISIBLE);
                dayLayout.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
                break;
            }
            case 1: {
                this.frequencyMode = "2";
                dateLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.GONE);
                break;
            }
            case 2: {
                this.frequencyMode = "3";
                dateLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.GONE);
                timeLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Bound to the form's date field; the chosen date reaches onDatePicked through
     * dateSetListener, which showScheduleForm sets for that form.
     */
    private void showDatePicker(View view) {
        // The picker opens on the date held in calendar.
        final DatePickerDialog datePicker = new DatePickerDialog(this, this.dateSetListener, this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH), this.calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is one second before now, so today can still be picked while earlier days
        // are disabled.
        datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000L);
        datePicker.show();
        InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }

    /**
     * Same as showTimePicker2 for the first time field, with the same parsing and the same
     * unpadded h:m result written to startTime.
     */
    private void showTimePicker1(final EditText editField, View v) {
        final String[] timeParts = editField.getText().toString().split(":");
        final int hour = Integer.parseInt(timeParts[0]);
        int minute = Integer.parseInt(timeParts[1]);
        new TimePickerDialog((Context) this, (view, h, m) -> {
            JadwalTrxActivity.this.startTime = h + ":" + m;
            editField.setText((CharSequence) JadwalTrxActivity.this.startTime);
        }, hour, minute, false).show();
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }

    /**
     * The picker's month is zero-based, as Calendar.MONTH is, so it is stored unchanged; month
     * index 2 with day 5 gives "5 Mar" followed by the year. Only the date part of calendar
     * changes, so later default times still come from the time of day at which the activity was
     * created.
     */
    private void onDatePicked(EditText editText, DatePicker datePicker, int year, int month, int day) {
        this.calendar.set(Calendar.YEAR, year);
        this.calendar.set(Calendar.MONTH, month);
        this.calendar.set(Calendar.DAY_OF_MONTH, day);
        final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
        this.startDate = dateFormat.format(this.calendar.getTimeInMillis());
        editText.setText(this.startDate);
    }

    /**
     * Fills the form from its parameters and shows it. An empty scheduleType means a new schedule,
     * any other value an edit of scheduleId. The spinners, frequency list, radio group and time
     * fields are wired to the activity fields, and saving asks for confirmation, checks those
     * fields and calls submitSchedule. Each call inflates a new view and replaces this.dialog.
     */
    private void showScheduleForm(final String scheduleId, final String productCode, final String providerName, final String productName, final String destination, final String quantity, final String endUser, final String destinationNote, final String quantityTitle, final String endUserTitle, final String scheduleType, final String frequencyMode, final String startDate, final String startDayOfMonth, final String startDayOfWeek) {
        this.productCode = productCode;
        this.destination = destination;
        this.quantity = quantity;
        this.endUser = endUser;
        this.destinationNote = destinationNote;
        this.quantityTitle = quantityTitle;
        this.endUserTitle = endUserTitle;
        // Example: onCreate passes "" and gets mode "B", type "1" and no id; the popup's edit item
        // passes the row's "jenis", say "2", and gets mode "E" with the row's id.
        if (scheduleType.equals("")) {
            this.editMode = "B";
            this.scheduleType = "1";
            this.scheduleId = "";
        } else {
            this.editMode = "E";
            this.scheduleType = scheduleType;
            this.scheduleId = scheduleId;
        }
        this.dialog = new AlertDialog.Builder((Context) this).create();
        final LayoutInflater layoutInflater = this.getLayoutInflater();
        final View view = layoutInflater.inflate(2131493047, (ViewGroup) null);
        final TextView providerLabel = (TextView) view.findViewById(2131297217);
        final TextView productCodeLabel = (TextView) view.findViewById(2131296941);
        final TextView productNameLabel = (TextView) view.findViewById(2131296931);
        final TextView headerLabel = (TextView) view.findViewById(2131296261);
        final TextView destinationNoteText = (TextView) view.findViewById(2131297493);
        final TextView destinationText = (TextView) view.findViewById(2131297185);
        final TextView quantityTitleText = (TextView) view.findViewById(2131297499);
        final TextView quantityText = (TextView) view.findViewById(2131296907);
        final TextView endUserTitleText = (TextView) view.findViewById(2131297477);
        final TextView endUserText = (TextView) view.findViewById(2131297186);
        final LinearLayout qtyLayout = (LinearLayout) view.findViewById(2131297453);
        final LinearLayout endUserLayout = (LinearLayout) view.findViewById(2131297449);
        destinationNoteText.setText(this.destinationNote);
        destinationText.setText(this.destination);
        // The quantity row appears only for a value other than "" and "0"; the end-user row needs
        // only a non-empty value.
        if (!this.quantity.equals("") && !this.quantity.equals("0")) {
            qtyLayout.setVisibility(View.VISIBLE);
            quantityTitleText.setText(this.quantityTitle);
            quantityText.setText(this.quantity);
        } else {
            qtyLayout.setVisibility(View.GONE);
        }
        if (!this.endUser.equals("")) {
            endUserLayout.setVisibility(View.VISIBLE);
            endUserTitleText.setText(this.endUserTitle);
            endUserText.setText(this.endUser);
        } else {
            endUserLayout.setVisibility(View.GONE);
        }
        providerLabel.setText(providerName);
        productCodeLabel.setText(this.productCode);
        productNameLabel.setText(productName);
        final LinearLayout fixedLayout = (LinearLayout) view.findViewById(2131297347);
        final LinearLayout repeatLayout = (LinearLayout) view.findViewById(2131297339);
        final LinearLayout dateLayout = (LinearLayout) view.findViewById(2131296681);
        final LinearLayout dayLayout = (LinearLayout) view.findViewById(2131296682);
        final LinearLayout timeLayout = (LinearLayout) view.findViewById(2131296680);
        final RecyclerView frequencyRecycler = (RecyclerView) view.findViewById(2131297283);
        // Each form gets a new adapter over the same three labels; taps go to onFrequencySelected
        // with this form's three section layouts.
        this.frequencyAdapter = new FrequencyOptionAdapter(this.frequencyLabels, (pos, name, v1) -> {
            JadwalTrxActivity.this.onFrequencySelected(dateLayout, dayLayout, timeLayout, pos, name, v1); }
);
        if (startDayOfWeek.equals("")) {
            // Calendar weekday (Sunday = 1) shifted so that Monday comes first
            final int dayNumber = this.calendar.get(Calendar.DAY_OF_WEEK) - 2;
            // Example: Sunday gives 1 - 2 = -1, which becomes 6 and then "7"; Wednesday gives 4 -
            // 2 = 2 and then "3".
            this.startDayOfWeek = String.valueOf(((dayNumber == -1) ? 6 : dayNumber) + 1);
        } else {
            this.startDayOfWeek = startDayOfWeek;
        }
        final Spinner daySpinner = (Spinner) view.findViewById(2131297390);
        final Spinner dateSpinner = (Spinner) view.findViewById(2131297391);
        daySpinner.setAdapter(this.dayAdapter);
        // The stored weekday must be "1" to "7": the spinner index is the value minus one, and a
        // non-numeric value throws here.
        daySpinner.setSelection(Integer.parseInt(this.startDayOfWeek) - 1);
        daySpinner.setOnItemSelectedListener(this);
        if (startDayOfMonth.equals("")) {
            // Only days 1..28 are offered; later days wrap to the 1st
            final int rawDay = this.calendar.get(Calendar.DAY_OF_MONTH) - 1;
            // Example: day 31 gives rawDay 30, which is over 27, so the default is "1"; day 28
            // gives 27 and stays "28".
            this.startDayOfMonth = String.valueOf(((rawDay > 27) ? 0 : rawDay) + 1);
        } else {
            this.startDayOfMonth = startDayOfMonth;
        }
        dateSpinner.setAdapter(this.dateAdapter);
        // A stored day of month must be "1" to "28" for its index to exist in dateAdapter.
        dateSpinner.setSelection(Integer.parseInt(this.startDayOfMonth) - 1);
        dateSpinner.setOnItemSelectedListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frequencyRecycler.setLayoutManager(layoutManager);
        frequencyRecycler.setItemAnimator(new DefaultItemAnimator());
        frequencyRecycler.setAdapter(this.frequencyAdapter);
        final RadioGroup typeGroup = view.findViewById(2131297278);
        final CompoundButton fixedRadio = (RadioButton) view.findViewById(2131297279);
        final CompoundButton repeatRadio = (RadioButton) view.findViewById(2131297277);
        // Type "1" leaves frequencyMode as it is, so it keeps the value from the constructor or
        // from an earlier form and is still sent with the submission.
        if (this.scheduleType.equals("1")) {
            fixedRadio.setChecked(true);
            repeatRadio.setChecked(false);
            fixedLayout.setVisibility(View.VISIBLE);
            repeatLayout.setVisibility(View.GONE);
            this.frequencyAdapter.setSelectedPosition(100);
            this.frequencyAdapter.notifyDataSetChanged();
            dateLayout.setVisibility(View.GONE);
            dayLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
        } else {
            repeatRadio.setChecked(true);
            fixedRadio.setChecked(false);
            fixedLayout.setVisibility(View.GONE);
            repeatLayout.setVisibility(View.VISIBLE);
            // A stored schedule with no mode falls back to mode "2", list position 1 and the day
            // section.
            if (frequencyMode.equals("")) {
                this.frequencyMode = "2";
                this.frequencyAdapter.setSelectedPosition(1);
                dateLayout.setVisibility(View.GONE);
                dayLayout.setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.GONE);
            } else {
                this.frequencyMode = frequencyMode;
                // A stored mode "1" to "3" selects list position 0 to 2, so mode "3" marks
                // position 2 and shows the time section; a non-numeric value throws.
                this.frequencyAdapter.setSelectedPosition(Integer.parseInt(frequencyMode) - 1);
                if (frequencyMode.equals("1")) {
                    dateLayout.setVisibility(View.VISIBLE);
                    dayLayout.setVisibility(View.GONE);
                    timeLayout.setVisibility(View.GONE);
                }
                if (frequencyMode.equals("2")) {
                    dateLayout.setVisibility(View.GONE);
                    dayLayout.setVisibility(View.VISIBLE);
                    timeLayout.setVisibility(View.GONE);
                }
                if (frequencyMode.equals("3")) {
                    dateLayout.setVisibility(View.GONE);
                    dayLayout.setVisibility(View.GONE);
                    timeLayout.setVisibility(View.VISIBLE);
                }
            }
            this.frequencyAdapter.notifyDataSetChanged();
        }
        // Switching the type resets the visible sections. Type "1" unmarks every frequency. Type
        // "2" marks position 1, sets frequencyMode "2" to match and shows the day section. The
        // time section is hidden in both cases.
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == 2131297279) {
                    JadwalTrxActivity.this.scheduleType = "1";
                    fixedLayout.setVisibility(View.VISIBLE);
                    repeatLayout.setVisibility(View.GONE);
                    JadwalTrxActivity.this.frequencyAdapter.setSelectedPosition(100);
                    JadwalTrxActivity.this.frequencyAdapter.notifyDataSetChanged();
                    dateLayout.setVisibility(View.GONE);
                    dayLayout.setVisibility(View.GONE);
                } else {
                    JadwalTrxActivity.this.scheduleType = "2";
                    JadwalTrxActivity.this.frequencyMode = "2";
                    fixedLayout.setVisibility(View.GONE);
                    repeatLayout.setVisibility(View.VISIBLE);
                    JadwalTrxActivity.this.frequencyAdapter.setSelectedPosition(1);
                    JadwalTrxActivity.this.frequencyAdapter.notifyDataSetChanged();
                    dateLayout.setVisibility(View.GONE);
                    dayLayout.setVisibility(View.VISIBLE);
                }
                timeLayout.setVisibility(View.GONE);
            }
        });
        // Four separate time fields all start with startTime. Changing any one sets startTime for
        // the whole form, but the others keep their old text on screen.
        final EditText dateEditText = (EditText) view.findViewById(2131297455);
        final EditText dateTimeEditText = (EditText) view.findViewById(2131296894);
        final EditText dayTimeEditText = (EditText) view.findViewById(2131296896);
        final EditText dateDayTimeEditText = (EditText) view.findViewById(2131296897);
        final EditText weekDayTimeEditText = (EditText) view.findViewById(2131296895);
        if (startDate.equals("")) {
            // Both defaults come from calendar plus five minutes: with calendar at 10:58 the time
            // field shows "11:03", and at 23:57 the date also moves on to the next day.
            this.startDate = this.dateFormat.format(this.calendar.getTimeInMillis() + TimeUnit.MINUTES.toMillis(5L));
            this.startTime = this.timeFormat.format(this.calendar.getTimeInMillis() + TimeUnit.MINUTES.toMillis(5L));
        } else {
            final Date parsedDate;
            try {
                // A stored start must match "yyyy-MM-dd HH:mm:ss". A value that does not parse is
                // rethrown as an unchecked exception, so opening the form for it ends with that
                // exception.
                parsedDate = this.dateTimeFormat.parse(startDate);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
            // The stored start is turned into the form's display formats, so startDate is sent
            // back in "d MMM yyyy" form and startTime as "HH:mm" until a picker changes it.
            this.startDate = this.dateFormat.format(parsedDate);
            this.startTime = this.timeFormat.format(parsedDate);
        }
        dateEditText.setText(this.startDate);
        dateTimeEditText.setText(this.startTime);
        dayTimeEditText.setText(this.startTime);
        dateDayTimeEditText.setText(this.startTime);
        weekDayTimeEditText.setText(this.startTime);
        // The date listener is rebuilt for each form so that the picked date lands in this form's
        // date field.
        this.dateSetListener = (picker, year, month, day) -> JadwalTrxActivity.this.onDatePicked(dateEditText, picker, year, month, day);
        dateEditText.setOnClickListener(this::showDatePicker);
        dateTimeEditText.setOnClickListener(v -> this.showTimePicker1(dateTimeEditText, v));
        dayTimeEditText.setOnClickListener(v -> this.showTimePicker2(dayTimeEditText, v));
        dateDayTimeEditText.setOnClickListener(v -> this.showTimePicker3(dateDayTimeEditText, v));
        weekDayTimeEditText.setOnClickListener(v -> this.showTimePicker4(weekDayTimeEditText, v));
        final Button closeDialogButton = (Button) view.findViewById(2131296410);
        final Button saveScheduleButton = (Button) view.findViewById(2131296440);
        int titleId;
        // The header title depends only on whether scheduleId is empty, not on editMode.
        if (scheduleId.equals("")) {
            titleId = 2131755633;
        } else {
            titleId = 2131755161;
        }
        headerLabel.setText(titleId);
        closeDialogButton.setOnClickListener(this::dismissDialog);
        // Saving asks for confirmation first; the field check below runs only after the user
        // accepts.
        saveScheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View p1) {
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder((Context) JadwalTrxActivity.this);
                dialogBuilder.setTitle(2131755305);
                dialogBuilder.setMessage(2131755043);
                dialogBuilder.setPositiveButton(2131755713, (dialog, id) -> {
                 // Passes when scheduleType is set, there is a schedule id or a product code, and
                 // either type "1" has startDate and startTime or type "2" has frequencyMode and
                 // startTime. Example: a new form with a product code, type "2", mode "2" and time
                 // "11:03" submits; type "1" with an empty startDate shows the toast instead.
                 if ((!JadwalTrxActivity.this.scheduleType.equals("") && (!scheduleId.equals("") || !JadwalTrxActivity.this.productCode.equals(""))) && ((JadwalTrxActivity.this.scheduleType.equals("1") && !JadwalTrxActivity.this.startDate.equals("") && !JadwalTrxActivity.this.startTime.equals("")) || (JadwalTrxActivity.this.scheduleType.equals("2") && !JadwalTrxActivity.this.frequencyMode.equals("") && !JadwalTrxActivity.this.startTime.equals("")))) {
                    JadwalTrxActivity.this.submitSchedule();
                } else {
                    Toast.makeText(JadwalTrxActivity.this.getApplicationContext(), (CharSequence)JadwalTrxActivity.this.getApplicationContext().getString(2131755593), Toast.LENGTH_SHORT).show();
                }
                });
                dialogBuilder.setNegativeButton(2131755653, (g, h) -> {
                    g.cancel();
                });
                dialogBuilder.show();
            }
        });
        // The view is attached before show so the form appears with its content.
        this.dialog.setView(view);
        this.dialog.show();
    }

    /**
     * ScheduleSubmitRequest takes no arguments and reads this activity's form fields when it runs
     * on the worker, so a field changed after the confirmation but before the request runs is sent
     * with its new value.
     */
    private void submitSchedule() {
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder((Context) this);
        alertBuilder.setCancelable(false);
        alertBuilder.setView(2131493051);
        final AlertDialog loadingDialog = alertBuilder.create();
        this.runOnUiThread(() -> showLoadingDialog(loadingDialog));
        final AsyncRequest asyncHelper = new AsyncRequest();
        final ScheduleSubmitRequest submitRequest = new ScheduleSubmitRequest();
        // The response reaches handleSubmitResponse together with the loading dialog, which that
        // handler closes on each branch posting to the UI thread.
        asyncHelper.execute(submitRequest, given0 -> {
            JSONObject response = (JSONObject) given0;
            JadwalTrxActivity.this.handleSubmitResponse(loadingDialog, response); }
);
    }

    private static void showLoadingDialog(AlertDialog dialog) { dialog.show(); }

    /**
     * Unregisters the receiver so alerts appear only while the activity is in front; onResume
     * registers a new one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.updateReceiver != null) {
            this.unregisterReceiver(this.updateReceiver);
            this.updateReceiver = null;
        }
    }

    /**
     * Marks this activity as current again and builds a fresh receiver for the package name plus
     * ".updsts" action; each resume creates a new receiver object, which is why onPause has to
     * unregister the old one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.globals.setCurrentActivity(this);
        this.updateReceiver = new BroadcastReceiver() {
            private void cancelAlert(DialogInterface dialog, int id) {
                dialog.cancel();
            }

            // Opens StrukTransaksi with "kodedata" set to the broadcast's "idtrx", then closes the
            // alert.
            private void openReceipt(Intent intent, DialogInterface dialog, int id) {
                final Intent trxIntent = new Intent(JadwalTrxActivity.this.getApplicationContext(), StrukTransaksi.class);
                trxIntent.putExtra("kodedata", intent.getStringExtra("idtrx"));
                JadwalTrxActivity.this.startActivity(trxIntent);
                dialog.cancel();
            }

            // A target of "1" opens the link inside WebViewActivity under the "target" extra; any
            // other target, including the default "2", hands it to ACTION_VIEW. openButtonLink
            // behaves the same way.
            private void openImageLink(String target, String link, View v) {
                Intent browserIntent;
                if (target.equals("1")) {
                    browserIntent = new Intent(JadwalTrxActivity.this.getApplicationContext(), WebViewActivity.class);
                    browserIntent.putExtra("target", link);
                } else {
                    browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(link));
                }
                JadwalTrxActivity.this.startActivity(browserIntent);
            }

            private void openButtonLink(String target, String link, View v) {
                Intent browserIntent;
                if (target.equals("1")) {
                    browserIntent = new Intent(JadwalTrxActivity.this.getApplicationContext(), WebViewActivity.class);
                    browserIntent.putExtra("target", link);
                } else {
                    browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(link));
                }
                JadwalTrxActivity.this.startActivity(browserIntent);
            }

            private void closeBanner(Dialog dialog, View v) {
                dialog.cancel();
            }

            private void cancelPlainAlert(DialogInterface dialog, int id) {
                dialog.cancel();
            }

            // Acts only on the package name plus ".updsts" action with "act" equal to "alert", a
            // title and a message, and only while alertEnabled is set. It cancels this app's
            // notification with id 0 and then shows one of three dialogs: an alert with a receipt
            // button, an image banner, or a plain alert.
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (intent.getAction().equals(JadwalTrxActivity.this.getPackageName() + ".updsts") && intent.getStringExtra("act").equals("alert") && intent.getStringExtra("judul") != null && intent.getStringExtra("pesan") != null && JadwalTrxActivity.this.alertEnabled) {
                    final NotificationManager notificationService = (NotificationManager) JadwalTrxActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationService.cancel(0);
                    final String alertMessage = intent.getStringExtra("pesan");
                    AlertDialog.Builder alertBuilder;
                    // The receipt button appears only when "idtrx" is present, passes
                    // TrxIdValidator, is not "0", and the message contains "sukses", "berhasil" or
                    // "success" in any letter case. This case is checked first, so it wins over
                    // the banner even when "gbc" is set.
                    if (intent.getStringExtra("idtrx") != null && TrxIdValidator.isValid(intent.getStringExtra("idtrx")) && !intent.getStringExtra("idtrx").equals("0") && (alertMessage.toLowerCase().contains("sukses") || alertMessage.toLowerCase().contains("berhasil") || alertMessage.toLowerCase().contains("success"))) {
                        alertBuilder = new AlertDialog.Builder((Context) JadwalTrxActivity.this).setTitle((CharSequence) intent.getStringExtra("judul")).setMessage((CharSequence) alertMessage).setPositiveButton("OK", this::cancelAlert).setNegativeButton((CharSequence) JadwalTrxActivity.this.getApplicationContext().getString(2131755089), (dialog, id) -> this.openReceipt(intent, dialog, id));
                    } else {
                        // A non-empty "gbc" is loaded as the banner image; absent "lbc", "tb1" and
                        // "tb2" become empty strings and an absent "trgbc" becomes "2".
                        if (intent.getStringExtra("gbc") != null && !intent.getStringExtra("gbc").equals("")) {
                            final String imageUrl = (intent.getStringExtra("gbc") != null) ? intent.getStringExtra("gbc") : "";
                            final String buttonLink = (intent.getStringExtra("lbc") != null) ? intent.getStringExtra("lbc") : "";
                            final String button1Label = (intent.getStringExtra("tb1") != null) ? intent.getStringExtra("tb1") : "";
                            final String button2Label = (intent.getStringExtra("tb2") != null) ? intent.getStringExtra("tb2") : "";
                            final String linkTarget = (intent.getStringExtra("trgbc") != null) ? intent.getStringExtra("trgbc") : "2";
                            final Dialog customDialog = new Dialog((Context) JadwalTrxActivity.this);
                            // FEATURE_NO_TITLE must be requested before setContentView.
                            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            customDialog.setContentView(2131493045);
                            // A transparent window lets only the layout's own background show.
                            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            customDialog.setCancelable(false);
                            final Button button1 = (Button) customDialog.findViewById(2131296453);
                            final Button button2 = (Button) customDialog.findViewById(2131296454);
                            final ImageView imageView = (ImageView) customDialog.findViewById(2131296838);
                            final TextView titleView = (TextView) customDialog.findViewById(2131297516);
                            final TextView messageView = (TextView) customDialog.findViewById(2131296915);
                            titleView.setText((CharSequence) intent.getStringExtra("judul"));
                            messageView.setText((CharSequence) alertMessage);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            Glide.with(JadwalTrxActivity.this).load(imageUrl).into(imageView);
                            if (!buttonLink.equals("")) {
                                imageView.setOnClickListener(v -> this.openImageLink(linkTarget, buttonLink, v));
                            }
                            // The first button needs both a label and a link; the second always
                            // closes the banner and keeps its layout text when "tb2" is empty. The
                            // banner cannot be cancelled, so the second button is the way to close
                            // it, and the return that follows skips the plain alert.
                            if (!button1Label.equals("") && !buttonLink.equals("")) {
                                button1.setText((CharSequence) button1Label);
                                button1.setVisibility(View.VISIBLE);
                                button1.setOnClickListener(v -> this.openButtonLink(linkTarget, buttonLink, v));
                            } else {
                                button1.setVisibility(View.GONE);
                            }
                            if (!button2Label.equals("")) {
                                button2.setText((CharSequence) button2Label);
                            }
                            button2.setOnClickListener(v -> this.closeBanner(customDialog, v));
                            customDialog.show();
                            return;
                        }
                        alertBuilder = new AlertDialog.Builder((Context) JadwalTrxActivity.this).setTitle((CharSequence) intent.getStringExtra("judul")).setMessage((CharSequence) alertMessage).setPositiveButton("OK", this::cancelPlainAlert);
                    }
                    alertBuilder.show();
                }
            }
        };
        try {
            // Context.RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out
            // from API 33. Before that the flag is ignored, so the receiver instead requires a
            // signature permission of this app's own manifest. A registration error is only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.registerReceiver(this.updateReceiver, new IntentFilter(this.getPackageName() + ".updsts"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.registerReceiver(this.updateReceiver, new IntentFilter(this.getPackageName() + ".updsts"), this.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks in order: an expanded sheet is collapsed, a launch with back "main" posts a refresh
     * and starts MainActivity, and only otherwise does the default back handling run.
     */
    @Override
    public void onBackPressed() {
        if (this.sheetExpanded) {
            this.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (this.backTarget.equals("main")) {
            MainActivity.refreshSignal.postValue(true);
            this.startActivity(new android.content.Intent(this.getApplicationContext(), MainActivity.class));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs on the AsyncRequest worker. It records the filter from its list into queryParam1 to 3,
     * gathers cell details when allowed, and sends a "jdwl" request through ApiClient.sendRequest
     * with position 0 as the page value.
     */
    class ScheduleListRequest implements Callable {
        private ArrayList items;

        public ScheduleListRequest(final ArrayList items) {
            this.items = items;
        }

        @Override
        public JSONObject call() {
            String networkCode = "";
            String mobileCountryCode = "";
            int lac = 0;
            int cellId = 0;
            dbHelper = SessionStore.getInstance(getApplicationContext());
            HashMap memberInfo = dbHelper.getUserDetails();
            // "idmem" must be present in the session details; "regID" may be absent, in which case
            // null is passed on.
            String memberNumber = memberInfo.get("idmem").toString();
            ApiClient apiClient = new ApiClient();
            String gcmKey = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("regID", null);
            queryParam1 = (String) this.items.get(1);
            queryParam2 = (String) this.items.get(2);
            queryParam3 = (String) this.items.get(3);

            // Cell details are read only when both location (fine from API 29, which reading the
            // cell location needs there, coarse before) and phone state permissions are granted,
            // the phone is GSM and an operator is registered. Otherwise cell id and area
            // code are sent as "0", and country and network codes as "".
            if (ContextCompat.checkSelfPermission(JadwalTrxActivity.this.getApplicationContext(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Manifest.permission.ACCESS_FINE_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(JadwalTrxActivity.this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) JadwalTrxActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = tm.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
                        if (location != null) {
                            cellId = location.getCid();
                            // The area code is kept to its low 16 bits, so a reported -1 is sent
                            // as 65535; the cell id is sent unmasked.
                            lac = location.getLac() & 0xffff;
                            if (networkOperator.length() >= 3) {
                                // The operator string starts with the three-digit country code
                                // followed by the network code, so "00101" gives "001" and "01"; a
                                // shorter string leaves both empty.
                                mobileCountryCode = networkOperator.substring(0, 3);
                                networkCode = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }

            final String cellIdStr = Integer.toString(cellId);
            final String lacStr = Integer.toString(lac);
            final String s_command = (String) this.items.get(0);
            final JSONObject responseObj = apiClient.sendRequest(memberNumber, gcmKey, "jdwl", s_command, queryParam1, queryParam2, queryParam3, cellIdStr, lacStr, mobileCountryCode, networkCode);
            return responseObj;
        }
    }

    /**
     * Builds and posts the form submission from the activity's current fields. Most values are
     * encrypted under memberKey, while the member id, registration id and cell details use an
     * empty key argument; empty values are sent empty, and editMode and scheduleType are sent as
     * they are. The response is also kept in lastResponse.
     */
    class ScheduleSubmitRequest implements Callable {
        @Override
        public JSONObject call() {
            HashMap memberInfo;
            String memberNumber;
            final HttpHelper httpHelper = new HttpHelper();
            JadwalTrxActivity.this.dbHelper = SessionStore.getInstance(JadwalTrxActivity.this.getApplicationContext());
            memberInfo = JadwalTrxActivity.this.dbHelper.getUserDetails();
            memberNumber = memberInfo.get("idmem").toString();
            // "pengirim" must be present in the session details; its value is encrypted only when
            // non-empty and is otherwise sent empty.
            String s_hp = memberInfo.get("pengirim").toString();
            final String gcmKey = PreferenceManager.getDefaultSharedPreferences(JadwalTrxActivity.this.getApplicationContext()).getString("regID", (String)null);
            final ApiClient apiClient = new ApiClient();
            String mobileCountryCode = "";
            String networkCode = "";
            int lac = 0;
            int cellid = 0;
            if (ContextCompat.checkSelfPermission(JadwalTrxActivity.this.getApplicationContext(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Manifest.permission.ACCESS_FINE_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(JadwalTrxActivity.this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                final TelephonyManager tm = (TelephonyManager) JadwalTrxActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    final String networkOperator = tm.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")) {
                        final GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
                        if (location != null) {
                            cellid = location.getCid();
                            lac = location.getLac() & 0xffff;
                            if (networkOperator.length() >= 3) {
                                mobileCountryCode = networkOperator.substring(0, 3);
                                networkCode = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }

            String cid = Integer.toString(cellid);
            String lacText = Integer.toString(lac);
            final HashMap params = new HashMap();
            final StringCrypto stringCriptor = new StringCrypto();
            String encMemberId = "";
            String pin = "";
            String encRegId = "";
            String encScheduleId = "";
            String encProductCode = "";
            String encDestination = "";
            String encEndUser = "";
            String encQuantity = "";
            String encDestinationNote = "";
            String encEndUserTitle = "";
            String encQuantityTitle = "";
            String encStartDate = "";
            String encFrequency = "";
            String encStartTime = "";
            String encDayOfWeek = "";
            String encDayOfMonth = "";
            try {
                encMemberId = StringCrypto.encode(stringCriptor.encrypt(memberNumber, ""));
                // pin is the member id encrypted under memberKey, while encMemberId is the same id
                // encrypted with an empty key argument; both are sent.
                pin = StringCrypto.encode(stringCriptor.encrypt(memberNumber, JadwalTrxActivity.this.memberKey));
                encRegId = StringCrypto.encode(stringCriptor.encrypt(gcmKey, ""));
                if (s_hp != null && !s_hp.equals("")) {
                    s_hp = StringCrypto.encode(stringCriptor.encrypt(s_hp, JadwalTrxActivity.this.memberKey));
                }

                if (JadwalTrxActivity.this.scheduleId != null && !JadwalTrxActivity.this.scheduleId.equals("")) {
                    encScheduleId = StringCrypto.encode(stringCriptor.encrypt(JadwalTrxActivity.this.scheduleId, JadwalTrxActivity.this.memberKey));
                }

                if (JadwalTrxActivity.this.productCode != null && !JadwalTrxActivity.this.productCode.equals("")) {
                    encProductCode = StringCrypto.encode(stringCriptor.encrypt(JadwalTrxActivity.this.productCode, JadwalTrxActivity.this.memberKey));
                }

                if (JadwalTrxActivity.this.destination != null && !JadwalTrxActivity.this.destination.equals("")) {
                    encDestination = StringCrypto.encode(stringCriptor.encrypt(JadwalTrxActivity.this.destination, JadwalTrxActivity.this.memberKey));
                }

                if (JadwalTrxActivity.this.endUser != null && !JadwalTrxActivity.this.endUser.equals("")) {
                    encEndUser = StringCrypto.encode(stringCriptor.encrypt(JadwalTrxActivity.this.endUser, JadwalTrxActivity.this.memberKey));
                }

                if (JadwalTrxActivity.this.quantity != null && !JadwalTrxActivity.this.quantity.equals("")) {
                    encQuantity = StringCrypto.encode(stringCriptor.encrypt(JadwalTrxActivity.this.quantity, JadwalTrxActivity.this.memberKey));
                }

                if (JadwalTrxActivity.this.destinationNote != null && !JadwalTrxActivity.this.destinationNote.equals("")) {
                    encDestinationNote = StringCrypto.encode(stringCriptor.encrypt(JadwalTrxActivity.this.destinationNote, JadwalTrxActivity.this.memberKey));
                }

                if (JadwalTrxActivity.this.endUserTitle != null && !JadwalTrxActivity.this.endUserTitle.equals("")) {
                    encEndUserTitle = StringCrypto.encode(stringCriptor.encrypt(JadwalTrxActivity.this.endUserTitle, JadwalTrxActivity.this.memberKey));
                }

                if (JadwalTrxActivity.this.quantityTitle != null && !JadwalTrxActivity.this.quantityTitle.equals("")) {
                    encQuantityTitle = StringCrypto.encode(stringCriptor.encrypt(JadwalTrxActivity.this.quantityTitle, JadwalTrxActivity.this.memberKey));
                }

                if (JadwalTrxActivity.this.startDate != null && !JadwalTrxActivity.this.startDate.equals("")) {
                    encStartDate = StringCrypto.encode(stringCriptor.encrypt(JadwalTrxActivity.this.startDate, JadwalTrxActivity.this.memberKey));
                }

                if (JadwalTrxActivity.this.frequencyMode != null && !JadwalTrxActivity.this.frequencyMode.equals("")) {
                    encFrequency = StringCrypto.encode(stringCriptor.encrypt(JadwalTrxActivity.this.frequencyMode, JadwalTrxActivity.this.memberKey));
                }

                if (JadwalTrxActivity.this.startTime != null && !JadwalTrxActivity.this.startTime.equals("")) {
                    encStartTime = StringCrypto.encode(stringCriptor.encrypt(JadwalTrxActivity.this.startTime, JadwalTrxActivity.this.memberKey));
                }

                if (JadwalTrxActivity.this.startDayOfWeek != null && !JadwalTrxActivity.this.startDayOfWeek.equals("")) {
                    encDayOfWeek = StringCrypto.encode(stringCriptor.encrypt(JadwalTrxActivity.this.startDayOfWeek, JadwalTrxActivity.this.memberKey));
                }

                if (JadwalTrxActivity.this.startDayOfMonth != null && !JadwalTrxActivity.this.startDayOfMonth.equals("")) {
                    encDayOfMonth = StringCrypto.encode(stringCriptor.encrypt(JadwalTrxActivity.this.startDayOfMonth, JadwalTrxActivity.this.memberKey));
                }

                if (cid != null && !cid.equals("")) {
                    cid = StringCrypto.encode(stringCriptor.encrypt(cid, ""));
                }

                if (lacText != null && !lacText.equals("")) {
                    lacText = StringCrypto.encode(stringCriptor.encrypt(lacText, ""));
                }

                if (mobileCountryCode != null && !mobileCountryCode.equals("")) {
                    mobileCountryCode = StringCrypto.encode(stringCriptor.encrypt(mobileCountryCode, ""));
                }

                if (networkCode != null && !networkCode.equals("")) {
                    networkCode = StringCrypto.encode(stringCriptor.encrypt(networkCode, ""));
                }
            } catch (final Exception ex) {
                // An exception stops encryption part-way; values not reached keep their starting
                // contents, empty for the enc variables and plain text for s_hp and the cell
                // values, and are sent in that state.
                ex.printStackTrace();
            }

            // The map is sent with HttpHelper.post to settings.serverUrl. "D0001" differs between
            // the two request kinds, "1001j" here and "1001s" for status actions, and the three
            // version fields are fixed strings.
            params.put("D0001", "1001j");
            params.put("1001", encMemberId);
            params.put("1011", pin);
            params.put("1110", s_hp);
            params.put("j101", JadwalTrxActivity.this.editMode);
            params.put("1101", encProductCode);
            params.put("0101", encDestination);
            params.put("1010", encEndUser);
            params.put("0100", encQuantity);
            params.put("k001", encScheduleId);
            params.put("3010", JadwalTrxActivity.this.scheduleType);
            params.put("3110", encStartDate);
            params.put("3101", encFrequency);
            params.put("3011", encStartTime);
            params.put("3001", encDayOfWeek);
            params.put("3111", encDayOfMonth);
            params.put("4001", encDestinationNote);
            params.put("4010", encEndUserTitle);
            params.put("4110", encQuantityTitle);
            params.put("1111", encRegId);
            params.put("2020", cid);
            params.put("2121", lacText);
            params.put("2222", mobileCountryCode);
            params.put("1212", networkCode);
            params.put("K0101", JadwalTrxActivity.this.settings.appKey);
            params.put("N0101", JadwalTrxActivity.this.settings.appName);
            params.put("N0111", JadwalTrxActivity.this.settings.appCode);
            params.put("V1001", "10");
            params.put("V1002", "6");
            params.put("V1003", "1");
            final JSONObject responseObj = httpHelper.post(JadwalTrxActivity.this.settings.serverUrl, params);
            // Stored in the shared static field from the worker thread and also returned to
            // AsyncRequest, which hands it to handleSubmitResponse.
            JadwalTrxActivity.lastResponse = responseObj;
            return responseObj;
        }
    }

    /**
     * Posts one status action for one schedule: the action code goes under "0101" and the schedule
     * id under "k001", both encrypted under memberKey, beside the same member, device and app
     * fields as the submission.
     */
    class ScheduleActionRequest implements Callable {
        private String actionCode;
        private String scheduleId;

        public ScheduleActionRequest(final String actionCode, final String scheduleId) {
            this.actionCode = actionCode;
            this.scheduleId = scheduleId;
        }

        @Override
        public JSONObject call() {
            final HttpHelper httpHelper = new HttpHelper();
            JadwalTrxActivity.this.dbHelper = SessionStore.getInstance(JadwalTrxActivity.this.getApplicationContext());
            HashMap memberInfo = JadwalTrxActivity.this.dbHelper.getUserDetails();
            String memberNumber = memberInfo.get("idmem").toString();
            String s_hp = memberInfo.get("pengirim").toString();
            String gcmKey = PreferenceManager.getDefaultSharedPreferences(JadwalTrxActivity.this.getApplicationContext()).getString("regID", (String)null);
            ApiClient apiClient = new ApiClient();
            String mobileCountryCode = "";
            String networkCode = "";
            int lac = 0;
            int cellid = 0;
            if (ContextCompat.checkSelfPermission(JadwalTrxActivity.this.getApplicationContext(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Manifest.permission.ACCESS_FINE_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(JadwalTrxActivity.this.getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) JadwalTrxActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = tm.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
                        if (location != null) {
                            cellid = location.getCid();
                            lac = location.getLac() & 0xffff;
                            if (networkOperator.length() >= 3) {
                                mobileCountryCode = networkOperator.substring(0, 3);
                                networkCode = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }

            String cid = Integer.toString(cellid);
            String lacText = Integer.toString(lac);
            HashMap params = new HashMap();
            StringCrypto stringCriptor = new StringCrypto();
            String pin = "";
            String encMemberId = "";
            String encScheduleId = "";
            String encActionCode = "";
            String encRegId = "";
            try {
                encMemberId = StringCrypto.encode(stringCriptor.encrypt(memberNumber, ""));
                pin = StringCrypto.encode(stringCriptor.encrypt(memberNumber, memberKey));
                encRegId = StringCrypto.encode(stringCriptor.encrypt(gcmKey, ""));
                if (s_hp != null && !s_hp.equals("")) {
                    s_hp = StringCrypto.encode(stringCriptor.encrypt(s_hp, memberKey));
                }

                if (scheduleId != null && !scheduleId.equals("")) {
                    encScheduleId = StringCrypto.encode(stringCriptor.encrypt(scheduleId, memberKey));
                }

                if (actionCode != null && !actionCode.equals("")) {
                    encActionCode = StringCrypto.encode(stringCriptor.encrypt(actionCode, memberKey));
                }

                if (cid != null && !cid.equals("")) {
                    cid = StringCrypto.encode(stringCriptor.encrypt(cid, ""));
                }

                if (lacText != null && !lacText.equals("")) {
                    lacText = StringCrypto.encode(stringCriptor.encrypt(lacText, ""));
                }

                if (mobileCountryCode != null && !mobileCountryCode.equals("")) {
                    mobileCountryCode = StringCrypto.encode(stringCriptor.encrypt(mobileCountryCode, ""));
                }

                if (networkCode != null && !networkCode.equals("")) {
                    networkCode = StringCrypto.encode(stringCriptor.encrypt(networkCode, ""));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            params.put("D0001", "1001s");
            params.put("1001", encMemberId);
            params.put("1011", pin);
            params.put("1110", s_hp);
            params.put("0101", encActionCode);
            params.put("k001", encScheduleId);
            params.put("1111", encRegId);
            params.put("2020", cid);
            params.put("2121", lacText);
            params.put("2222", mobileCountryCode);
            params.put("1212", networkCode);
            params.put("K0101", JadwalTrxActivity.this.settings.appKey);
            params.put("N0101", JadwalTrxActivity.this.settings.appName);
            params.put("N0111", JadwalTrxActivity.this.settings.appCode);
            params.put("V1001", "10");
            params.put("V1002", "6");
            params.put("V1003", "1");
            JSONObject responseObj = httpHelper.post(JadwalTrxActivity.this.settings.serverUrl, params);
            JadwalTrxActivity.lastResponse = responseObj;
            return responseObj;
        }
    }
}
