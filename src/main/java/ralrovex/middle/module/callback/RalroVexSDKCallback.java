package ralrovex.middle.module.callback;

import org.json.JSONObject;

/**
 * Single result hook: status is a flag such as HTTP_REQUEST_SUCCESS and json carries the
 * response body.
 */
public abstract class RalroVexSDKCallback {
    public abstract void onResult(String status, JSONObject json);
}
