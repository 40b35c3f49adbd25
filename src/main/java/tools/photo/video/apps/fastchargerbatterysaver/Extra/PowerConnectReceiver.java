/*
 * Reacts to the charger being plugged in or out. On connect it opens MainActivity in a new task
 * with the "flag" extra set to true, which puts it in auto mode, and then broadcasts "myMsg" with
 * 1. On disconnect it broadcasts 0, which MainActivity uses to update its status and end charging
 * mode.
 */
package tools.photo.video.apps.fastchargerbatterysaver.Extra;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PowerConnectReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
            // Open the main screen in auto mode when power is connected
            Intent i = new Intent(context, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("flag", true);
            context.startActivity(i);

            sendMessage(context, 1);
        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {

            sendMessage(context, 0);

        }
    }

    /**
     * The action "myMsg" and the key "message" must match what MainActivity's message receiver
     * filters on and reads.
     */
    private void sendMessage(Context context, int what) {
        Intent intent = new Intent("myMsg");
        intent.putExtra("message", what);
        context.sendBroadcast(intent);
    }

}
