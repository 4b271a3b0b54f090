/*
 * Calls the middle layer's sendPost twice against the test server. The first call uses the
 * error-report path and checks the form fields the server received and the nested success reply.
 * The second call uses the client callback path, where the server refuses, and checks the failure
 * state, code and message. The post helper idles the main looper until the callback fires.
 */
package ralrovex.middle.module.http;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import ralrovex.middle.module.callback.RalroVexSDKCallback;
import ralrovex.middle.module.conf.RalroVexConf;
import ralrovex.stub.server.RalroVexStubServer;
import sdk.ralrovex.SdkTestHost;

/** The middle layer's POST (an AsyncTask) against the stand-in: accepted and refused. */
@RunWith(RobolectricTestRunner.class)
public class RalroVexHttpTest {
    private static RalroVexStubServer server;

    @BeforeClass
    public static void startServer() {
        server = SdkTestHost.server();
    }

    /**
     * Builds an anonymous key-value pair so that a test can list form fields inline; the value may
     * be null.
     */
    private static RalroVexKVP kvp(final String key, final Object value) {
        return new RalroVexKVP() {
            public String getKeyName() {
                return key;
            }

            public Object getKeyValue() {
                return value;
            }
        };
    }

    /**
     * Slot 0 holds the state string and slot 1 the JSON; the callback writes the JSON first, so
     * both are set once the wait sees slot 0, or the wait fails after ten seconds.
     */
    private Object[] post(String url, List<RalroVexKVP> body) {
        final Object[] reply = new Object[2];
        new RalroVexHttp().sendPost(url, body, new RalroVexSDKCallback() {
            @Override
            public void onResult(String s, JSONObject json) {
                reply[1] = json;
                reply[0] = s;
            }
        });
        SdkTestHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reply[0] != null;
            }
        });
        return reply;
    }

    @Test
    public void postSendsFormBodyAndReportsSuccessOrRefusal() throws Exception {
        Object[] ok = post(RalroVexConf.RALROVEX_REPORT_ERROR, Arrays.asList(kvp("report_error", "a b&c"), kvp("game_id", 1001), kvp("none", null)));
        Map<String, String> seen = server.lastRequest("/middle/api/log/error");
        // The map's text shows the fields in the order listed, with the space and ampersand
        // arriving intact, the integer as text and the null value as an empty string.
        assertEquals("{report_error=a b&c, game_id=1001, none=}", seen.toString());
        assertEquals("HTTP_REQUEST_SUCCESS", ok[0]);
        // On success the server's body arrives as a string under "content", so it is parsed a
        // second time.
        JSONObject content = new JSONObject(((JSONObject) ok[1]).getString("content"));
        assertEquals(0, content.getInt("code"));
        assertEquals("上报成功", content.getString("msg"));

        Object[] refused = post(RalroVexConf.RALROVEX_CLIENT_CALLBACK, Arrays.asList(kvp("jh_trade_no", "T1")));
        // The failure state begins with a space, unlike the success state, so comparisons must
        // include it.
        assertEquals(" HTTP_REQUEST_FAIL", refused[0]);
        assertEquals(3001, ((JSONObject) refused[1]).getInt("code"));
        assertEquals("订单未支付", ((JSONObject) refused[1]).getString("msg"));
    }
}
