/*
 * Runs the exit screen: a fullscreen page with a grid of other apps, a slide-up exit panel, an
 * interstitial ad and rating and thank-you dialogs. onCreate wires the views and starts loading
 * the ad; Back reopens the exit panel instead of leaving, and confirming exit shows the ad if
 * loaded, then a thank-you dialog whose button goes to the home screen and ends the process.
 * setNetworkdetail fills the app grid either from a network request answered through
 * OnAppListReceived or, offline, from JSON cached in preferences. A connectivity receiver is
 * registered in onResume and removed in onPause.
 */
package tools.photo.video.apps.fastchargerbatterysaver.splashexit.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.photo.video.apps.fastchargerbatterysaver.R;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.adapter.AppListAdapter;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.global.Globals;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.global.NetworkChangeReceiver;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.model.AppList;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.parser.AppListJSONParser;

/**
 * Exit Activity showing Related App
 */

public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {
    TextView yes, no;
    RelativeLayout exit_dialog;
    TextView btnHome;
    AppListJSONParser objAppListJSONParser;

    RecyclerView ad_exit_recycle_view;

    LinearLayout ll_privacypolicy;

    /**
     * Created in onCreate and reloaded after each close, so it is ready for the next exit
     * confirmation.
     */
    private InterstitialAd mInterstitialAdMob;
    /**
     * A new receiver is made on each onResume and unregistered in onPause, so the two calls must
     * stay paired.
     */
    BroadcastReceiver mNetworkBroadcastReceiver;
    /**
     * Carries the delayed rating prompt; onDestroy clears it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);

        // Order matters: loadAdmobAd uses mInterstitialAdMob, so the ad object must be created
        // first.
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();

        objAppListJSONParser = new AppListJSONParser();
        ad_exit_recycle_view = (RecyclerView) findViewById(R.id.ad_inter_recycle_view);
        ad_exit_recycle_view.setHasFixedSize(true);
        ad_exit_recycle_view.setLayoutFrozen(true);
        // Four columns in a vertical grid.
        GridLayoutManager llm = new GridLayoutManager(this, 4);
        llm.setOrientation(GridLayoutManager.VERTICAL);
        ad_exit_recycle_view.setLayoutManager(llm);

        ll_privacypolicy = (LinearLayout)findViewById(R.id.ll_privacypolicy);
        ll_privacypolicy.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view){
                try {
                    // A privacy link that cannot be opened is printed and ignored instead of
                    // crashing the screen.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(String.valueOf(Globals.privacyPolicy))));
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        no = (TextView) findViewById(R.id.btnNo);
        yes = (TextView) findViewById(R.id.btnYes);

        btnHome = (TextView)findViewById(R.id.btnHome) ;
        exit_dialog = (RelativeLayout)findViewById(R.id.exit_dialog);
        exit_dialog.setSelected(true);

        btnHome.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Finishes this screen and relaunches the app's launcher activity; CLEAR_TOP
                // removes activities above an existing instance of it in the task.
                finish();
                Intent launchIntent = getBaseContext().getPackageManager().getLaunchIntentForPackage
                                (getApplicationContext().getPackageName());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(launchIntent);
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ad appears only if already loaded; the thank-you dialog shows either way, so
                // exit never waits on the ad.
                showAdmobInterstitial();
                ShowThankYouDialog(ExitActivity.this);
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the panel with a slide-down animation; the visibility check keeps a second
                // tap from replaying it.
                if (exit_dialog.getVisibility() == View.VISIBLE) {
                    exit_dialog.setAnimation(AnimationUtils.loadAnimation(
                            ExitActivity.this,
                            R.anim.anim_bottom_slide_down));
                    exit_dialog.setVisibility(View.GONE);
                }
            }
        });
        // The in-memory flag limits the prompt to once per process and the stored preference skips
        // it entirely; it appears 1.5 s after creation.
        if (!Globals.isRate && !Globals.getPrefBoolean(this, "isRate")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShowRateDialog(ExitActivity.this);
                }
            }, 1500);
        }
    }

    private void ShowRateDialog(Context context) {
        // Set before showing, so later instances of this screen in the same process skip the
        // prompt whether the user rates or closes it.
        Globals.isRate = true;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rateus);
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);

        ImageView ivCloseRate = (ImageView) dialog.findViewById(R.id.ivCloseRate);
        LinearLayout tv_rateNow = (LinearLayout) dialog.findViewById(R.id.tv_rateNow);

        tv_rateNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Opens the store page for this package; when nothing handles the market URI
                    // the exception becomes a toast, and finally dismisses the dialog in both
                    // cases.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myAppLinkToMarket);
                } catch (Exception e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                } finally {
                    dialog.dismiss();
                }
            }
        });

        ivCloseRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void ShowThankYouDialog(Context context) {
        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_thankyou);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(false);
        // Consumes every key event except the release of Back, which is passed on.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {

                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (arg2.getAction() == KeyEvent.ACTION_UP)) {

                    return false;
                } else {
                    return true;
                }
            }
        });

        LinearLayout ll_done = (LinearLayout) dialog.findViewById(R.id.ll_done);
        ll_done.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Sends the user to the home screen, finishes this activity and then ends the
                // whole process with System.exit.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ExitActivity.this.finish();
                System.exit(0);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Online, shows any list already held in Globals at once and then requests a fresh one;
     * offline, falls back to the cached JSON.
     */
    public void setNetworkdetail() {

        if (Globals.CheckNet(this)) {

            if (Globals.exitAppLists.size() > 0) {
                setRecyclerView(Globals.exitAppLists);
            }
            requestAppList(true, false);
        } else {
            showMoreApps();
        }
    }

    /**
     * Passes isExit and isSkip through the parser so OnAppListReceived can tell which kind of
     * request it is answering.
     */
    private void requestAppList(boolean isExit, boolean isSkip) {
        if (isExit)
            objAppListJSONParser.SelectAllApps(this, Globals.strURLExitHalf, isExit, isSkip);
        else
            objAppListJSONParser.SelectAllApps(this, Globals.strURLExitHalf, isExit, isSkip);
    }

    /**
     * Only exit-list responses are used; a null list is replaced by an empty one so the adapter
     * and later size checks never see null, and the result is kept in Globals for the next visit.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters,
                                  boolean isExit, boolean isSkip) {

        if (isExit) {
            if (appMasters != null) {
                Globals.exitAppLists = appMasters;

            } else {
                Globals.exitAppLists = new ArrayList<AppList>();
            }

            setRecyclerView(Globals.exitAppLists);

        }


    }

    /**
     * Expects an object with a "data" array; an empty preference or empty array leaves the grid
     * unchanged, and malformed JSON or a missing "data" key is printed and ignored.
     */
    private void showMoreApps() {

        String strResponse = Globals.getPrefString(this, "exit_json");
        if (!TextUtils.isEmpty(strResponse)) {

            try {
                JSONObject jResp = new JSONObject(strResponse);
                JSONArray jArray = jResp.getJSONArray("data");

                if (jArray.length() != 0) {
                    ArrayList<AppList> appList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(jArray);
                    setRecyclerView(appList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Each call builds a new adapter that replaces the previous one.
     */
    private void setRecyclerView(ArrayList<AppList> lstAppLists) {
        AppListAdapter adapter = new AppListAdapter(ExitActivity.this, lstAppLists);
        ad_exit_recycle_view.setAdapter(adapter);
    }

    /**
     * Never finishes the activity; it only brings the exit panel back with a slide-up animation
     * when hidden, and does nothing while it is visible.
     */
    @Override
    public void onBackPressed() {
        if (exit_dialog.getVisibility() == View.GONE) {
            exit_dialog.setVisibility(View.VISIBLE);
            exit_dialog.setAnimation(AnimationUtils.loadAnimation(ExitActivity.this,
                    R.anim.anim_bottom_slide));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceiver(mNetworkBroadcastReceiver);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A rate prompt still pending would show on a screen that no longer has a window.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Only builds the interstitial and attaches its listener; loading and showing happen in
     * loadAdmobAd and showAdmobInterstitial.
     */
    private InterstitialAd showAdmobFullAd() {

        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_inter));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // Reloads after the ad is dismissed, so a later exit confirmation has a fresh ad.
                loadAdmobAd();
            }
        });

        return interstitialAd;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void showAdmobInterstitial() {

        // Skips silently while the ad is still loading or failed to load.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
