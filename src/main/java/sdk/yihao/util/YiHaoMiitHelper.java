/*
 * Asks the MSA SDK for device ids. getDeviceIds starts MdidSdkHelper.InitSdk with mListener, whose
 * OnSupport turns null ids into "", shuts the supplier down and calls onIds unless all three are
 * empty. onIds, which subclasses may override, joins the values into one string for the
 * AppIdsUpdater. When ids are unsupported or all empty nothing is reported, so callers must not
 * wait for a callback.
 */
package sdk.yihao.util;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * 通过移动安全联盟（MSA）接口获取 OAID / VAID / AAID。
 * 回调的 ids 格式："OAID=<oaid>;VAID=<vaid>;AAID=<aaid>"，取不到的值为空串。
 */
public class YiHaoMiitHelper {
    private static final String TAG = "YiHaoMiitHelper";

    private final AppIdsUpdater mCallback;

    private final IIdentifierListener mListener = new IIdentifierListener() {
        @Override
        public void OnSupport(boolean isSupport, IdSupplier supplier) {
            if (!isSupport || supplier == null) {
                Log.d(TAG, "device ids not supported");
                return;
            }
            String oaid = nonNull(supplier.getOAID());
            String vaid = nonNull(supplier.getVAID());
            String aaid = nonNull(supplier.getAAID());
            // Called only after all three values have been read from the supplier.
            supplier.shutDown();
            // Only the all-empty case is dropped; a device with an OAID but no VAID still reports,
            // with "" for the missing value.
            if (oaid.isEmpty() && vaid.isEmpty() && aaid.isEmpty()) {
                Log.d(TAG, "device ids empty");
                return;
            }
            onIds(oaid, vaid, aaid);
        }
    };

    public YiHaoMiitHelper(AppIdsUpdater callback) {
        mCallback = callback;
    }

    /**
     * 请求设备标识；支持且取到时回调 OnIdsAvalid
     */
    public void getDeviceIds(Context cxt) {
        // A non-OK code is only logged and is not passed to the callback.
        int code = MdidSdkHelper.InitSdk(cxt, true, mListener);
        if (code != MdidSdkHelper.INIT_OK) {
            Log.d(TAG, "MdidSdkHelper.InitSdk code = " + code);
        }
    }

    /**
     * 取到设备标识后调用（值不为 null），子类可在此另存各值
     */
    protected void onIds(String oaid, String vaid, String aaid) {
        // mCallback may be null, in which case only a subclass override of onIds sees the ids.
        if (mCallback != null) {
            mCallback.OnIdsAvalid("OAID=" + oaid + ";VAID=" + vaid + ";AAID=" + aaid);
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }
}
