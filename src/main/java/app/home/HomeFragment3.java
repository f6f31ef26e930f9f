/*
 * Builds a home menu screen of tappable panels, most of which open a product code through
 * ProductRouter, plus two auto-sliding ViewPagers. onViewCreated registers each panel as a
 * MenuItem2, and onResume shows or hides the panels from the session's level. A fixed promo pager
 * slides every 5 seconds. A member banner pager is filled from a HomeRequest run through
 * AsyncRequest, whose JSON reply is handled on the UI thread and may instead show a rate dialog or
 * a login-again dialog. Both slide loops share one main-looper handler and the autoSlideEnabled
 * flag; lifecycle callbacks and the shared HomeViewModel's autoScroll value toggle that flag, and
 * its product code lets other views ask this fragment to open a product.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.R;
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

public class HomeFragment3 extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreate from screenWidth. On a high-end device a 1080 px width gives 540; otherwise
     * screenWidth is first halved to 540 and this becomes 270.
     */
    int columnWidth;
    private int homeIndex;
    private String userLevel;
    /**
     * Session details map, reloaded from SessionStore in onCreate, onCreateView, onResume and
     * onViewCreated; its "level" entry drives panel visibility and its "idmem" entry decides
     * whether member banners are requested.
     */
    HashMap userData;
    SessionStore session;
    /**
     * This is the usable width from getScreenWidth, halved in onCreate on devices that are not high-end.
     */
    int screenWidth;
    setting settings;
    private HomeViewModel viewModel;
    /**
     * Main-looper handler that both the promo and member slide loops post to. It is created in
     * onViewCreated, so onDestroyView and onDestroy clear that view's loops with one call.
     */
    private Handler slideHandler;
    /**
     * Non-null only while a 3 second idle timer from setAutoSlide(false) is pending;
     * setAutoSlide(true) cancels the timer and resets this to null.
     */
    private Handler idleHandler;
    /**
     * Read by slideBanner and slideMenu on each tick. It is turned on in onViewCreated and
     * onResume, turned off in onPause, onStop and onDestroy, and toggled through setAutoSlide.
     */
    boolean autoSlideEnabled;
    /**
     * MenuItem2 entries in registration order, rebuilt on every onViewCreated, so onResume always
     * walks the panels of the current view.
     */
    private ArrayList items;
    int selectedPage = 0;
    HashMap extraParams = new HashMap<>();

    /**
     * The index is stored under the "home" argument key, which onCreate reads back; creating the
     * fragment another way leaves getArguments() null, and onCreate then fails.
     */
    public static HomeFragment3 newInstance(int i) {
        HomeFragment3 homeFragment = new HomeFragment3();
        Bundle bundle = new Bundle();
        bundle.putInt("home", i);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.homeIndex = getArguments().getInt("home");
        this.screenWidth = getScreenWidth(getActivity());

        // Depends on getActivity() being attached, since isHighEndDevice and getScreenWidth both
        // read it.
        if(this.isHighEndDevice()) {
            this.columnWidth = this.screenWidth/2;
        }else{
            this.screenWidth = this.screenWidth/2;
            this.columnWidth = this.screenWidth/2;            
        }
        this.userData = new HashMap();
        this.session = SessionStore.getInstance(getActivity());
		this.userData = this.session.getUserDetails();
    }

    /**
     * Both tests must pass: a device flagged as low-RAM is never high-end, even with a large
     * memory class, and a memory class under 128 MB is not high-end either.
     */
    boolean isHighEndDevice() {
        ActivityManager am = (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // kelas memori 128+ MB = perangkat performa tinggi (umumnya)
        return !am.isLowRamDevice() && am.getMemoryClass() >= 128;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View inflatedView = inflater.inflate(R.layout.fragment_home_menu3, container, false);
         this.userData = new HashMap();
         this.session = SessionStore.getInstance(getActivity());
  	     this.userData = this.session.getUserDetails();
          
         return inflatedView;
    }

    @Override
    public void onPause() {
        super.onPause();
        //disable slide panel
        autoSlideEnabled = false;
 
    }

    @Override
    public void onResume() {
        super.onResume();
        autoSlideEnabled = true;

        this.userData = new HashMap();
		this.session = SessionStore.getInstance(getActivity());
		this.userData = this.session.getUserDetails();
        // Visibility is recalculated on every onResume from freshly loaded session details. Without a
        // "level" entry, the panels keep their previous visibility.
        if (this.userData != null && this.userData.get("level") != null) {
            this.userLevel = this.userData.get("level").toString();
            // Relies on items having been filled in onViewCreated. A panel is hidden when its levels string
            // contains the user's level wrapped in pipes, for example "|2|". Otherwise it is
            // shown.
            for (int i = 0; i < this.items.size(); i++) {
                MenuItem2 x = (MenuItem2) this.items.get(i);
                if (ApiClient.contains(x.getLevels(), "|" + this.userLevel + "|")){
                    x.getView().setVisibility(View.GONE);
                } else {
                    x.getView().setVisibility(View.VISIBLE);
                }
            }
        }
    }  

    @Override
    public void onStop() {
        super.onStop();
        autoSlideEnabled = false;
    }  


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the slide loops of this view's pagers; onViewCreated starts new ones on a new
        // handler.
        this.slideHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        autoSlideEnabled = false;
        this.slideHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        settings = new setting(getActivity());
                // Slide loops started below only move pages while this is true.
                autoSlideEnabled = true;
        viewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        slideHandler = new Handler(Looper.getMainLooper());

        // The router receives the map loaded in onCreateView, because the reload from SessionStore
        // happens a few lines later.
        ProductRouter pr = new ProductRouter(getActivity(), this.userData);

        // A new list replaces the panels of any previous view, so onResume never touches views
        // that were destroyed.
        items = new ArrayList();
        
        this.userData = new HashMap();
        this.session = SessionStore.getInstance(getActivity());		
        this.userData = this.session.getUserDetails();

        // Header and footer frames are decoded at 500 x 200 and menu icons at 144 x 144 before
        // being set into their ImageViews.
        com.bumptech.glide.Glide.with(getActivity()).load(R.drawable.header_frame).override(500, 200).into((ImageView) view.findViewById(R.id.my_image));

        LinearLayout panel = (LinearLayout) view.findViewById(R.id.panel_415980);
        // The first panel's handler does nothing; it is still added to items, so it takes part in
        // the level-based visibility check.
        panel.setOnClickListener(v -> {
            onBannerClick(v);
        });
        items.add(
            new MenuItem2(
                "415980",
                "",
                panel
                )
            );

        com.bumptech.glide.Glide.with(getActivity()).load(R.drawable.menu_351324).override(144, 144).into((ImageView) view.findViewById(R.id.myImage_351324));
        panel = (LinearLayout) view.findViewById(R.id.lWebView_351324);
        panel.setOnClickListener(v -> {
            onMenu351324Click(pr, v);
        });
         items.add(
            new MenuItem2(
                "351324",
                "",
                panel
                )
            );

        
        com.bumptech.glide.Glide.with(getActivity()).load(R.drawable.menu_351325).override(144, 144).into((ImageView) view.findViewById(R.id.myImage_351325));
        panel = (LinearLayout) view.findViewById(R.id.lWebView_351325);
        panel.setOnClickListener(v -> {
            onMenu351325Click(pr, v);
        });
        items.add(
            new MenuItem2(
                "351325",
                "",
                panel
            )
        );
        
        com.bumptech.glide.Glide.with(getActivity()).load(R.drawable.menu_351326).override(144, 144).into((ImageView) view.findViewById(R.id.myImage_351326));
        panel = (LinearLayout) view.findViewById(R.id.lWebView_351326);
        panel.setOnClickListener(v -> {
            onMenu351326Click(pr, v);
        });
        items.add(
            new MenuItem2(
                "351326",
                "",
                panel
            )
        );

        com.bumptech.glide.Glide.with(getActivity()).load(R.drawable.menu_351327).override(144, 144).into((ImageView) view.findViewById(R.id.myImage_351327));
        panel = (LinearLayout) view.findViewById(R.id.lWebView_351327);
        panel.setOnClickListener(v -> {
            onMenu351327Click(pr, v);
        });
        items.add(
            new MenuItem2(
                "351327",
                "",
                panel
            )
        );

        com.bumptech.glide.Glide.with(getActivity()).load(R.drawable.menu_351637).override(144, 144).into((ImageView) view.findViewById(R.id.myImage_351637));
        panel = (LinearLayout) view.findViewById(R.id.lWebView_351637);
        panel.setOnClickListener(v -> {
            onMenu351637Click(pr, v);
        });
        items.add(
            new MenuItem2(
                "351637",
                "",
                panel
            )
        );

        com.bumptech.glide.Glide.with(getActivity()).load(R.drawable.menu_351638).override(144, 144).into((ImageView) view.findViewById(R.id.myImage_351638));
        panel = (LinearLayout) view.findViewById(R.id.lWebView_351638);
        panel.setOnClickListener(v -> {
            onMenu351638Click(pr, v);
        });
        items.add(
            new MenuItem2(
                "351638",
                "",
                panel
            )
        );

        com.bumptech.glide.Glide.with(getActivity()).load(R.drawable.menu_351639).override(144, 144).into((ImageView) view.findViewById(R.id.myImage_351639));
        panel = (LinearLayout) view.findViewById(R.id.lWebView_351639);
        panel.setOnClickListener(v -> {
            onMenu351639Click(pr, v);
        });
        items.add(
            new MenuItem2(
                "351639",
                "",
                panel
            )
        );

        com.bumptech.glide.Glide.with(getActivity()).load(R.drawable.menu_351640).override(144, 144).into((ImageView) view.findViewById(R.id.myImage_351640));
        panel = (LinearLayout) view.findViewById(R.id.lWebView_351640);
        panel.setOnClickListener(v -> {
            onMenu351640Click(pr, v);
        });
        items.add(
            new MenuItem2(
                "351640",
                "",
                panel
            )
        );

        com.bumptech.glide.Glide.with(getActivity()).load(R.drawable.header_frame_akt3).override(500, 200).into((ImageView) view.findViewById(R.id.my_image_akt3));
        panel = (LinearLayout) view.findViewById(R.id.panel_416572);
        panel.setOnClickListener(v -> {
            onMenu416572Click(v);
        });
        items.add(
            new MenuItem2(
                "416572",
                "",
                panel
                )
            );

        com.bumptech.glide.Glide.with(getActivity()).load(R.drawable.menu_416573).override(144, 144).into((ImageView) view.findViewById(R.id.myImage_416573));
        panel = (LinearLayout) view.findViewById(R.id.lWebView_416573);
        panel.setOnClickListener(v -> {
            onMenu416573Click(pr, v);
        });
        items.add(
            new MenuItem2(
                "416573",
                "",
                panel
            )
        );

        com.bumptech.glide.Glide.with(getActivity()).load(R.drawable.menu_416576).override(144, 144).into((ImageView) view.findViewById(R.id.myImage_416576));
        panel = (LinearLayout) view.findViewById(R.id.lWebView_416576);
        panel.setOnClickListener(v -> {
            onMenu416576Click(pr, v);
        });
        items.add(
            new MenuItem2(
                "416576",
                "",
                panel
            )
        );

        com.bumptech.glide.Glide.with(getActivity()).load(R.drawable.menu_416577).override(144, 144).into((ImageView) view.findViewById(R.id.myImage_416577));
        panel = (LinearLayout) view.findViewById(R.id.lWebView_416577);
        panel.setOnClickListener(v -> {
            onMenu416577Click(pr, v);
        });
        items.add(
            new MenuItem2(
                "416577",
                "",
                panel
            )
        );

        com.bumptech.glide.Glide.with(getActivity()).load(R.drawable.menu_416578).override(144, 144).into((ImageView) view.findViewById(R.id.myImage_416578));
        panel = (LinearLayout) view.findViewById(R.id.lWebView_416578);
        panel.setOnClickListener(v -> {
            onMenu416578Click(pr, v);
        });
        items.add(
            new MenuItem2(
                "416578",
                "",
                panel
            )
        );
        com.bumptech.glide.Glide.with(getActivity()).load(R.drawable.footer_frame).override(500, 200).into((ImageView) view.findViewById(R.id.my_image1));
        panel = (LinearLayout) view.findViewById(R.id.panel_416580);
        panel.setOnClickListener(v -> {
            onMenu416580Click(pr, v);
        });
        items.add(
            new MenuItem2(
                "416580",
                "",
                panel
            )
        );

        // Without an "idmem" in the session, no request is sent and this pager keeps no adapter
        // and no slide loop.
        ViewPager pagerBanner = (ViewPager) view.findViewById(R.id.viewPagerBanner);
        if (this.userData != null && this.userData.get("idmem") != null) {
            // Category "31" is sent with the request. A null title layout means no dot indicators.
            // Pages advance every 5000 ms, and 150 is passed as the icon size to
            // MemberBannerAdapter.
            this.loadBanners("31", pagerBanner, null, 5000, 150);
        } 

        ViewPager pagerMenu = (ViewPager) view.findViewById(R.id.view_pager);
        // The promo adapter gets 150 * 3 / 10 = 45 as its size argument through integer
        // arithmetic.
        final int iicon = 150;
        ArrayList<HashMap<String, String>> sliderList = new ArrayList();       
        HashMap<String, String> sliderNext;
        BannerAdapter menuAdapter;
        sliderNext = new HashMap<>();
        // The drawable's resource id is stored as a decimal string in the same map shape that
        // server banners use.
        sliderNext.put("gambar", String.valueOf(R.drawable.promo));
        sliderNext.put("jenis", "1");
        sliderNext.put("link", "");
        sliderList.add(sliderNext);

        int istart = 5000;
        menuAdapter = new BannerAdapter(getActivity(), sliderList, iicon * 3 / 10, viewModel);
        pagerMenu.setAdapter(menuAdapter);
        pagerMenu.setCurrentItem(0);
        
        // With a single promo page, every tick computes page 1, wraps to 0 and stays there, but
        // the loop keeps rescheduling.
        scheduleBannerSlide(istart, pagerMenu, menuAdapter);

        // Observers are tied to the view lifecycle, so they stop with the view and are added again
        // on each new view.
        viewModel.getProductCode().observe(getViewLifecycleOwner(), code -> {
            handleMenuCode(pr, code);
        });

        viewModel.getAutoScroll().observe(getViewLifecycleOwner(), enabled -> {
            setAutoSlide(enabled);
        });
    }

    @Override
    public void onClick(View view) {
            
    }

    /**
     * The code is cleared before the product opens. Otherwise LiveData would deliver the same
     * stored code again to a new observer, for example after the view is recreated, and open the
     * product twice.
     */
    private void handleMenuCode(ProductRouter pr, String code) {
        if (code != null && !code.equals("")) {
            viewModel.setProductCode("");
            pr.openProduct(code);
        }
    }

    /**
     * Disabling starts at most one idle timer. If false arrives at 0 s and again at 2 s, the
     * second call finds idleHandler set, so sliding still resumes at 3 s. onIdleTimeout sets
     * autoScroll to true, and that value comes back here through the observer, which clears the
     * timer.
     */
    private void setAutoSlide(Boolean enabled) {
        if (enabled) {
            autoSlideEnabled = true;
            if (idleHandler != null) {
                idleHandler.removeCallbacksAndMessages(null);
                idleHandler = null;
            }
        } else {
            autoSlideEnabled = false;
            if (idleHandler == null) {
                idleHandler = new Handler(Looper.getMainLooper());
                idleHandler.postDelayed(this::onIdleTimeout, 3*1000); // 3 detik
            }
        }
    }

    private void onIdleTimeout() {
        viewModel.setAutoScroll(true);
    }

    /**
     * Each tick posts the next one with the same delay, so the interval is fixed for the loop's
     * whole life.
     */
    private void scheduleBannerSlide(int delayMs, ViewPager pager, BannerAdapter adapter) {
        slideHandler.postDelayed(() -> slideBanner(pager, adapter, delayMs), delayMs);
    }

    /**
     * The loop for server banners, started by handleResponse. Each successful response starts
     * another loop on the same handler.
     */
    private void scheduleMenuSlide(int delayMs, ViewPager pager, MemberBannerAdapter adapter) {
        slideHandler.postDelayed(() -> slideMenu(pager, adapter, delayMs), delayMs);
    }

    /**
     * Moves one page forward and wraps to the first page. With 3 pages, page 2 goes back to 0, and
     * a single page stays on 0. It reschedules even when sliding is off, so the loop never stops
     * by itself. Only onDestroyView or onDestroy stops it.
     */
    private void slideBanner(ViewPager pager, BannerAdapter adapter, int delayMs) {
        if (autoSlideEnabled) {
            int next = pager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) next = 0;
            pager.setCurrentItem(next);
        }
        scheduleBannerSlide(delayMs, pager, adapter);
    }

    /**
     * Advances and wraps like slideBanner, over the MemberBannerAdapter's page count, and
     * reschedules itself whatever the flag says.
     */
    private void slideMenu(ViewPager pager, MemberBannerAdapter adapter, int delayMs) {
        if (autoSlideEnabled) {
            int next = pager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) next = 0;
            pager.setCurrentItem(next);
        }
        scheduleMenuSlide(delayMs, pager, adapter);
    }

    /**
     * These two handlers do nothing; the other panel handlers each pass the id of their panel to
     * ProductRouter.openProduct.
     */
    private static void onBannerClick(View v) { }
    private static void onMenu416572Click(View v) { }
    private static void onMenu416573Click(ProductRouter pr, View v) { 
        pr.openProduct("416573");
    }
    private static void onMenu416576Click(ProductRouter pr, View v) { 
        pr.openProduct("416576");
    }
    private static void onMenu416577Click(ProductRouter pr, View v) { 
        pr.openProduct("416577");
    }
	private static void onMenu416578Click(ProductRouter pr, View v) { 
        pr.openProduct("416578");
    }
    private static void onMenu416580Click(ProductRouter pr, View v) { 
        pr.openProduct("416580");
    }
    private static void onMenu351324Click(ProductRouter pr, View v) { 
        pr.openProduct("351324");
    }
    private static void onMenu351325Click(ProductRouter pr, View v) { 
        pr.openProduct("351325");
    }
    private static void onMenu351326Click(ProductRouter pr, View v) { 
        pr.openProduct("351326");
    }
    private static void onMenu351327Click(ProductRouter pr, View v) { 
        pr.openProduct("351327");
    }
    private static void onMenu351637Click(ProductRouter pr, View v) { 
        pr.openProduct("351637");
    }
    private static void onMenu351638Click(ProductRouter pr, View v) { 
        pr.openProduct("351638");
    }
    private static void onMenu351639Click(ProductRouter pr, View v) { 
        pr.openProduct("351639");
    }
    private static void onMenu351640Click(ProductRouter pr, View v) { 
        pr.openProduct("351640");
    }
	
    /**
     * Cancels the dialog and tries the Play Store app through a market: URI first. If no activity
     * can handle that URI, it falls back to the Play Store web page for the same package name.
     */
    private void onRateClick(DialogInterface dialog, int i) {
        dialog.cancel();
        String packageName = getActivity().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
    
    /**
     * Starts MainActivity with the boolean extra "logout" set to true; this fragment does not
     * clear the session itself.
     */
    private void onLogoutClick(DialogInterface dialog, int i) {
        dialog.cancel();
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("logout", true);
        startActivity(intent);
    }
    
    /**
     * The result is cast to JSONObject and passed to handleResponseOnUi, which moves handling onto
     * the UI thread before any view is touched.
     */
    private void loadBanners(String kategori, ViewPager pager, LinearLayout llTitle, final int istart, final int iicon) {
        new AsyncRequest().execute(new HomeRequest(kategori),
                result -> handleResponseOnUi(pager, iicon, llTitle, istart, (JSONObject) result));
    }

    /**
     * Jumps the pager to the tapped dot and redraws the dots at once, without waiting for the
     * pager's page callback.
     */
    private void onDotClick(ViewPager pager, int pos, LinearLayout llTitle, int count, View v) {
        pager.setCurrentItem(pos);
        updateIndicators(llTitle, count, pos, pager);
    }

    /**
     * Rebuilds the whole row on each call: every dot is a new 25 x 25 px grey ImageView with 10 px
     * margins, and only the dot at pos turns blue. When count is positive, pos must be below
     * count.
     */
    final void updateIndicators(LinearLayout llTitle, int count, int pos, ViewPager pager) {
        ImageView[] imageCircle = new ImageView[count];
        LinearLayout.LayoutParams layoutParams;
        llTitle.removeAllViews();
        for (int i = 0; i < count; i++) {
            imageCircle[i] = new ImageView(getActivity());
            layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(25, 25));
            layoutParams.setMargins(10, 10, 10, 10);
            imageCircle[i].setLayoutParams(layoutParams);
            imageCircle[i].setImageResource(R.drawable.circle_grey);
            final int index = i;
            imageCircle[i].setOnClickListener(v -> onDotClick(pager, index, llTitle, count, v));
            llTitle.addView(imageCircle[i]);
        }
        // An empty adapter leaves an empty array, so without this guard indexing pos would throw.
        if (count > 0) {
            imageCircle[pos].setImageResource(R.drawable.circle_blue);
        }
    }

    /**
     * On API 30 and up, the width is the window bounds minus the left and right system-bar insets,
     * counted even when the bars are hidden. For example, a 2400 px landscape window with a 126 px
     * right bar gives 2274. Older versions return the display's widthPixels, with no inset
     * subtraction.
     */
    public static int getScreenWidth(Activity a) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics wm = a.getWindowManager().getCurrentWindowMetrics();
            Insets insets = wm.getWindowInsets()
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            // width yang benar = bounds dikurangi inset sistem bar
            return wm.getBounds().width() - insets.left - insets.right;
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            @SuppressWarnings("deprecation")
            android.view.Display d = a.getWindowManager().getDefaultDisplay();
            d.getMetrics(dm);
            return dm.widthPixels;
        }
    }

    /**
     * Response Handler
     */
    private void handleResponse(JSONObject response, ViewPager viewPager, int icon, LinearLayout llTitle, int istart) {
        // Responses are told apart by which keys are null, and the branches are checked in order,
        // so a reply that sets "0101", "0102" and "0103" takes the dialog branch even when "0001"
        // is also set.
        StringCrypto sc = new StringCrypto();
        String s, s1, s2;
 
        try {
            if (response != null && !response.isNull("0001") && response.isNull("0102")) {
                s = response.getString("0101");
                ApiClient api = new ApiClient();
                int totalCount;
                // The value under "0101" must first parse as JSON and the "1001" count must be
                // positive. Otherwise nothing changes and no slide loop starts.
                if (api.isValidJson(s) && response.getInt("1001") > 0) {
                    ArrayList<HashMap<String, String>> sliderList = new ArrayList();
                    // Each entry must carry "gambar", "jenis" and "linkweb". A missing key throws
                    // a JSONException, which aborts the whole list and leaves the pager as it was.
                    JSONArray jsonArray = response.getJSONArray("0101");
                    totalCount = jsonArray.length();
                    if (totalCount > 0) {
                        for (int i = 0; i < totalCount; i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            HashMap<String, String> sliderNext = new HashMap<>();
                            sliderNext.put("gambar", json.getString("gambar"));
                            sliderNext.put("jenis", json.getString("jenis"));
                            sliderNext.put("link", json.getString("linkweb"));
                            sliderList.add(sliderNext);
                        }
                    }
                    // Nothing is set on a pager whose view was destroyed while the request ran.
                    if (viewPager != null && getView() != null) {
                        // An empty list still installs an adapter, leaving the pager with no
                        // pages.
                        MemberBannerAdapter menuAdapter = new MemberBannerAdapter(getActivity(), sliderList, icon, viewModel);
                        viewPager.setAdapter(menuAdapter);
                        viewPager.setCurrentItem(0);
                        // llTitle is null when the call comes from onViewCreated, so no dots or page listener
                        // are added there. Only the slide loop starts.
                        if (llTitle != null) {
                            updateIndicators(llTitle, menuAdapter.getCount(), 0, viewPager);
                            viewPager.addOnPageChangeListener(new PageListener(this, llTitle, menuAdapter, viewPager));
                        }
                        scheduleMenuSlide(istart, viewPager, menuAdapter);
                    }
                }
            } else if (response != null && !response.isNull("0101") && !response.isNull("0102") && !response.isNull("0103")) {
                // Title, message and button text come from the three decrypted values. The only
                // button leads to onRateClick.
                s = new String(sc.decrypt(response.getString("0101"), ""));
                s1 = new String(sc.decrypt(response.getString("0102"), ""));
                s2 = new String(sc.decrypt(response.getString("0103"), ""));
                new AlertDialog.Builder(getActivity())
                    .setTitle(s)
                    .setMessage(s1)
                    .setPositiveButton(s2, (dialog, which) -> {onRateClick(dialog, which);})
                    .show();
                    
            } else if (response != null && !response.isNull("0001") && !response.isNull("0101") && !response.isNull("0102")) {
                s = response.getString("0001");
                // Only the code "04" shows the login-again dialog; any other value in this branch
                // is ignored without feedback.
                if (s.equals("04")) {
                   s1 = new String(sc.decrypt(response.getString("0101"), ""));
                   s2 = new String(sc.decrypt(response.getString("0102"), ""));
                   new AlertDialog.Builder(getActivity())
                        .setTitle(s1)
                        .setMessage(s2)
                        .setPositiveButton(R.string.loginagain, (dialog, which) -> {onLogoutClick(dialog, which);})
                        .show();
                }
            }
        } catch (JSONException e) {
            // JSON errors and any other exception are only printed, so a bad reply leaves the
            // screen unchanged.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
    private void handleResponseOnUi(final ViewPager viewPager, final int icon, final LinearLayout llTitle, final int istart, final JSONObject response) {
        // A fragment detached while the request ran has no activity and shows nothing.
        Activity activity = this.getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                handleResponse(response, viewPager, icon, llTitle, istart);
            });
        }
    }

    /**
     * An inner class, so call() reaches the fragment's getActivity() and session. It expects the
     * fragment to still be attached while the request runs.
     */
    class HomeRequest implements Callable<JSONObject> {
        private String kategori;

        public HomeRequest(String kategori1) {
            kategori = kategori1;
        }

        @Override
        public JSONObject call() {
            // The session is reloaded here, so the member id is current when the request runs. It
            // stays empty when the session has no "idmem". userData is a local, so this worker
            // thread leaves the fragment's field to the main thread.
            HashMap userData;
            userData = new HashMap();
            session = SessionStore.getInstance(getActivity());		
            userData = session.getUserDetails();
			
            String idMember = "";
			if (userData != null && userData.get("idmem") != null) {
				idMember = userData.get("idmem").toString();
            }
			ApiClient api = new ApiClient();
			
            // When no registration id has been stored under "regID", null is sent in its place.
            String mRegistrationID = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("regID", null);
            int locationPermission = ContextCompat.checkSelfPermission(getActivity(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Manifest.permission.ACCESS_FINE_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION);
            // Defaults used when cell data cannot be read: cell id 0 and, in the else branch,
            // location area code 0 with empty country and network codes.
            int cellId = 0;
            TelephonyManager telephony;
            String networkOperator;
            GsmCellLocation cellLocation;
            int lac;
            String mcc;
            String mnc;
            // cell data is read only with both permissions granted on a GSM phone; the cell
            // location needs fine location from API 29, coarse before
            if (locationPermission == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && (telephony = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() == TelephonyManager.PHONE_TYPE_GSM
                    && (networkOperator = telephony.getNetworkOperator()) != null && !networkOperator.equals("")
                    && (cellLocation = (GsmCellLocation) telephony.getCellLocation()) != null) {
                cellId = cellLocation.getCid();
                // Keeps the low 16 bits, so a reported -1 becomes 65535.
                lac = cellLocation.getLac() & 0xffff;
                // The operator string is split after three characters, so "12345" gives "123" and
                // "45". A shorter string yields two empty codes instead of a substring exception.
                if (networkOperator.length() >= 3) {
                    mcc = networkOperator.substring(0, 3);
                    mnc = networkOperator.substring(3);
                } else {
                    mcc = "";
                    mnc = "";
                }
            } else {
                mcc = "";
                mnc = "";
                lac = 0;
            }
            // The numbers are sent as decimal text, for example 0 becomes "0" when no cell was
            // read.
            String cellIdText = Integer.toString(cellId);
            String lacText = Integer.toString(lac);
			
			// The request is sent with "sldr2", the category from the constructor, the member id,
			// the registration id and the cell fields. Several other fields are passed as empty
			// strings.
			return api.sendRequest(idMember, mRegistrationID, "sldr2", "", "", kategori, "", cellIdText, lacText, mcc, mnc);
		}

    }
}
