package tools.photo.video.apps.fastchargerbatterysaver.splashexit.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import tools.photo.video.apps.fastchargerbatterysaver.splashexit.model.AppList;

/**
 * Shared state of the cross-promotion screens: the promotion server's address and method names,
 * the lists last received, and preference helpers.
 */
public class Globals {

    /**
     * Base URL of the promotion server; requests go to strURL + method + "/" + AppId. It points at
     * this machine, where the stand-in in stubs/ listens.
     */
    public static String strURL = "http://localhost:8080/";
    public static String AppId = "tools.photo.video.apps.fastchargerbatterysaver";

    public static String strURLSkipHalf = "skip";
    public static String strURLSplashHalf = "splash";
    public static String strURLExitHalf = "exit";
    public static String adsstr = "ads";

    public static String privacyPolicy;
    public static String accountLink;
    public static boolean isRate = false;

    public static ArrayList<AppList> exitAppLists = new ArrayList<>();
    public static ArrayList<AppList> splashAppLists = new ArrayList<>();
    public static ArrayList<AppList> skipAppLists = new ArrayList<>();
    public static ArrayList<AppList> skipAppList1 = new ArrayList<>();
    public static ArrayList<AppList> skipAppList2 = new ArrayList<>();
    public static ArrayList<AppList> skipAppList3 = new ArrayList<>();
    public static ArrayList<AppList> skipAppList4 = new ArrayList<>();

    /**
     * True when the device has an active, connected network.
     */
    public static boolean CheckNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getPrefString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static void setPrefString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
