// Local stand-in for the Bmob SDK (stubs/): users in table _User, signed in by third-party auth data; the current user's objectId is kept in the file _current.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FetchUserInfoListener;
import cn.bmob.v3.listener.LogInListener;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONObject;

public class BmobUser extends BmobObject {
    private String username, sessionToken;

    public String getUsername() { return username; }

    public void setUsername(String name) { username = name; }

    public String getSessionToken() { return sessionToken; }

    private static File current() { return new File(Bmob.dir(), "_current"); }

    public static BmobUser getCurrentUser() { return getCurrentUser(BmobUser.class); }

    public static <T extends BmobUser> T getCurrentUser(Class<T> c) {
        try {
            JSONObject o = Bmob.row("_User", new String(Files.readAllBytes(current().toPath())).trim());
            return o == null ? null : Bmob.fromJson(o, c);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isLogin() { return getCurrentUser() != null; }

    public static void logOut() { current().delete(); }

    @SuppressWarnings("unchecked")
    public static <T> void fetchUserInfo(FetchUserInfoListener<T> l) {
        Bmob.async(() -> {
            T u = (T) getCurrentUser((Class<? extends BmobUser>) Bmob.type(l));
            if (u == null) throw new BmobException(9024, "no user is logged in");
            return u;
        }, l::done);
    }

    public static void loginWithAuthData(BmobThirdUserAuth a, LogInListener<JSONObject> l) {
        Bmob.async(() -> {
            synchronized (Bmob.class) {
                JSONArray rows = Bmob.rows("_User");
                JSONObject u = null;
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject d = rows.getJSONObject(i).optJSONObject("authData");
                    if (d != null && d.has(a.snsType) && a.userId.equals(d.getJSONObject(a.snsType).optString("openid"))) u = rows.getJSONObject(i);
                }
                if (u == null) {
                    String now = Bmob.fmt().format(new java.util.Date());
                    rows.put(u = new JSONObject().put("objectId", Bmob.id()).put("username", Bmob.id()).put("createdAt", now).put("updatedAt", now));
                }
                u.put("authData", new JSONObject().put(a.snsType, new JSONObject().put("openid", a.userId).put("access_token", a.accessToken).put("expires_in", a.expiresIn)));
                // The session token is built here from two random ten-character ids and stored in
                // the user's row, not issued by a server as in the real SDK.
                u.put("sessionToken", Bmob.id() + Bmob.id());
                Bmob.write("_User", rows);
                Files.write(current().toPath(), u.getString("objectId").getBytes());
                return u;
            }
        }, (u, e) -> l.done(u != null ? u : new JSONObject(), e));
    }

    public static class BmobThirdUserAuth {
        final String snsType, accessToken, expiresIn, userId;

        public BmobThirdUserAuth(String snsType, String accessToken, String expiresIn, String userId) {
            this.snsType = snsType;
            this.accessToken = accessToken;
            this.expiresIn = expiresIn;
            this.userId = userId;
        }
    }
}
