/*
 * Declares the operations a platform SDK adapter exposes to the game: login, verification,
 * payment, achievement submission, logout, exit, account switching, and forwarding of
 * configuration and permission results.
 */
package ralrovex.middle.module;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;

import ralrovex.middle.module.model.RalroVexSDKACHV;

public interface RalroVexBaseSDK {
    void startCpaturer(final Bitmap bmp);

    void pay(Bundle bundle);

    void login(Activity activity);

    void verify(Activity activity);

    void submitACHV(RalroVexSDKACHV achv);

    void logout();

    void exitApp();

    void onConfigurationChanged(Configuration newConfig);

    void siwch();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
