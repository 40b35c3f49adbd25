/*
 * Brings MainActivity up in auto mode whenever the screen turns on or off while the charger is
 * connected. On screen off, the launch is posted 250 ms later through a Handler; on screen on, it
 * happens at once. Nothing happens while the device is unplugged.
 */
package tools.photo.video.apps.fastchargerbatterysaver.Extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class ScreenOnOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {


        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            if (PowerUtils.isConnected(context)) {
                // The no-argument Handler binds to the current thread's looper, which is the main
                // thread inside a receiver's onReceive.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startMainActivity(context);
                    }
                }, 250);
            }
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            if (PowerUtils.isConnected(context)) {
                startMainActivity(context);
            }
        }


    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context, and the
     * "flag" extra makes MainActivity treat the launch as automatic.
     */
    private void startMainActivity(Context context) {
        Intent startIntent = new Intent(context, MainActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startIntent.putExtra("flag", true);
        context.startActivity(startIntent);
    }
}
