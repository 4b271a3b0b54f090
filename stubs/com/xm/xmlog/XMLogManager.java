/*
 * Stand-in for the XM analytics log SDK (com.xm.xmlog): only the members this project calls.
 * It reports nothing.
 */
package com.xm.xmlog;

/**
 * XM 日志上报入口
 */
public class XMLogManager {

    private static final XMLogManager INSTANCE = new XMLogManager();

    private XMLogManager() {
    }

    public static XMLogManager getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    /**
     * 获得读取手机状态权限后调用
     */
    public void onReadPhoneStatePermissionGranted() {
    }
}
