/*
 * Runs a full-screen screen that shows up to four horizontal rows of promoted apps, with a skip
 * button leading to SplashActivity. setNetworkdetail chooses the data source. When online it
 * starts the ad-list, token and skip-list requests, whose results come back through
 * OnPubAdsListReceived and OnAppListReceived. When offline it rebuilds the same state from JSON
 * cached in preferences. setRecyclerView splits whichever list arrives into the shared
 * Globals.skipAppList1 to skipAppList4, which both the adapters and the row click handlers read by
 * position. onCreate also starts a Google interstitial that shows itself once loaded, and a
 * Facebook interstitial that is shown when the user skips.
 */
package tools.photo.video.apps.fastchargerbatterysaver.splashexit.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.photo.video.apps.fastchargerbatterysaver.R;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.adapter.AppListAdapterSkip;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.global.Globals;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.global.NetworkChangeReceiver;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.horizontalgridview.TwoWayAdapterView;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.horizontalgridview.TwoWayGridView;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.model.AppList;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.parser.AppListJSONParser;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.pubads.PubAdsList;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.pubads.PubAdsListJSONParser;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.pubads.PublisherInterstitial;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.token.RegistrationIntentService;

/**
 * Implements both parser listener interfaces so the two JSON requests started from
 * setNetworkdetail report back to this activity.
 */
public class SkipActivity extends AppCompatActivity implements AppListJSONParser.AppListListener,PubAdsListJSONParser.PubAdsListListener {

    Runnable runnable;
    /**
     * objAppListAdapter is reassigned for rows one to three, so it only holds the last of those;
     * row four's adapter is kept in objAppListAdapter1.
     */
    AppListAdapterSkip objAppListAdapter, objAppListAdapter1;

    /**
     * Background animation of the container layout, started in onResume and stopped in onPause.
     */
    AnimationDrawable anim;
    AppListJSONParser objAppListJSONParser;
    private String animId = "0";
    private PubAdsListJSONParser objPubAdsListJSONParser;
    LinearLayout llstart,llads;
    LinearLayout llList1,llList2,llList3,llList4;
    TwoWayGridView rvAppList1,rvAppList2,rvAppList3,rvAppList4;
    NetworkChangeReceiver mNetworkBroadcastReceiver;
    TextView tvSkip;
    /**
     * Created with the activity on the main thread; it drives the skip button cross-fade loop and
     * is cleared in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Frames for the skip button cross-fade, used in index order and wrapping back to the first
     * after the ninth.
     */
    int[] DrawableImage = {R.drawable.original_state, R.drawable.new_state, R.drawable.new_state1,R.drawable.new_state2, R.drawable.new_state3, R.drawable.new_state4,R.drawable.new_state5, R.drawable.new_state6, R.drawable.new_state7};

    /**
     * Google interstitial, loaded in onCreate and shown as soon as it finishes loading.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Facebook interstitial, loaded in onCreate and reloaded after each dismissal; it is shown
     * only from the skip button.
     */
    private InterstitialAd interstitialAdFB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and fullscreen window features are requested before setContentView, as Android
        // requires window features to be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_skip);

        // Neither ad load blocks; their results arrive later through the listeners attached in
        // these methods.
        showFullAdGoogle();
        loadFBInterstitialAd();

        objPubAdsListJSONParser = new PubAdsListJSONParser();

        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        // The cast assumes the container's background in activity_skip is an AnimationDrawable;
        // the one-second enter and exit fades smooth each frame change.
        anim = (AnimationDrawable) container.getBackground();
        anim.setEnterFadeDuration(1000);
        anim.setExitFadeDuration(1000);

        objAppListJSONParser = new AppListJSONParser();
        llads=(LinearLayout)findViewById(R.id.llads);

        llstart=(LinearLayout)findViewById(R.id.llstart);

        llList1=(LinearLayout)findViewById(R.id.llList1);
        llList2=(LinearLayout)findViewById(R.id.llList2);
        llList3=(LinearLayout)findViewById(R.id.llList3);
        llList4=(LinearLayout)findViewById(R.id.llList4);

        rvAppList1=(TwoWayGridView)findViewById(R.id.rvAppList1);
        rvAppList2=(TwoWayGridView)findViewById(R.id.rvAppList2);
        rvAppList3=(TwoWayGridView)findViewById(R.id.rvAppList3);
        rvAppList4=(TwoWayGridView)findViewById(R.id.rvAppList4);

        tvSkip = (TextView) findViewById(R.id.tvSkip);

        // Skipping opens SplashActivity and finishes this screen; the Facebook interstitial is
        // shown last, and only if it has already loaded.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SkipActivity.this, SplashActivity.class));
                finish();
                showFBInterstitial();
            }
        });

        // Position indexes Globals.skipAppList1, the same list this row's adapter was built on in
        // setRecyclerView, so the tapped item and the opened URL match. If no app can handle the
        // URL, a toast is shown instead of the exception propagating.
        rvAppList1.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.skipAppList1.get(position).getAppUrl())));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(SkipActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same pattern as row one, reading Globals.skipAppList2, which holds apps five to nine of
        // the received list.
        rvAppList2.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.skipAppList2.get(position).getAppUrl())));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(SkipActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same pattern, reading Globals.skipAppList3, which holds apps ten to fourteen.
        rvAppList3.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.skipAppList3.get(position).getAppUrl())));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(SkipActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same pattern, reading Globals.skipAppList4, which holds every app from index fifteen
        // onward.
        rvAppList4.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Globals.skipAppList4.get(position).getAppUrl())));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(SkipActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Cross-fade the skip button background through DrawableImage in a loop
        // Single-element arrays let the anonymous Runnable below advance these indices, since
        // captured locals must be effectively final. j always stays one step ahead of i, wrapping
        // to 0, so with nine drawables the fades run 0→1, 1→2 … 7→8, 8→0 and then repeat.
        final int[] i = {0};
        final int[] j = {1};
        // The first step runs after 1000 ms; each step then schedules the next one 2000 ms later.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The handler already posts on the main thread, so runOnUiThread runs this body at
                // once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Resources res = getApplicationContext().getResources();
                        // Each step builds a new two-layer TransitionDrawable from the current
                        // pair; for example, i=8 and j=0 fades the last drawable back into the
                        // first.
                        TransitionDrawable crossfader = new TransitionDrawable(new Drawable[]{res.getDrawable(DrawableImage[i[0]]), res.getDrawable(DrawableImage[j[0]])});
                        crossfader.setCrossFadeEnabled(true);
                        tvSkip.setBackgroundDrawable(crossfader);
                        // The fade runs from layer 0 to layer 1 over 4000 ms.
                        crossfader.startTransition(4000);
                        i[0]++;
                        j[0]++;
                        if (j[0] == DrawableImage.length) {
                            j[0] = 0;
                        }
                        if (i[0] == DrawableImage.length) {
                            i[0] = 0;
                        }
                        // Reposting itself keeps the loop running until onDestroy removes it.
                        handler.postDelayed(this, 2000);
                    }
                });
            }
        }, 1000);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is created on each resume and paired with the unregister in onPause.
        // unregisterReceiver throws for a receiver that is not registered, so these two calls must
        // stay balanced.
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The null and isRunning checks keep repeated resume and pause cycles from restarting or
        // re-stopping the animation.
        if (anim != null && !anim.isRunning())
            anim.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
        if (anim != null && anim.isRunning())
            anim.stop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the skip button's cross-fade loop.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Chooses between live requests and cached preferences using Globals.CheckNet. Online, any
     * apps already in Globals.splashAppLists are laid out at once, so the rows are not empty while
     * the skip list request is in flight; its result can then replace them through
     * OnAppListReceived. Offline, showAdsApps and showPrefApps rebuild the same state from stored
     * JSON.
     */
    public void setNetworkdetail()
    {
        if(Globals.CheckNet(this))
        {
            requestAdsAppList();
            requestToken();
            if(Globals.splashAppLists.size()>0)
            {
                setRecyclerView(Globals.splashAppLists);
            }
            requestAppList(false,true);
        }
        else
        {
            showAdsApps();
            showPrefApps();
        }
    }
    private void requestAdsAppList() {
        // The parsed response is delivered to OnPubAdsListReceived.
        objPubAdsListJSONParser.SelectAdsAllApps(this, Globals.adsstr);
    }
    private void requestToken() {

        // RegistrationIntentService is started only while the "token" preference reads false.
        if (!Globals.getPrefBoolean(this, "token")) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    private void requestAppList(boolean isExit, boolean isSkip)
    {
        // isSkip is passed as true here, so OnAppListReceived applies the result to the skip rows.
        objAppListJSONParser.SelectAllApps(this, Globals.strURLSkipHalf, isExit, isSkip);
    }

    private void showPrefApps() {

        // This is the offline fallback for the app rows, reading the last skip response cached
        // under "skip_json"; a missing or empty string does nothing.
        String strResponse = Globals.getPrefString(this, "skip_json");
        if(!TextUtils.isEmpty(strResponse))
        {
            try {

                JSONArray jArray = new JSONObject(strResponse).getJSONArray("data");
                // An empty data array leaves every row and llads as they are; only a null or empty
                // parsed list hides llads.
                if (jArray.length() == 0)
                {

                }
                else
                {
                    // Unlike OnAppListReceived, this path lays out the rows without storing the
                    // list in Globals.skipAppLists.
                    ArrayList<AppList> appList=objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);

                    if(appList==null)
                    {
                        llads.setVisibility(View.GONE);
                    }else if(appList.size()<=0)
                    {
                        llads.setVisibility(View.GONE);
                    }
                    else {
                        setRecyclerView(appList);
                    }

                }

            } catch (JSONException e) {
                // Malformed JSON is only logged, so the rows keep whatever state they had before.
                e.printStackTrace();
            }
        }


    }

    private void showAdsApps() {
        // Restores PublisherInterstitial.pubAdsList from the cached "ads_json" response, but only
        // when its status field is true.
        String strResponse = Globals.getPrefString(this, "ads_json");
        if (!TextUtils.isEmpty(strResponse)) {
            try {
                JSONObject json = new JSONObject(strResponse);
                if (json.getBoolean("status")) {
                    JSONArray jArray = json.getJSONArray("data");
                    // An empty data array leaves pubAdsList unchanged here, whereas
                    // OnPubAdsListReceived resets it to an empty list.
                    if (jArray.length() == 0) {

                    } else {
                        ArrayList<PubAdsList> appList = objPubAdsListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                        if (appList != null) {
                            PublisherInterstitial.pubAdsList = appList;
                        } else {
                            PublisherInterstitial.pubAdsList = new ArrayList<>();
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters,boolean isExit,boolean isSkip) {
        // A null or empty result hides the llads block whatever isSkip is. A non-empty result is
        // applied only when isSkip is true; results with isSkip false are ignored here.
        if(appMasters==null)
        {
            llads.setVisibility(View.GONE);
        }else if(appMasters.size()<=0)
        {
            llads.setVisibility(View.GONE);
        }
        else
        {
            if(isSkip)
            {
                if(appMasters!=null)
                {
                    // The list is stored globally, and llads is made visible before the rows are
                    // rebuilt from it.
                    Globals.skipAppLists=appMasters;
                    llads.setVisibility(View.VISIBLE);
                }else
                {
                    Globals.skipAppLists=new ArrayList<>();
                }
                setRecyclerView(Globals.skipAppLists);
            }

        }

    }

    /**
     * Distributes the list into four rows by index: 0 to 4 go to row one, 5 to 9 to row two, 10 to
     * 14 to row three, and everything from 15 on to row four. For example, 12 apps give rows of 5,
     * 5 and 2, and row four is hidden.
     */
    private void setRecyclerView(ArrayList<AppList> lstAppLists)
    {
        // All four shared lists are cleared first, so a shorter new list cannot leave stale
        // entries that the click handlers would still index.
        Globals.skipAppList1.clear();
        Globals.skipAppList3.clear();
        Globals.skipAppList2.clear();
        Globals.skipAppList4.clear();

        if (lstAppLists.size() > 0) {
            for (int i = 0; i < lstAppLists.size(); i++) {
                if (i < 5) {
                    Globals.skipAppList1.add(lstAppLists.get(i));

                } else if (i >=5 && i <10) {
                    Globals.skipAppList2.add(lstAppLists.get(i));
                } else if (i >=10 && i <15) {
                    Globals.skipAppList3.add(lstAppLists.get(i));
                } else {
                    Globals.skipAppList4.add(lstAppLists.get(i));
                }
            }
        }
        // Each non-empty row gets a new adapter over its shared list; an empty row hides its
        // llList container, which also hides the grid inside it.
        if (Globals.skipAppList1.size() > 0) {
            llList1.setVisibility(View.VISIBLE);
            rvAppList1.setVisibility(View.VISIBLE);
            objAppListAdapter = new AppListAdapterSkip(this, Globals.skipAppList1, true,false);
            rvAppList1.setAdapter(objAppListAdapter);
        }
        else
        {
            llList1.setVisibility(View.GONE);
        }

        if (Globals.skipAppList2.size() > 0) {
            llList2.setVisibility(View.VISIBLE);
            rvAppList2.setVisibility(View.VISIBLE);
            objAppListAdapter = new AppListAdapterSkip(this, Globals.skipAppList2, true,false);
            rvAppList2.setAdapter(objAppListAdapter);

        }
        else
        {
            llList2.setVisibility(View.GONE);
        }

        if (Globals.skipAppList3.size() > 0) {
            llList3.setVisibility(View.VISIBLE);
            rvAppList3.setVisibility(View.VISIBLE);
            objAppListAdapter = new AppListAdapterSkip(this, Globals.skipAppList3, true,false);
            rvAppList3.setAdapter(objAppListAdapter);

        }
        else
        {
            llList3.setVisibility(View.GONE);
        }

        // Row four has no size cap, so every app past the fifteenth lands here.
        if (Globals.skipAppList4.size() > 0) {
            llList4.setVisibility(View.VISIBLE);
            rvAppList4.setVisibility(View.VISIBLE);
            objAppListAdapter1 = new AppListAdapterSkip(this, Globals.skipAppList4, true,false);
            rvAppList4.setAdapter(objAppListAdapter1);

        }
        else
        {
            llList4.setVisibility(View.GONE);
        }


    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void OnPubAdsListReceived(ArrayList<PubAdsList> appAdsMasters) {
        // Null or empty results reset pubAdsList to a new empty list rather than keeping the
        // previous entries.
        if (appAdsMasters != null && appAdsMasters.size() > 0) {
            PublisherInterstitial.pubAdsList = appAdsMasters;
        } else {
            PublisherInterstitial.pubAdsList = new ArrayList<>();
        }
    }
    private void loadFBInterstitialAd(){
        // The placement ID comes from the inter_fb string resource.
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.inter_fb));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            // Requesting a new ad right after dismissal keeps one ready for the next call to
            // showFBInterstitial.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialAdFB.loadAd();
            }


        });

        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {

        // If the ad has not finished loading, nothing is shown and the skip still goes ahead.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    private void showFullAdGoogle() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.admob_inter));

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        Log.e("rrrrrr", "onAdLoaded: "+mInterstitialAd );


        // Once loaded, the ad is shown straight away through showInterstitial, with no user action
        // needed.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }


    private void showInterstitial() {
        // The isLoaded check means show is called only when an ad is ready to display.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            Log.e("rrrrrr123", "onAdshow: "+mInterstitialAd );
        }
    }
}
