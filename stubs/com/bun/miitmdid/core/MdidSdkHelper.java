/*
 * Stand-in for the MSA device-identifier SDK (com.bun.miitmdid / com.bun.supplier): only the
 * members this project calls. This host does not support it: InitSdk returns
 * INIT_ERROR_DEVICE_NOSUPPORT and never calls the listener.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

/**
 * 获取 OAID / VAID / AAID
 */
public class MdidSdkHelper {

    /** 初始化成功，结果经 listener 返回 */
    public static final int INIT_OK = 0;
    /** 设备不支持 */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1;

    /**
     * 此处总是返回 INIT_ERROR_DEVICE_NOSUPPORT
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
