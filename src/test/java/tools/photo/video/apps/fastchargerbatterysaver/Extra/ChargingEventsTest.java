/*
 * Checks, under Robolectric, how the app reacts to system events: the charging service killing
 * background apps and running in the foreground, the main screen opening when power is connected,
 * and ScreenOffService bringing the main screen forward on screen events while a charger is
 * plugged. The charger state is set through MainActivityTest.battery, and the main looper is idled
 * after each event so that broadcasts and posted work have run before the asserts.
 */
package tools.photo.video.apps.fastchargerbatterysaver.Extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import tools.photo.video.apps.fastchargerbatterysaver.R;

@RunWith(RobolectricTestRunner.class)
public class ChargingEventsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a package with the given ApplicationInfo flags so the killing logic has something
     * to choose from; flags 0 makes it an ordinary user app.
     */
    private void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void chargingServiceNotifiesKillsEveryMinuteAndStops() {
        install("system.app", ApplicationInfo.FLAG_SYSTEM);
        ServiceController<FastChargingService> controller = Robolectric.buildService(FastChargingService.class).create();
        ActivityManager activityManager = app.getSystemService(ActivityManager.class);
        // Neither a system app nor this app itself is killed.
        assertNull(shadowOf(activityManager).getBackgroundPackage());
        // A kill happens only once an ordinary user app is installed and a minute of looper time
        // has passed; getBackgroundPackage reports the last package passed to
        // killBackgroundProcesses.
        install("user.app", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("user.app", shadowOf(activityManager).getBackgroundPackage());

        FastChargingService service = controller.startCommand(0, 1).get();
        // Starting the service puts it in the foreground with notification id 101, and the
        // notification's text is the status_on string.
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.status_on),
                shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText());
        // Sending the stop action to onStartCommand must make the service stop itself and leave
        // the foreground.
        service.onStartCommand(new Intent(MainActivityTest.STOP), 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void powerConnectedOpensMainScreenInAutoMode() {
        MainActivityTest.battery(app, 0);
        MainActivity running = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Forgets the starts made while the screen was opening, so the next started activity is
        // the one the power event causes.
        shadowOf(app).clearNextStartedActivities();
        // The sticky battery state is set to AC before the broadcast, so anything that reads the
        // charger state while handling the event sees it plugged.
        MainActivityTest.battery(app, BatteryManager.BATTERY_PLUGGED_AC);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.status_charging), ((TextView) running.findViewById(R.id.tv_status)).getText().toString());

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Opening the started intent gives auto mode: the share button is hidden and the setting
        // tiles are shown.
        MainActivity auto = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertEquals(View.GONE, auto.findViewById(R.id.iv_share_container).getVisibility());
        assertEquals(View.VISIBLE, auto.findViewById(R.id.setting_container).getVisibility());
    }

    @Test
    public void screenEventsWhilePluggedBringMainScreenForward() {
        // Nothing in this test starts ScreenOffService, so the recorded start was made when the
        // application was created. Creating the service here registers its receiver.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScreenOffService.class.getName(), started.getComponent().getClassName());
        ServiceController<ScreenOffService> controller = Robolectric.buildService(ScreenOffService.class, started).create();

        MainActivityTest.battery(app, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        MainActivityTest.battery(app, BatteryManager.BATTERY_PLUGGED_AC);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("flag", false));

        // Screen off opens nothing right away. The main screen comes only after 250 ms of looper
        // time, so that start is posted with a delay.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Destroying the service unregisters its receiver, so later screen events open nothing.
        controller.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
