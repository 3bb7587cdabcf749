// Local stand-in for EasyHttp (stubs/): GET over OkHttp, the body parsed as a JSON object, the callback run on the main thread.
// Setting: the system property easyhttp.base (e.g. http://127.0.0.1:8080), when set, replaces the scheme, host and
// port of every URL, so the requests go to a server on this machine; path and query stay.
package com.yang.easyhttp;

import android.os.Handler;
import android.os.Looper;
import com.yang.easyhttp.callback.EasyJsonCallback;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;

public final class EasyHttpClient {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void get(String url, EasyJsonCallback cb) {
        Handler main = new Handler(Looper.getMainLooper());
        Callback c = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> cb.onFailure(e, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response r) {
                String body = "";
                try (Response res = r) {
                    body = res.body().string();
                    if (!res.isSuccessful()) throw new IOException("HTTP " + res.code());
                    JSONObject j = new JSONObject(body);
                    main.post(() -> cb.onSuccess(j));
                } catch (Exception e) {
                    String b = body;
                    main.post(() -> cb.onFailure(e, b));
                }
            }
        };
        try {
            HttpUrl u = HttpUrl.parse(url), b = HttpUrl.parse(System.getProperty("easyhttp.base", ""));
            if (u != null && b != null) url = u.newBuilder().scheme(b.scheme()).host(b.host()).port(b.port()).build().toString();
            CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(c);
        } catch (IllegalArgumentException e) {
            main.post(() -> cb.onFailure(e, String.valueOf(e.getMessage())));
        }
    }
}
