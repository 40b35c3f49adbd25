package tools.photo.video.apps.fastchargerbatterysaver.splashexit.pubads;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import tools.photo.video.apps.fastchargerbatterysaver.splashexit.global.Globals;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.parser.AppListJSONParser;

/**
 * Fetches the publisher ads list, caches the raw JSON as "ads_json", and reports the result to the
 * calling context.
 */
public class PubAdsListJSONParser {

    public interface PubAdsListListener {
        void OnPubAdsListReceived(ArrayList<PubAdsList> lstPubAds);
    }

    /**
     * Maps each element's application_name, application_link and icon_link into a PubAdsList. A
     * missing key or a non-object element makes the whole result null.
     */
    public ArrayList<PubAdsList> SetAppListPropertiesFromJSONArray(JSONArray array) {
        ArrayList<PubAdsList> lstPubAds = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                PubAdsList objPubAds = new PubAdsList();
                objPubAds.setName(object.getString("application_name"));
                objPubAds.setUrl(object.getString("application_link"));
                objPubAds.setImage(object.getString("icon_link"));
                lstPubAds.add(objPubAds);
            }
        } catch (Exception e) {
            lstPubAds = null;
        }
        return lstPubAds;
    }

    /**
     * context must implement PubAdsListListener. It gets the parsed "data" when status is true, and
     * null on status false or any failure.
     */
    public void SelectAdsAllApps(final Context context, String methodName) {
        final PubAdsListListener listener = (PubAdsListListener) context;
        try {
            String url = Globals.strURL + methodName + "/" + Globals.AppId;
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jObject) {
                    try {
                        // Cached before status is read, as AppListJSONParser does.
                        Globals.setPrefString(context, "ads_json", jObject.toString());
                        if (jObject.getBoolean("status")) {
                            listener.OnPubAdsListReceived(SetAppListPropertiesFromJSONArray(jObject.getJSONArray("data")));
                        } else {
                            listener.OnPubAdsListReceived(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.OnPubAdsListReceived(null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.OnPubAdsListReceived(null);
                }
            });
            AppListJSONParser.getRequestQueue(context).add(request);
        } catch (Exception e) {
            e.printStackTrace();
            listener.OnPubAdsListReceived(null);
        }
    }
}
