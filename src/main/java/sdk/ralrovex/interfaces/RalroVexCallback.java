package sdk.ralrovex.interfaces;

import org.json.JSONObject;

/**
 * 用于回调 JSONObject
 */
public abstract class RalroVexCallback {
    /**
     * state is passed as a plain string; the shown code sets no fixed list of values for it.
     */
    public abstract void onResult(final String state, final JSONObject jsonObject);
}
