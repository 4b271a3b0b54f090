/*
 * Initializes JLibrary with the application context when the application is created; any exception
 * is printed and swallowed so startup continues.
 */
package sdk.ralrovex.config;

import android.app.Application;

import com.bun.miitmdid.core.JLibrary;

/**
 * RalroVexSDK 入口
 */
public class RalroVexSDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            JLibrary.InitEntry(getApplicationContext());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
