/*
 * Resolves a resource id by name and type in the app's own package. It returns 0 when the name is
 * not found or when the lookup throws, so callers must treat 0 as missing.
 */
package ralrovex.base.module;

import android.content.Context;
import android.content.res.Resources;

public class RalroVexExitDialogRESFinder {


    public static int getDialogId(Context context, String resType, String resName) {

        int id = 0;
        try {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            id = resources.getIdentifier(resName, resType, packageName);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return id;

    }


}
