package tools.photo.video.apps.fastchargerbatterysaver.splashexit.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tools.photo.video.apps.fastchargerbatterysaver.Extra.MainActivity;
import tools.photo.video.apps.fastchargerbatterysaver.R;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.adapter.AppListAdapter;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.global.Globals;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.global.NetworkChangeReceiver;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.model.AppList;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.parser.AppListJSONParser;

/**
 * Splash screen between the skip screen and the app: shows the splash list of promoted apps and
 * opens the main screen. Back leaves through the exit screen.
 */
public class SplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    AppListJSONParser objAppListJSONParser;
    RecyclerView rvSplashList;
    NetworkChangeReceiver mNetworkBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        objAppListJSONParser = new AppListJSONParser();
        rvSplashList = (RecyclerView) findViewById(R.id.rvSplashList);
        rvSplashList.setLayoutManager(new GridLayoutManager(this, 4));

        // The splash screen stays beneath the main screen, so Back from there returns here.
        findViewById(R.id.tvStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetworkBroadcastReceiver = new NetworkChangeReceiver(this);
        registerReceiver(mNetworkBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkBroadcastReceiver);
    }

    /**
     * When online, shows the list already received and fetches it again; the parser caches the
     * answer as "splash_json". When offline, shows that cached answer.
     */
    public void setNetworkdetail() {
        if (Globals.CheckNet(this)) {
            if (Globals.splashAppLists.size() > 0) {
                setRecyclerView(Globals.splashAppLists);
            }
            objAppListJSONParser.SelectAllApps(this, Globals.strURLSplashHalf, false, false);
        } else {
            String strResponse = Globals.getPrefString(this, "splash_json");
            if (!TextUtils.isEmpty(strResponse)) {
                try {
                    ArrayList<AppList> appList = objAppListJSONParser.SetAppListPropertiesFromJSONArray(
                            new JSONObject(strResponse).getJSONArray("data"));
                    if (appList != null) {
                        setRecyclerView(appList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only splash requests (neither exit nor skip) update the list; null becomes an empty list.
     */
    @Override
    public void OnAppListReceived(ArrayList<AppList> appMasters, boolean isExit, boolean isSkip) {
        if (!isExit && !isSkip) {
            Globals.splashAppLists = appMasters != null ? appMasters : new ArrayList<AppList>();
            setRecyclerView(Globals.splashAppLists);
        }
    }

    private void setRecyclerView(ArrayList<AppList> lstAppLists) {
        rvSplashList.setAdapter(new AppListAdapter(this, lstAppLists));
    }

    /**
     * Nothing else starts the exit screen: Back from here opens it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitActivity.class));
        finish();
    }
}
