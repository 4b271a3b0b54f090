/*
 * Wraps the map from Alipay PayTask.payV2, keeping its resultStatus and result entries; either is
 * null when the key is missing.
 */
package sdk.yihao.util;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果
 */
public class YiHaoPayResult {
    private String resultStatus;
    private String result;

    public YiHaoPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    /**
     * 状态码，"9000" 为支付成功
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
