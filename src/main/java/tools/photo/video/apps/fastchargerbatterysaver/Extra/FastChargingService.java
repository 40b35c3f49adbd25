/*
 * Runs as a foreground service that clears other apps' background processes once a minute, from
 * creation until destruction. onCreate builds a main-thread Handler and fires the first pass at
 * once, each pass reposts itself after mInterval milliseconds, and onDestroy removes the pending
 * post. onStartCommand either shows the ongoing notification and promotes the service to the
 * foreground, or, on the stop action, leaves the foreground and stops itself.
 */
package tools.photo.video.apps.fastchargerbatterysaver.Extra;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import tools.photo.video.apps.fastchargerbatterysaver.R;

public class FastChargingService extends Service {
    private static final String LOG_TAG = "ForegroundService";
    private Handler mHandler;
    /**
     * Delay between passes in milliseconds, so 60000 gives one pass per minute.
     */
    private int mInterval = 60000;
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                KillProcessUtils.kill(FastChargingService.this);
                Log.d("XXXXXX", "Kill...");
            } finally {
                // Reposting in finally keeps the loop alive even when a kill pass throws.
                mHandler.postDelayed(mStatusChecker, mInterval);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Must exist before startRepeatingTask, because the first run's finally block posts to it.
        this.mHandler = new Handler();
        startRepeatingTask();
    }

    void startRepeatingTask() {
        // The first pass runs synchronously on the calling thread, and later passes come from the
        // Handler.
        this.mStatusChecker.run();
    }

    void stopRepeatingTask() {
        this.mHandler.removeCallbacks(this.mStatusChecker);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null && intent.getAction().equals("com.sampledev.foregroundservice.action.stopforeground")) {
            Log.i(LOG_TAG, "Received Stop Foreground Intent");
            stopForeground(true);
            stopSelf();
        } else {
            Log.i(LOG_TAG, "Received Start Foreground Intent ");
            showNotification();
        }
        // START_STICKY asks the system to recreate the service after killing it, then call
        // onStartCommand with a null intent, which takes the start branch.
        return START_STICKY;
    }

    @SuppressLint({"WrongConstant"})
    private void showNotification() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setAction("com.sampledev.foregroundservice.action.main");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        Notification notification = new NotificationCompat.Builder(this).setContentTitle(getString(R.string.app_name)).setTicker(getString(R.string.status_on)).setContentText(getString(R.string.status_on)).setSmallIcon(R.drawable.ic_flash_on_white_24dp).setContentIntent(pendingIntent).setOngoing(true).build();
        // Every call uses id 101, so repeated start commands replace the one notification instead
        // of adding another.
        startForeground(101, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(LOG_TAG, "In onDestroy");
        stopRepeatingTask();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
