/*
 * Reads device identifiers and caches each one in common storage under the XMSpConstant keys, so
 * later calls skip the system query. The getters check the cache first. They query the system only
 * when the cached value is missing or, for getIme and getAndroidID, fails checkIme or
 * checkAndroidId. When both the cache and the system fail for the Android ID, it falls back to a
 * generated id that getUid persists. The IMEI getters stop at API level 29 and above, and they
 * need READ_PHONE_STATE to query the system.
 */
package com.xm.xmcommon.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xm.xmcommon.business.storage.XMCommonSpManager;
import com.xm.xmcommon.constants.XMSpConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class XMDeviceIdUtil {
    // 非法的设备id集合
    private static final List<String> INVALID_ANDROID_ID_LIST = new ArrayList<>();

    // 设备id黑名单
    static {
        INVALID_ANDROID_ID_LIST.add("9774d56d682e549c");
        INVALID_ANDROID_ID_LIST.add("0123456789abcdef");
        INVALID_ANDROID_ID_LIST.add("a5f5faddde9e9f02");
        INVALID_ANDROID_ID_LIST.add("8e17f7422b35fbea");
    }

    /**
     * 获取IMEI
     */
    public static String getIme(Context context) {

        // android 10 及以后的设备不再获取ime，直接返回null
        if (Build.VERSION.SDK_INT > 28) {
            return null;
        }
        // A cached value that passes checkIme is returned without touching the system or checking
        // permissions.
        String ime = XMCommonSpManager.getInstance().getString(XMSpConstant.KEY_IME, null);
        if (!checkIme(ime)) {
            try {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    ime = tm.getDeviceId();
                }
                // Also reached when the permission is missing; ime then still holds the invalid
                // cached value, and the method returns null without saving anything.
                if (!checkIme(ime)) {
                    return null;
                }
                saveIme(ime);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return ime;
    }

    /**
     * 获取AndroidID
     */
    public static String getAndroidID(Context context) {
        // 首先从 sp 缓存中获取
        String androidId = XMCommonSpManager.getInstance().getString(XMSpConstant.KEY_ANDROID_ID, null);

        // 如果缓存中没有合法的值，那么再从系统获取
        if (!checkAndroidId(androidId)) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                // The system value is stored even if it is invalid; an invalid one is overwritten
                // below by the generated id.
                saveAndroidId(androidId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 系统返回的id非法时，使用自己生成的uid
            if (!checkAndroidId(androidId)) {
                // getUid reuses a stored fallback id, so a device without a usable Android ID
                // keeps the same value across calls.
                androidId = getUid();
                saveAndroidId(androidId);
            }
        }

        return androidId;
    }

    /**
     * 检查 ime是否合法
     */
    public static boolean checkIme(String ime) {
        if (TextUtils.isEmpty(ime) || "null".equals(ime) || ime.length() < 3) {
            return false;
        }
        // 所有的字符都是同一个时视为非法
        int count = 0;
        // Counts adjacent equal pairs; the count reaches length - 1 only when every character is
        // the same. For "111" the count is 2 and equals 2, so it is rejected, while "121" gives 0
        // and passes.
        for (int i = 0; i < ime.length() - 1; i++) {
            if (ime.charAt(i) == ime.charAt(i + 1)) {
                count += 1;
            }
        }
        return count != ime.length() - 1;
    }

    /**
     * 检查android id 是否合法
     */
    public static boolean checkAndroidId(String androidId) {
        if (TextUtils.isEmpty(androidId) || "null".equals(androidId)) {
            return false;
        }
        // Matching is exact and case-sensitive against the listed values.
        return !INVALID_ANDROID_ID_LIST.contains(androidId);
    }

    /**
     * 获取uid
     */
    private static String getUid() {
        String uid = XMCommonSpManager.getInstance().getString(XMSpConstant.KEY_DEVICE_UID, null);
        if (TextUtils.isEmpty(uid)) {
            uid = generateUid();
            XMCommonSpManager.getInstance().putString(XMSpConstant.KEY_DEVICE_UID, uid);
        }
        return uid;
    }

    /**
     * 生成唯一id
     */
    private static String generateUid() {
        String prefix = "sdk";
        String uid = UUID.randomUUID().toString();
        // Yields "sdk" followed by the 32 hex digits of the UUID, 35 characters in all.
        uid = prefix + uid.replace("-", "");//去掉uuid中的分隔符

        return uid;
    }

    /**
     * 保存 ime
     */
    public static void saveIme(String ime) {
        XMCommonSpManager.getInstance().putString(XMSpConstant.KEY_IME, ime);
    }

    /**
     * 保存 android id
     */
    public static void saveAndroidId(String androidId) {
        XMCommonSpManager.getInstance().putString(XMSpConstant.KEY_ANDROID_ID, androidId);
    }

    /**
     * 本地ime是否不存在
     */
    public static boolean isImeLocalNotExist() {
        // Checks only for an empty stored value, so a stored value that checkIme would reject
        // still counts as existing.
        String ime = XMCommonSpManager.getInstance().getString(XMSpConstant.KEY_IME, null);
        return XMStringUtil.isEmpty(ime);
    }

    /**
     * 本地android id是否不存在
     */
    public static boolean isAndroidIdLocalNotExist() {
        String androidId = XMCommonSpManager.getInstance().getString(XMSpConstant.KEY_ANDROID_ID, null);
        return XMStringUtil.isEmpty(androidId);
    }

    /**
     * 获取imei
     */
    public static String getImei(Context context, int index) {
        // android 10 及以后的设备不再获取imei，直接返回null
        if (Build.VERSION.SDK_INT > 28) {
            return null;
        }
        // Each slot gets its own cache entry because the index is appended to the key prefix.
        // Unlike getIme, any non-empty cached value is returned without a checkIme test.
        String imeiBySlot = XMCommonSpManager.getInstance().getString(XMSpConstant.KEY_IME_WITH_SLOT_INDEX + index, null);
        if (!XMStringUtil.isEmpty(imeiBySlot)) {
            return imeiBySlot;
        }
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imeiBySlot = tm.getDeviceId(index);

                // Whatever getDeviceId returns for this slot is stored; without the permission,
                // the method returns the cache read unchanged.
                XMCommonSpManager.getInstance().putString(XMSpConstant.KEY_IME_WITH_SLOT_INDEX + index, imeiBySlot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imeiBySlot;
    }
}
