package sdk.yihao.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import sdk.yihao.interfaces.RalroVexCallback;

/**
 * 平台接口请求：POST 表单，回调在主线程
 */
public class YiHaoHttp {
    private static final String TAG = "YiHaoHttp";
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * One shared client for every request, so its connection pool and threads are reused across
     * calls.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so deliver runs callbacks on the UI thread whichever thread the
     * request finished on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * POSTs params, an already encoded "k=v&k=v" string, as the form body. The request runs on an
     * OkHttp worker thread and the callback is posted to the main thread, so callers may touch
     * views in onResult. Reply code 0 gives HTTP_REQUEST_SUCCESS with {code, msg, data}, data as
     * a string; any other code gives HTTP_REQUEST_FAIL with {code, msg}; a transport failure or
     * a reply that is not JSON gives HTTP_REQUEST_FAIL with code -100 and the exception message.
     */
    public void setParams(String url, String params, final RalroVexCallback callback) {
        Log.d(TAG, "url =" + url);
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(FORM, params))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure =" + e.getMessage());
                deliver(callback, RalroVexCallback.HTTP_REQUEST_FAIL, failure(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once. The HTTP status is only logged: a non-200 reply
                // with a JSON body is still judged by its "code" field.
                String result = response.body().string();
                Log.d(TAG, "result status =" + response.code());
                try {
                    JSONObject reply = new JSONObject(result);
                    // getInt throws JSONException when "code" is missing or not a number, which
                    // the catch turns into a -100 failure.
                    int code = reply.getInt("code");
                    // A missing "msg" becomes "", so the msg key is always present.
                    String msg = reply.optString("msg");
                    JSONObject responseJson = new JSONObject();
                    responseJson.put("code", code);
                    responseJson.put("msg", msg);
                    if (code == 0) {
                        // data 以字符串转交，调用方再 new JSONObject(data)
                        responseJson.put("data", reply.optString("data"));
                        deliver(callback, RalroVexCallback.HTTP_REQUEST_SUCCESS, responseJson);
                    } else {
                        deliver(callback, RalroVexCallback.HTTP_REQUEST_FAIL, responseJson);
                    }
                } catch (JSONException e) {
                    Log.d(TAG, "reply is not JSON =" + e.getMessage());
                    deliver(callback, RalroVexCallback.HTTP_REQUEST_FAIL, failure(e));
                }
            }
        });
    }

    /**
     * Shared by transport errors and unparseable replies, so the caller sees both in the same
     * {code, msg} shape.
     */
    private static JSONObject failure(Exception e) {
        JSONObject responseJson = new JSONObject();
        try {
            // -100 是网络层失败（无连接、超时等），与服务器返回的错误码区分
            responseJson.put("code", -100);
            // 无 message 的异常用 toString，保证 msg 键存在
            responseJson.put("msg", e.getMessage() != null ? e.getMessage() : e.toString());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return responseJson;
    }

    private static void deliver(final RalroVexCallback callback, final String state, final JSONObject jsonObject) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // callback must not be null; it is invoked here on the main thread.
                callback.onResult(state, jsonObject);
            }
        });
    }
}
