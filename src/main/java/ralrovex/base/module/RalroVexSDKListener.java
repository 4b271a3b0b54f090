/*
 * One callback that receives a result key from RalroVexBean and an optional Bundle.
 */
package ralrovex.base.module;

import android.os.Bundle;

public interface RalroVexSDKListener {
    public void onCallBack(String type, Bundle data);
}
