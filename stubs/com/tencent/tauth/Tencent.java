// Local stand-in for QQ sign-in (stubs/): login always completes with one local account (openid/token from system properties qq.openid / qq.token).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONObject;

/**
 * Login never opens QQ or a web page; it fills the session from system properties and posts
 * success on the main looper, so onActivityResultData always returns false.
 */
public class Tencent {
    private String openId, accessToken;

    public static Tencent createInstance(String appId, Context c) { return new Tencent(); }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener l) { return false; }

    public boolean isSessionValid() { return openId != null && accessToken != null; }

    public void setOpenId(String id) { openId = id; }

    public void setAccessToken(String token, String expiresIn) { accessToken = token; }

    public int login(Activity a, String scope, IUiListener l) {
        try {
            JSONObject j = new JSONObject().put("ret", 0).put("openid", System.getProperty("qq.openid", "local-openid"))
                    .put("access_token", System.getProperty("qq.token", "local-token")).put("expires_in", "7776000");
            setOpenId(j.getString("openid"));
            setAccessToken(j.getString("access_token"), "7776000");
            new Handler(Looper.getMainLooper()).post(() -> l.onComplete(j));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }
}
