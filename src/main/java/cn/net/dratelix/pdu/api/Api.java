/*
 * Sends a unit action to the server and hands the answer back on the main thread. request builds a
 * JSON body with the unit key, action, parameter and the user token from the pool, then posts it
 * on a new thread via post. When the answer has a dp key, the whole answer goes to Pdu.dp.update.
 * The callback gets the raw answer and whether that update reported success. Any exception on the
 * worker thread, including a non-200 status, goes to onError instead.
 */
package cn.net.dratelix.pdu.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.net.dratelix.pdu.AppConfig;
import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.utils.http.NetWorkUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 单位向服务器提交动作：POST {"unitKey","action","param","token"} 到 AppConfig.apiUrl，
 * 应答中的dp数组写入数据池，回调在主线程执行。
 */
public class Api {
    private final String unitKey;
    private final String action;
    private final String param;
    private final ApiCallBack callBack;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public Api(String unitKey, String action, String param, ApiCallBack callBack) {
        this(unitKey, action, param, callBack, null);
    }

    public Api(String unitKey, String action, String param, ApiCallBack callBack, Context context) {
        this.unitKey = unitKey;
        this.action = action;
        this.param = param;
        this.callBack = callBack;
        this.context = context;
    }

    public void request() {
        // Only checked when a Context was given; this error is reported at once on the calling
        // thread, not posted.
        if (context != null && !NetWorkUtils.isNetWorkAvailable(context)) {
            callBack.onError("请检查网络");
            return;
        }
        final JSONObject body = new JSONObject();
        body.put("unitKey", unitKey);
        body.put("action", action);
        body.put("param", param);
        // The token is read when request is called, not when the thread runs.
        body.put("token", Pdu.dp.get("p.user.token"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String answer = post(body.toJSONString());
                    JSONObject json = JSON.parseObject(answer);
                    // False when parsing gives null, the answer has no dp key, or update returns
                    // false; the update runs on this worker thread before the callback is posted.
                    final boolean dpUpdated = json != null && json.containsKey("dp") && Pdu.dp.update(answer);
                    // Posting to the main looper lets callbacks touch views.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(answer, dpUpdated);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null exception message becomes the text "null" rather than a null
                            // argument.
                            callBack.onError(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }

    private static String post(String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(AppConfig.apiUrl).openConnection();
        try {
            // Connecting waits at most 10 seconds and each read at most 20 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // Any status other than 200, including other 2xx codes, fails with a message such as
            // "HTTP 500".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                // Reads 8 KB chunks until read returns -1 and decodes UTF-8 once at the end, so a
                // multi-byte character split across chunks stays whole.
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                return buf.toString("UTF-8");
            }
        } finally {
            // Runs on success and failure, after the streams above are closed.
            conn.disconnect();
        }
    }
}
