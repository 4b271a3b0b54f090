/*
 * Stand-in for the XM analytics SDK (com.xm.xmcommon): only the members this project calls.
 * preInit gives XMCommonSpManager its application context (XMDeviceIdUtil stores through it)
 * and keeps nothing else; init reports nothing.
 */
package com.xm.xmcommon;

import android.content.Context;

import com.xm.xmcommon.business.storage.XMCommonSpManager;

/**
 * XM 公共库入口
 */
public class XMCommonManager {

    private static final XMCommonManager INSTANCE = new XMCommonManager();

    private XMCommonManager() {
    }

    public static XMCommonManager getInstance() {
        return INSTANCE;
    }

    /**
     * 预初始化：让本地存储可用（config 此处无人读取）
     */
    public void preInit(Context context, XMCommonConfig config) {
        XMCommonSpManager.getInstance().init(context);
    }

    /**
     * 正式初始化：此处没有统计要上报
     */
    public void init() {
    }
}
