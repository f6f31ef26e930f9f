/*
 * Builds the home screen: it shows balance, commission, points and a news line filled from
 * SessionStore, wires a grid of menu tiles that pass product codes to ProductRouter, and runs two
 * banner pagers. The local banner is filled in onViewCreated. The member banner comes from a
 * server request made by RequestCallable, whose JSON reply handleApiResponse turns into pages, a
 * dialog that opens the app's store listing, or a logout dialog. Each pager advances through a
 * self-rescheduling callback on mainHandler that moves a page only while autoScrollEnabled is
 * true; lifecycle callbacks flip that flag, and onDestroyView and onDestroy remove the callbacks.
 * Activity-scoped view models feed product codes, auto-scroll pauses and user-data reloads back in
 * through observers.
 */
package app.home;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.TukarKomisiActivity;
import com.quasarix.otoreport.TukarPoinActivity;
import com.quasarix.otoreport.library.ApiClient;
import com.quasarix.otoreport.library.AsyncRequest;
import com.quasarix.otoreport.library.MenuItem2;
import com.quasarix.otoreport.library.SessionStore;
import com.quasarix.otoreport.library.StringCrypto;
import com.quasarix.otoreport.library.setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters here: onCreate measures the screen and reads the session, onCreateView
 * inflates the layout, onViewCreated binds every view, tile and observer, and onResume refreshes
 * the figures and tile visibility each time the screen returns.
 */
public class HomeFragment extends Fragment implements  View.OnClickListener {

    /**
     * Screen width in pixels, halved on a device that fails hasEnoughMemory; see onCreate.
     */
    int width;

    /**
     * Half of width after any halving; see onCreate for worked values.
     */
    int halfWidth;

    private int home;

    /**
     * The user's session level; a tile is hidden when its MenuItem2 levels contain this value
     * wrapped in pipes, e.g. level 3 is searched for as "|3|".
     */
    private String level;

    /**
     * Main-looper handler that carries both banner slide loops; removeCallbacksAndMessages(null)
     * on it in onDestroyView and onDestroy is what ends them.
     */
    private Handler mainHandler;

    /**
     * Non-null only while a paused auto-scroll is waiting out its 3000 ms before autoScrollTick
     * turns sliding back on; see setAutoScroll.
     */
    private Handler autoScrollHandler;

    ProductRouter productRouter;

    SessionStore sessionManager;

    /**
     * Session map from SessionStore.getUserDetails, read again in each lifecycle step; values are
     * turned into text with toString, so a session that has idmem is expected to also hold saldo,
     * komisi and level.
     */
    HashMap userData;

    /**
     * Every home tile registered in onViewCreated as a MenuItem2; onResume and applyUserData walk
     * this list to show or hide tiles by level.
     */
    private ArrayList menuItems;

    private TextView balanceText;

    private TextView commissionText;

    private TextView pointsText;

    private TextView newsText;

    /**
     * Taken from ViewModelProvider(requireActivity()), so it is shared with the activity and with
     * the banner adapters that receive it, which can post product codes and auto-scroll changes
     * that this fragment observes.
     */
    private HomeViewModel viewModel;

    /**
     * Activity-scoped; a true value in its loaded flag makes applyUserData refresh the figures
     * from the session.
     */
    private UserViewModel userViewModel;

    /**
     * Gate read by each slide step: while it is false the pagers stay put but the loops keep
     * rescheduling, so setting it true again resumes sliding without restarting anything.
     */
    boolean autoScrollEnabled = false;

    setting settings;

    /**
     * One slide step: move to the next page, wrapping to 0 after the last one (count 3, page 2:
     * next is 3, which is not below 3, so page 0), then always schedule the next step, so the loop
     * runs until mainHandler's callbacks are removed.
     */
    private void advanceBannerPager(ViewPager pager, BannerAdapter adapter, int autoSlideDelay) {
        if (autoScrollEnabled) {
            int nextItem = pager.getCurrentItem() + 1;
            pager.setCurrentItem(nextItem >= adapter.getCount() ? 0 : nextItem);
        }
        scheduleNextBannerSlide(autoSlideDelay, pager, adapter);
    }

    /**
     * Same step as advanceBannerPager for the member banner; when a dot row exists, the page
     * change reaches PagerPageChangeListener, which redraws the dots.
     */
    private void advanceMemberBannerPager(ViewPager pager, MemberBannerAdapter adapter, int autoSlideDelay) {
        if (autoScrollEnabled) {
            int nextItem = pager.getCurrentItem() + 1;
            pager.setCurrentItem(nextItem >= adapter.getCount() ? 0 : nextItem);
        }
        scheduleNextMemberBannerSlide(autoSlideDelay, pager, adapter);
    }

    /**
     * Starts the member banner request for the given category; the reply comes back through
     * showResponseOnUi together with the pager, dot row, delay and height needed to build the
     * pages.
     */
    private void fetchBannerContent(String kategori, ViewPager pager, LinearLayout mDotLayout, int autoSlideDelay, int bannerHeight) {
        AsyncRequest runner = new AsyncRequest();
        runner.execute(new RequestCallable(kategori), result -> showResponseOnUi(pager, bannerHeight, mDotLayout, autoSlideDelay, result));
    }

    /**
     * Rebuilds the dot row from scratch: one 25 by 25 pixel dot with 10 pixel margins per page,
     * all inactive, then the one at position marked active. Position must be below count when
     * count is above zero; with a count of 0 the row is just emptied. Each dot jumps the pager to
     * its own page when tapped.
     */
    final void renderPagerDots(LinearLayout mDotLayout, int count, int position, ViewPager pager) {
        ImageView[] dots = new ImageView[count];
        mDotLayout.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(getActivity());
            ViewGroup.LayoutParams paramsDots = new ViewGroup.LayoutParams(25, 25);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(paramsDots);
            layoutParams.setMargins(10, 10, 10, 10);
            dots[i].setLayoutParams(layoutParams);
            dots[i].setImageResource(R.drawable.inactive_page_indicator);
            final int currentPosition = i;
            dots[i].setOnClickListener(v ->
                    onDotClick(pager, currentPosition, mDotLayout, count, v));
            mDotLayout.addView(dots[i]);
        }
        if (dots.length > 0) {
            dots[position].setImageResource(R.drawable.active_page_indicator);   // Default selected image
        }
    }

    /**
     * On API 30 and up the width is the window bounds minus the left and right system bar insets,
     * counted even while the bars are hidden, e.g. bounds 1080 with insets 0 and 0 give 1080;
     * older versions return the default display's widthPixels.
     */
    public static int getScreenWidth(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().width() - insets.left - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics.widthPixels;
        }
    }

    /**
     * Jumps to the tapped page and redraws the dots at once with that page marked, so the row is
     * correct even on a pager that has no page change listener.
     */
    private void onDotClick(ViewPager pager, int position, LinearLayout layout, int count, View v) {
        pager.setCurrentItem(position);
        renderPagerDots(layout, count, position, pager);
    }

    /**
     * Views may only be changed on the main thread, so handling of the response is posted through
     * runOnUiThread. A fragment detached while the request ran has no activity and shows nothing.
     */
    private void showResponseOnUi(ViewPager pager, int bannerHeight, LinearLayout mDotLayout, int autoSlideDelay, JSONObject json) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> handleApiResponse(json, pager, bannerHeight, mDotLayout, autoSlideDelay));
        }
    }

    /**
     * Chooses one of three actions by which keys are present and non-null. With 0001 set and 0102
     * missing, the array under 0101 becomes banner pages, but only when RC from 1001 is above
     * zero. With 0101, 0102 and 0103 all set, a dialog offers the store listing. With 0001, 0101
     * and 0102 set but 0103 missing, a logout dialog appears only when 0001 equals "04". So a
     * reply holding all four keys takes the store branch even when 0001 is "04".
     */
    private void handleApiResponse(JSONObject json, ViewPager pager, int bannerHeight, LinearLayout mDotLayout, int autoSlideDelay) {
        int RC;
        StringCrypto sc = new StringCrypto();
        try {
            if (json != null && !json.isNull("0001") && json.isNull("0102")) {
                // The string form of 0101 is checked with isValidJson before the same key is read
                // as an array; a failing check builds no pages, and the method still returns here.
                String v = json.getString("0101");
                ApiClient api = new ApiClient();
                if (api.isValidJson(v)) {
                    RC = json.getInt("1001");
                    if (RC > 0) {
                        ArrayList BList = new ArrayList<>();
                        JSONArray j_menus = json.getJSONArray("0101");
                        if (j_menus.length() > 0) {
                            // looping through all items in all scalar JSONArray
                            for (int j = 0; j < j_menus.length(); j++) {
                                // Each entry needs gambar, jenis and linkweb; a missing one throws
                                // JSONException, which is only printed, so no pages are shown.
                                // linkweb is stored under the key link, the same map shape the
                                // local banner in onViewCreated uses.
                                JSONObject c = j_menus.getJSONObject(j);
                                // creating a map for each item
                                HashMap<String, String> map = new HashMap<>();

                                // adding each child node to HashMap key => value
                                map.put("gambar", c.getString("gambar"));
                                map.put("jenis", c.getString("jenis"));
                                map.put("link", c.getString("linkweb"));
                                // adding each item to details List
                                BList.add(map);
                            }
                        }
                        // A PagerPageChangeListener is only created when there is a dot row for it
                        // to redraw. The slide loop starts either way, after autoSlideDelay, but
                        // only while the pager's view still exists.
                        if (pager != null && getView() != null) {
                            MemberBannerAdapter mAdapter = new MemberBannerAdapter(getActivity(), BList, bannerHeight, viewModel);
                            pager.setAdapter(mAdapter);
                            pager.setCurrentItem(0);
                            if (mDotLayout != null) {
                                renderPagerDots(mDotLayout, mAdapter.getCount(), 0, pager);
                                pager.addOnPageChangeListener(new PagerPageChangeListener(this, mDotLayout, mAdapter, pager));
                            }
                            scheduleNextMemberBannerSlide(autoSlideDelay, pager, mAdapter);
                        }
                    }
                }
                return;
            } else if (json != null && !json.isNull("0101") && !json.isNull("0102") && !json.isNull("0103")) {
                // The three values are decrypted with StringCrypto and become the dialog title,
                // message and button label.
                String header = new String(sc.decrypt(json.getString("0101"), ""));
                String content = new String(sc.decrypt(json.getString("0102"), ""));
                String yes    = new String(sc.decrypt(json.getString("0103"), ""));
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity())
                        .setTitle(header)
                        .setMessage(content)
                        .setPositiveButton(yes, (dialog, which) -> onMarketClick(dialog, which));
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                return;
            } else if (json != null && !json.isNull("0001") && !json.isNull("0101") && !json.isNull("0102")) {
                // Only the value 04 leads to the logout dialog; any other value in 0001 with these
                // keys shows nothing.
                if (json.getString("0001").equals("04")) {
                    String header = new String(sc.decrypt(json.getString("0101"), ""));
                    String content = new String(sc.decrypt(json.getString("0102"), ""));
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity())
                            .setTitle(header)
                            .setMessage(content)
                            .setPositiveButton(R.string.btn_exit, (dialog, which) -> onLogoutClick(dialog, which));
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        } catch (JSONException e) {
            // Failures are only printed; nothing is shown to the user.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the dialog, then opens this app's listing through the market scheme with the package
     * name appended; when no app handles that scheme, the ActivityNotFoundException leads to the
     * same listing on the store's https page.
     */
    private void onMarketClick(DialogInterface dialog, int which) {
        dialog.cancel();
        String url = "market://details?id=";
        Context context = getActivity();
        String packageName = context.getPackageName();
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + packageName));
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException anfe) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(webIntent);
        }
    }

    /**
     * Closes the dialog and starts MainActivity with the boolean extra logout set to true.
     */
    private void onLogoutClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent i = new Intent(getActivity(), MainActivity.class);
        i.putExtra("logout", true);
        startActivity(i);
    }

    /**
     * Null and empty codes are ignored. The code is cleared in viewModel before routing, so the
     * observer's next delivery is the empty string, which this method skips, and a later observer
     * is not handed the same code again.
     */
    private void onNotice(String productCode) {
        if (productCode != null && !productCode.equals("")) {
            viewModel.setProductCode("");
            productRouter.openProduct(productCode);
        }
    }

    /**
     * true turns sliding on and cancels any pending resume. false pauses sliding and, unless a
     * resume is already pending, posts autoScrollTick after 3000 ms, which sets autoScroll true in
     * viewModel and so comes back here with true. A false at time 0 therefore pauses the banners
     * until about 3 s later, and a second false at 1 s does not push that back.
     */
    private void setAutoScroll(Boolean value) {
        if (value) {
            autoScrollEnabled = true;
            if (autoScrollHandler != null) {
                autoScrollHandler.removeCallbacksAndMessages(null);
                autoScrollHandler = null;
            }
        } else {
            autoScrollEnabled = false;
            if (autoScrollHandler == null) {
                autoScrollHandler = new Handler(Looper.getMainLooper());
                autoScrollHandler.postDelayed(this::autoScrollTick, 3000);
            }
        }
    }

    /**
     * Runs on each change of userViewModel's loaded flag, and only true does anything: it re-reads
     * the session, shows saldo and komisi, takes level, sets loaded back to false so the next true
     * is a fresh change, and reapplies the level filter to every tile.
     */
    private void applyUserData(Boolean value) {
        if (value) {
            userData = new HashMap<>();
            sessionManager = SessionStore.getInstance(getActivity());
            userData = sessionManager.getUserDetails();
            if (userData != null && userData.get("saldo") != null) {
                balanceText.setText(userData.get("saldo").toString());
                // level is taken only when saldo is present; otherwise the loop below uses the
                // level from an earlier read.
                level = userData.get("level").toString();
            }
            if (userData != null && userData.get("komisi") != null) {
                commissionText.setText(userData.get("komisi").toString());
            }
            userViewModel.setLoaded(false);
            for (int ii = 0; ii < menuItems.size(); ii++) {
                MenuItem2 mytag = (MenuItem2) menuItems.get(ii);
                // A tile is hidden when its levels contain the level between pipes and shown
                // otherwise; a level that has never been set is searched for as "|null|".
                boolean result = ApiClient.contains(mytag.getLevels(), "|" + level + "|");
                View myf = mytag.getView();
                if (result) {
                    myf.setVisibility(View.GONE);
                } else {
                    myf.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Each onMenu handler with a code passes its fixed product code, the same one given to its
     * MenuItem2 in onViewCreated, to ProductRouter.openProduct.
     */
    private void onMenu256427(View v) {
        productRouter.openProduct("256427");
    }

    /**
     * The two onMenuNoop handlers do nothing, so their tiles still take part in level filtering
     * but open nothing when tapped.
     */
    private static void onMenuNoop415915(View v) {
    }

    private void onMenu415919(View v) {
        productRouter.openProduct("415919");
    }

    private void onMenu415920(View v) {
        productRouter.openProduct("415920");
    }

    private void onMenu415921(View v) {
        productRouter.openProduct("415921");
    }

    private void onMenu415922(View v) {
        productRouter.openProduct("415922");
    }

    private static void onMenuNoop415937(View v) {
    }

    private void onMenu301918(View v) {
        productRouter.openProduct("301918");
    }

    private void onMenu301919(View v) {
        productRouter.openProduct("301919");
    }

    private void onMenu301916(View v) {
        productRouter.openProduct("301916");
    }

    private void onMenu301920(View v) {
        productRouter.openProduct("301920");
    }

    private void onMenu8732(View v) {
        productRouter.openProduct("8732");
    }

    private void onMenu301917(View v) {
        productRouter.openProduct("301917");
    }

    private void onMenu301921(View v) {
        productRouter.openProduct("301921");
    }

    private void onMenu311716(View v) {
        productRouter.openProduct("311716");
    }

    private void onMenu311706(View v) {
        productRouter.openProduct("311706");
    }

    private void onMenu8736(View v) {
        productRouter.openProduct("8736");
    }

    private void onMenu244306(View v) {
        productRouter.openProduct("244306");
    }

    private void onMenu8734(View v) {
        productRouter.openProduct("8734");
    }

    private void onMenu244307(View v) {
        productRouter.openProduct("244307");
    }

    private void onMenu256420(View v) {
        productRouter.openProduct("256420");
    }

    private void onMenu415833(View v) {
        productRouter.openProduct("415833");
    }

    private void onMenu256113(View v) {
        productRouter.openProduct("256113");
    }

    /**
     * Stores home under the key "home", which onCreate reads back into the home field.
     */
    public static HomeFragment newInstance(int home) {

        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("home", home);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Posts one slide step for the local banner after delay milliseconds; each step posts the next
     * one, so a single call starts a loop.
     */
    private void scheduleNextBannerSlide(int delay, ViewPager pager, BannerAdapter adapter) {
        mainHandler.postDelayed(() -> advanceBannerPager(pager, adapter, delay), delay);
    }

    /**
     * Same as scheduleNextBannerSlide, for the member banner.
     */
    private void scheduleNextMemberBannerSlide(int delay, ViewPager pager, MemberBannerAdapter adapter) {
        mainHandler.postDelayed(() -> advanceMemberBannerPager(pager, adapter, delay), delay);
    }

    /**
     * True unless the system flags the device as low-RAM or the per-app memory class is under 128
     * MB; onCreate halves width when this is false.
     */
    boolean hasEnoughMemory() {
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        return !am.isLowRamDevice() && (am.getMemoryClass() >= 128);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Pausing only stops the pages from moving; the slide loops keep running on mainHandler.
     */
    @Override
    public void onPause() {
        super.onPause();
        autoScrollEnabled = false;
    }

    /**
     * Refreshes everything that can change while the screen is away: the news line, balance,
     * commission, points, level and tile visibility. menuItems is filled in onViewCreated, which
     * runs before onResume, so the loop sees every tile.
     */
    @Override
    public void onResume() {
        super.onResume();
        String langID = "";
        autoScrollEnabled = true;
        userData = new HashMap<>();
        sessionManager = SessionStore.getInstance(getActivity());
        userData = sessionManager.getUserDetails();
        // The news template has its placeholders replaced by session values, e.g. "Hi [nama],
        // saldo [saldo]" with nama A and saldo 100 becomes "Hi A, saldo 100"; a placeholder whose
        // value is missing stays as written.
        if (userData != null && userData.get("flashnews") != null) {
            langID = userData.get("flashnews").toString();
            if (userData.get("idmem") != null) {
                langID = langID.replace("[idmember]", userData.get("idmem").toString());
            }
            if (userData.get("saldo") != null) {
                langID = langID.replace("[saldo]", userData.get("saldo").toString());
            }
            if (userData.get("komisi") != null) {
                langID = langID.replace("[komisi]", userData.get("komisi").toString());
            }
            if (userData.get("poin") != null) {
                langID = langID.replace("[poin]", userData.get("poin").toString());
            }
            if (userData.get("nama") != null) {
                langID = langID.replace("[nama]", userData.get("nama").toString());
            }
            newsText.setText(langID);
            // A TextView with marquee ellipsizing only scrolls while it is selected.
            newsText.setSelected(true);
            if (userData.get("level") != null) {
                level = userData.get("level").toString();
            }
        }
        if (userData != null && userData.get("saldo") != null) {
            balanceText.setText(userData.get("saldo").toString());
        }
        if (userData != null && userData.get("komisi") != null) {
            commissionText.setText(userData.get("komisi").toString());
        }
        if (userData != null && userData.get("poin") != null) {
            pointsText.setText(userData.get("poin").toString());
        }
        if (userData != null && userData.get("level") != null) {
            level = userData.get("level").toString();
            for (int ii = 0; ii < menuItems.size(); ii++) {
                MenuItem2 mytag = (MenuItem2) menuItems.get(ii);
                boolean result = ApiClient.contains(mytag.getLevels(), "|" + level + "|");
                View myf = mytag.getView();

                if (result) {
                    myf.setVisibility(View.GONE);
                } else {
                    myf.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same as onPause: sliding stops while the loops keep ticking.
        autoScrollEnabled = false;
    }

    /**
     * The change goes through viewModel and returns via the observer to setAutoScroll(true), which
     * enables sliding and drops autoScrollHandler.
     */
    private void autoScrollTick() {
        viewModel.setAutoScroll(true);
    }

    /**
     * Binds the view in a fixed order: session figures, the user reload observer, three summary
     * taps, the tiles, the member banner request, the local banner loop, the news line, then the
     * product code and auto-scroll observers. The observers use getViewLifecycleOwner, so they
     * detach when the view is destroyed and are added again with the next view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String langID;
        settings     = new setting(getActivity());
        autoScrollEnabled = true;
        viewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        mainHandler = new Handler(Looper.getMainLooper());
        // ProductRouter receives userData as it stands here, the map last read in onCreateView,
        // before the re-read on the next lines.
        productRouter = new ProductRouter(getActivity(), userData);
        menuItems = new ArrayList();
        userData = new HashMap<>();
        sessionManager = SessionStore.getInstance(getActivity());
        userData = sessionManager.getUserDetails();
        // Declare TextView
        balanceText = view.findViewById(R.id.home_fragment_balance_text_view);
        // Guarded by idmem, not saldo: a session with idmem must also hold saldo and level, since
        // both are read with toString.
        if (userData != null && userData.get("idmem") != null) {
            balanceText.setText(userData.get("saldo").toString());
            level = userData.get("level").toString();
        }
        commissionText = view.findViewById(R.id.home_fragment_commission_text_view);
        if (userData != null && userData.get("idmem") != null) {
            commissionText.setText(userData.get("komisi").toString());
            level = userData.get("level").toString();
        }
        userViewModel = new ViewModelProvider(requireActivity()).get(UserViewModel.class);
        userViewModel.getLoaded().observe(getViewLifecycleOwner(), s -> applyUserData(s));
        LinearLayout layoutCommission = (LinearLayout) view.findViewById(R.id.home_fragment_commission_layout2);
        layoutCommission.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), TukarKomisiActivity.class);
                startActivity(mIntent);
            }
        });
        LinearLayout layoutTicket = (LinearLayout) view.findViewById(R.id.home_fragment_commission_layout1);
        layoutTicket.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), TiketDepositActivity.class);
                startActivity(mIntent);
            }
        });
        pointsText = view.findViewById(R.id.home_fragment_points_text_view);
        if (userData != null && userData.get("poin") != null) {
            pointsText.setText(userData.get("poin").toString());
        }
        LinearLayout layoutPoints = (LinearLayout) view.findViewById(R.id.home_fragment_points_layout);
        layoutPoints.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent mIntent = new Intent(getActivity(), TukarPoinActivity.class);
                startActivity(mIntent);
            }
        });
        // Every tile follows the same four steps: load its drawable through Glide, resized to 500
        // by 200 for wide tiles or 144 by 144 for square ones, set its click handler, wrap it in a
        // MenuItem2 with its product code, and add it to menuItems for level filtering. A new tile
        // needs all four.
        Glide.with(getActivity()).load(R.drawable.home_001).override(500, 200).into((ImageView) view.findViewById(R.id.home_menu_001_image));
        LinearLayout btn256427 = (LinearLayout) view.findViewById(R.id.home_menu_001);
        btn256427.setOnClickListener(v -> onMenu256427(v));
        MenuItem2 item256427 = new MenuItem2("256427", "", btn256427);
        menuItems.add(item256427);
        Glide.with(getActivity()).load(R.drawable.home_008).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_008_image));
        LinearLayout btn8732 = (LinearLayout) view.findViewById(R.id.home_menu_008);
        btn8732.setOnClickListener(v -> onMenu8732(v));
        MenuItem2 item8732 = new MenuItem2("8732", "", btn8732);
        menuItems.add(item8732);
        Glide.with(getActivity()).load(R.drawable.home_009).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_009_image));
        LinearLayout btn8736 = (LinearLayout) view.findViewById(R.id.home_menu_009);
        btn8736.setOnClickListener(v -> onMenu8736(v));
        MenuItem2 item8736 = new MenuItem2("8736", "", btn8736);
        menuItems.add(item8736);
        Glide.with(getActivity()).load(R.drawable.home_010).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_010_image));
        LinearLayout btn244306 = (LinearLayout) view.findViewById(R.id.home_menu_010);
        btn244306.setOnClickListener(v -> onMenu244306(v));
        MenuItem2 item244306 = new MenuItem2("244306", "", btn244306);
        menuItems.add(item244306);
        Glide.with(getActivity()).load(R.drawable.home_011).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_011_image));
        LinearLayout btn8734 = (LinearLayout) view.findViewById(R.id.home_menu_011);
        btn8734.setOnClickListener(v -> onMenu8734(v));
        MenuItem2 item8734 = new MenuItem2("8734", "", btn8734);
        menuItems.add(item8734);
        Glide.with(getActivity()).load(R.drawable.home_012).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_012_image));
        LinearLayout btn244307 = (LinearLayout) view.findViewById(R.id.home_menu_012);
        btn244307.setOnClickListener(v -> onMenu244307(v));
        MenuItem2 item244307 = new MenuItem2("244307", "", btn244307);
        menuItems.add(item244307);
        Glide.with(getActivity()).load(R.drawable.home_077).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_077_image));
        LinearLayout btn256420 = (LinearLayout) view.findViewById(R.id.home_menu_077);
        btn256420.setOnClickListener(v -> onMenu256420(v));
        MenuItem2 item256420 = new MenuItem2("256420", "", btn256420);
        menuItems.add(item256420);
        Glide.with(getActivity()).load(R.drawable.home_017).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_017_image));
        LinearLayout btn415833 = (LinearLayout) view.findViewById(R.id.home_menu_017);
        btn415833.setOnClickListener(v -> onMenu415833(v));
        MenuItem2 item415833 = new MenuItem2("415833", "", btn415833);
        menuItems.add(item415833);
        Glide.with(getActivity()).load(R.drawable.home_075).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_075_image));
        LinearLayout btn256113 = (LinearLayout) view.findViewById(R.id.home_menu_075);
        btn256113.setOnClickListener(v -> onMenu256113(v));
        MenuItem2 item256113 = new MenuItem2("256113", "", btn256113);
        menuItems.add(item256113);
        Glide.with(getActivity()).load(R.drawable.home_062).override(500, 200).into((ImageView) view.findViewById(R.id.home_menu_062_image));
        LinearLayout btn415915 = (LinearLayout) view.findViewById(R.id.home_menu_062);
        btn415915.setOnClickListener(v -> onMenuNoop415915(v));
        MenuItem2 item415915 = new MenuItem2("415915", "", btn415915);
        menuItems.add(item415915);
        Glide.with(getActivity()).load(R.drawable.home_078).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_078_image));
        LinearLayout btn415919 = (LinearLayout) view.findViewById(R.id.home_menu_078);
        btn415919.setOnClickListener(v -> onMenu415919(v));
        MenuItem2 item415919 = new MenuItem2("415919", "", btn415919);
        menuItems.add(item415919);
        Glide.with(getActivity()).load(R.drawable.home_079).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_079_image));
        LinearLayout btn415920 = (LinearLayout) view.findViewById(R.id.home_menu_079);
        btn415920.setOnClickListener(v -> onMenu415920(v));
        MenuItem2 item415920 = new MenuItem2("415920", "", btn415920);
        menuItems.add(item415920);
        Glide.with(getActivity()).load(R.drawable.home_080).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_080_image));
        LinearLayout btn415921 = (LinearLayout) view.findViewById(R.id.home_menu_080);
        btn415921.setOnClickListener(v -> onMenu415921(v));
        MenuItem2 item415921 = new MenuItem2("415921", "", btn415921);
        menuItems.add(item415921);
        Glide.with(getActivity()).load(R.drawable.home_081).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_081_image));
        LinearLayout btn415922 = (LinearLayout) view.findViewById(R.id.home_menu_081);
        btn415922.setOnClickListener(v -> onMenu415922(v));
        MenuItem2 item415922 = new MenuItem2("415922", "", btn415922);
        menuItems.add(item415922);
        Glide.with(getActivity()).load(R.drawable.home_076).override(500, 200).into((ImageView) view.findViewById(R.id.home_menu_076_image));
        LinearLayout btn415937 = (LinearLayout) view.findViewById(R.id.home_menu_076);
        btn415937.setOnClickListener(v -> onMenuNoop415937(v));
        MenuItem2 item415937 = new MenuItem2("415937", "", btn415937);
        menuItems.add(item415937);
        Glide.with(getActivity()).load(R.drawable.home_003).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_003_image));
        LinearLayout btn301918 = (LinearLayout) view.findViewById(R.id.home_menu_003);
        btn301918.setOnClickListener(v -> onMenu301918(v));
        MenuItem2 item301918 = new MenuItem2("301918", "", btn301918);
        menuItems.add(item301918);
        Glide.with(getActivity()).load(R.drawable.home_004).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_004_image));
        LinearLayout btn301919 = (LinearLayout) view.findViewById(R.id.home_menu_004);
        btn301919.setOnClickListener(v -> onMenu301919(v));
        MenuItem2 item301919 = new MenuItem2("301919", "", btn301919);
        menuItems.add(item301919);
        Glide.with(getActivity()).load(R.drawable.home_005).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_005_image));
        LinearLayout btn301916 = (LinearLayout) view.findViewById(R.id.home_menu_005);
        btn301916.setOnClickListener(v -> onMenu301916(v));
        MenuItem2 item301916 = new MenuItem2("301916", "", btn301916);
        menuItems.add(item301916);
        Glide.with(getActivity()).load(R.drawable.home_006).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_006_image));
        LinearLayout btn301920 = (LinearLayout) view.findViewById(R.id.home_menu_006);
        btn301920.setOnClickListener(v -> onMenu301920(v));
        MenuItem2 item301920 = new MenuItem2("301920", "", btn301920);
        menuItems.add(item301920);
        Glide.with(getActivity()).load(R.drawable.home_007).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_007_image));
        LinearLayout btn301917 = (LinearLayout) view.findViewById(R.id.home_menu_007);
        btn301917.setOnClickListener(v -> onMenu301917(v));
        MenuItem2 item301917 = new MenuItem2("301917", "", btn301917);
        menuItems.add(item301917);
        Glide.with(getActivity()).load(R.drawable.home_013).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_013_image));
        LinearLayout btn301921 = (LinearLayout) view.findViewById(R.id.home_menu_013);
        btn301921.setOnClickListener(v -> onMenu301921(v));
        MenuItem2 item301921 = new MenuItem2("301921", "", btn301921);
        menuItems.add(item301921);
        Glide.with(getActivity()).load(R.drawable.home_015).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_015_image));
        LinearLayout btn311716 = (LinearLayout) view.findViewById(R.id.home_menu_015);
        btn311716.setOnClickListener(v -> onMenu311716(v));
        MenuItem2 item311716 = new MenuItem2("311716", "", btn311716);
        menuItems.add(item311716);
        Glide.with(getActivity()).load(R.drawable.home_014).override(144, 144).into((ImageView) view.findViewById(R.id.home_menu_014_image));
        LinearLayout btn311706 = (LinearLayout) view.findViewById(R.id.home_menu_014);
        btn311706.setOnClickListener(v -> onMenu311706(v));
        MenuItem2 item311706 = new MenuItem2("311706", "", btn311706);
        menuItems.add(item311706);
        ViewPager pemPager = view.findViewById(R.id.home_fragment_pem_pager);
        LinearLayout mPemDotLayout = (LinearLayout) view.findViewById(R.id.home_fragment_pem_dot_layout);
        int heightPem = 150;
        int autoSlideDelayPem = 8000;
        // The member banner is requested only for a session with idmem, with category "30", height
        // 150 and a slide every 8000 ms; without idmem this pager gets no adapter and no slide
        // loop.
        if (userData != null && userData.get("idmem") != null) {
            langID = "30";
            fetchBannerContent(langID, pemPager, mPemDotLayout, autoSlideDelayPem, heightPem);
        }
        ViewPager pager = view.findViewById(R.id.home_fragment_pager);
        // The local banner holds one built-in page: the drawable's resource id as a string under
        // gambar, jenis 1 and an empty link.
        ArrayList mList = new ArrayList();
        HashMap<String, String> map = new HashMap<>();
        map.put("gambar", String.valueOf(R.drawable.banner_promosi_001));
        map.put("jenis", "1");
        map.put("link", "");
        mList.add(map);

        int height = 15;
        int autoSlideDelay = 5000;

        BannerAdapter adapter = new BannerAdapter(getActivity(), mList, height, viewModel);

        pager.setAdapter(adapter);
        pager.setCurrentItem(0);

        // The loop still runs with one page: from page 0 the next is 1, which is not below the
        // count of 1, so the pager stays on 0 every 5000 ms.
        scheduleNextBannerSlide(autoSlideDelay, pager, adapter);

        newsText = view.findViewById(R.id.home_fragment_news_text_view);
        // The session is read again before the news line; this block matches the one in onResume.
        userData = new HashMap<>();
        sessionManager = SessionStore.getInstance(getActivity());
        userData = sessionManager.getUserDetails();
        if (userData != null && userData.get("flashnews") != null) {
            langID = userData.get("flashnews").toString();
            if (userData.get("idmem") != null) {
                langID = langID.replace("[idmember]", userData.get("idmem").toString());
            }
            if (userData.get("saldo") != null) {
                langID = langID.replace("[saldo]", userData.get("saldo").toString());
            }
            if (userData.get("komisi") != null) {
                langID = langID.replace("[komisi]", userData.get("komisi").toString());
            }
            if (userData.get("poin") != null) {
                langID = langID.replace("[poin]", userData.get("poin").toString());
            }
            if (userData.get("nama") != null) {
                langID = langID.replace("[nama]", userData.get("nama").toString());
            }
            newsText.setText(langID);
            newsText.setSelected(true);
            if (userData.get("level") != null) {
                level = userData.get("level").toString();
            }
        }
        // A value the shared viewModel already holds is delivered once this view is started, so a
        // code posted before the view existed is still routed.
        viewModel.getProductCode().observe(getViewLifecycleOwner(), s -> onNotice(s));
        viewModel.getAutoScroll().observe(getViewLifecycleOwner(), s -> setAutoScroll(s));
    }

    /**
     * The Callable handed to AsyncRequest in fetchBannerContent; call builds one banner request
     * for kategori and returns the reply that showResponseOnUi receives.
     */
    class RequestCallable implements Callable {
        private String kategori;

        public RequestCallable(String kategori) {
            this.kategori = kategori;
        }

        public JSONObject call() {
            // A local, so this worker thread leaves the fragment's userData to the main thread.
            HashMap userData;
            userData = new HashMap<>();
            sessionManager = SessionStore.getInstance(getActivity());
            userData = sessionManager.getUserDetails();
            // An empty member id is sent when the session has no idmem; regID stays null when it
            // was never stored in the default preferences.
            String myMember = "";
            if (userData != null && userData.get("idmem") != null) {
                myMember = userData.get("idmem").toString();
            }
            ApiClient api = new ApiClient();
            String regID = null;
            SharedPreferences appPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            regID = appPreferences.getString("regID", null);

            // The system code and environment are sent as empty strings on every request.
            String loc_systemCode = "";
            String loc_systemEnv = "";

            int cellId = 0;
            int locationAreaCode = 0;
            String mobileNetworkCode = "";
            String mobileCountryCode = "";

            // Cell data is sent only when both permissions are granted and the phone is GSM. The
            // cell location needs fine location from API 29, coarse before.
            // Otherwise the request carries cell 0, area 0 and empty country and network codes.
            if (ContextCompat.checkSelfPermission(getActivity(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Manifest.permission.ACCESS_FINE_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                int phoneType = telephonyManager.getPhoneType();
                switch (phoneType) {
                    case (TelephonyManager.PHONE_TYPE_GSM): {
                        // get the gsm operator code
                        String networkOperator = telephonyManager.getNetworkOperator();
                        if (networkOperator != null && !networkOperator.equals("")) {
                            // get the gsm cell location
                            final GsmCellLocation location = (GsmCellLocation) telephonyManager.getCellLocation();
                            if (location != null) {
                                cellId = location.getCid();
                                // The area code is masked to its low 16 bits, so an unknown area
                                // of -1 is sent as 65535.
                                locationAreaCode = location.getLac() & 0xffff;
                                // The operator string splits after its third character into
                                // country and network codes, e.g. "51010" gives 510 and 10; a
                                // shorter string leaves both empty while cell and area are still
                                // sent.
                                if (networkOperator.length() >= 3) {
                                    mobileCountryCode = networkOperator.substring(0, 3);
                                    mobileNetworkCode = networkOperator.substring(3);
                                }
                            }
                        }
                        break;
                    }
                }

            }
            String myCellId = Integer.toString(cellId);
            String myLac = Integer.toString(locationAreaCode);

            // Positional arguments: member id, regID, the fixed string sldr2, the two empty system
            // values, kategori, an empty string, then cell id, area code, country code and network
            // code.
            JSONObject jsonObject = api.sendRequest(myMember, regID, "sldr2", loc_systemCode, loc_systemEnv, kategori, "", myCellId, myLac, mobileCountryCode, mobileNetworkCode);
            return jsonObject;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int half = 0;
        // Arguments must be set, as newInstance does; a bundle without the home key reads as 0.
        home = getArguments().getInt("home");
        width = getScreenWidth(getActivity());
        // With a 1080 pixel screen, a device passing hasEnoughMemory keeps width 1080 and gets
        // halfWidth 540, while one failing it gets width 540 and halfWidth 270.
        if (hasEnoughMemory()) {
            half = width;
        } else {
            width = width / 2;
            half = width;
        }
        halfWidth = half / 2;
        userData = new HashMap<>();
        sessionManager = SessionStore.getInstance(getActivity());
        userData = sessionManager.getUserDetails();
    }

    /**
     * The layout is inflated without attaching to container, because the fragment manager adds the
     * returned view itself.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        userData = new HashMap<>();
        sessionManager = SessionStore.getInstance(getActivity());
        userData = sessionManager.getUserDetails();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The slide loops drive this view's pagers; onViewCreated starts new ones on a new handler.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        autoScrollEnabled = false;
        mainHandler.removeCallbacksAndMessages(null); // stop delayed slides
    }

}
