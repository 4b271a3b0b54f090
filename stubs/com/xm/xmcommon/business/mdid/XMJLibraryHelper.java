/*
 * Stand-in for the XM analytics SDK (com.xm.xmcommon): only the members this project calls.
 * The device-identifier library it would start has nothing to load on this host.
 */
package com.xm.xmcommon.business.mdid;

import android.content.Context;

/**
 * 设备标识库的入口
 */
public class XMJLibraryHelper {

    /**
     * 此处无需加载
     */
    public static void initEntry(Context context) {
    }
}
