/*
 * Stand-in for the XM analytics SDK (com.xm.xmcommon): only the members this project calls.
 * It really stores, in the SharedPreferences file "xm_common_sp"; XMCommonManager.preInit
 * (RalroVexApplication.onCreate) gives it the context, and using it before that throws.
 */
package com.xm.xmcommon.business.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * XM 公共库的本地存储（XMDeviceIdUtil 的缓存）
 */
public class XMCommonSpManager {

    private static final String SP_NAME = "xm_common_sp";
    private static final XMCommonSpManager INSTANCE = new XMCommonSpManager();

    private volatile SharedPreferences mSp;

    private XMCommonSpManager() {
    }

    public static XMCommonSpManager getInstance() {
        return INSTANCE;
    }

    /**
     * 由 XMCommonManager.preInit 调用
     */
    public void init(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    /**
     * value 为 null 时删除该键
     */
    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    private SharedPreferences sp() {
        SharedPreferences sp = mSp;
        if (sp == null) {
            throw new IllegalStateException("XMCommonSpManager used before XMCommonManager.preInit");
        }
        return sp;
    }
}
