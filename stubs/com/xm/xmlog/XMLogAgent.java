/*
 * Stand-in for the XM analytics log SDK (com.xm.xmlog): only the members this project calls.
 * It reports nothing.
 */
package com.xm.xmlog;

/**
 * 页面统计
 */
public class XMLogAgent {

    public static void onResume(String pageName) {
    }

    public static void onPause(String pageName) {
    }
}
