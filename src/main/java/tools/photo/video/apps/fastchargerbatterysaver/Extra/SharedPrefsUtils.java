/*
 * Keeps int values in the default shared preferences, the same store Globals uses for its string
 * and boolean helpers.
 */
package tools.photo.video.apps.fastchargerbatterysaver.Extra;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Integer values kept in the default shared preferences.
 */
public class SharedPrefsUtils {

    public static void setIntegerPreference(Context context, String key, int value) {
        // apply() updates the in-memory copy at once and writes to disk later, so a read right
        // after this sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getIntegerPreference(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }
}
