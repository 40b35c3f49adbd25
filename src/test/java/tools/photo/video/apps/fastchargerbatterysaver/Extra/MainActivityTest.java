/*
 * Drives MainActivity, SettingUtils, NoticeDialog and TipsActivity under Robolectric, and checks
 * the results in system settings, shared preferences, the views and the recorded activity and
 * service starts. Battery state comes from sticky broadcasts, and settings are written through
 * Settings.System so that the screen reads known values. Helpers clear the recorded starts after a
 * screen opens, so each assert sees only what the step under test caused. Several tests rebuild
 * MainActivity, because parts of the screen are chosen when it is created.
 */
package tools.photo.video.apps.fastchargerbatterysaver.Extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import tools.photo.video.apps.fastchargerbatterysaver.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The intent action the charging service treats as a stop request; ChargingEventsTest reuses
     * it.
     */
    static final String STOP = "com.sampledev.foregroundservice.action.stopforeground";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();

    @Before
    public void setUp() {
        // isAuto is static and survives from one test to the next, so each test resets it to the
        // manual screen.
        MainActivity.isAuto = false;
    }

    /**
     * Sends a sticky battery-changed broadcast with fixed readings (level 57, temperature 315 in
     * tenths of a degree, voltage 4123 mV, health code 2) and the given plug type, then idles the
     * looper so registered receivers run. PowerUtils.isConnected and any newly registered receiver
     * read the sticky copy. A plugged value of 0 means no charger.
     */
    static void battery(Application app, int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57)
                .putExtra("temperature", 315).putExtra("voltage", 4123).putExtra("health", 2)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a main screen, then clears the activity and service starts it made while opening, so
     * later asserts see only what a click or broadcast causes.
     */
    private MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Returns -1 when the setting was never written.
     */
    private int setting(String name) {
        return Settings.System.getInt(cr, name, -1);
    }

    @Test
    public void batteryBroadcastFillsPanel() {
        battery(app, 0);
        MainActivity activity = open();
        // Level 57 shows as the percent and as drawable level 5700, which is 57 × 100 on the 0 to
        // 10000 drawable scale. 315 tenths of a degree becomes 31°C with the fraction dropped,
        // 4123 mV becomes 4.12V, and health 2 is BatteryManager.BATTERY_HEALTH_GOOD.
        assertEquals("57", text(activity, R.id.tv_battery_percent));
        assertEquals(5700, ((ImageView) activity.findViewById(R.id.ivBatteryPercent1)).getBackground().getLevel());
        assertEquals(5700, ((ImageView) activity.findViewById(R.id.ivBatteryPercent2)).getBackground().getLevel());
        assertEquals("31°C", text(activity, R.id.tvTemp));
        assertEquals("4.12V", text(activity, R.id.tvVoltage));
        assertEquals("Good", text(activity, R.id.tvHealth));
        assertEquals(activity.getString(R.string.status_not_charge), text(activity, R.id.tv_status));

        // An unmatched health code leaves the previous word.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("health", 6));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Good", text(activity, R.id.tvHealth));

        // A fresh screen after a USB plug shows the charging status, so USB counts as a charger.
        battery(app, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals(activity.getString(R.string.status_charging), text(open(), R.id.tv_status));
    }

    @Test
    public void settingTilesCycleToggleAndDim() {
        MainActivity activity = open();
        // Starting from 31, each tap moves the brightness to the next of 31, 127 and 223, and
        // wraps back to 31 after 223.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 31);
        for (int value : new int[]{127, 223, 31}) {
            click(activity, R.id.ll_setting_brightness);
            assertEquals(value, setting(Settings.System.SCREEN_BRIGHTNESS));
        }
        // Back at 31, the icon level is 0 and the tile is dimmed to half alpha, the look of its
        // lowest state.
        assertEquals(0, ((ImageView) activity.findViewById(R.id.iv_setting_brightness)).getDrawable().getLevel());
        assertEquals(0.5f, activity.findViewById(R.id.ll_setting_brightness).getAlpha(), 0f);
        // getBrightnessLevel splits brightness into bands of 64: 63 is band 0, 64 and 127 are band
        // 1, and 128 is band 2.
        int[][] levels = {{63, 0}, {64, 1}, {127, 1}, {128, 2}};
        for (int[] level : levels) {
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, level[0]);
            assertEquals(level[1], SettingUtils.getBrightnessLevel(app));
        }

        // From a 10 s timeout, each tap shows the next label (15s, 30s, 1min) and then wraps to
        // 10s, where the tile is dimmed.
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 10000);
        for (String label : new String[]{"15s", "30s", "1min", "10s"}) {
            click(activity, R.id.ll_setting_timeout);
            assertEquals(label, text(activity, R.id.iv_setting_timeout));
        }
        assertEquals(0.5f, activity.findViewById(R.id.ll_setting_timeout).getAlpha(), 0f);
        // A 45 s timeout, which lies between two labelled values, reads as level 2.
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 45000);
        assertEquals(2, SettingUtils.getScreenTimeOutLevel(app));

        // The Wi-Fi tile flips the current state; half alpha marks off and full alpha marks on.
        WifiManager wifi = app.getSystemService(WifiManager.class);
        boolean wifiOn = wifi.isWifiEnabled();
        click(activity, R.id.ll_setting_wifi);
        assertEquals(!wifiOn, wifi.isWifiEnabled());
        assertEquals(wifiOn ? 0.5f : 1f, activity.findViewById(R.id.ll_setting_wifi).getAlpha(), 0f);

        // Bluetooth on is turned off by a tap and the tile dims. Sync off is turned on and the
        // tile shows full alpha.
        BluetoothAdapter.getDefaultAdapter().enable();
        click(activity, R.id.ll_setting_bluetooth);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(0.5f, activity.findViewById(R.id.ll_setting_bluetooth).getAlpha(), 0f);

        ContentResolver.setMasterSyncAutomatically(false);
        click(activity, R.id.ll_setting_autosync);
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals(1f, activity.findViewById(R.id.ll_setting_autosync).getAlpha(), 0f);

        // The location tile changes nothing itself and opens the system location settings screen.
        click(activity, R.id.ll_setting_location);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextActivity().getAction());
    }

    @Test
    public void withoutWriteGrantTapOpensGrantScreenAndChangesNothing() {
        // Denying the WRITE_SETTINGS app op takes away the write grant before the screen opens.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 31);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the grant, the screen asks for it as soon as it is created.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextActivity().getAction());

        // A tile tap asks again, on this package's own grant page, and brightness stays at 31.
        click(activity, R.id.ll_setting_brightness);
        Intent grant = nextActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), grant.getData());
        assertEquals(31, setting(Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void noticeBadgeCountsLocationOnAndAirplaneOffAndOpensTips() {
        // GPS on and airplane mode off are two tips that apply, so the badge reads 2 and a tap
        // opens the tips. With neither, the badge container is hidden.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowSettings.setAirplaneMode(false);
        MainActivity activity = open();
        assertEquals("2", text(activity, R.id.tv_notice));
        click(activity, R.id.ll_notice_container);
        assertEquals(TipsActivity.class.getName(), nextActivity().getComponent().getClassName());

        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ShadowSettings.setAirplaneMode(true);
        assertEquals(View.GONE, open().findViewById(R.id.ll_notice_container).getVisibility());
    }

    /**
     * Plugs in AC and sets known values (brightness 200, automatic brightness mode 1, a 60 s
     * timeout, Bluetooth and sync on), so the lowered values can be told apart from the restored
     * ones.
     */
    private MainActivity openPlugged() {
        battery(app, BatteryManager.BATTERY_PLUGGED_AC);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 200);
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        Settings.System.putInt(cr, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        BluetoothAdapter.getDefaultAdapter().enable();
        ContentResolver.setMasterSyncAutomatically(true);
        return open();
    }

    @Test
    public void chargingModeLowersSettingsAndStopRestoresThem() {
        MainActivity activity = openPlugged();
        click(activity, R.id.bt_optimize);
        assertEquals(activity.getString(R.string.stop), text(activity, R.id.bt_optimize));
        assertEquals(activity.getString(R.string.status_on), text(activity, R.id.tv_status));
        // Before anything is lowered, the old brightness, brightness mode and timeout are saved
        // under key_bright, key_bright+mode and time_out.
        assertEquals(200, SharedPrefsUtils.getIntegerPreference(app, "key_bright", -1));
        assertEquals(1, SharedPrefsUtils.getIntegerPreference(app, "key_bright+mode", -1));
        assertEquals(60000, SharedPrefsUtils.getIntegerPreference(app, "time_out", -1));
        // Charging mode sets brightness 31, manual mode 0 and a 10 s timeout, and turns Bluetooth
        // and sync off.
        assertEquals(31, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(10000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        // The charging service is started by a plain intent with no action; only the stop action
        // ends it.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(FastChargingService.class.getName(), start.getComponent().getClassName());
        assertNull(start.getAction());

        // A second tap ends the mode, puts back the saved values and sends the stop intent.
        click(activity, R.id.bt_optimize);
        assertEquals(activity.getString(R.string.start), text(activity, R.id.bt_optimize));
        assertRestored();
        assertStopSent();
    }

    @Test
    public void unplugWhileChargingModeRunsStopsIt() {
        MainActivity activity = openPlugged();
        click(activity, R.id.bt_optimize);
        // Clears the recorded start, so the next recorded service start is the stop.
        shadowOf(app).clearStartedServices();

        // Unplugging while the mode runs ends it the way the Stop button does.
        battery(app, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.status_not_charge), text(activity, R.id.tv_status));
        assertEquals(activity.getString(R.string.start), text(activity, R.id.bt_optimize));
        assertRestored();
        assertStopSent();

        // An unplug with the mode off leaves what the user has set since.
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, 90);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90, setting(Settings.System.SCREEN_BRIGHTNESS));
    }

    /**
     * The values openPlugged set, which must be back once charging mode ends.
     */
    private void assertRestored() {
        assertEquals(200, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(1, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(60000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(ContentResolver.getMasterSyncAutomatically());
    }

    /**
     * The stop intent that MainActivity sends must stop the service it reaches.
     */
    private void assertStopSent() {
        Intent stop = shadowOf(app).getNextStartedService();
        // A freshly created service gets the recorded intent; isStoppedBySelf shows that it called
        // stopSelf.
        FastChargingService service = Robolectric.buildService(FastChargingService.class).create().get();
        service.onStartCommand(stop, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void newMainScreenResumesModeWhileServiceRunsOrStopsItUnplugged() {
        // FastChargingService is listed as running, and a new main screen takes that as charging
        // mode being on.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, FastChargingService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        battery(app, BatteryManager.BATTERY_PLUGGED_AC);
        // The write grant was taken back meanwhile: the system refuses the brightness write, and
        // the screen still opens.
        cr.registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), false,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        throw new SecurityException("no write grant");
                    }
                });
        // Even with the brightness write refused, a plugged screen opened while the service runs
        // shows Stop and the on status.
        MainActivity activity = open();
        assertEquals(activity.getString(R.string.stop), text(activity, R.id.bt_optimize));
        assertEquals(activity.getString(R.string.status_on), text(activity, R.id.tv_status));

        // Unplugged, with the service still listed as running, a newly created screen sends the
        // stop intent.
        battery(app, 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertStopSent();
    }

    @Test
    public void startWhileUnpluggedShowsNotice() {
        battery(app, 0);
        MainActivity activity = open();
        // Unplugged, Start shows NoticeDialog, leaves the button at Start and starts no service.
        // OK dismisses the dialog.
        click(activity, R.id.bt_optimize);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoticeDialog && dialog.isShowing());
        assertEquals(activity.getString(R.string.start), text(activity, R.id.bt_optimize));
        assertNull(shadowOf(app).getNextStartedService());
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareSendsBannerAndStoreLinkAndMoreAppsFallsBackToWeb() {
        MainActivity activity = open();
        click(activity, R.id.iv_share_container);
        // The chooser wraps the share intent. Its text is the web store link, and its stream is a
        // non-empty banner file in the external cache dir.
        Intent chooser = nextActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
        File banner = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(activity.getExternalCacheDir(), banner.getParentFile());
        assertTrue(banner.length() > 0);

        click(activity, R.id.iv_more_container);
        // Activity checking is still off here, so the market link is recorded as started.
        assertEquals("market://details?id=" + app.getPackageName(), nextActivity().getDataString());
        // checkActivities(true) makes startActivity throw when no activity resolves. Only the web
        // link resolves, to the registered browser, so the market start fails and the screen falls
        // back to the web link.
        String web = "http://play.google.com/store/apps/details?id=" + app.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        click(activity, R.id.iv_more_container);
        assertEquals(web, nextActivity().getDataString());
    }

    @Test
    public void tipsShowWhatAppliesOpenSystemScreensAndClose() {
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ShadowSettings.setAirplaneMode(false);
        // With GPS on and airplane mode off, both tips are shown, each opens its system settings
        // screen, and back finishes the screen.
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        assertEquals(View.VISIBLE, tips.findViewById(R.id.turnoff_location_container).getVisibility());
        assertEquals(View.VISIBLE, tips.findViewById(R.id.turnon_airplane_container).getVisibility());
        click(tips, R.id.turnoff_location_container);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextActivity().getAction());
        click(tips, R.id.turnon_airplane_container);
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, nextActivity().getAction());
        click(tips, R.id.iv_back_container);
        assertTrue(tips.isFinishing());

        // With airplane mode on, its tip is hidden. With location also off, no tip applies and the
        // screen finishes as soon as it opens.
        ShadowSettings.setAirplaneMode(true);
        tips = Robolectric.buildActivity(TipsActivity.class).setup().get();
        assertEquals(View.GONE, tips.findViewById(R.id.turnon_airplane_container).getVisibility());
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertTrue(Robolectric.buildActivity(TipsActivity.class).setup().get().isFinishing());
    }
}
