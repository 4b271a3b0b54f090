/*
 * Stand-in for the XXPermissions library (com.hjq.permissions, old callback API, not served):
 * only the members this project calls. See XXPermissions for how it answers.
 */
package com.hjq.permissions;

import java.util.List;

/**
 * 权限请求结果回调（RalroVexSDK 实现）
 */
public interface OnPermission {

    /**
     * 全部权限已授予时调用；granted 为请求的全部权限，isAll 为 true
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * 有权限未授予时调用；denied 为未授予的权限，never 表示不会再询问用户
     */
    void noPermission(List<String> denied, boolean never);
}
