/*
 * Stand-in for the XM analytics SDK (com.xm.xmcommon): only the members this project calls.
 */
package com.xm.xmcommon.util;

/**
 * 字符串工具
 */
public class XMStringUtil {

    /**
     * null 或空串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
