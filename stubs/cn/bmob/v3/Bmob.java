// Local stand-in for the Bmob SDK (stubs/): tables kept as JSON arrays in <bmob.dir or filesDir/bmob>/<Table>.json, mapped to fields by reflection.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;

public class Bmob {
    private static Context ctx;

    public interface Call<R> { R call() throws Exception; }

    public interface Done<R> { void done(R r, BmobException e); }

    /**
     * The appKey is ignored and no server is contacted; the context is kept only so that dir() can
     * default to the app's files folder, whereas the real SDK uses the key to reach the Bmob
     * cloud.
     */
    public static void initialize(Context c, String appKey) {
        ctx = c.getApplicationContext();
    }

    /**
     * Every table, user and uploaded file in this stub lives under this local folder: the bmob.dir
     * system property, else bmob under the app's files folder, else bmob in the JVM temp folder;
     * the real SDK keeps them on the Bmob cloud instead.
     */
    public static File dir() {
        String p = System.getProperty("bmob.dir");
        Context c = ctx;
        if (c == null) try {
            c = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception ignored) {
        }
        File d = p != null ? new File(p) : c != null ? new File(c.getFilesDir(), "bmob") : new File(System.getProperty("java.io.tmpdir"), "bmob");
        d.mkdirs();
        return d;
    }

    public static SimpleDateFormat fmt() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    public static String id() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * The real SDK does its requests off the calling thread, but here the work runs at once on the
     * caller's thread and only the callback is deferred, posted to the main looper with the result
     * or the wrapped error.
     */
    public static <R> void async(Call<R> c, Done<R> d) {
        R r = null;
        BmobException x = null;
        try {
            r = c.call();
        } catch (Exception e) {
            x = wrap(e);
        }
        R rr = r;
        BmobException xx = x;
        post(() -> d.done(rr, xx));
    }

    public static <R> R sync(Call<R> c) {
        try {
            return c.call();
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    private static BmobException wrap(Exception e) {
        return e instanceof BmobException ? (BmobException) e : new BmobException(9015, String.valueOf(e));
    }

    static Class<?> type(Object listener) {
        Type a = ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (Class<?>) (a instanceof ParameterizedType ? ((ParameterizedType) a).getRawType() : a);
    }

    static String table(Class<?> c) {
        return BmobUser.class.isAssignableFrom(c) ? "_User" : c.getSimpleName();
    }

    static synchronized JSONArray rows(String table) throws Exception {
        File f = new File(dir(), table + ".json");
        return f.exists() ? new JSONArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : new JSONArray();
    }

    static synchronized void write(String table, JSONArray a) throws Exception {
        Files.write(new File(dir(), table + ".json").toPath(), a.toString(1).getBytes(StandardCharsets.UTF_8));
    }

    static JSONObject row(String table, String id) throws Exception {
        JSONArray a = rows(table);
        for (int i = 0; i < a.length(); i++)
            if (a.getJSONObject(i).optString("objectId").equals(id)) return a.getJSONObject(i);
        return null;
    }

    static synchronized JSONObject put(BmobObject o, boolean create) throws Exception {
        String t = table(o.getClass());
        JSONObject rec = toJson(o), hit = null;
        JSONArray a = rows(t);
        String u = t.equals("_User") ? rec.optString("username", null) : null, now = fmt().format(new Date());
        for (int i = 0; i < a.length(); i++) {
            JSONObject r = a.getJSONObject(i);
            String id = r.optString("objectId");
            if (u != null && u.equals(r.optString("username", null)) && (create || !id.equals(o.getObjectId())))
                throw new BmobException(202, "username '" + u + "' already taken.");
            if (!create && id.equals(o.getObjectId())) hit = r;
        }
        if (create) {
            rec.put("objectId", id()).put("createdAt", now);
            a.put(hit = new JSONObject());
        } else if (hit == null) throw new BmobException(101, "object not found for " + o.getObjectId());
        rec.put("updatedAt", now);
        for (Iterator<String> k = rec.keys(); k.hasNext(); ) {
            String n = k.next();
            hit.put(n, rec.get(n));
        }
        write(t, a);
        o.setObjectId(hit.getString("objectId"));
        o.createdAt = hit.optString("createdAt");
        o.updatedAt = now;
        return hit;
    }

    static JSONObject toJson(Object o) throws Exception {
        JSONObject j = new JSONObject();
        for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields()) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic()) continue;
                f.setAccessible(true);
                Object v = f.get(o);
                if (v instanceof Date) v = new BmobDate((Date) v);
                if (v instanceof BmobFile)
                    v = new JSONObject().put("__type", "File").put("filename", ((BmobFile) v).getFilename()).put("url", ((BmobFile) v).getUrl());
                if (v instanceof BmobDate) v = new JSONObject().put("__type", "Date").put("iso", ((BmobDate) v).getDate());
                if (v instanceof File) v = ((File) v).getPath();
                if (v != null) j.put(f.getName(), v);
            }
        return j;
    }

    static <T> T fromJson(JSONObject j, Class<T> c) throws Exception {
        Class<?> u = Class.forName("sun.misc.Unsafe");
        Field uf = u.getDeclaredField("theUnsafe");
        uf.setAccessible(true);
        T o = c.cast(u.getMethod("allocateInstance", Class.class).invoke(uf.get(null), c));
        for (Class<?> k = c; k != Object.class; k = k.getSuperclass())
            for (Field f : k.getDeclaredFields()) {
                Object v = j.opt(f.getName());
                if (Modifier.isStatic(f.getModifiers()) || v == null || v == JSONObject.NULL) continue;
                f.setAccessible(true);
                f.set(o, dec(v, f.getType()));
            }
        return o;
    }

    private static Object dec(Object v, Class<?> t) throws Exception {
        JSONObject o = v instanceof JSONObject ? (JSONObject) v : null;
        String s = o != null ? o.optString(t == BmobFile.class ? "url" : "iso") : v.toString();
        if (t == BmobFile.class) return new BmobFile(o != null ? o.optString("filename") : new File(s).getName(), "", s);
        if (t == BmobDate.class || t == Date.class) {
            Date d = fmt().parse(s);
            return t == Date.class ? d : new BmobDate(d);
        }
        if (t == File.class) return new File(s);
        if (t == String.class) return s;
        if (t == boolean.class || t == Boolean.class) return Boolean.valueOf(s);
        if (t.isInstance(v)) return v;
        Number n = v instanceof Number ? (Number) v : Double.valueOf(s);
        if (t == int.class || t == Integer.class) return n.intValue();
        if (t == long.class || t == Long.class) return n.longValue();
        if (t == double.class || t == Double.class) return n.doubleValue();
        return n.floatValue();
    }

    static int cmp(Object a, Object b) {
        a = plain(a);
        b = plain(b);
        if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return a.toString().compareTo(b.toString());
    }

    private static Object plain(Object v) {
        if (v instanceof BmobDate) return ((BmobDate) v).getDate();
        if (v instanceof JSONObject) return ((JSONObject) v).optString("iso", ((JSONObject) v).optString("url"));
        return v == JSONObject.NULL ? null : v;
    }
}
