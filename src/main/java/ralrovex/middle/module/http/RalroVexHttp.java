package ralrovex.middle.module.http;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import ralrovex.middle.module.callback.RalroVexSDKCallback;
import ralrovex.middle.module.conf.RalroVexConf;
import ralrovex.middle.module.util.RalroVexLog;
import ralrovex.middle.module.util.RalroVexUtil;

/**
 * Sends form-style key/value data by POST on an AsyncTask, or by GET through OkHttp. Results go to
 * a RalroVexSDKCallback under the tag "HTTP_REQUEST_SUCCESS" or " HTTP_REQUEST_FAIL". The failure tag
 * starts with a space, so listeners must match it exactly.
 */
public class RalroVexHttp {

    /**
     * One per RalroVexHttp, so a GET still in flight reports to its own caller even when another
     * request starts meanwhile (callers make a new RalroVexHttp for each request).
     */
    private RalroVexSDKCallback requestCallback;

    /* request post方式 */
    public void sendPost(String url, List<RalroVexKVP> kvp, RalroVexSDKCallback callback) {
        HttpRequestMethod httpRequestMethod = new HttpRequestMethod(kvp, callback);
        httpRequestMethod.execute(url);
    }

    /* get方式 */
    public void sendGet(String url, String datas, int method, RalroVexSDKCallback callback) {
        // Must be set before okhttpGet, because the OkHttp callbacks read this field rather than a
        // captured parameter.
        requestCallback = callback;
        // datas is appended without encoding, so the caller must pass an already-encoded query
        // string such as "a=1&b=2". The method argument is not used.
        okhttpGet(url + "?" + datas);
    }

    private void okhttpGet(String url) {
        Log.d("xcc", "okhttp_url =" + url);
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        OkHttpClient okHttpClient = new OkHttpClient();
        // enqueue runs the callbacks on an OkHttp worker thread, not the main thread, so callers
        // must not touch UI directly from onResult.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("xcc","okhttp_onFailure ="+e.getMessage());
                try {
                    JSONObject responseJson = new JSONObject();
                    // -100 marks a transport failure, such as no connection, a timeout or a reply
                    // that can't be read, as distinct from error codes the server returns.
                    responseJson.put("code",  -100);
                    responseJson.put("msg", e.getMessage());
                    requestCallback.onResult(" HTTP_REQUEST_FAIL", responseJson);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("xcc","okhttp_result ="+result);
                try {
                    // code and msg are read before the branch, so a reply missing either of them,
                    // or a body that is not JSON, throws and is reported as a transport failure.
                    // A refusal may come without data.
                    int code = new JSONObject(result).getInt("code");
                    String msg = new JSONObject(result).getString("msg");
                    String data = new JSONObject(result).optString("data");
                    JSONObject responseJson = new JSONObject();
                    // On success, data is forwarded as a string. On failure, only code and msg are
                    // passed on.
                    if(code == 0){
                        responseJson.put("code", 0);
                        responseJson.put("msg", msg);
                        responseJson.put("data", data);
                        requestCallback.onResult("HTTP_REQUEST_SUCCESS", responseJson);
                    }else{
                        responseJson.put("code", code);
                        responseJson.put("msg", msg);
                        requestCallback.onResult(" HTTP_REQUEST_FAIL", responseJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, new IOException(e));
                }
            }
        });
    }

    private class HttpRequestMethod extends AsyncTask<String, Integer, String> {
        private List<RalroVexKVP> params;
        private RalroVexSDKCallback callback;
        private int resultCode = 200;
        private int requestStyle = 0;
        /**
         * A requestStyle equal to this value sends no body. The connection then keeps its default
         * GET method.
         */
        private int GAME_CLEARANCE_CODE = 1;

        public HttpRequestMethod(List<RalroVexKVP> params, RalroVexSDKCallback callback) {
            this.params = params;
            this.callback = callback;
        }

        public HttpRequestMethod(RalroVexSDKCallback callback, int requestStyle) {
            this.callback = callback;
            this.requestStyle = requestStyle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            HttpURLConnection conn = null;
            InputStream is = null;
            String result = null;
            try {
                URL url = new URL(args[0]);
                RalroVexLog.debug("JEDI_XCC", "url =" + url);
                /* 传统通讯 */
                conn = (HttpURLConnection) url.openConnection();
                /* GAME_CLEARANCE_CODE是游戏信息清除标示 */
                if (requestStyle != GAME_CLEARANCE_CODE) {
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestProperty("Content-type", "application/json");
                    conn.setRequestMethod("POST");
                    // The body is the "k=v&k2=v2" form from dataFormat, UTF-8 encoded, written
                    // before connect().
                    byte[] entity = (RalroVexHttp.dataFormat(params, "UTF-8")).getBytes();
                    conn.getOutputStream().write(entity);
                }
                conn.setConnectTimeout(RalroVexConf.MAX_HTTP_CONNECTION_TIME);
                conn.setReadTimeout(RalroVexConf.MAX_HTTP_CONNECTION_TIME);
                /* 对方回应 */
                conn.connect();
                resultCode = conn.getResponseCode();
                // Any status other than 200 leaves result null. onPostExecute then reports a
                // failure.
                if (resultCode != HttpURLConnection.HTTP_OK) {
                    // 接口如果报错可以这里给予提示!
                } else {
                    is = conn.getInputStream();
                    result = RalroVexUtil.inputStreamToString(is);
                }
                // Reset so that a later run of this task object would post a body again.
                requestStyle = 0;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Null means a network error or a non-200 status. Both are reported as a failure with
            // code -100, as sendGet reports a transport failure.
            if (result == null) result = "{\"code\":-100}";
            RalroVexLog.debug("HttpResponseResule:" + result);
            JSONObject resultObject = new JSONObject();
            try {
                // A reply without "code" defaults to 0 and counts as success.
                int sdkCode = new JSONObject(result).optInt("code", 0);
                String sdkMsg = new JSONObject(result).optString("msg", "");
                if (result != null && sdkCode == 0) {
                    // Success uses the keys "result" and "content", with the whole raw body in
                    // "content". Failure uses "code" and "msg", so the two outcomes have different
                    // shapes.
                    resultObject.put("result", 0);
                    resultObject.put("content", result);
                    callback.onResult("HTTP_REQUEST_SUCCESS", resultObject);
                } else {
                    resultObject.put("code", sdkCode);
                    resultObject.put("msg", sdkMsg);
                    callback.onResult(" HTTP_REQUEST_FAIL", resultObject);
                }
            } catch (JSONException e) {
                // A body that is not JSON is reported as a failure, the same as no reply.
                e.printStackTrace();
                onPostExecute(null);
            }
        }
    }

    /**
     * Builds "name=value" pairs joined by "&", with each name and value URL-encoded. For example,
     * [a=1, b="x y", c=null] gives "a=1&b=x+y&c=". An empty list gives "".
     */
    public static String dataFormat(final List<? extends RalroVexKVP> parameters, final String charset) {
        StringBuilder result = new StringBuilder();
        String name;
        Object value;
        for (int i = 0; i < parameters.size(); i++) {
            final RalroVexKVP parameter = parameters.get(i);
            name = encode(parameter.getKeyName(), charset);
            value = parameter.getKeyValue();
            // A null value becomes an empty string, so the key is still sent. Non-string values go
            // through String.valueOf before encoding.
            value = value == null ? "" : encode(String.valueOf(value), charset);
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(name);
            result.append("=");
            result.append(value);
        }
        RalroVexLog.debug("JEDI_XCC", "HttpRequest Data format :" + result.toString());
        return result.toString();
    }

    private static String encode(final String content, final String charset) {
        try {
            // A null charset falls back to ISO-8859-1. An unknown charset name is rethrown as an
            // unchecked IllegalArgumentException.
            return URLEncoder.encode(content, charset == null ? "ISO-8859-1" : charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

}
