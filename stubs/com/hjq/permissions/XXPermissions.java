/*
 * Stand-in for the XXPermissions library (com.hjq.permissions, old callback API, not served):
 * only the members this project calls. It shows no dialog and asks no one: it answers from the
 * real grant state (Context.checkSelfPermission).
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限请求：with(activity).permission(...).request(callback)
 */
public final class XXPermissions {

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        mPermissions.addAll(permissions);
        return this;
    }

    /**
     * 被拒后继续申请：此处不弹框，所以不改变结果
     */
    public XXPermissions constantRequest() {
        return this;
    }

    /**
     * 全部已授予：hasPermission(全部, true)；否则 noPermission(未授予的, true)，
     * never 为 true 是因为这里从不询问用户，拒绝不会改变。
     */
    public void request(OnPermission callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!isGranted(mActivity, permission)) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.hasPermission(new ArrayList<>(mPermissions), true);
        } else {
            callback.noPermission(denied, true);
        }
    }

    /**
     * 给出的权限是否都已授予
     */
    public static boolean isHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
