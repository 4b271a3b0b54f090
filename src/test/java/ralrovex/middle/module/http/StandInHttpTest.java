/*
 * Exercises the platform's YiHaoHttp and the middle's RalroVexHttp in three outcomes each: a reply
 * the server accepts, one it refuses with a code and message, and a port with nothing listening.
 * The two callback factories write into one shared state slot and one shared reply slot. Each
 * factory clears the state as it builds the callback, so awaitReply waits for that request's own
 * answer. A third test keeps two middle requests in flight at once, each with its own slot.
 */
package ralrovex.middle.module.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import ralrovex.middle.module.callback.RalroVexSDKCallback;
import ralrovex.middle.module.conf.RalroVexConf;
import sdk.ralrovex.SdkTestHost;
import sdk.yihao.common.RalroVexHttpParms;
import sdk.yihao.common.RalroVexUrl;
import sdk.yihao.interfaces.RalroVexCallback;
import sdk.yihao.util.YiHaoHttp;

/**
 * Both HTTP clients against the stand-in: accepted, refused and unreachable.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInHttpTest {

    @BeforeClass
    public static void startServer() {
        // Called only so that both hosts are set before any SDK class reads them; these tests
        // never use the returned server.
        SdkTestHost.server();
    }

    /**
     * Shared by all requests in a test, so each reply must be awaited before the next request is
     * sent, or a late answer would overwrite the slots.
     */
    private final String[] state = new String[1];
    private final JSONObject[] reply = new JSONObject[1];

    /**
     * Clears the state before the request is sent, since the callback is built as an argument of
     * that call, so awaitReply cannot return on the previous answer.
     */
    private RalroVexCallback platformCallback() {
        state[0] = null;
        return new RalroVexCallback() {
            @Override
            public void onResult(String s, JSONObject jsonObject) {
                reply[0] = jsonObject;
                state[0] = s;
            }
        };
    }

    private RalroVexSDKCallback middleCallback() {
        state[0] = null;
        return new RalroVexSDKCallback() {
            @Override
            public void onResult(String s, JSONObject jsonObject) {
                reply[0] = jsonObject;
                state[0] = s;
            }
        };
    }

    private void awaitReply() {
        SdkTestHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the state is checked, because each callback writes the reply before the
                // state, so the JSON is already there when this turns true.
                return state[0] != null;
            }
        });
    }

    @Test
    public void platformClientReportsAcceptedRefusedAndUnreachable() throws Exception {
        new YiHaoHttp().setParams(RalroVexUrl.RALROVEX_REGISTER, RalroVexHttpParms.accountRegister("http01", "pw1"), platformCallback());
        awaitReply();
        assertEquals(RalroVexCallback.HTTP_REQUEST_SUCCESS, state[0]);
        // The account arrives inside "data" as a JSON string, which is parsed again.
        assertEquals("http01", new JSONObject(reply[0].getString("data")).getString("account"));

        new YiHaoHttp().setParams(RalroVexUrl.RALROVEX_LOGIN, RalroVexHttpParms.accountLogin("http01", "wrong"), platformCallback());
        awaitReply();
        assertEquals(" HTTP_REQUEST_FAIL", state[0]);
        assertEquals(1003, reply[0].getInt("code"));
        assertEquals("密码错误", reply[0].getString("msg"));

        // Nothing is expected to listen on loopback port 1, so the connection fails and the client
        // reports its own code -100 instead of a server code.
        new YiHaoHttp().setParams("http://127.0.0.1:1/api/user/login", "", platformCallback());
        awaitReply();
        assertEquals(" HTTP_REQUEST_FAIL", state[0]);
        assertEquals(-100, reply[0].getInt("code"));
    }

    @Test
    public void middleClientReportsAcceptedRefusedAndUnreachable() throws Exception {
        new RalroVexHttp().sendGet(RalroVexConf.RALROVEX_ORDERS_CALL, RalroVexClientParams.ordersCallClient(), 1, middleCallback());
        awaitReply();
        assertEquals("HTTP_REQUEST_SUCCESS", state[0]);
        // With no pending orders, "data" holds the empty array as the string "[]".
        assertEquals("[]", reply[0].getString("data"));

        new RalroVexHttp().sendGet(RalroVexConf.RALROVEX_SDK_LOGIN, "access_token=nobody&openid=1", 1, middleCallback());
        awaitReply();
        assertEquals(" HTTP_REQUEST_FAIL", state[0]);
        // Only a nonzero code and a nonempty message are checked, not their values.
        assertTrue(reply[0].getInt("code") != 0);
        assertTrue(reply[0].getString("msg").length() > 0);

        new RalroVexHttp().sendGet("http://127.0.0.1:1/api/user/login", "", 1, middleCallback());
        awaitReply();
        assertEquals(" HTTP_REQUEST_FAIL", state[0]);
        assertEquals(-100, reply[0].getInt("code"));
    }

    @Test
    public void middleRequestsInFlightTogetherEachReachTheirOwnCallback() {
        // Each request has its own slot, so whichever answers first cannot overwrite the other;
        // the success and the refusal must each reach their own callback.
        final String[] first = new String[1];
        final String[] second = new String[1];
        new RalroVexHttp().sendGet(RalroVexConf.RALROVEX_ORDERS_CALL, RalroVexClientParams.ordersCallClient(), 1, new RalroVexSDKCallback() {
            @Override
            public void onResult(String s, JSONObject jsonObject) {
                first[0] = s;
            }
        });
        new RalroVexHttp().sendGet(RalroVexConf.RALROVEX_SDK_LOGIN, "access_token=nobody&openid=1", 1, new RalroVexSDKCallback() {
            @Override
            public void onResult(String s, JSONObject jsonObject) {
                second[0] = s;
            }
        });
        SdkTestHost.waitFor(() -> first[0] != null && second[0] != null);
        assertEquals("HTTP_REQUEST_SUCCESS", first[0]);
        assertEquals(" HTTP_REQUEST_FAIL", second[0]);
    }
}
