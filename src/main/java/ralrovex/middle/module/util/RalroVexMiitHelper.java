/*
 * Hooks the MSA id lookup of YiHaoMiitHelper to copy OAID, VAID and AAID into RalroVexSDKAPP
 * before the parent builds the ids string for the callback.
 */
package ralrovex.middle.module.util;

import ralrovex.base.module.RalroVexSDKAPP;
import sdk.yihao.util.YiHaoMiitHelper;

/**
 * 中间层的设备标识获取：即 YiHaoMiitHelper（ids 格式相同），另把 OAID / VAID / AAID
 * 存入 RalroVexSDKAPP（RalroVexClientParams.getExtraParams 读取）。AppIdsUpdater 继承自 YiHaoMiitHelper。
 */
public class RalroVexMiitHelper extends YiHaoMiitHelper {

    public RalroVexMiitHelper(AppIdsUpdater callback) {
        super(callback);
    }

    @Override
    protected void onIds(String oaid, String vaid, String aaid) {
        // Stored before super.onIds, so a callback that reads RalroVexSDKAPP already sees them;
        // none of the three is null here.
        RalroVexSDKAPP.oaid = oaid;
        RalroVexSDKAPP.vaid = vaid;
        RalroVexSDKAPP.aaid = aaid;
        super.onIds(oaid, vaid, aaid);
    }
}
