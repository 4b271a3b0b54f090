/*
 * Sets up SDKs when the app process starts. attachBaseContext installs MultiDex and runs an entry
 * helper before onCreate. onCreate then works only in the process named after the package: it runs
 * JLibrary's entry point, creates toufang.sdk.module.TouFangModule by reflection and calls its
 * onApplicationCreat. In every process it then reads the channel and app id from manifest
 * meta-data and pre-initialises XMCommonManager with them. XMCommon and XMLog setup finishes only
 * when the privacy check returns "0".
 */
package ralrovex.middle.module.proxy;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import java.lang.reflect.Method;

import channel.reclusion.sdk.ChannelApplication;

import com.bun.miitmdid.core.JLibrary;
import com.xm.xmcommon.XMCommonConfig;
import com.xm.xmcommon.XMCommonManager;
import com.xm.xmcommon.business.mdid.XMJLibraryHelper;
import com.xm.xmlog.XMLogManager;

import ralrovex.base.module.RalroVexSDKAPP;
import ralrovex.middle.module.util.RalroVexUtil;

public class RalroVexApplication extends ChannelApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        // Secondary processes skip these two steps. Each step has its own try, so a failure in one
        // does not stop the other or the setup below.
        if (isMainProcess()) {
            try {
                JLibrary.InitEntry(getApplicationContext());
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            try {
                Class<?> moduleClass = Class.forName("toufang.sdk.module.TouFangModule");
                Object module = moduleClass.newInstance();
                // The method is looked up by its exact name with one Context parameter. If the
                // class or method is absent, the exception is printed and startup goes on.
                Method onCreateMethod = moduleClass.getDeclaredMethod("onApplicationCreat", Context.class);
                onCreateMethod.invoke(module, getApplicationContext());
            } catch (Exception exception) {
                exception.printStackTrace();
            }

        }

        try {
            ApplicationInfo appInfo = getApplicationContext().getPackageManager().getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            // The channel value goes into a static field of RalroVexSDKAPP. A meta-data key that
            // is missing becomes the string "null" through String.valueOf.
            RalroVexSDKAPP.thirdChannelFlag = String.valueOf(appInfo.metaData.get("THIRD_CHANNEL_NAME"));
            String xmAppId = String.valueOf(appInfo.metaData.get("XM_APPID"));
            XMCommonConfig xmCommonConfig = new XMCommonConfig.Builder()
                    .setAppTypeId(xmAppId)
                    .setAppQid(RalroVexSDKAPP.thirdChannelFlag)
                    .build();
            Log.d("xcc_xml", "   RalroVexSDKAPP.thirdChannelFlag   = " + RalroVexSDKAPP.thirdChannelFlag);
            // preInit runs on every start, but init of both managers runs only when the check
            // below returns "0". Any other value leaves them pre-initialised only.
            XMCommonManager.getInstance().preInit(this, xmCommonConfig);

            if (RalroVexUtil.checkIsAgreePrivacy(getApplicationContext()).equals("0")) {
                XMCommonManager.getInstance().init();
                XMLogManager.getInstance().init();
                Log.d("xcc_xml", "   RalroVexSDKAPP.thirdChannelFlag     XMLogo  init finish = " + RalroVexSDKAPP.thirdChannelFlag);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one string into the named private preference file; commit writes it synchronously
     * before returning.
     */
    private void savaState(String name, String key, String value) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        //存入数据
        editor.putString(key, value);
        //提交修改
        editor.commit();
    }

    /**
     * Returns "-1" when the key has never been stored.
     */
    private String getState(String name, String key) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        //取出数据
        return sharedPreferences.getString(key, "-1");
    }

    public boolean isMainProcess() {
        // False when no running process matches this pid, since the name then stays empty.
        return getApplicationContext().getPackageName().equals(getCurrentProcessName());
    }

    private String getCurrentProcessName() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // If several entries share the pid, the last one wins.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        Log.d("XCC", "processName =" + processName);
        return processName;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Done here rather than in onCreate, so that classes from secondary dex files can load
        // before this class's or its parent's onCreate runs.
        MultiDex.install(this);
        XMJLibraryHelper.initEntry(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
