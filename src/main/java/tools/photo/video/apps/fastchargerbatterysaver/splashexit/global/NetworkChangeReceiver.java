/*
 * Broadcast receiver that, on any broadcast, calls setNetworkdetail on the activity it was built
 * with when that activity is a SkipActivity, SplashActivity or ExitActivity. The Context handed to
 * onReceive is not used; only the stored one decides the target.
 */
package tools.photo.video.apps.fastchargerbatterysaver.splashexit.global;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import tools.photo.video.apps.fastchargerbatterysaver.splashexit.activity.ExitActivity;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.activity.SkipActivity;
import tools.photo.video.apps.fastchargerbatterysaver.splashexit.activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context context;

    public NetworkChangeReceiver(Context contextActivity) {
        this.context = contextActivity;
    }

    /**
     * With this constructor the stored context stays null, and every instanceof test fails, so
     * onReceive does nothing.
     */
    public NetworkChangeReceiver() {
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        if(this.context instanceof SkipActivity) {
            ((SkipActivity)this.context).setNetworkdetail();
        }
        else if(this.context instanceof SplashActivity) {
            ((SplashActivity)this.context).setNetworkdetail();
        }
        else if(this.context instanceof ExitActivity) {
            ((ExitActivity)this.context).setNetworkdetail();
        }
    }
}
