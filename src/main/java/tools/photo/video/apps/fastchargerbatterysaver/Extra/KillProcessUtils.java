/*
 * Walks the installed package list once and asks ActivityManager to end the background processes
 * of each app that passes the filter.
 */
package tools.photo.video.apps.fastchargerbatterysaver.Extra;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.util.List;

public class KillProcessUtils {
    public static void kill(Context context) {
        // Flag 0 lists every installed application, system apps included, so the filtering happens
        // in the loop.
        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(0);
        Log.d("XXX", "Size: " + packages.size());
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ApplicationInfo packageInfo : packages) {
            // skip system apps and this app itself
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM && !packageInfo.packageName.equals(context.getPackageName())) {
                // The system ends only those processes of the package that it considers
                // background, and visible or foreground ones keep running.
                mActivityManager.killBackgroundProcesses(packageInfo.packageName);
            }
        }
    }
}
