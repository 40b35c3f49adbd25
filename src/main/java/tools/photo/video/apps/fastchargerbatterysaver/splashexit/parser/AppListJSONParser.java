/*
 * Fetches an app list over HTTP with Volley, stores the raw JSON in preferences under a key chosen
 * by the exit/skip flags, sets the privacy and account links in Globals, and parses the data array
 * into AppList objects. The result always goes to the calling Context cast to AppListListener,
 * which the caller must implement; every failure path reports null with the same flags.
 */
package tools.photo.video.apps.fastchargerbatterysaver.splashexit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.photo.video.apps.fastchargerbatterysaver.splashexit.global.Globals;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.model.AppList;

public class AppListJSONParser {

    /**
     * Reassigned from the context in every callback before use, so no listener is carried between
     * requests.
     */
    private AppListListener objAppListListener;
    private static RequestQueue sharedQueue;

    /**
     * The two flags are echoed back so one listener can tell which request (exit, skip or splash)
     * answered.
     */
    public interface AppListListener {
        void OnAppListReceived(ArrayList<AppList> appLists, boolean isExit, boolean isSkip);
    }

    /**
     * Any missing key or non-object entry aborts the loop and returns null rather than a partial
     * list; an empty array yields an empty list.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray array) {
        ArrayList<AppList> lstAppMasters = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                AppList objAppList = new AppList();

                objAppList.setAppName(array.getJSONObject(i).getString("application_name"));
                objAppList.setAppUrl(array.getJSONObject(i).getString("application_link"));
                objAppList.setAppImage(array.getJSONObject(i).getString("icon_link"));

                lstAppMasters.add(objAppList);
            }
        } catch (Exception e) {
            lstAppMasters = null;
        }
        return lstAppMasters;
    }


    /**
     * One queue for the whole process, so its dispatcher threads start only once.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        // Synchronized so two callers cannot both create a queue; the application context keeps
        // the queue from holding an activity.
        if (sharedQueue == null) sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        return sharedQueue;
    }

    public void SelectAllApps(final Context context, final String methodName, final boolean isExit, final boolean isSkip) {
        try {
            RequestQueue queue = getRequestQueue(context);
            // For example methodName "apps" gives strURL + "apps/" + AppId.
            String url = Globals.strURL + methodName + "/" + Globals.AppId;

            // A GET carrying an empty JSONObject as its body; Volley delivers the two callbacks on
            // the main thread.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jObject) {
                    try {
                        // toString runs before the null check, so a null response throws here and
                        // is reported as null by the catch below.
                        Log.e("reponse splsh exit", " hr " + jObject.toString());
                        if (jObject != null) {
                            // isExit takes priority over isSkip; the cache is written before
                            // status is checked, so status-false responses are stored too.
                            if (isExit) {
                                Globals.setPrefString(context, "exit_json", jObject.toString());
                            } else if (isSkip) {
                                Globals.setPrefString(context, "skip_json", jObject.toString());
                            } else {
                                Globals.setPrefString(context, "splash_json", jObject.toString());
                            }
                            // A missing status, privacy_link, ac_link or data key throws and ends
                            // in the catch, reporting null.
                            if (jObject.getBoolean("status")) {
                                Globals.privacyPolicy = jObject.getString("privacy_link");
                                Globals.accountLink = jObject.getString("ac_link");
                                JSONArray array = jObject.getJSONArray("data");

                                if (array != null) {
                                    objAppListListener = (AppListListener) context;
                                    // Receives null here when SetAppListPropertiesFromJSONArray
                                    // hit a malformed entry.
                                    objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(array), isExit, isSkip);
                                }
                            } else {
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null, isExit, isSkip);
                            }
                        } else {
                            objAppListListener = (AppListListener) context;
                            objAppListListener.OnAppListReceived(null, isExit, isSkip);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        objAppListListener = (AppListListener) context;
                        objAppListListener.OnAppListReceived(null, isExit, isSkip);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network, timeout, HTTP-error and unparsable-body failures all arrive here
                    // and report null.
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceived(null, isExit, isSkip);
                }
            });
            queue.add(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
            // Synchronous failures while building or queuing the request report null at once, on
            // the caller's thread.
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit, isSkip);
        }
    }


}
