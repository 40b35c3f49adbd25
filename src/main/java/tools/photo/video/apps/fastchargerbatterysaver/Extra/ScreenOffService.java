package tools.photo.video.apps.fastchargerbatterysaver.Extra;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Screen on and off broadcasts reach only receivers registered in code, so this service keeps a
 * ScreenOnOffReceiver registered for as long as it runs.
 */
public class ScreenOffService extends Service {
    private ScreenOnOffReceiver mScreenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        mScreenReceiver = new ScreenOnOffReceiver();
        registerReceiver(mScreenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to restart the service if it is killed, so the receiver comes back.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mScreenReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
