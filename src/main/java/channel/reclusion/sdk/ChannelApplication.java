package channel.reclusion.sdk;

import sdk.ralrovex.config.RalroVexSDKApplication;

/**
 * All start-up work is left to RalroVexSDKApplication.
 */
public class ChannelApplication extends RalroVexSDKApplication {
            @Override
            public void onCreate() {
                super.onCreate();
            }
        }
