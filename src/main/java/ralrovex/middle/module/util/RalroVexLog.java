/*
 * Forwards debug text to android.util.Log under RalroVexConf.LOG_TAG, or a given tag, and reads
 * RalroVexConf.showLog on every call.
 */
package ralrovex.middle.module.util;

import android.util.Log;

import ralrovex.middle.module.conf.RalroVexConf;

/**
 * 中间层日志，RalroVexConf.showLog 为 false 时不输出。
 */
public class RalroVexLog {

    public static void debug(String msg) {
        debug(RalroVexConf.LOG_TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (RalroVexConf.showLog) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }
}
