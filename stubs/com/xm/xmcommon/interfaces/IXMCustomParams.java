/*
 * Stand-in for the XM analytics SDK (com.xm.xmcommon): only the members this project calls.
 * The user fields the SDK would attach to its reports (RalroVexCustomParams implements them);
 * nothing reads them on this host.
 */
package com.xm.xmcommon.interfaces;

import java.util.Map;

/**
 * 用户自定义参数
 */
public interface IXMCustomParams {

    String getAccid();

    String getMuid();

    String getLoginToken();

    String getPlatformId();

    String getUserType();

    String getRegisterTime();

    boolean isVisitor();

    String getBirthday();

    String getSex();

    String getMobile();

    Map<String, String> getExtraUserInfoMap();
}
