/*
 * Static helpers with no instance state beyond one tap timer: a one-second tap guard shared by all
 * callers, a toast that works from any thread, a digit check, and readers for network state,
 * channel properties, device ids, build fields and package details. The device and package readers
 * check permission and API level first and catch exceptions, turning a failure into "" or 0.
 * getProperty returns null instead.
 */
package sdk.yihao.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.UUID;

/**
 * 平台工具类：防重复点击、Toast、网络与设备信息
 * 设备信息取不到（无权限、系统不提供）时返回 ""，不抛异常
 */
public class YiHaoUtil {
    /**
     * Two guarded taps closer than this many milliseconds: the later one is dropped.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last accepted tap on SystemClock.elapsedRealtime; starts one interval back so
     * the first tap always passes.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /**
     * An absolute classpath path, so the file must sit under META-INF at the root of the packaged
     * classes.
     */
    private static final String CHANNEL_PROPERTIES = "/META-INF/channel.properties";

    /**
     * 防重复点击：true 表示距上次有效点击不足 1 秒，本次应忽略。
     * One guard shared by every caller; only an accepted tap restarts the interval.
     */
    public static synchronized boolean isFastClick() {
        // elapsedRealtime keeps counting through deep sleep and cannot be set by the user, so
        // clock changes neither unlock nor block taps.
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastClickTime;
        // With an accepted tap at 5000 ms, a tap at 5400 gives 400 and is rejected, and one at
        // 6000 gives 1000 and is accepted; a negative gap also counts as accepted.
        if (elapsed >= 0 && elapsed < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 可在任意线程调用：在主线程直接显示，否则投递到主线程
     */
    public static void showToast(final Context context, final String msg) {
        // Toast.makeText needs a thread with a Looper, so calls from other threads are posted to
        // the main Looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            // Posted calls show after the main thread's current work, not at once.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 是否全为 0-9 数字；null 为 false，"" 为 true（调用方先判断长度）
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        // Only ASCII 0-9 pass; full-width and other Unicode digits fail, unlike with
        // Character.isDigit.
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否有可用网络
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Null from getActiveNetworkInfo means no default network, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * 网络类型："wifi"、"mobile"，无网络或其他类型为 ""
     */
    public static String isWifiOrMobile(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Ethernet, VPN and other types fall through to "", the same as no network.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        return "";
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            // 缺少 ACCESS_NETWORK_STATE 权限时按无网络处理
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unix 时间戳（秒）
     */
    public static long getTimeStamp() {
        // Integer division drops the milliseconds, so 12345 ms gives 12.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Reads key from META-INF/channel.properties on the classpath, the same file the middle
     * layer's RalroVexSDK.getProperty reads. Returns null when the file or the key is missing or
     * the file cannot be read, so callers fall back to their default (package_id 9999).
     */
    public static String getProperty(Context context, String key) {
        InputStream in = YiHaoUtil.class.getResourceAsStream(CHANNEL_PROPERTIES);
        if (in == null) {
            return null;
        }
        try {
            Properties props = new Properties();
            props.load(in);
            return props.getProperty(key);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 卡槽1 IMEI
     */
    public static String getImei1(Context context) {
        return getImei(context, 0);
    }

    /**
     * 卡槽2 IMEI
     */
    public static String getImei2(Context context) {
        return getImei(context, 1);
    }

    /**
     * Android 10 及以后不再提供设备号，返回 ""；需 READ_PHONE_STATE 权限
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getImei(Context context, int slot) {
        // SDK_INT above 28 means Android 10 or later, where these calls throw for ordinary apps,
        // so they are skipped along with the no-permission case.
        if (Build.VERSION.SDK_INT > 28 || !hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String imei;
            // API 26 and up use getImei(slot) and API 23 to 25 use getDeviceId(slot); older
            // versions have only one device id, so slot 1 gets null and then "".
            if (Build.VERSION.SDK_INT >= 26) {
                imei = tm.getImei(slot);
            } else if (Build.VERSION.SDK_INT >= 23) {
                imei = tm.getDeviceId(slot);
            } else {
                imei = slot == 0 ? tm.getDeviceId() : null;
            }
            return imei == null ? "" : imei;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * MEID（Android 8.0 - 9 且有 READ_PHONE_STATE 权限时可取），否则 ""
     */
    @SuppressLint("MissingPermission")
    public static String getMeid(Context context) {
        // Only API 26 to 28 is tried: getMeid first appears in 26, and from 29 it needs a
        // privileged permission.
        if (Build.VERSION.SDK_INT < 26 || Build.VERSION.SDK_INT > 28
                || !hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String meid = tm == null ? null : tm.getMeid();
            return meid == null ? "" : meid;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * ANDROID_ID，取不到为 ""
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return androidId == null ? "" : androidId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * WLAN MAC（需 ACCESS_WIFI_STATE 权限；Android 6.0 起系统只给 02:00:00:00:00:00），取不到为 ""
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getLocalMacAddress(Context context) {
        if (!hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
            return "";
        }
        try {
            // The application context is used so WifiManager does not hold on to an Activity.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 应用签名证书的 MD5（32 位小写十六进制），取不到为 ""
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static String getSignMd5Str(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // Only the first signing certificate is hashed; any others are ignored.
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // b & 0xff passes each byte as 0-255, so it gives exactly two hex digits and the 16
            // digest bytes become 32 characters.
            byte[] bytes = digest.digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本，如 "9"
     */
    public static String getSystemVersion() {
        // RELEASE is the user-visible version text, not the API level held in SDK_INT.
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 屏幕分辨率 "宽*高"（px），如 "1080*1920"
     */
    public static String getScreenSize(Context context) {
        // Built from the current configuration, so portrait and landscape give swapped values such
        // as "1080*1920" and "1920*1080".
        return ToolUtil.getWidth(context) + "*" + ToolUtil.getHeight(context);
    }

    /**
     * Pseudo device id built from the Build fields only (no permission needed); the same device
     * build always gives the same UUID string.
     */
    public static String getUniquePseudoID() {
        // Only build constants go in, so two devices with the same model and firmware get the same
        // id, and an update that changes FINGERPRINT changes it.
        String devInfo = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        // nameUUIDFromBytes makes a version 3, MD5-based UUID in the usual 8-4-4-4-12 form.
        return UUID.nameUUIDFromBytes(devInfo.getBytes(Charset.forName("UTF-8"))).toString();
    }

    /**
     * 应用版本名，取不到为 ""
     */
    public static String getVerName(Context context) {
        try {
            // versionName is null when the manifest sets none.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 应用版本号，取不到为 0
     */
    public static int getVersionCode(Context context) {
        try {
            // Reads the int versionCode field, which holds the lower 32 bits of the version code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static boolean hasPermission(Context context, String permission) {
        // Below API 23 this reflects install-time grants, and from 23 on it reflects the runtime
        // grant.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
