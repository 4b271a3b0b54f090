/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): only the members this project
 * calls. No payment is made on this host: payV2 always answers resultStatus "6001" (user
 * cancelled) with an empty result, never "9000".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * 返回键 resultStatus、result、memo：此处总是 "6001"、""、"用户取消"
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
