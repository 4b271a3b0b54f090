/*
 * Receives a success or failure outcome, each with a message and a Bundle.
 */
package sdk.yihao.interfaces;

import android.os.Bundle;

public abstract class RalroVexSDKCallback {
    public abstract void onSuccess(String msg, Bundle bundle);

    public abstract void onFail(String msg, Bundle bundle);
}
