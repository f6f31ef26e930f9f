/*
 * Builds a home screen of banner pagers and product menu tiles, registering each tile in menuItems
 * so that onResume can hide or show it by the member's level. Member banners are requested off the
 * main thread by MemberInfoTask through AsyncRequest. The response is posted back to the UI
 * thread, where showPromo either fills the pager, shows a dialog that opens the store page, or
 * shows a dialog that restarts MainActivity with a logout extra. Slide loops re-post themselves on
 * autoSlideHandler every interval, and the shared autoSlide flag decides whether a tick turns the
 * page. That flag is set by lifecycle callbacks and by the view model's auto-scroll LiveData,
 * while its product-code LiveData drives navigation through ProductRouter.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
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

/**
 * Fragment for one home page; it is meant to be created through newInstance, because onCreate
 * reads its index from the arguments.
 */
public class HomeFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Member details from SessionStore, reloaded in onCreate, onCreateView, onViewCreated and
     * onResume; only the "idmem" and "level" keys are read here, and the map itself may be null.
     */
    HashMap userData;
    /**
     * Reassigned by every lifecycle reload and also by MemberInfoTask.call on a worker thread.
     */
    SessionStore session;

    /**
     * Member level from the last onResume that found one; it is kept as is when the session has no
     * level.
     */
    private String level;
    /**
     * MenuItem2 entries for the current view, rebuilt in each onViewCreated and walked by onResume
     * to set tile visibility.
     */
    private ArrayList menuItems;

    /**
     * Taken from the activity scope, so the banner adapters that receive it and this fragment
     * share the same product-code and auto-scroll LiveData.
     */
    private HomeViewModel viewModel;

    /**
     * Screen width, halved on memory-limited devices, and a banner height of half that width: 1080
     * gives 1080 and 540 on a capable device, or 540 and 270 otherwise.
     */
    int width, bannerHeight;
    /**
     * Index passed to newInstance under the "home" key.
     */
    private int homeIndex;
    setting settings;

    /**
     * autoSlideHandler carries the self-reposting slide loops of the current view; resumeHandler
     * is non-null only while a three-second resume timer is pending.
     */
    private Handler autoSlideHandler, resumeHandler;
    int currentIndex = 0;
    HashMap pendingParams = new HashMap<>();

    /**
     * Read on every slide tick; while false the loops keep re-posting but do not turn pages.
     */
    boolean autoSlide = false;

    /** Requests the member banner list, sending the GSM cell data when the permissions allow it */
    class MemberInfoTask implements Callable {
        /**
         * Banner code passed through to the request; fetchBanners supplies "33".
         */
        private String code;

        public MemberInfoTask(String ket) {
            this.code = ket;
        }

        @Override
        public JSONObject call() {
            // The session is reloaded on each call, so the request uses the member id current at
            // that moment. A missing session or idmem sends an empty id. userData is a local, so
            // this worker thread leaves the fragment's field to the main thread.
            HashMap userData;
            userData = new HashMap<>();
            session = SessionStore.getInstance(getActivity());
            userData = session.getUserDetails();

            String idmem = "";
            if (userData != null && userData.get("idmem") != null)
                idmem = userData.get("idmem").toString();

            ApiClient apiClient = new ApiClient();
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // May be null when "regID" was never stored; it is sent as is.
            String registrationId = pref.getString("regID", null);

            // These defaults are what is sent when a permission is missing, the phone is not GSM,
            // the operator is empty or no cell location is returned.
            String szCellID = "", szLAC = "", szMCC = "", szMNC = "";

            // Stays at -1 unless both permissions are granted and the phone type is read.
            int lac = 0, cellid = 0, phonetype = -1;

            // Both permissions are required (location: fine from API 29, which the cell location
            // needs there, coarse before). If either is denied the cell fields keep their
            // defaults and the request is still sent.
            if (ContextCompat.checkSelfPermission(getActivity(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Manifest.permission.ACCESS_FINE_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                phonetype = manager.getPhoneType();

                // Only GSM phones are read, which is also what makes the cast to GsmCellLocation
                // below valid; any other phone type keeps the defaults.
                if (phonetype == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = manager.getNetworkOperator();
                    // An empty operator string means no network operator is known, so no cell
                    // location is read.
                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation loc = (GsmCellLocation) manager.getCellLocation();
                        if (loc != null) {
                            cellid = loc.getCid();
                            // Only the low 16 bits of the area code are kept, so the unknown value
                            // -1 is sent as 65535, while an unknown cell id of -1 is sent as "-1".
                            lac = loc.getLac() & 0xffff;

                            // The first three digits are the country code and the rest the network
                            // code: "51010" gives MCC "510" and MNC "10". A shorter string leaves
                            // both empty.
                            if (networkOperator.length() >= 3) {
                                szMCC = networkOperator.substring(0, 3);
                                szMNC = networkOperator.substring(3);
                            }

                        }
                    }
                }
            }

            // Converted after the branch, so requests without cell data send "0" for both fields.
            szCellID = Integer.toString(cellid);
            szLAC = Integer.toString(lac);

            // The result goes back to fetchBanners' callback and from there to onBannerResponse.
            return apiClient.sendRequest(idmem, registrationId, "sldr2", "", "", code, "", szCellID, szLAC, szMCC, szMNC);
        }
    }

    // Menu item click listeners; banner headers do nothing, the other items open their product page
    private static void noOpMenu417327(View v) {}
    /**
     * Each open handler ignores the clicked view and passes its fixed code to the router; the
     * codes are the same as the MenuItem2 codes registered for those tiles in onViewCreated.
     */
    private static void openMenu59245(ProductRouter r, View v) { r.openProduct("59245"); }
    private static void noOpMenu416156(View v) {}
    private static void openMenu8759(ProductRouter r, View v) { r.openProduct("8759"); }
    private static void openMenu8748(ProductRouter r, View v) { r.openProduct("8748"); }
    private static void openMenu8751(ProductRouter r, View v) { r.openProduct("8751"); }
    private static void openMenu8747(ProductRouter r, View v) { r.openProduct("8747"); }
    private static void noOpMenu416158(View v) {}
    private static void openMenu417326(ProductRouter r, View v) { r.openProduct("417326"); }
    private static void openMenu114135(ProductRouter r, View v) { r.openProduct("114135"); }
    private static void openMenu417323(ProductRouter r, View v) { r.openProduct("417323"); }
    private static void openMenu8754(ProductRouter r, View v) { r.openProduct("8754"); }
    private static void openMenu8745(ProductRouter r, View v) { r.openProduct("8745"); }
    private static void openMenu8755(ProductRouter r, View v) { r.openProduct("8755"); }
    private static void openMenu170623(ProductRouter r, View v) { r.openProduct("170623"); }
    private static void openMenu417325(ProductRouter r, View v) { r.openProduct("417325"); }
    private static void openMenu417324(ProductRouter r, View v) { r.openProduct("417324"); }
    private static void openMenu393863(ProductRouter r, View v) { r.openProduct("393863"); }
    private static void openMenu393864(ProductRouter r, View v) { r.openProduct("393864"); }
    private static void noOpMenu416155(View v) {}
    private static void openMenu180791(ProductRouter r, View v) { r.openProduct("180791"); }
    private static void openMenu180790(ProductRouter r, View v) { r.openProduct("180790"); }
    private static void openMenu180789(ProductRouter r, View v) { r.openProduct("180789"); }
    private static void openMenu180792(ProductRouter r, View v) { r.openProduct("180792"); }

    /** Opens the product page for a non-empty code and clears the pending code */
    private void navigateTo(ProductRouter router, String kode) {
        // Null and empty codes are ignored. Clearing the code before opening the page makes the
        // observer fire again with "", which does nothing, and stops the retained value from
        // reopening the product when a new view starts observing.
        if (kode != null && !kode.equals("")) {
            viewModel.setProductCode("");
            router.openProduct(kode);
        }
    }

    /** Switches auto-slide back on through the view model */
    private void resetViewModelFlag() {
        // Runs from the resume timer; the auto-scroll observer then calls
        // onAutoSlideChanged(true), which cancels and clears resumeHandler.
        viewModel.setAutoScroll(Boolean.TRUE);
    }

    /** Turns auto-slide on, or turns it off and switches it back on after three seconds */
    private void onAutoSlideChanged(Boolean enabled) {
        if (enabled) {
            autoSlide = true;
            // Turning on cancels any pending resume timer, so an early re-enable does not leave a
            // stale timer behind.
            if (resumeHandler != null) {
                resumeHandler.removeCallbacksAndMessages(null);
                resumeHandler = null;
            }
        } else {
            autoSlide = false;
            // A timer already pending is not restarted, so sliding resumes three seconds after the
            // first "off" and not the last: off at 0 s and again at 2 s resumes at 3 s.
            if (resumeHandler == null) {
                resumeHandler = new Handler(Looper.getMainLooper());
                resumeHandler.postDelayed(() -> resetViewModelFlag(), 3000);
            }
        }
    }

    /**
     * Stores the page index in the arguments so it survives fragment re-creation.
     */
    public static HomeFragment2 newInstance(int idx) {
        HomeFragment2 fragment = new HomeFragment2();
        Bundle args = new Bundle();
        args.putInt("home", idx);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, which newInstance always sets.
        homeIndex = getArguments().getInt("home");
        width = HomeFragment2.getScreenWidth(getActivity());
        // Screen width is read first and then halved when hasEnoughMemory returns false.
        this.width = hasEnoughMemory() ? width : (width / 2);
        // Banners use a 2:1 width-to-height ratio of the width chosen above.
        bannerHeight = this.width / 2;
        userData = new HashMap<>();
        session = SessionStore.getInstance(getActivity());
        userData = session.getUserDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        View root = inflater.inflate(R.layout.home_fragment, container, false);
        userData = new HashMap<>();
        session = SessionStore.getInstance(getActivity());
        userData = session.getUserDetails();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the slide loops of this view's pagers; onViewCreated starts new ones on a new
        // handler.
        autoSlideHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        autoSlide = false;
        // Clears the flag as well, so any tick still queued cannot turn a page.
        autoSlideHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        settings = new setting(getActivity());
        // Sliding starts enabled for each new view.
        autoSlide = true;
        ViewModelProvider vmp = new ViewModelProvider(requireActivity());
        viewModel = vmp.get(HomeViewModel.class);
        // A new handler for each view; the previous view's handler was emptied in onDestroyView.
        autoSlideHandler = new Handler(Looper.getMainLooper());

        // The router receives the userData map loaded in onCreateView, before the reload just
        // below replaces the field.
        final ProductRouter router = new ProductRouter(getActivity(), userData);

        // A fresh list for each view, so onResume toggles only the tiles that currently exist.
        menuItems = new ArrayList();
        userData = new HashMap<>();
        session = SessionStore.getInstance(getActivity());
        userData = session.getUserDetails();

        // Banner images are loaded by Glide at 500x200 and tile icons at 144x144. Each tile then
        // gets its click listener and a MenuItem2 with its code, an empty levels string and its
        // layout, in on-screen order.
        ImageView imgslider4 = view.findViewById(R.id.imgbanner4);
        Glide.with(getActivity())
                .load(R.drawable.banner)
                .override(500, 200)
                .into(imgslider4);
        LinearLayout layoutmenu417327 = view.findViewById(R.id.layoutmenu417327);
        // Header rows do nothing when clicked but are still registered in menuItems, so the level
        // filter in onResume applies to them too.
        layoutmenu417327.setOnClickListener(HomeFragment2::noOpMenu416155);
        menuItems.add(new MenuItem2("416155", "", layoutmenu417327));
        ImageView imgfield170771 = view.findViewById(R.id.imgfield170771);
        Glide.with(getActivity())
                .load(R.drawable.m00008010)
                .override(144, 144)
                .into(imgfield170771);
        LinearLayout layoutsubmenu59245 = view.findViewById(R.id.layoutsubmenu59245);
        layoutsubmenu59245.setOnClickListener(v -> openMenu59245(router, v));
        menuItems.add(new MenuItem2("59245", "", layoutsubmenu59245));
        ImageView imgfield115161 = view.findViewById(R.id.imgfield115161);
        Glide.with(getActivity())
                .load(R.drawable.m00009017)
                .override(144, 144)
                .into(imgfield115161);
        LinearLayout layoutsubmenu8745 = view.findViewById(R.id.layoutsubmenu8745);
        layoutsubmenu8745.setOnClickListener(v -> openMenu8745(router, v));
        menuItems.add(new MenuItem2("8745", "", layoutsubmenu8745));
        ImageView imgfield183825 = view.findViewById(R.id.imgfield183825);
        Glide.with(getActivity())
                .load(R.drawable.m00001001)
                .override(144, 144)
                .into(imgfield183825);
        LinearLayout layoutsubmenu393863 = view.findViewById(R.id.layoutsubmenu393863);
        layoutsubmenu393863.setOnClickListener(v -> openMenu393863(router, v));
        menuItems.add(new MenuItem2("393863", "", layoutsubmenu393863));
        ImageView imgfield183812 = view.findViewById(R.id.imgfield183812);
        Glide.with(getActivity())
                .load(R.drawable.m00001002)
                .override(144, 144)
                .into(imgfield183812);
        LinearLayout layoutsubmenu393864 = view.findViewById(R.id.layoutsubmenu393864);
        layoutsubmenu393864.setOnClickListener(v -> openMenu393864(router, v));
        menuItems.add(new MenuItem2("393864", "", layoutsubmenu393864));
        ImageView imgbanner5 = view.findViewById(R.id.imgbanner5);
        Glide.with(getActivity())
                .load(R.drawable.banner2)
                .override(500, 200)
                .into(imgbanner5);
        // Second section header, followed by its four tiles.
        LinearLayout layoutmenu417123 = view.findViewById(R.id.layoutmenu417123);
        layoutmenu417123.setOnClickListener(HomeFragment2::noOpMenu416156);
        menuItems.add(new MenuItem2("416156", "", layoutmenu417123));
        ImageView imgfield167933 = view.findViewById(R.id.imgfield167933);
        Glide.with(getActivity())
                .load(R.drawable.titan)
                .override(144, 144)
                .into(imgfield167933);
        LinearLayout layoutsubmenu180791 = view.findViewById(R.id.layoutsubmenu180791);
        layoutsubmenu180791.setOnClickListener(v -> openMenu180791(router, v));
        menuItems.add(new MenuItem2("180791", "", layoutsubmenu180791));
        ImageView imgfield167931 = view.findViewById(R.id.imgfield167931);
        Glide.with(getActivity())
                .load(R.drawable.tiphone)
                .override(144, 144)
                .into(imgfield167931);
        LinearLayout layoutsubmenu180790 = view.findViewById(R.id.layoutsubmenu180790);
        layoutsubmenu180790.setOnClickListener(v -> openMenu180790(router, v));
        menuItems.add(new MenuItem2("180790", "", layoutsubmenu180790));
        ImageView imgfield167929 = view.findViewById(R.id.imgfield167929);
        Glide.with(getActivity())
                .load(R.drawable.tiwifi)
                .override(144, 144)
                .into(imgfield167929);
        LinearLayout layoutsubmenu180789 = view.findViewById(R.id.layoutsubmenu180789);
        layoutsubmenu180789.setOnClickListener(v -> openMenu180789(router, v));
        menuItems.add(new MenuItem2("180789", "", layoutsubmenu180789));
        ImageView imgfield167934 = view.findViewById(R.id.imgfield167934);
        Glide.with(getActivity())
                .load(R.drawable.tilistrik)
                .override(144, 144)
                .into(imgfield167934);
        LinearLayout layoutsubmenu180792 = view.findViewById(R.id.layoutsubmenu180792);
        layoutsubmenu180792.setOnClickListener(v -> openMenu180792(router, v));
        menuItems.add(new MenuItem2("180792", "", layoutsubmenu180792));
        ImageView imgbanner2 = view.findViewById(R.id.imgbanner2);
        Glide.with(getActivity())
                .load(R.drawable.banner11)
                .override(500, 200)
                .into(imgbanner2);
        // Third section header; its tiles use the 8759, 8748, 8751 and 8747 codes.
        LinearLayout layoutmenu417327b = view.findViewById(R.id.layoutmenu417327b);
        layoutmenu417327b.setOnClickListener(HomeFragment2::noOpMenu417327);
        menuItems.add(new MenuItem2("417327", "", layoutmenu417327b));
        ImageView imgfield170770 = view.findViewById(R.id.imgfield170770);
        Glide.with(getActivity())
                .load(R.drawable.m00002002)
                .override(144, 144)
                .into(imgfield170770);
        LinearLayout layoutsubmenu8759a = view.findViewById(R.id.layoutsubmenu8759a);
        layoutsubmenu8759a.setOnClickListener(v -> openMenu8759(router, v));
        menuItems.add(new MenuItem2("8759", "", layoutsubmenu8759a));
        ImageView imgfield170768 = view.findViewById(R.id.imgfield170768);
        Glide.with(getActivity())
                .load(R.drawable.m00002003)
                .override(144, 144)
                .into(imgfield170768);
        LinearLayout layoutsubmenu8748 = view.findViewById(R.id.layoutsubmenu8748);
        layoutsubmenu8748.setOnClickListener(v -> openMenu8748(router, v));
        menuItems.add(new MenuItem2("8748", "", layoutsubmenu8748));
        ImageView imgfield170769 = view.findViewById(R.id.imgfield170769);
        Glide.with(getActivity())
                .load(R.drawable.m00002004)
                .override(144, 144)
                .into(imgfield170769);
        LinearLayout layoutsubmenu8751 = view.findViewById(R.id.layoutsubmenu8751);
        layoutsubmenu8751.setOnClickListener(v -> openMenu8751(router, v));
        menuItems.add(new MenuItem2("8751", "", layoutsubmenu8751));
        ImageView imgfield170767 = view.findViewById(R.id.imgfield170767);
        Glide.with(getActivity())
                .load(R.drawable.m00002005)
                .override(144, 144)
                .into(imgfield170767);
        LinearLayout layoutsubmenu8747 = view.findViewById(R.id.layoutsubmenu8747);
        layoutsubmenu8747.setOnClickListener(v -> openMenu8747(router, v));
        menuItems.add(new MenuItem2("8747", "", layoutsubmenu8747));
        ImageView imgbanner3 = view.findViewById(R.id.imgbanner3);
        Glide.with(getActivity())
                .load(R.drawable.banner4)
                .override(500, 200)
                .into(imgbanner3);
        // Last section header; the tiles after it are the final entries added to menuItems.
        LinearLayout layoutmenu462036 = view.findViewById(R.id.layoutmenu462036);
        layoutmenu462036.setOnClickListener(HomeFragment2::noOpMenu416158);
        menuItems.add(new MenuItem2("416158", "", layoutmenu462036));
        ImageView imgfield180798 = view.findViewById(R.id.imgfield180798);
        Glide.with(getActivity())
                .load(R.drawable.m00005000)
                .override(144, 144)
                .into(imgfield180798);
        LinearLayout layoutsubmenu417326 = view.findViewById(R.id.layoutsubmenu417326);
        layoutsubmenu417326.setOnClickListener(v -> openMenu417326(router, v));
        menuItems.add(new MenuItem2("417326", "", layoutsubmenu417326));
        ImageView imgfield105111 = view.findViewById(R.id.imgfield105111);
        Glide.with(getActivity())
                .load(R.drawable.m00008001)
                .override(144, 144)
                .into(imgfield105111);
        LinearLayout layoutsubmenu114135 = view.findViewById(R.id.layoutsubmenu114135);
        layoutsubmenu114135.setOnClickListener(v -> openMenu114135(router, v));
        menuItems.add(new MenuItem2("114135", "", layoutsubmenu114135));
        ImageView imgfield180795 = view.findViewById(R.id.imgfield180795);
        Glide.with(getActivity())
                .load(R.drawable.m00005003)
                .override(144, 144)
                .into(imgfield180795);
        LinearLayout layoutsubmenu417323 = view.findViewById(R.id.layoutsubmenu417323);
        layoutsubmenu417323.setOnClickListener(v -> openMenu417323(router, v));
        menuItems.add(new MenuItem2("417323", "", layoutsubmenu417323));
        ImageView imgfield183833 = view.findViewById(R.id.imgfield183833);
        Glide.with(getActivity())
                .load(R.drawable.m00001004)
                .override(144, 144)
                .into(imgfield183833);
        LinearLayout layoutsubmenu8754 = view.findViewById(R.id.layoutsubmenu8754);
        layoutsubmenu8754.setOnClickListener(v -> openMenu8754(router, v));
        menuItems.add(new MenuItem2("8754", "", layoutsubmenu8754));
        ImageView imgfield183836 = view.findViewById(R.id.imgfield183836);
        Glide.with(getActivity())
                .load(R.drawable.m00001005)
                .override(144, 144)
                .into(imgfield183836);
        LinearLayout layoutsubmenu8755 = view.findViewById(R.id.layoutsubmenu8755);
        layoutsubmenu8755.setOnClickListener(v -> openMenu8755(router, v));
        menuItems.add(new MenuItem2("8755", "", layoutsubmenu8755));
        ImageView imgfield180791a = view.findViewById(R.id.imgfield180791a);
        Glide.with(getActivity())
                .load(R.drawable.m00006001)
                .override(144, 144)
                .into(imgfield180791a);
        LinearLayout layoutsubmenu170623 = view.findViewById(R.id.layoutsubmenu170623);
        layoutsubmenu170623.setOnClickListener(v -> openMenu170623(router, v));
        menuItems.add(new MenuItem2("170623", "", layoutsubmenu170623));
        ImageView imgfield180796 = view.findViewById(R.id.imgfield180796);
        Glide.with(getActivity())
                .load(R.drawable.m00005001)
                .override(144, 144)
                .into(imgfield180796);
        LinearLayout layoutsubmenu417325 = view.findViewById(R.id.layoutsubmenu417325);
        layoutsubmenu417325.setOnClickListener(v -> openMenu417325(router, v));
        menuItems.add(new MenuItem2("417325", "", layoutsubmenu417325));
        ImageView imgfield180797 = view.findViewById(R.id.imgfield180797);
        Glide.with(getActivity())
                .load(R.drawable.m00005002)
                .override(144, 144)
                .into(imgfield180797);
        LinearLayout layoutsubmenu417324 = view.findViewById(R.id.layoutsubmenu417324);
        layoutsubmenu417324.setOnClickListener(v -> openMenu417324(router, v));
        menuItems.add(new MenuItem2("417324", "", layoutsubmenu417324));

        // Member banners, loaded only when a member is logged in
        ViewPager viewpager1 = view.findViewById(R.id.viewpager1);
        // Without a member id there is no request, and the pager is left without an adapter.
        if (userData != null && userData.get("idmem") != null) {
            // Code "33", a 5000 ms slide interval and a banner height of 150; dotsLayout is null,
            // so no indicator is built for this pager.
            fetchBanners("33", viewpager1, null, 5000, 150);
        }

        // Auto-sliding banner with a single built-in image
        ViewPager viewpager2 = view.findViewById(R.id.viewpager2);
        ArrayList<HashMap<String, Object>> menuL2 = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        // The drawable resource id is stored as its decimal string under "gambar", with type "1"
        // and no link.
        map2.put("gambar", String.valueOf(R.drawable.gambar2_b_l));
        map2.put("jenis", "1");
        map2.put("link", "");
        menuL2.add(map2);
        BannerAdapter adapter2 = new BannerAdapter(getActivity(), menuL2, 15, viewModel);
        viewpager2.setAdapter(adapter2);
        // With one page the loop computes next = 1, which is not below the count of 1, so it wraps
        // to 0 and the page never changes, but the loop keeps running.
        viewpager2.setCurrentItem(0);
        scheduleAdvanceDefault(5000, viewpager2, adapter2);

        // Observe the product code → navigate to product page
        viewModel.getProductCode().observe(getViewLifecycleOwner(), kode -> navigateTo(router, 
                kode
        ));

        // Observe the auto-slide flag → switch auto-slide on or off
        viewModel.getAutoScroll().observe(getViewLifecycleOwner(), open -> onAutoSlideChanged(
                open
        ));
    }

    private void scheduleAdvanceDefault(int interval, ViewPager viewpager, BannerAdapter adapter) {
        // Posts one tick; the chain only ends when removeCallbacksAndMessages is called on this
        // handler.
        autoSlideHandler.postDelayed(() -> advanceDefault(viewpager, adapter, interval), interval);
    }

    private void scheduleAdvanceList(int interval, ViewPager viewpager, MemberBannerAdapter adapter) {
        autoSlideHandler.postDelayed(() -> advanceList(viewpager, adapter, interval), interval);
    }

    private void advanceDefault(ViewPager viewpager, BannerAdapter adapter, int interval) {
        if (autoSlide) {
            // Wraps past the last page: with 4 pages and the current page at 3, next becomes 4 and
            // is reset to 0.
            int next = viewpager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) next = 0;
            viewpager.setCurrentItem(next);
        }
        // Re-posted whether or not the page turned, so a paused loop resumes as soon as autoSlide
        // is true again.
        scheduleAdvanceDefault(interval, viewpager, adapter);
    }

    private void advanceList(ViewPager viewpager, MemberBannerAdapter adapter, int interval) {
        if (autoSlide) {
            int next = viewpager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) next = 0;
            viewpager.setCurrentItem(next);
        }
        // Same rescheduling as advanceDefault, for member banner pagers.
        scheduleAdvanceList(interval, viewpager, adapter);
    }


    /** Rebuilds the page indicator dots, highlighting the current page */
    final void buildDots(LinearLayout dotsLayout, int size, int current, ViewPager viewpager) {
        // Dots are rebuilt from scratch on every call; the old ones are removed first.
        ImageView[] dot = new ImageView[size];
        dotsLayout.removeAllViews();
        for(int i = 0; i < size; i++) {
            dot[i] = new ImageView(getActivity());
            // Each dot is 25x25 pixels with a 10-pixel margin on every side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(25, 25));
            params.setMargins(10, 10, 10, 10);
            dot[i].setLayoutParams(params);
            dot[i].setImageResource(R.drawable.non_active_dot);
            int idx = i;
            dot[i].setOnClickListener(v -> onDotClicked(viewpager, idx, dotsLayout, size, v));
            dotsLayout.addView(dot[i]);
        }
        // The size check avoids indexing an empty array; current must be below size.
        if (size > 0) dot[current].setImageResource(R.drawable.active_dot);
    }

    private void onDotClicked(ViewPager viewpager, int item, LinearLayout dotsLayout, int size, View v) {
        // Changing the page also fires onPageSelected on any PageChangeListener attached to this
        // pager, which rebuilds the dots again.
        viewpager.setCurrentItem(item);
        buildDots(dotsLayout, size, item, viewpager);
    }

    private void fetchBanners(String bkode, ViewPager viewpager, LinearLayout dotsLayout, int interval, int height) {
        Callable<JSONObject> callable = new MemberInfoTask(
                bkode
        );
        AsyncRequest async = new AsyncRequest();
        // onBannerResponse switches to the UI thread itself before touching any view.
        async.execute(callable, jsonObject ->
                onBannerResponse(viewpager, height, dotsLayout, interval, jsonObject));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sliding is enabled again after the pause and stop callbacks turned it off.
        autoSlide = true;
        userData = new HashMap<>();
        session = SessionStore.getInstance(getActivity());
        userData = session.getUserDetails();
        // When the session has no level, the tile visibility is left as it was.
        if (userData != null && userData.get("level") != null) {
            level = userData.get("level").toString();

            for (int i = 0; i < menuItems.size(); i++) {
                MenuItem2 mi = (MenuItem2) menuItems.get(i);
                String filters = mi.getLevels();
                // The level is wrapped in pipes before the lookup, so level "2" is searched for as
                // "|2|" in the item's levels string.
                boolean show = ApiClient.contains(filters, "|" + level + "|");
                View fl = mi.getView();
                if (show) {
                    // An item whose levels string matches the member's level is hidden; all others
                    // are made visible.
                    fl.setVisibility(View.GONE);
                } else {
                    fl.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void onBannerResponse(ViewPager viewpager, int height, LinearLayout dotsLayout, int interval, JSONObject jObject) {
        // showPromo touches views and opens dialogs, so it is posted to the activity's UI thread.
        // A fragment detached while the request ran has no activity and shows nothing.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showPromo(jObject, viewpager, height, dotsLayout, interval));
        }
    }

    /**
     * From API 30 the window bounds minus the left and right system-bar insets are used, whether
     * or not those bars are showing; older versions use the display width in pixels.
     */
    public static int getScreenWidth(Activity activity) {
        int width = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics metrics = activity.getWindowManager().getCurrentWindowMetrics();
            final WindowInsets windowInsets = metrics.getWindowInsets();
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());

            width = metrics.getBounds().width() - insets.left - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        }
        return width;
    }

    boolean hasEnoughMemory() {
        // Needs an attached activity; it is called from onCreate.
        ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        boolean notLowRam = !(Boolean) am.isLowRamDevice();

        // Requires at least 128 MB of memory class
        return notLowRam && am.getMemoryClass() >= (64 * 2);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses advancing; the posted loops keep running until the view or fragment is
        // destroyed.
        autoSlide = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        autoSlide = false;
    }

    /**
     * Picks exactly one of three outcomes from the response keys, checked in order: banner list,
     * store dialog, logout dialog. Anything else shows nothing.
     */
    private void showPromo(JSONObject jObj, ViewPager viewpager, int bannerHeight, LinearLayout dotsLayout, int interval) {
        StringCrypto scrypto = new StringCrypto();
        try {
            // Banner case: "0001" is present and "0102" is absent; "0101" holds the banner array
            // and "1001" its count.
            if (jObj != null && !jObj.isNull("0001") && jObj.isNull("0102")) {
                String img = jObj.getString("0101");
                ApiClient api = new ApiClient();
                // The string form of "0101" is checked first, so a non-array value never reaches
                // getJSONArray.
                if (api.isValidJson(img)) {
                    int bottombannernum = jObj.getInt("1001");
                    // A count of zero or less leaves the pager untouched.
                    if (bottombannernum > 0) {
                        ArrayList<HashMap<String, Object>> menuL = new ArrayList<HashMap<String, Object>>();
                        JSONArray bottombanner = jObj.getJSONArray("0101");
                        if (bottombanner.length() > 0) {
                            // Every element needs "gambar", "jenis" and "linkweb"; a missing key
                            // throws, ends the method and sets no adapter.
                            for (int i = 0; i < bottombanner.length(); i++) {
                                JSONObject jobanner = bottombanner.getJSONObject(i);
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("gambar", jobanner.getString("gambar"));
                                map.put("jenis", jobanner.getString("jenis"));
                                map.put("link", jobanner.getString("linkweb"));
                                menuL.add(map);
                            }
                        }

                        // Nothing is set on a pager whose view was destroyed while the request ran.
                        if (viewpager != null && getView() != null) {
                            // Uses the height passed from fetchBanners (150), not the bannerHeight
                            // field.
                            MemberBannerAdapter bannermembadapter = new MemberBannerAdapter(getActivity(), menuL, bannerHeight, viewModel);
                            viewpager.setAdapter(bannermembadapter);
                            viewpager.setCurrentItem(0);
                            if (dotsLayout != null) {
                                buildDots(dotsLayout, bannermembadapter.getCount(), 0, viewpager);
                                viewpager.addOnPageChangeListener(new PageChangeListener(this, dotsLayout, bannermembadapter, viewpager));
                            }
                            // Each response starts a new slide loop on autoSlideHandler for this
                            // pager.
                            scheduleAdvanceList(interval, viewpager, bannermembadapter);
                        }
                    }
                }
            } else if (jObj != null && !jObj.isNull("0101") && !jObj.isNull("0102") && !jObj.isNull("0103")) {
                String title = new String(scrypto.decrypt(jObj.getString("0101"), ""));
                String message = new String(scrypto.decrypt(jObj.getString("0102"), ""));
                String buttonText = new String(scrypto.decrypt(jObj.getString("0103"), ""));

                new AlertDialog.Builder(getActivity())
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(buttonText, (dialog, whichButton) -> openPlayStore(dialog, whichButton))
                        .show();
            } else if (jObj != null && !jObj.isNull("0001") && !jObj.isNull("0101") && !jObj.isNull("0102") && jObj.getString("0001").equals("04")) {
                String title3 = new String(scrypto.decrypt(jObj.getString("0101"), ""));
                String message3 = new String(scrypto.decrypt(jObj.getString("0102"), ""));
                new AlertDialog.Builder(getActivity())
                        .setTitle(title3)
                        .setMessage(message3)
                        .setPositiveButton(R.string.ok, (dialog, whichButton) -> restartToLogin(dialog, whichButton))
                        .show();
            }
        } catch (JSONException je) {
            // Parse and decrypt failures are only printed; no banner or dialog is shown.
            je.printStackTrace();
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void openPlayStore(DialogInterface dialog, int whichButton) {
        // The dialog is dismissed before leaving the app.
        dialog.cancel();
        String appPackageName = getActivity().getPackageName();

        try {
            // Tries the market: scheme first; when no app handles it, ActivityNotFoundException
            // sends the user to the web store page for the same package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void restartToLogin(DialogInterface dialog, int whichButton) {
        dialog.cancel();
        Intent mStartActivity = new Intent(getActivity(), MainActivity.class);
        // Flags the started MainActivity with "logout" set to true.
        mStartActivity.putExtra("logout", true);
        startActivity(mStartActivity);
    }
}
