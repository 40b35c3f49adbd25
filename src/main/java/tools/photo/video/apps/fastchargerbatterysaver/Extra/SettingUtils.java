/*
 * Reads and changes device settings for Wi-Fi, Bluetooth, auto-sync, location, airplane mode,
 * screen timeout and brightness, all through static methods that take the caller's Context.
 * Toggles read the current state, write the opposite and return the state they asked for. Screen
 * timeout and brightness are also handled as small level indexes: getters map the stored raw value
 * onto a level, and setters and toggles map a level back onto a fixed raw value, so a toggle reads
 * a level, advances it and writes the matching value. Most writers catch and print exceptions
 * instead of throwing, so callers get no failure signal, and canWriteSetting reports whether
 * system-setting writes are allowed.
 */
package tools.photo.video.apps.fastchargerbatterysaver.Extra;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public class SettingUtils {

    /**
     * Brightness level codes shared by getBrightnessLevel, toggleBrightness and setBrightness;
     * they are indexes, not raw brightness values.
     */
    public final static int BRIGHTNESS_MIN = 0;
    public final static int BRIGHTNESS_MEDIUM = 1;
    public final static int BRIGHTNESS_MAX = 2;
    /**
     * Top of the raw brightness scale; every level threshold and written brightness value is
     * derived from it, e.g. 255/2 = 127, 255/4 = 63, 255/8 = 31 and 255 - 32 = 223.
     */
    public final static int BRIGHTNESS_MAX_DEFAULT = 255;

    /**
     * Unlike the toggle below, lets any exception from the system service reach the caller.
     */
    public static void setWifiEnable(Context context, boolean isEnable) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(isEnable);
    }

    /**
     * Returns the state it requested rather than re-reading it; if the call throws before the
     * assignment, false is returned whatever the radio's real state.
     */
    public static boolean toggleWifi(Context context) {
        boolean isEnable = false;
        try {
            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(false);
                isEnable = false;
            } else {
                wifiManager.setWifiEnabled(true);
                isEnable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isEnable;
    }

    public static boolean isWifiEnable(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * Does nothing when getDefaultAdapter returns null, i.e. the device has no Bluetooth adapter.
     */
    public static void setBluetoothEnable(Context context, boolean isEnable) {
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                if (isEnable) {
                    mBluetoothAdapter.enable();
                } else {
                    mBluetoothAdapter.disable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false both when there is no adapter and when enable or disable throws; otherwise it
     * returns the state it asked for.
     */
    public static boolean toggleBluetooth(Context context) {
        boolean isEnable = false;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            try {
                if (mBluetoothAdapter.isEnabled()) {
                    mBluetoothAdapter.disable();
                    isEnable = false;
                } else {
                    mBluetoothAdapter.enable();
                    isEnable = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return isEnable;
    }

    public static boolean isBluetoothEnable(Context context) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter counts as disabled.
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * Location counts as on when either the GPS or the network provider is enabled; a provider
     * whose check throws is treated as off.
     */
    public static boolean isLocationServiceEnabled(Context context) {
        LocationManager lm = null;
        boolean gps_enabled = false;
        boolean network_enabled = false;
        // lm is always null at this point, so the service is fetched on every call.
        if (lm == null)
            lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }
        return gps_enabled || network_enabled;
    }

    public static void gotoLocationSetting(Context context) {
        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets callers pass a non-Activity Context, such as the application context, to
        // start the settings screen.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);
    }

    public static boolean isAirplaneModeOn(Context context) {
        // Any nonzero stored value means airplane mode is on; a missing value reads as 0 and so as
        // off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static void gotoAirplaneSetting(Context context) {
        Intent myIntent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(myIntent);
    }

    /**
     * Sets the global auto-sync switch; an IllegalArgumentException is printed and ignored.
     */
    public static void setAutoSyncEnable(boolean isEnable) {
        try {
            ContentResolver.setMasterSyncAutomatically(isEnable);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static boolean isAutoSync() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    /**
     * Returns the requested state, or false if setting it threw.
     */
    public static boolean toggleAutoSync() {
        boolean isEnable = false;
        try {
            if (isAutoSync()) {
                ContentResolver.setMasterSyncAutomatically(false);
                isEnable = false;
            } else {
                ContentResolver.setMasterSyncAutomatically(true);
                isEnable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isEnable;
    }

    /**
     * Maps a level index to milliseconds: 0 to 10 s, 1 to 15 s, 2 to 30 s, 3 to 60 s, and any
     * other index to 10 s. A failed write, such as one without write permission, is printed, not
     * thrown.
     */
    public static void setScreenTimeout(Context context, int screenOffTimeout) {
        int time = 0;
        switch (screenOffTimeout) {
            case 0:
                time = 10000;
                break;
            case 1:
                time = 15000;
                break;
            case 2:
                time = 30000;
                break;
            case 3:
                time = 60000;
                break;
            default:
                time = 10000;
                break;
        }
        try {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the raw timeout in milliseconds with no range check.
     */
    public static void setScreenTimeoutValue(Context context, int time) {
        try {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT, time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inverse of setScreenTimeout using lower bounds, so values between steps round down: 45000 ms
     * gives level 2, 120000 gives 3, and a missing value (0) gives 0.
     */
    public static int getScreenTimeOutLevel(Context context) {
        int level = 0;
        int time = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 0);
        if (time >= 60000) {
            level = 3;
        } else if (time >= 30000) {
            level = 2;
        } else if (time >= 15000) {
            level = 1;
        } else {
            level = 0;
        }

        return level;
    }

    public static int getScreenTimeOutValue(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 0);
    }

    /**
     * Shows whole minutes when the timeout is at least one minute, else seconds: 90000 ms gives
     * "1min" with the 30 s dropped, 15000 ms gives "15s".
     */
    public static String getScreenTimeOutText(Context context) {
        int time = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 0);
        int min = time / 1000 / 60;
        int sec = time / 1000 % 60;
        return min == 0 ? sec + "s" : min + "min";
    }

    public static String toggleScreenTimeout(Context context) {
        try {
            // Cycles 0, 1, 2, 3 and back to 0; e.g. a stored 60000 ms is level 3, so the next
            // level is 0 and 10000 ms is written.
            int nextLevel = (SettingUtils.getScreenTimeOutLevel(context) + 1) % 4;
            SettingUtils.setScreenTimeout(context, nextLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Re-reads the stored value, so the text matches what the system holds even if the write
        // failed.
        return getScreenTimeOutText(context);
    }

    public static boolean canWriteSetting(Context context) {
        // Below API 23 there is no runtime permission check, so true is returned.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? Settings.System.canWrite(context) : true;
    }

    /**
     * Values above 127 are MAX, above 63 are MEDIUM and the rest MIN; a missing value reads as 0
     * and is MIN.
     */
    public static int getBrightnessLevel(Context context) {
        int level = 0;
        int sysBrightness = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
        if (sysBrightness > BRIGHTNESS_MAX_DEFAULT / 2) {
            level = BRIGHTNESS_MAX;
        } else if (sysBrightness > BRIGHTNESS_MAX_DEFAULT / 4) {
            level = BRIGHTNESS_MEDIUM;
        } else {
            level = BRIGHTNESS_MIN;
        }

        return level;
    }

    public static int getBrightnessValue(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public static void setBrightnessValue(Context context, int value) {
        try {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cycles MIN to MEDIUM to MAX and back by writing 127, 223 or 31, each of which reads back as
     * the next level: 127 is not above 127 but is above 63, so MEDIUM; 223 is MAX.
     */
    public static int toggleBrightness(Context context) {
        int result = 0;
        try {
            int currentLevel = getBrightnessLevel(context);
            switch (currentLevel) {
                case BRIGHTNESS_MIN:
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, BRIGHTNESS_MAX_DEFAULT / 2);
                    result = BRIGHTNESS_MEDIUM;
                    break;
                case BRIGHTNESS_MEDIUM:
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, BRIGHTNESS_MAX_DEFAULT - 32);
                    result = BRIGHTNESS_MAX;
                    break;
                // 31 is not above 63, so it reads back as MIN, which equals the result's initial
                // 0.
                case BRIGHTNESS_MAX:
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, BRIGHTNESS_MAX_DEFAULT / 8);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes the same raw value per level as toggleBrightness; an unknown level gets the medium
     * value 127.
     */
    public static void setBrightness(Context context, int nextLevel) {
        try {
            switch (nextLevel) {
                case BRIGHTNESS_MIN:
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, BRIGHTNESS_MAX_DEFAULT / 8);
                    break;
                case BRIGHTNESS_MEDIUM:
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, BRIGHTNESS_MAX_DEFAULT / 2);
                    break;
                case BRIGHTNESS_MAX:
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, BRIGHTNESS_MAX_DEFAULT - 32);
                    break;
                default:
                    Settings.System.putInt(context.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, BRIGHTNESS_MAX_DEFAULT / 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the raw brightness mode, 0 when the setting is missing.
     */
    public static int getBrightnessMode(Context context) {
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
    }

    public static void setBrightnessMode(Context context, int mode) {
        try {
            Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
