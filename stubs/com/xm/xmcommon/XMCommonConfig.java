/*
 * Stand-in for the XM analytics SDK (com.xm.xmcommon): only the members this project calls.
 * A plain holder of the settings RalroVexApplication gives; nothing reads them on this host.
 */
package com.xm.xmcommon;

/**
 * XM 公共库配置
 */
public class XMCommonConfig {

    private final String appTypeId;
    private final String appQid;

    private XMCommonConfig(Builder builder) {
        this.appTypeId = builder.appTypeId;
        this.appQid = builder.appQid;
    }

    public static class Builder {
        private String appTypeId;
        private String appQid;

        public Builder setAppTypeId(String appTypeId) {
            this.appTypeId = appTypeId;
            return this;
        }

        public Builder setAppQid(String appQid) {
            this.appQid = appQid;
            return this;
        }

        public XMCommonConfig build() {
            return new XMCommonConfig(this);
        }
    }
}
