package sdk.yihao.interfaces;

import org.json.JSONObject;

/**
 * 用于回调 JSONObject
 */
public abstract class RalroVexCallback {
    /**
     * The two states that YiHaoHttp sends; the fail tag starts with a space, as RalroVexHttp's does.
     */
    public static final String HTTP_REQUEST_SUCCESS = "HTTP_REQUEST_SUCCESS";
    public static final String HTTP_REQUEST_FAIL = " HTTP_REQUEST_FAIL";

    /**
     * state is passed as a plain string: HTTP_REQUEST_SUCCESS or HTTP_REQUEST_FAIL.
     */
    public abstract void onResult(final String state, final JSONObject jsonObject);
}
