/*
 * Static helpers for the middle layer: a privacy-consent flag in its own SharedPreferences file, a
 * one-second tap guard with its own timer, an IPv4 lookup and a serial reader that give "" on
 * failure, and a stream-to-text reader.
 */
package ralrovex.middle.module.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 中间层工具：隐私协议状态、IP、序列号、流转字符串。其余设备信息见 sdk.yihao.util.YiHaoUtil。
 */
public class RalroVexUtil {

    private static final String PRIVACY_SP_NAME = "RALROVEX_PRIVACY";
    private static final String PRIVACY_KEY = "is_agree_privacy";

    /**
     * 隐私协议状态："0" 为已同意，"1" 为尚未同意（从未记录过）；XM 统计只在同意后启动。
     */
    public static String checkIsAgreePrivacy(Context context) {
        // Only "0" means agreed; any other stored text reads as not agreed to a caller comparing
        // with "0".
        SharedPreferences sp = context.getSharedPreferences(PRIVACY_SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(PRIVACY_KEY, "1");
    }

    /**
     * 记录用户已同意隐私协议。
     */
    public static void setIsAgreePrivacy(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PRIVACY_SP_NAME, Context.MODE_PRIVATE);
        // commit blocks until the value is written to disk, so the flag survives the process
        // ending right after.
        sp.edit().putString(PRIVACY_KEY, "0").commit();
    }

    /**
     * 0 means no tap has been accepted yet, which lets the first tap through.
     */
    private static long lastClickTime;

    /**
     * 中间层支付的防重复点击，与平台层 YiHaoUtil.isFastClick 分开计时：
     * 支付回包后平台层的 doPay 还要过它自己的那一道。
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        // A rejected tap leaves lastClickTime alone, so the window runs from the last accepted
        // tap: taps at t, t+600 and t+1100 ms give false, true, false.
        if (lastClickTime != 0 && time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 本机第一个非回环的 IPv4 地址，没有时返回 ""。
     */
    public static String getPhoneIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when no interface is found, so the loop is
            // guarded.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // IPv6 addresses are skipped, and interface order decides which IPv4 address
                    // wins when there are several.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // A failure such as a SocketException falls through to "", the same as finding no
            // address.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设备序列号；无权限读取时（Android 10 起普通应用均无）退回 Build.SERIAL。
     */
    public static String getSerialNumber() {
        String serial;
        try {
            // From API 26 Build.getSerial is used; it throws SecurityException without permission,
            // which the catch below handles.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
        } catch (Exception e) {
            serial = Build.SERIAL;
        }
        // Null becomes "" so the value can go straight into request parameters.
        return serial == null ? "" : serial;
    }

    /**
     * 按 UTF-8 读完整个流，不关闭流。
     */
    public static String inputStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads 4096-byte chunks until read returns -1; the caller still owns the stream and must
        // close it.
        byte[] buffer = new byte[4096];
        int len;
        while ((len = is.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // The bytes are decoded once at the end, so a multi-byte UTF-8 character split across two
        // chunks stays whole.
        return out.toString("UTF-8");
    }
}
