/*
 * Stand-in for the MSA device-identifier SDK (com.bun.miitmdid / com.bun.supplier): only the
 * members this project calls. There is no native library to load on this host.
 */
package com.bun.miitmdid.core;

import android.content.Context;

/**
 * 设备标识库入口
 */
public class JLibrary {

    /**
     * 此处无需加载
     */
    public static void InitEntry(Context context) {
    }
}
