/*
 * Builds a home screen of product tiles and auto-scrolling banners, and loads a member banner
 * slider from the server. onCreate measures the screen and onViewCreated wires the tiles to a
 * ProductRouter. It also starts three timed loops on one main-thread handler: a fixed one-banner
 * pager, a horizontal thumbnail strip and, for a logged-in member, a server-fed slider. The shared
 * dselect flag pauses and resumes every loop step, driven by lifecycle callbacks and an autoScroll
 * value in the activity-scoped HomeViewModel. onResume hides or shows each tile by the session's
 * user level. The slider request goes through AsyncRequest, and the reply is shown on the UI
 * thread as a banner list or as one of two dialogs.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.library.ApiClient;
import com.quasarix.otoreport.library.AsyncRequest;
import com.quasarix.otoreport.library.CenterZoomLayoutManager;
import com.quasarix.otoreport.library.MenuItem2;
import com.quasarix.otoreport.library.SessionStore;
import androidx.recyclerview.widget.LinearSnapHelper;
import com.quasarix.otoreport.library.StringCrypto;
import com.quasarix.otoreport.library.setting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment4 extends Fragment implements View.OnClickListener {
    int pos = 0;
    HashMap extraData = new HashMap<>();
    private int homeIndex;
    private String level;
    private HomeViewModel homeViewModel;

    HashMap userData;
    setting settings;
    SessionStore session;
    int screenWidth;
    int thumbWidth;
    /**
     * Non-null only while a delayed resume of auto-scrolling is queued; both autoScroll observers
     * check it, so at most one resume is pending at a time.
     */
    private Handler selectRotate;
    /**
     * Tiles paired with their product codes; filled in onViewCreated and read in onResume, which
     * the lifecycle runs after it.
     */
    private ArrayList<MenuItem2> liitem;

    /**
     * The index is stored under the key "home", which onCreate reads back with getInt, so the two keys
     * must match.
     */
    public static HomeFragment4 newInstance(int idx){
        HomeFragment4 mf=new HomeFragment4();
        Bundle ag=new Bundle();
        ag.putInt("home",idx);
        mf.setArguments(ag);
        return mf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes creation through newInstance; without arguments getArguments() returns null and
        // this line throws.
        homeIndex=getArguments().getInt("home");
        screenWidth=getScreenWidth(getActivity());
        // Low-memory devices work with half the width: 1080 px becomes 540, so thumbWidth is 270;
        // on a high-RAM device it stays 1080 and thumbWidth is 540.
        if (!isHighRamDevice()) {
            screenWidth=screenWidth/2;
        }
        thumbWidth=screenWidth/2;
        userData=new HashMap<>();
        session=SessionStore.getInstance(getActivity());
        userData=session.getUserDetails();

    }
    /**
     * From API 30 the width is the window bounds minus the left and right system-bar insets, even
     * when the bars are hidden; for example 1080 bounds with a 126 px bar on the right gives 954.
     * Older versions return the display's widthPixels, bars included.
     */
    public static int getScreenWidth(Activity ctx) {
        int width=0;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            WindowMetrics wm=ctx.getWindowManager().getCurrentWindowMetrics();
            WindowInsets winsets=wm.getWindowInsets();
            Insets insets=winsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            width=wm.getBounds().width()-insets.left-insets.right;
        }else {
            DisplayMetrics metrics = new DisplayMetrics();
            ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
        }
        return width;
    }
    /**
     * True only when the system does not flag the device as low-RAM and the per-app memory class
     * is at least 128 MB; a memory class of 96 gives false.
     */
    boolean isHighRamDevice() {
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        return !(activityManager.isLowRamDevice() || activityManager.getMemoryClass() < 128);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching to the container, because the fragment manager
        // adds it itself.
        View rg=inflater.inflate(R.layout.fragment4,container,false);
        userData=new HashMap<>();
        session= SessionStore.getInstance(getActivity());
        userData=session.getUserDetails();
        return rg;
    }
    /**
     * Gates every auto-scroll step: the loops keep rescheduling themselves while it is false but
     * change no page.
     */
    boolean dselect=false;

    @Override
    public void onViewCreated(@NonNull View vw, @Nullable Bundle savedInstanceState) {
        settings=new setting(getActivity());
        dselect=true;
        // Scoped to the activity, so the adapters built below and this fragment share the same
        // autoScroll and productCode values.
        homeViewModel=new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        // Created before the schedule calls below, which post to it; onDestroyView clears it, and
        // a recreated view replaces it here.
        autoScrollHandler=new Handler(Looper.getMainLooper());
        // The router receives the map read in onCreateView; reassigning userData below does not
        // change the object it holds.
        ProductRouter router=new ProductRouter(getActivity(),userData);
        liitem=new ArrayList<>();
        userData=new HashMap<>();
        session=SessionStore.getInstance(getActivity());
        userData=session.getUserDetails();

        // Glide decodes the wide banners at 500x200 and the square icons below at 144x144 rather
        // than at full resource size.
        Glide.with(getActivity()).load(R.drawable.video_games).override(500,200).into((ImageView) vw.findViewById(R.id.imageView));
        LinearLayout ln=(LinearLayout)vw.findViewById(R.id.linearLayout);
        ln.setOnClickListener(v->{
            router.openProduct("393746");
        });
        // Each tile is registered with its code so onResume can show or hide it by user level.
        liitem.add(new MenuItem2("393746","",ln));
        Glide.with(getActivity()).load(R.drawable.arena).override(500,200).into((ImageView) vw.findViewById(R.id.imageView2));
        LinearLayout linearLayout2=(LinearLayout)vw.findViewById(R.id.linearLayout2);
        linearLayout2.setOnClickListener(v->{

        });
        liitem.add(new MenuItem2("416361","",linearLayout2));

        Glide.with(getActivity()).load(R.drawable.banner_idn).override(500,200).into((ImageView) vw.findViewById(R.id.imageView_idn));
        LinearLayout linearIDN=(LinearLayout)vw.findViewById(R.id.linear_idn);
        linearIDN.setOnClickListener(v->{
            router.openProduct("393744");
        });
        liitem.add(new MenuItem2("393744","",linearIDN));

        Glide.with(getActivity()).load(R.drawable.banner_pool).override(500,200).into((ImageView) vw.findViewById(R.id.imageView2_idn));
        LinearLayout linearPool=(LinearLayout)vw.findViewById(R.id.linear2_idn);
        linearPool.setOnClickListener(v->{

        });
        liitem.add(new MenuItem2("416366","",linearPool));

        Glide.with(getActivity()).load(R.drawable.dadu).override(144,144).into((ImageView) vw.findViewById(R.id.imageView3_idn));
        LinearLayout dadu=(LinearLayout)vw.findViewById(R.id.dadu);
        dadu.setOnClickListener(v->{
            router.openProduct("393872");
        });
        liitem.add(new MenuItem2("393872","",dadu));

        Glide.with(getActivity()).load(R.drawable.bankcard).override(144,144).into((ImageView) vw.findViewById(R.id.imageView4_idn));
        LinearLayout ba=(LinearLayout)vw.findViewById(R.id.ba);
        ba.setOnClickListener(v->{
            router.openProduct("393873");
        });
        liitem.add(new MenuItem2("393873","",ba));

        Glide.with(getActivity()).load(R.drawable.baccarat).override(144,144).into((ImageView) vw.findViewById(R.id.imageView5_idn));
        LinearLayout baccarat=(LinearLayout)vw.findViewById(R.id.baccarat);
        baccarat.setOnClickListener(v->{
            router.openProduct("393874");
        });
        liitem.add(new MenuItem2("393874","",baccarat));

        Glide.with(getActivity()).load(R.drawable.pokers).override(144,144).into((ImageView) vw.findViewById(R.id.imageView6_idn));
        LinearLayout poker=(LinearLayout)vw.findViewById(R.id.poker);
        poker.setOnClickListener(v->{
            router.openProduct("393875");
        });
        liitem.add(new MenuItem2("393875","",poker));

        Glide.with(getActivity()).load(R.drawable.tiger).override(144,144).into((ImageView) vw.findViewById(R.id.imageView7_idn));
        LinearLayout tiger=(LinearLayout)vw.findViewById(R.id.tiger);
        tiger.setOnClickListener(v->{
            router.openProduct("393876");
        });
        liitem.add(new MenuItem2("393876","",tiger));
        ViewPager vpagemem=(ViewPager)vw.findViewById(R.id.viewPagerMem);
        // The member slider is requested only for a session that has an idmem; it uses category
        // 32, a 5000 ms step, a banner width of 150 and no dots layout.
        if(userData!=null&&userData.get("idmem")!=null) {
            loadSliderData("32", vpagemem, null, 5000, 150);
        }
        ViewPager vpagecash=(ViewPager)vw.findViewById(R.id.viewPagerCash);
        int bpad=8;
        ArrayList<HashMap<String,String>> item=new ArrayList<>();
        HashMap<String,String> p=new HashMap<String, String>();
        p.put("gambar",String.valueOf(R.drawable.banner_orc_up));
        p.put("jenis","1");
        p.put("link","");
        // This pager holds one banner, so each advance computes next = 1, which equals the count,
        // and stays on page 0.
        item.add(p);

        BannerAdapter padapter=new BannerAdapter(getActivity(),item,bpad,homeViewModel);

        vpagecash.setAdapter(padapter);
        vpagecash.setCurrentItem(0);
        scheduleBannerAdvance(5000,vpagecash,padapter);

        ArrayList<HashMap<String,String>> item2=new ArrayList<>();
        HashMap<String,String> pi=new HashMap<String, String>();
        pi.put("gambar",String.valueOf(R.drawable.orchsplash));
        pi.put("jenis","1");
        pi.put("link","");
        item2.add(pi);

        HashMap<String,String> pi2=new HashMap<String, String>();
        pi2.put("gambar",String.valueOf(R.drawable.splash_idn));
        pi2.put("jenis","1");
        pi2.put("link","");
        item2.add(pi2);

        HashMap<String,String> pi3=new HashMap<String, String>();
        pi3.put("gambar",String.valueOf(R.drawable.splash_med));
        pi3.put("jenis","1");
        pi3.put("link","");
        item2.add(pi3);

        HashMap<String,String> pi4=new HashMap<String, String>();
        pi4.put("gambar",String.valueOf(R.drawable.splash_mabar));
        pi4.put("jenis","1");
        pi4.put("link","");
        item2.add(pi4);

        HashMap<String,String> pi5=new HashMap<String, String>();
        pi5.put("gambar",String.valueOf(R.drawable.splash_cebong));
        pi5.put("jenis","1");
        pi5.put("link","");
        item2.add(pi5);

        RecyclerView lvcash=(RecyclerView)vw.findViewById(R.id.listViewCash);
        // The zoom layout manager lays the thumbnails out horizontally in normal order.
        LinearLayoutManager alvcash=new CenterZoomLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false);
        ThumbnailAdapter lvcashadapter;
        lvcashadapter=new ThumbnailAdapter(getActivity(),item2,R.layout._listcash1,150,homeViewModel);
        lvcash.setLayoutManager(alvcash);
        lvcash.setAdapter(lvcashadapter);

        // Attach the SnapHelper to the RecyclerView
        lvcash.setOnFlingListener(null);
        // The fling listener is cleared just above because attachToRecyclerView throws
        // IllegalStateException when the RecyclerView already has one.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(lvcash);


        // First step of the auto-scroll, shortly after the view is set up
        autoScrollHandler.postDelayed(() -> {
            if(dselect) {
                // With five thumbnails and item 2 the last fully visible one, this scrolls to 3;
                // at 4 the next branch wraps to 0. When none is fully visible the position is -1,
                // which is below 4, so it scrolls to 0.
                if(alvcash.findLastCompletelyVisibleItemPosition()<lvcashadapter.getItemCount()-1) {
                    alvcash.smoothScrollToPosition(lvcash, new RecyclerView.State(), alvcash.findLastCompletelyVisibleItemPosition() + 1);
                }else if(alvcash.findLastCompletelyVisibleItemPosition()==lvcashadapter.getItemCount()-1){
                    alvcash.smoothScrollToPosition(lvcash, new RecyclerView.State(), 0);
                }
            }
        }, 500);

        // The repeating loop begins 5000 ms after setup, so its first step follows the 500 ms step
        // above.
        scheduleRecyclerScroll(5000,alvcash,lvcashadapter,lvcash);

        // False pauses every loop and queues a switch back to true after 2000 ms; true resumes the
        // loops and drops any queued switch, so a further false restarts the wait.
        homeViewModel.getAutoScroll().observe(getViewLifecycleOwner(),res->{
            if((boolean)res) {
                dselect = true;
                if (selectRotate != null) {
                    selectRotate.removeCallbacksAndMessages(null);
                    selectRotate = null;
                }
            }else{
                dselect=false;
                if(selectRotate==null) {
                    selectRotate = new Handler(Looper.getMainLooper());
                    selectRotate.postDelayed(() -> {
                        homeViewModel.setAutoScroll(Boolean.TRUE);
                    }, 2000);
                }
            }
        });
        // The code is reset to empty before opening, so a value delivered again, for example to
        // the observer of a recreated view, does not open the product a second time; null and
        // empty values are ignored.
        homeViewModel.getProductCode().observe(getViewLifecycleOwner(),_res->{
            String pcode=(String)_res;
            if(pcode!=null&&!pcode.equals("")){
                homeViewModel.setProductCode("");
                router.openProduct(pcode);
            }
        });
        // Same logic with a 3000 ms wait; because both observers share selectRotate, a false value
        // queues a resume only if none is pending.
        homeViewModel.getAutoScroll().observe(getViewLifecycleOwner(),res->{
            if((boolean)res) {
                dselect = true;
                if (selectRotate != null) {
                    selectRotate.removeCallbacksAndMessages(null);
                    selectRotate = null;
                }
            }else{
                dselect=false;
                if(selectRotate==null) {
                    selectRotate = new Handler(Looper.getMainLooper());
                    selectRotate.postDelayed(() -> {
                        homeViewModel.setAutoScroll(Boolean.TRUE);

                    }, 3000);
                }
            }
        });
    }
    /**
     * Every step schedules the next, so the loop runs until onDestroyView or onDestroy removes the
     * handler's callbacks.
     */
    private void scheduleRecyclerScroll(int duration,LinearLayoutManager alvcash,ThumbnailAdapter ok,RecyclerView rv){
        autoScrollHandler.postDelayed(() ->scrollRecyclerNext(alvcash,ok,rv,duration),duration);
    }
    // Scrolls to the next thumbnail (wrapping to the first) and schedules the next step
    private void scrollRecyclerNext(LinearLayoutManager alvcash,ThumbnailAdapter ok,RecyclerView rv,int duration){
            // When paused, the step is skipped but the loop is still rescheduled below, so
            // scrolling restarts on the next tick after dselect turns true.
            if(dselect) {
                if (alvcash.findLastCompletelyVisibleItemPosition() < ok.getItemCount() - 1) {
                    alvcash.smoothScrollToPosition(rv, new RecyclerView.State(), alvcash.findLastCompletelyVisibleItemPosition() + 1);
                } else if (alvcash.findLastCompletelyVisibleItemPosition() == ok.getItemCount() - 1) {
                    alvcash.smoothScrollToPosition(rv, new RecyclerView.State(), 0);
                }
            }
            scheduleRecyclerScroll(duration,alvcash,ok,rv);

    }
    @Override
    public void onResume() {
        super.onResume();
        // Resumes the loop steps that onPause and onStop paused.
        dselect=true;
        userData=new HashMap<>();
        session=SessionStore.getInstance(getActivity());
        userData=session.getUserDetails();
        if(userData!=null) {
            if (userData.get("level") != null) {
                level = userData.get("level").toString();
                // Hide the menu entries that are not available for the user's level
                for(int i=0;i<liitem.size();i++) {
                    MenuItem2 mu=liitem.get(i);
                    // Each tile is hidden when ApiClient.contains returns true for its code and
                    // the level wrapped in pipes, for example "|2|" for level 2; otherwise it is
                    // shown. Without a level in the session, tiles keep their current visibility.
                    if(ApiClient.contains(mu.getCode(),"|"+ level +"|")) {
                        View v=mu.getView();
                        v.setVisibility(View.GONE);
                    }else{
                        View v=mu.getView();
                        v.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses the loop steps while the fragment is not in the foreground; the scheduled
        // callbacks themselves keep running.
        dselect=false;
    }
    @Override
    public void onStop() {
        super.onStop();
        dselect=false;
    }
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Ends the loops of this view's pagers and strip; onViewCreated starts new ones on a new
        // handler.
        autoScrollHandler.removeCallbacksAndMessages(null);
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        dselect=false;
        // Cancels any step still queued; this handler is the one created in onViewCreated.
        autoScrollHandler.removeCallbacksAndMessages(null);
    }
    /**
     * One main-looper handler carries the banner, slider and thumbnail loops and the first 500 ms
     * step, so one removeCallbacksAndMessages(null) ends them all.
     */
    private Handler autoScrollHandler;
    /**
     * Each banner step reschedules itself through advanceBanner, so this call starts an endless
     * loop.
     */
    private void scheduleBannerAdvance(int duration,ViewPager pbanner,BannerAdapter padapter){
        autoScrollHandler.postDelayed(() ->advanceBanner(pbanner,padapter,duration),duration);
    }
    private void scheduleSliderAdvance(int duration,ViewPager prmap,MemberBannerAdapter sliderAdapter){
        autoScrollHandler.postDelayed(() ->advanceSlider(prmap,sliderAdapter,duration),duration);
    }
    private void advanceBanner(ViewPager pbanner,BannerAdapter padapter,int duration){
            // Wraps past the last page: with 3 pages and page 2 showing, next is 3, which is not
            // below the count, so the pager returns to page 0.
            if(dselect) {
                int next = pbanner.getCurrentItem() + 1;
                if (next >= padapter.getCount()) {
                    pbanner.setCurrentItem(0);
                } else {
                    pbanner.setCurrentItem(next);
                }
            }
            scheduleBannerAdvance(duration,pbanner,padapter);
    }
    private void advanceSlider(ViewPager prmap,MemberBannerAdapter sliderAdapter,int duration){
        // Same wrap rule as advanceBanner, applied to the server-fed slider.
        if(dselect){
            int next=prmap.getCurrentItem()+1;
            if(next>=sliderAdapter.getCount()){
                prmap.setCurrentItem(0);
            }else{
                prmap.setCurrentItem(next);
            }
        }
        scheduleSliderAdvance(duration,prmap,sliderAdapter);
    }

    @Override
    public void onClick(View v){

    }
    /**
     * Runs the BannerRequest through AsyncRequest and hands the JSONObject result, possibly null,
     * to postBannerResponse; ld, if given, receives the page dots.
     */
    private void loadSliderData(String kategori,ViewPager vpslider, LinearLayout ld,int duration,int bannerWidth) {
        AsyncRequest rdata=new AsyncRequest();
        rdata.execute(new BannerRequest(kategori),(ar)-> {

            postBannerResponse(vpslider,bannerWidth,ld,duration,(JSONObject) ar);
        });
    }
    /**
     * Builds the slider request from the session member id, the stored regID, the category and,
     * when allowed, the serving cell.
     */
    class BannerRequest implements Callable{
        private String kategori;
        public BannerRequest(String _kategori){
            kategori=_kategori;
        }
        @Override
        public JSONObject call(){
            // load the logged-in user's session data, if any, into a local, so this worker thread
            // leaves the fragment's field to the main thread
            HashMap userData;
            userData=new HashMap<>();
            session=SessionStore.getInstance(getActivity());
            userData=session.getUserDetails();

            // Stays empty when there is no session or no idmem in it, and is sent that way.
            String _idmem="";

            if(userData!=null) {
                if (userData.get("idmem") != null) {
                    _idmem = userData.get("idmem").toString();
                }
            }
            ApiClient apiclient=new ApiClient();

            // Null when no regID has been stored in the default shared preferences.
            String _getID= PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("regID", null);
            String _activity="sldr2";
            String _service="";
            String _mnc="";
            String _mcc="";
            String _conn="";
            int cid = 0;
            int lac = 0;
            // Cell data is sent only when both permissions are granted on a GSM phone (location:
            // fine from API 29, which the cell location needs there, coarse before); otherwise
            // cid and lac stay 0 and mcc and mnc stay empty.
            if (ContextCompat.checkSelfPermission(getActivity(), Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Manifest.permission.ACCESS_FINE_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm2 = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                if (tm2.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    String networkOperator = tm2.getNetworkOperator();
                    if (networkOperator != null && (!networkOperator.equals(""))) {

                        GsmCellLocation location = (GsmCellLocation)tm2.getCellLocation();
                        if(location!=null) {
                            cid = location.getCid();
                            // The mask keeps the low 16 bits, so an unknown area code of -1 is
                            // sent as 65535.
                            lac = location.getLac() & 0xffff;
                            // The operator string is split after three characters, so "12345"
                            // gives mcc "123" and mnc "45"; a shorter string leaves both empty
                            // while cid and lac are still sent.
                            if (networkOperator.length() >= 3) {
                                _mcc = networkOperator.substring(0, 3);
                                _mnc = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }


            String _cidnya=Integer.toString(cid);
            String _locnya=Integer.toString(lac);
            // The cell numbers go out as decimal strings, "0" when unavailable; service,
            // connection and the seventh argument are sent empty.
            JSONObject _dupload=apiclient.sendRequest(_idmem,_getID,_activity,_service,_conn,kategori,"",_cidnya,_locnya,_mcc,_mnc);
            return _dupload;
        }
    }

    private void postBannerResponse(ViewPager vpslider,int banWidth,LinearLayout ld,int slideDel,JSONObject result) {
        // View and dialog work happens on the main thread whichever thread delivers the result.
        // A fragment detached while the request ran has no activity and shows nothing.
        Activity activity=getActivity();
        if(activity!=null) {
            activity.runOnUiThread(() -> {
                showBannerResponse(result,vpslider,banWidth,ld,slideDel);
            });
        }

    }
    /**
     * Picks one of three outcomes from the reply: a banner list, a dialog leading to the store
     * page, or a dialog leading to a logout. Any JSON error is printed and nothing is shown.
     */
    private void showBannerResponse(JSONObject result,ViewPager vpslider,int banWidth,LinearLayout ld,int slideDel) {
        StringCrypto ke=new StringCrypto();
        try {
            // A status without a message means the banner list can be shown
            if(result!=null&&(!result.isNull("0001"))&&result.isNull("0102")){
                String _jumldata=result.getString("0101");
                // The list needs both the ApiClient JSON check on "0101" and a positive count in
                // "1001"; a count of 0 shows nothing.
                if(new ApiClient().isValidJson(_jumldata)&&result.getInt("1001")>0) {
                    ArrayList<HashMap<String, String>> item = new ArrayList<HashMap<String, String>>();
                    JSONArray mx=result.getJSONArray("0101");
                    if(mx.length()>0){
                        for (int i = 0; i < mx.length(); i++) {
                            JSONObject c = mx.getJSONObject(i);
                            HashMap<String, String> p = new HashMap<String, String>();
                            // getString throws if an entry lacks gambar, jenis or linkweb, which
                            // abandons the whole list with no adapter set.
                            p.put("gambar", c.getString("gambar"));
                            p.put("jenis", c.getString("jenis"));
                            p.put("link", c.getString("linkweb"));
                            item.add(p);
                        }
                    }
                    // With no pager, or once its view is destroyed, nothing is shown and no slider
                    // loop starts.
                    if(vpslider!=null&&getView()!=null){
                        MemberBannerAdapter sliderAdapter= new MemberBannerAdapter(getActivity(),item,banWidth,homeViewModel);
                        vpslider.setAdapter(sliderAdapter);
                        vpslider.setCurrentItem(0);
                        // Dots and page tracking need an indicator layout; the call in onViewCreated passes
                        // null, so that slider has neither.
                        if(ld!=null) {
                            // Draws one dot per banner with the first highlighted.
                            buildDots(ld, sliderAdapter.getCount(), 0, vpslider);
                            vpslider.addOnPageChangeListener(new PageChangeListener(this, ld, sliderAdapter, vpslider));
                        }
                        // Starts this slider's loop only after its adapter is set; a later
                        // successful load starts another loop.
                        scheduleSliderAdvance(slideDel,vpslider,sliderAdapter);
                    }
                }
                return;
            }
            // Reached when the reply has no status or carries a message; all three fields present
            // opens a dialog whose button leads to the store page.
            if (result != null && !result.isNull("0101") && !result.isNull("0102") && !result.isNull("0103")) {
                String dtitle = new String(ke.decrypt(result.getString("0101"), ""));
                String dmessage = new String(ke.decrypt(result.getString("0102"), ""));
                String ddaccept = new String(ke.decrypt(result.getString("0103"), ""));
                new AlertDialog.Builder(getActivity())
                        .setTitle(dtitle)
                        .setMessage(dmessage)
                        .setPositiveButton(ddaccept, (dialog, which) -> openPlayStore(dialog,which))
                        .show();
            }else if(result!=null&&(!result.isNull("0001"))&&(!result.isNull("0101"))&&(!result.isNull("0102"))) {
                // Only status "04" with a title and message opens the dialog whose button restarts
                // the main activity for logout; any other status shows nothing.
                if (result.getString("0001").equals("04")) {
                    String dtitle = new String(ke.decrypt(result.getString("0101"), ""));
                    String dmessage = new String(ke.decrypt(result.getString("0102"), ""));
                    new AlertDialog.Builder(getActivity())
                            .setTitle(dtitle)
                            .setMessage(dmessage)
                            .setPositiveButton(2131755489, (dialog, which) -> relaunchWithLogout(dialog,which))
                            .show();
                }
            }
        }catch(JSONException e){
            // Parse errors and any other exception are only printed, so a bad reply leaves the
            // slider and screen unchanged.
            e.printStackTrace();
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }
    private void openPlayStore(DialogInterface pdialog, int which){
        // The dialog is dismissed before leaving for the store.
        pdialog.cancel();
        String packageName= getActivity().getPackageName();
        try {
            // The market scheme opens the store app for this package.
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            // With no app for the market scheme, startActivity throws ActivityNotFoundException
            // and the same listing opens as a web page.
            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(intent);
        }
    }
    private void relaunchWithLogout(DialogInterface pdialog,int pwhat){
        pdialog.cancel();
        // Opens MainActivity with a "logout" extra set to true; what that activity does with it
        // lies outside this fragment.
        Intent intent=new Intent(getActivity(), MainActivity.class);
        intent.putExtra("logout",true);
        startActivity(intent);
    }
    /**
     * Moves the pager to the tapped dot and redraws the dots with that one highlighted.
     */
    private void onDotClicked(ViewPager vp,int selected,LinearLayout ld,int size,View v){
        vp.setCurrentItem(selected);
        buildDots(ld,size,selected,vp);
    }
    /**
     * Rebuilds every dot on each call: the layout is emptied, size dots of 25x25 px with 10 px
     * margins are added in the off state, and the one at pos is switched on. When size is above 0,
     * pos must be below size or the array access throws; size 0 leaves an empty layout.
     */
    final void buildDots(final LinearLayout ld,int size,final int pos,final ViewPager vp){
        ImageView[] dot = new ImageView[size];
        ld.removeAllViews();
        for(int i=0;i<size;i++) {
            dot[i]=new ImageView(getActivity());
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(25,25);
            params.setMargins(10,10,10,10);
            dot[i].setLayoutParams(params);
            dot[i].setImageResource(R.drawable.slideoff);
            final int pti =i;
            // Each dot captures its own index in pti, so tapping dot 2 selects page 2.
            dot[i].setOnClickListener(v->{
                onDotClicked(vp,pti,ld,size,v);
            });
            ld.addView(dot[i]);
        }
        if(size>0){
            dot[pos].setImageResource(R.drawable.slideon);
        }
    }
}
