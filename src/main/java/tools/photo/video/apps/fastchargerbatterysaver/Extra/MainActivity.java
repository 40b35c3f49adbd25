/*
 * Shows live battery level, temperature, voltage and health, and runs a charging mode that turns
 * the device's draining settings down while it is plugged in. startOptimize(true) records
 * brightness, brightness mode, screen timeout, Bluetooth and auto-sync, and stores the first three
 * in shared preferences. It then forces low-drain values and starts FastChargingService, and
 * stopOptimize reads those preferences back to restore them. Two receivers feed the screen: the
 * system battery broadcast fills the gauges, and a "myMsg" broadcast carrying 1 or 0 for power
 * connected or disconnected updates the status and ends the mode on unplug. Most toggles need
 * write-settings permission, checked against a flag refreshed in onResume.
 */
package tools.photo.video.apps.fastchargerbatterysaver.Extra;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.File;
import java.io.FileOutputStream;

import tools.photo.video.apps.fastchargerbatterysaver.R;

/**
 * The activity can be opened by the power and screen receivers with the "flag" extra set to true,
 * which puts it in auto mode and shows the settings panel.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * True while charging mode is on; the optimize button and the unplug message both read it to
     * decide between starting and stopping.
     */
    private boolean isStarting = false;
    private ImageView ivBatteryPercent1, ivBatteryPercent2;
    private Button btOptimize;
    private TextView tvTemp, tvVol, tvHealth, tvStatus, screen_timeout_tv;
    private View layout_battery_info, layout_setting;
    /**
     * mIsSaveSetting is true only when this mode run captured the mLast values, and stopOptimize
     * restores Bluetooth and auto-sync only then, because otherwise those fields still hold their
     * defaults.
     */
    private boolean mIsSaveSetting, mLastBluetooth, mLastAutoSync, mLastWifi, isCanWriteSetting;
    /**
     * Brightness, its mode and the timeout are also written to preferences, so they can be
     * restored after the activity is recreated, while the two booleans above live only in these
     * fields.
     */
    private int mLastBrightnessMode, mLastScreenTimeout, mLastBrightness;
    private ShimmerFrameLayout shimmerFrameLayout;
    private LinearLayout wifi_container, bluetooth_container, brighness_container, gps_container, screen_timeout_container, sync_container, llNotice;
    private ImageView wifi_iv, bluetooth_iv, brighness_iv, gps_iv, sync_iv;
    private TextView wifi_tv, bluetooth_tv, brighness_tv, gps_tv, screen_timeout_iv, sync_tv, tvNotice;
    private TextView tvBatteryPercent;
    /**
     * These are the clip drawables behind the two battery images, and their level sets how much of
     * each image is drawn.
     */
    private ClipDrawable drawableBatteryPercent1, drawableBatteryPercent2;
    /**
     * Static, so every instance shares it, and each onCreate overwrites it from the launching
     * intent.
     */
    public static boolean isAuto = false;
    private InterstitialAd interstitialAdFB;
    /**
     * Tiles are drawn fully opaque when their setting is on and half transparent when it is off or
     * minimised.
     */
    private static final float ENABLE_ALPHA = 1.0f;
    private static final float DISABLE_ALPHA = 0.5f;

    /**
     * Receives the battery-changed broadcast and updates the percentage, gauge, temperature,
     * voltage and health views.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("TEST", "BATTERY");
            // If the extra is missing, the level falls back to 50, which fills the gauge halfway.
            int level = intent.getIntExtra("level", 50);
            // The temperature comes in tenths of a degree and integer division truncates it, so
            // 315 becomes 31°C.
            int temp = intent.getIntExtra("temperature", 0) / 10;
            // The voltage comes in millivolts, so 4123 becomes 4.123 and shows as "4.12V"; a
            // missing extra shows as "5.00V".
            float vol = intent.getIntExtra("voltage", 5000) / 1000.f;
            String health = "";
            int iHealth = intent.getIntExtra("health", 0);
            // Codes outside these six cases, including the fallback 0 when the extra is absent,
            // leave tvHealth showing its previous text.
            switch (iHealth) {
                case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                    health = "Unknow";
                    tvHealth.setText(health);
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    health = "Good";
                    tvHealth.setText(health);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    health = "Overheat";
                    tvHealth.setText(health);
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    health = "Dead";
                    tvHealth.setText(health);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    health = "Overvoltage";
                    tvHealth.setText(health);
                    break;
                case BatteryManager.BATTERY_HEALTH_COLD:
                    health = "Cold";
                    tvHealth.setText(health);
                    break;
            }

            tvTemp.setText(temp + "°C");
            tvVol.setText(String.format("%.2fV", vol));
            // The percentage is passed on to the gauge, which scales it to a drawable level.
            setBatteryPercentView(level);
            tvBatteryPercent.setText("" + level);
        }
    };

    /**
     * Listens for "myMsg" broadcasts, where 1 means power connected and 0 means disconnected; a
     * missing extra reads as -1 and matches neither case.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getIntExtra("message", -1)) {
                case 0:
                    tvStatus.setText(getString(R.string.status_not_charge));
                    // Ends charging mode only if it was running, so the saved settings are not
                    // written over ones the user changed since.
                    if (isStarting) stopOptimize();
                    isStarting = false;
                    btOptimize.setText(getString(R.string.start));
                    // Fades out the charging glow that was shown when the mode started.
                    findViewById(R.id.iv_battery_bg_out_charging).animate().alpha(0f);
                    break;
                case 1:
                    // Connecting power only updates the status text; charging mode still has to be
                    // started with the button.
                    tvStatus.setText(getString(R.string.status_charging));
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Check intent khi mở bằng onlick sạc
         * **/
        Intent intent = getIntent();
        // The power and screen receivers set the extra to true, and a launch without it leaves
        // isAuto false.
        if (intent != null) isAuto = intent.getBooleanExtra("flag", false);
        /**
         * Nếu là true => onclick mở
         * **/

        setContentView(R.layout.activity_main1);
        loadFBInterstitialAd();
        // initView runs before the receivers are registered, because the battery broadcast is
        // sticky and arrives at once, writing into the views it fills.
        initView();
        initWaveView();
        initRippleBackground();
        checkPermissionFirst();
        // In auto mode the share button is hidden and the settings panel is shown straight away.
        if (isAuto) {

            findViewById(R.id.iv_share_container).setVisibility(View.GONE);
            layout_setting.setVisibility(View.VISIBLE);
        }

        try {
            // Because the broadcast is sticky, the current battery state is delivered right after
            // registration.
            registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            registerReceiver(mMessageReceiver, new IntentFilter("myMsg"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sets the initial status from the plug state, before the service check below may
        // override it.
        if (PowerUtils.isConnected(MainActivity.this)) {
            tvStatus.setText(getString(R.string.status_charging));
        } else {
            tvStatus.setText(getString(R.string.status_not_charge));
        }
        // The service outlives the activity, so when it is still running the on-state is rebuilt
        // here. startOptimize(false) is used so that the settings, which are already at their
        // minimum, are not saved over the stored originals. If the device was unplugged in the
        // meantime, the service is stopped instead.
        if (isMyServiceRunning(FastChargingService.class)) {
            if (PowerUtils.isConnected(MainActivity.this)) {
                tvStatus.setText(getString(R.string.status_on));
                isStarting = true;
                btOptimize.setText(getString(R.string.stop));
                startOptimize(false);

                Animation anim = AnimationUtils.loadAnimation(this, R.anim.charging_anim);
                View ivBgOut = findViewById(R.id.iv_battery_bg_out_charging);
                ivBgOut.animate().alpha(1f);
                ivBgOut.setVisibility(View.VISIBLE);
                ivBgOut.startAnimation(anim);
            } else {
                stopChargingService();
            }
        }

    }

    /**
     * Looks up all views and applies the digital font. The battery images' backgrounds are cast to
     * ClipDrawable, so any other background type would throw a ClassCastException here.
     */
    private void initView() {
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/digital.ttf");
        tvBatteryPercent = (TextView) findViewById(R.id.tv_battery_percent);
        tvBatteryPercent.setTypeface(type);

        ((TextView) findViewById(R.id.tv_battery_percent_second)).setTypeface(type);

        wifi_container = (LinearLayout) findViewById(R.id.ll_setting_wifi);
        bluetooth_container = (LinearLayout) findViewById(R.id.ll_setting_bluetooth);
        brighness_container = (LinearLayout) findViewById(R.id.ll_setting_brightness);
        gps_container = (LinearLayout) findViewById(R.id.ll_setting_location);
        screen_timeout_container = (LinearLayout) findViewById(R.id.ll_setting_timeout);
        sync_container = (LinearLayout) findViewById(R.id.ll_setting_autosync);
        wifi_tv = (TextView) findViewById(R.id.tv_setting_wifi);
        bluetooth_tv = (TextView) findViewById(R.id.tv_setting_bluetooth);
        brighness_tv = (TextView) findViewById(R.id.tv_setting_brightness);
        gps_tv = (TextView) findViewById(R.id.tv_setting_location);
        screen_timeout_tv = (TextView) findViewById(R.id.tv_setting_timeout);
        sync_tv = (TextView) findViewById(R.id.tv_setting_autosync);
        wifi_iv = (ImageView) findViewById(R.id.iv_setting_wifi);
        bluetooth_iv = (ImageView) findViewById(R.id.iv_setting_bluetooth);
        brighness_iv = (ImageView) findViewById(R.id.iv_setting_brightness);
        gps_iv = (ImageView) findViewById(R.id.iv_setting_location);
        screen_timeout_iv = (TextView) findViewById(R.id.iv_setting_timeout);
        sync_iv = (ImageView) findViewById(R.id.iv_setting_autosync);
        llNotice = (LinearLayout) findViewById(R.id.ll_notice_container);
        tvNotice = (TextView) findViewById(R.id.tv_notice);
        tvTemp = (TextView) findViewById(R.id.tvTemp);
        tvVol = (TextView) findViewById(R.id.tvVoltage);
        tvHealth = (TextView) findViewById(R.id.tvHealth);
        btOptimize = (Button) findViewById(R.id.bt_optimize);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        layout_battery_info = findViewById(R.id.battery_info_container);
        layout_setting = findViewById(R.id.setting_container);
        View noticeIcon = findViewById(R.id.iv_notice);
        noticeIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_in_out));
        shimmerFrameLayout = findViewById(R.id.shimmer_view_container);

        ivBatteryPercent1 = findViewById(R.id.ivBatteryPercent1);
        drawableBatteryPercent1 = (ClipDrawable) ivBatteryPercent1.getBackground();

        ivBatteryPercent2 = findViewById(R.id.ivBatteryPercent2);
        drawableBatteryPercent2 = (ClipDrawable) ivBatteryPercent2.getBackground();
        ivBatteryPercent2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.circle_battery_percent_shake_2));
    }

    /**
     * Runs from every onResume, so the tiles reflect changes made elsewhere, such as in the system
     * settings screens. The counter counts two things, location being on and airplane mode being
     * off. With both true the badge shows "2", and with neither it is hidden. Wi-Fi, Bluetooth and
     * sync only affect their tile alpha.
     */
    private void initSetting() {
        int counter = 0;
        if (SettingUtils.isWifiEnable(this)) {
            wifi_container.setAlpha(ENABLE_ALPHA);
        } else {
            wifi_container.setAlpha(DISABLE_ALPHA);
        }

        if (SettingUtils.isBluetoothEnable(this)) {
            bluetooth_container.setAlpha(ENABLE_ALPHA);
        } else {
            bluetooth_container.setAlpha(DISABLE_ALPHA);
        }

        if (SettingUtils.isLocationServiceEnabled(this)) {
            gps_container.setAlpha(ENABLE_ALPHA);
            counter++;
        } else {
            gps_container.setAlpha(DISABLE_ALPHA);
        }

        if (SettingUtils.isAutoSync()) {
            sync_container.setAlpha(ENABLE_ALPHA);
        } else {
            sync_container.setAlpha(DISABLE_ALPHA);
        }

        if (!SettingUtils.isAirplaneModeOn(this)) {
            counter++;
        }

        if (counter > 0) {
            llNotice.setVisibility(View.VISIBLE);
            tvNotice.setText("" + counter);
        } else {
            llNotice.setVisibility(View.GONE);
        }
        screen_timeout_iv.setText(SettingUtils.getScreenTimeOutText(this));
        // A timeout level of 0 means the shortest timeout, so its tile is dimmed.
        if (SettingUtils.getScreenTimeOutLevel(this) == 0) {
            screen_timeout_container.setAlpha(DISABLE_ALPHA);
        } else {
            screen_timeout_container.setAlpha(ENABLE_ALPHA);
        }
        // The same level both decides whether the tile is dimmed and selects the icon's image
        // level.
        int brightnessLevel = SettingUtils.getBrightnessLevel(this);
        if (brightnessLevel == SettingUtils.BRIGHTNESS_MIN) {
            brighness_container.setAlpha(DISABLE_ALPHA);
        } else {
            brighness_container.setAlpha(ENABLE_ALPHA);
        }
        brighness_iv.setImageLevel(brightnessLevel);
    }

    private void initWaveView() {
    }

    private void initRippleBackground() {
    }

    /**
     * The try block absorbs the exception unregisterReceiver throws for a receiver that was never
     * registered, for example if registration failed in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            unregisterReceiver(mBatInfoReceiver);
            unregisterReceiver(mMessageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The permission flag is refreshed here because the user may grant it on the settings page
     * opened by turnOnWriteSetting and then return to this activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isCanWriteSetting = SettingUtils.canWriteSetting(this);
        initSetting();
    }

    /**
     * Opens this app's own store page through the market scheme, and falls back to the web URL
     * when no app handles that scheme.
     */
    private void moreapp() {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }

    }

    /**
     * Writes the banner as image.png into the external cache, overwriting any earlier copy, and
     * shares it together with the store link through a chooser. Any failure while writing becomes
     * a RuntimeException.
     */
    private void share() {

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.banner);
        File f = new File(getExternalCacheDir() + "/" + "image.png");
        try {
            FileOutputStream outStream = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        startActivity(Intent.createChooser(shareIntent, "Share Image using"));

    }

    /**
     * Dispatches clicks by view id; most branches first pass through checkPermission, which on
     * failure opens the permission page and skips the action.
     */
    @SuppressLint("WrongViewCast")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_optimize:
                if (checkPermission()) {
                    // When stopping, the status text is set to match whether the device is still
                    // plugged in.
                    if (isStarting) {
                        if (PowerUtils.isConnected(MainActivity.this)) {
                            tvStatus.setText(getString(R.string.status_charging));
                        } else {
                            tvStatus.setText(getString(R.string.status_not_charge));
                        }
                        isStarting = false;
                        btOptimize.setText(getString(R.string.start));
                        stopOptimize();
                        findViewById(R.id.iv_battery_bg_out_charging).animate().alpha(0f);
                    } else {
                        // Charging mode starts only while the device is plugged in, and
                        // startOptimize(true) captures the current settings before lowering them.
                        if (PowerUtils.isConnected(MainActivity.this)) {
                            tvStatus.setText(getString(R.string.status_on));
                            isStarting = true;
                            btOptimize.setText(getString(R.string.stop));
                            startOptimize(true);

                            Animation anim = AnimationUtils.loadAnimation(this, R.anim.charging_anim);
                            View ivBgOut = findViewById(R.id.iv_battery_bg_out_charging);
                            ivBgOut.animate().alpha(1f);
                            ivBgOut.setVisibility(View.VISIBLE);
                            ivBgOut.startAnimation(anim);
                        } else {
                            // If the device is unplugged, a notice dialog is shown and the mode
                            // stays off.
                            NoticeDialog dialog = new NoticeDialog(this);
                            dialog.show();
                        }
                    }
                }
                break;
            case R.id.iv_more_container:
                moreapp();
                break;
            case R.id.iv_share_container:
                share();
                break;
            case R.id.ll_setting_wifi:
                if (checkPermission()) {
                    // toggleWifi returns the new state, and that state picks the tile's alpha.
                    if (SettingUtils.toggleWifi(this)) {
                        wifi_container.setAlpha(ENABLE_ALPHA);
                    } else {
                        wifi_container.setAlpha(DISABLE_ALPHA);
                    }
                }
                break;
            case R.id.ll_setting_bluetooth:
                if (checkPermission()) {
                    if (SettingUtils.toggleBluetooth(this)) {
                        bluetooth_container.setAlpha(ENABLE_ALPHA);
                    } else {
                        bluetooth_container.setAlpha(DISABLE_ALPHA);
                    }
                }
                break;
            case R.id.ll_setting_brightness:
                if (checkPermission()) {
                    // toggleBrightness returns the new level, and that level both decides the
                    // dimming and selects the icon's image level.
                    int level = SettingUtils.toggleBrightness(this);
                    if (level == SettingUtils.BRIGHTNESS_MIN) {
                        brighness_container.setAlpha(DISABLE_ALPHA);
                    } else {
                        brighness_container.setAlpha(ENABLE_ALPHA);
                    }
                    brighness_iv.setImageLevel(level);
                }
                break;
            case R.id.ll_setting_location:
                // No permission is needed here because this only opens the system location screen,
                // and the tile is refreshed by initSetting when the user returns.
                SettingUtils.gotoLocationSetting(this);
                break;
            case R.id.ll_setting_timeout:
                if (checkPermission()) {
                    // toggleScreenTimeout returns the label text, and the level is then read back
                    // to decide whether the tile is dimmed.
                    screen_timeout_iv.setText(SettingUtils.toggleScreenTimeout(this));
                    if (SettingUtils.getScreenTimeOutLevel(this) == 0) {
                        screen_timeout_container.setAlpha(DISABLE_ALPHA);
                    } else {
                        screen_timeout_container.setAlpha(ENABLE_ALPHA);
                    }
                }
                break;
            case R.id.ll_setting_autosync:
                if (checkPermission()) {
                    if (SettingUtils.toggleAutoSync()) {
                        sync_container.setAlpha(ENABLE_ALPHA);
                    } else {
                        sync_container.setAlpha(DISABLE_ALPHA);
                    }
                }
                break;
            case R.id.ll_notice_container:
                // The notice badge opens the tips screen.
                startActivity(new Intent(this,TipsActivity.class));
                break;
        }
    }

    /**
     * This checks the live permission state at creation time, unlike checkPermission, which relies
     * on the cached flag.
     */
    private void checkPermissionFirst() {
        if (!SettingUtils.canWriteSetting(this)) {
            turnOnWriteSetting();
        }
    }

    /**
     * Returns the flag cached in onResume. When the flag is false it opens the permission page and
     * returns false, and the flag only changes on the next onResume.
     */
    private boolean checkPermission() {
        if (isCanWriteSetting) {
            return true;
        } else {
            turnOnWriteSetting();
            return false;
        }
    }

    @SuppressLint("WrongConstant")
    private void turnOnWriteSetting() {
        // The "package:" data URI opens this app's own entry on the system write-settings page.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + this.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Turns on charging mode. When save is true, it first captures the current brightness, mode,
     * timeout, Bluetooth and auto-sync. When save is false, the earlier captured values and
     * preferences are left alone. It then starts the service, forces the low-drain settings and
     * dims the affected tiles.
     */
    public void startOptimize(boolean save) {
        mIsSaveSetting = save;
        if (save) {
            mLastBrightness = SettingUtils.getBrightnessValue(this);
            mLastScreenTimeout = SettingUtils.getScreenTimeOutValue(this);
            mLastWifi = SettingUtils.isWifiEnable(this);
            mLastBluetooth = SettingUtils.isBluetoothEnable(this);
            mLastAutoSync = SettingUtils.isAutoSync();
            mLastBrightnessMode = SettingUtils.getBrightnessMode(this);

            // These preference keys must match the ones stopOptimize reads back.
            SharedPrefsUtils.setIntegerPreference(this, "key_bright", mLastBrightness);
            SharedPrefsUtils.setIntegerPreference(this, "time_out", mLastScreenTimeout);
            SharedPrefsUtils.setIntegerPreference(this, "key_bright+mode", mLastBrightnessMode);
        }

        shimmerFrameLayout.startShimmerAnimation();
        startChargingService();
        // Manual mode is set before the minimum brightness, because in automatic mode the system
        // adjusts brightness on its own.
        SettingUtils.setBrightnessMode(this, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        SettingUtils.setBrightness(this, SettingUtils.BRIGHTNESS_MIN);
        SettingUtils.setScreenTimeout(this, 0);
        SettingUtils.setBluetoothEnable(this, false);
        SettingUtils.setAutoSyncEnable(false);
        brighness_iv.setImageLevel(SettingUtils.BRIGHTNESS_MIN);
        // The label is written as a fixed string rather than read back through
        // getScreenTimeOutText.
        screen_timeout_iv.setText("10s");
        bluetooth_container.setAlpha(DISABLE_ALPHA);
        brighness_container.setAlpha(DISABLE_ALPHA);
        sync_container.setAlpha(DISABLE_ALPHA);
        screen_timeout_container.setAlpha(DISABLE_ALPHA);
    }

    /**
     * Turns off charging mode. It stops the service, restores brightness, its mode and the timeout
     * from preferences, and then refreshes their tiles. If nothing was ever saved, the defaults
     * are brightness 100, automatic mode and 30000 ms.
     */
    public void stopOptimize() {
        shimmerFrameLayout.stopShimmerAnimation();
        stopChargingService();

        mLastBrightness = SharedPrefsUtils.getIntegerPreference(this, "key_bright", 100);
        mLastBrightnessMode = SharedPrefsUtils.getIntegerPreference(this, "key_bright+mode",
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        mLastScreenTimeout = SharedPrefsUtils.getIntegerPreference(this, "time_out", 30000);
        // The brightness mode is restored before the brightness value.
        SettingUtils.setBrightnessMode(this, mLastBrightnessMode);
        SettingUtils.setBrightnessValue(this, mLastBrightness);
        // The level is read back after restoring, so the tile shows the device's actual state.
        int brightnessLevel = SettingUtils.getBrightnessLevel(this);
        if (brightnessLevel == SettingUtils.BRIGHTNESS_MIN) {
            brighness_container.setAlpha(DISABLE_ALPHA);
        } else {
            brighness_container.setAlpha(ENABLE_ALPHA);
        }
        brighness_iv.setImageLevel(brightnessLevel);

        SettingUtils.setScreenTimeoutValue(this, mLastScreenTimeout);
        screen_timeout_iv.setText(SettingUtils.getScreenTimeOutText(this));
        if (SettingUtils.getScreenTimeOutLevel(this) == 0) {
            screen_timeout_container.setAlpha(DISABLE_ALPHA);
        } else {
            screen_timeout_container.setAlpha(ENABLE_ALPHA);
        }

        // Bluetooth and auto-sync are restored only when this run captured them.
        if (mIsSaveSetting) {
            try {
                SettingUtils.setBluetoothEnable(this, mLastBluetooth);
                SettingUtils.setAutoSyncEnable(mLastAutoSync);
                if (mLastBluetooth) {
                    bluetooth_container.setAlpha(ENABLE_ALPHA);
                } else {
                    bluetooth_container.setAlpha(DISABLE_ALPHA);
                }

                if (mLastAutoSync) {
                    sync_container.setAlpha(ENABLE_ALPHA);
                } else {
                    sync_container.setAlpha(DISABLE_ALPHA);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity first, and the interstitial is shown
        // afterwards only if one has loaded.
        super.onBackPressed();
        showFBInterstitial();
    }

    private void startChargingService() {
        Intent i = new Intent(this, FastChargingService.class);
        startService(i);
    }

    /**
     * Sends the stop request as an intent with a stop action through startService rather than
     * stopService, so it reaches the service's start-command handling.
     */
    private void stopChargingService() {
        Intent i = new Intent(this, FastChargingService.class);
        i.setAction("com.sampledev.foregroundservice.action.stopforeground");
        startService(i);
    }

    /**
     * Compares the fully qualified class name with each running service; onCreate uses it to
     * restore the on-state.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {

        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A ClipDrawable level runs from 0 to 10000, so 37% becomes 3700 and draws 37% of each image;
     * both images get the same level.
     */
    private void setBatteryPercentView(int percent) {
        if (drawableBatteryPercent1 != null) {
            drawableBatteryPercent1.setLevel(percent * 100);
        }
        if (drawableBatteryPercent2 != null) {
            drawableBatteryPercent2.setLevel(percent * 100);
        }
    }

    /**
     * Reads the ad unit id from resources and reloads the ad after each dismissal, so a later back
     * press can show a fresh one.
     */
    private void loadFBInterstitialAd() {
        // Instantiate an InterstitialAd object.
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.inter_fb));

        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Load the next ad once this one is dismissed
                interstitialAdFB.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // load the ad
        interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        // If no ad has loaded yet, nothing is shown.
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }
}
