package tools.photo.video.apps.fastchargerbatterysaver.splashexit.token;

import android.app.IntentService;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import tools.photo.video.apps.fastchargerbatterysaver.splashexit.global.Globals;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.parser.AppListJSONParser;

/**
 * Registers this install with the promotion server. The "token" preference is set only once the
 * server has answered with status true, so a failed attempt is tried again on a later start.
 */
public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegistrationService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String url = Globals.strURL + "token/" + Globals.AppId + "/" + token;
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        AppListJSONParser.getRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, url, null, future, future));
        try {
            // Runs on the service's worker thread, so it may wait for the answer.
            if (future.get(30, TimeUnit.SECONDS).getBoolean("status")) {
                Globals.setPrefBoolean(this, "token", true);
            }
        } catch (Exception e) {
            Log.e(TAG, "Token registration failed", e);
        }
    }
}
