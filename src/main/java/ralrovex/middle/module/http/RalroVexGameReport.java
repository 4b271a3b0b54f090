/*
 * Sends two kinds of report through RalroVexHttp. The first is a one-time activation report
 * guarded by a flag in the FIRST_Activation preferences; the second is a role event report whose
 * data type picks the endpoint. Both build their query with RalroVexClientParams. The activation
 * callback writes the flag back, while the role callback only logs the response.
 */
package ralrovex.middle.module.http;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Timer;

import org.json.JSONObject;

import ralrovex.base.module.RalroVexSDKAPP;
import ralrovex.middle.module.callback.RalroVexSDKCallback;
import ralrovex.middle.module.conf.RalroVexConf;
import ralrovex.middle.module.model.RalroVexSDKACHV;
import ralrovex.middle.module.util.RalroVexLog;

/**
 * SDK 激活与角色数据上报
 */
public class RalroVexGameReport {
    static Context context;
    static SharedPreferences sharedPreferences;
    static Timer timer;
    static String activationState;


    /**
     * SDK 激活上报
     * 1.判断SP是否存在is_activation
     * 2.不存在 或等于0 则上报 成功后将其置1
     * 3.存在 且 = 1 则不上报
     */
    public static void reportFirstActivation(Context context) {
        RalroVexGameReport.context = context;
        sharedPreferences = context.getSharedPreferences("FIRST_Activation", Context.MODE_PRIVATE);

        // The "nullData" default marks a key that was never written. RalroVexSDKAPP.isActivation
        // takes the stored value before the first-run write below, so on a first run it holds
        // "nullData" until a successful report sets "1".
        activationState = sharedPreferences.getString("is_activation", "nullData");
        RalroVexSDKAPP.isActivation = activationState;

        // A first run stores "0", so the flag exists from then on and the report below is sent.
        if (activationState.equals("nullData")) {
            sharedPreferences.edit().putString("is_activation", "0").commit();//第一次
            activationState = sharedPreferences.getString("is_activation", "nullData");
        }

        RalroVexLog.debug("isGuideShow :" + activationState);
        // A stored "1" skips the request entirely.
        if (activationState.equals("0") || activationState.equals("nullData")) {

            new RalroVexHttp().sendGet(RalroVexConf.RALROVEX_SDK_FIRST, RalroVexClientParams.firstActivation(), 1,
                    new RalroVexSDKCallback() {
                        @Override
                        public void onResult(String flag, JSONObject respJson) {
                            RalroVexLog.debug("activation_json :" + respJson.toString());
                            RalroVexLog.debug("flag :" + flag);
                            // Only HTTP_REQUEST_SUCCESS changes the flag to "1". Any other flag
                            // leaves "0", so the next call to reportFirstActivation sends the
                            // report again.
                            if ("HTTP_REQUEST_SUCCESS".equals(flag)) {
                                sharedPreferences.edit().putString("is_activation", "1").commit();
                                RalroVexSDKAPP.isActivation = "1";
                            }
                        }
                    }
            );
        }
    }

    public static void reportGameData(RalroVexSDKACHV mData) {
        String url;
        // Type 1 goes to the role create endpoint, 2 to role login and 5 to role logout; any other
        // type returns without sending anything.
        if (mData.getDataType() == 1)
            url = RalroVexConf.RALROVEX_CREATE_ROLE;
        else if (mData.getDataType() == 2)
            url = RalroVexConf.RALROVEX_LOGIN_ROLE;
        else if (mData.getDataType() == 5)
            url = RalroVexConf.RALROVEX_LOGOUT_ROLE;
        else
            return;

        new RalroVexHttp().sendGet(url, RalroVexClientParams.pushEventData(mData), 1,
                new RalroVexSDKCallback() {
                    @Override
                    public void onResult(String flag, JSONObject respJson) {
                        RalroVexLog.debug("reportGameData :" + respJson.toString());
                    }
                }
        );
    }
}
