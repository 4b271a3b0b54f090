/*
 * Reads a string from the application's manifest meta-data, for example META_DATA_APPKEY. It
 * returns the marker "ERROR" instead of null when the key is absent, empty or not stored as a
 * string, or when the package lookup fails.
 */
package ralrovex.base.module;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class RalroVexMetaFinder {


    public static String getMetaDataVal(Context context,String key){
        // Preset so that the NameNotFoundException path also returns "ERROR".
        String val = "ERROR";
        PackageManager manager = context.getPackageManager();
        ApplicationInfo info = null;
        try {
            info= manager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData =info.metaData;
            // metaData is null when the manifest declares no meta-data
            val = metaData != null ? metaData.getString(key) : null;

            if(val == null || val.isEmpty()){
                val = "ERROR";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return val;
    }
}
