// Local stand-in for the Bmob SDK (stubs/): a query over one JSON table, really filtered, ordered, skipped and limited.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.IntPredicate;
import java.util.function.Predicate;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class BmobQuery<T> {
    private final List<Predicate<JSONObject>> where = new ArrayList<>();
    private String order;
    private int limit = Integer.MAX_VALUE, skip;

    public interface Blocking<T> { T blockingFirst(); }

    public BmobQuery<T> addWhereEqualTo(String key, Object v) { return where(key, c -> c == 0, v); }

    public BmobQuery<T> addWhereGreaterThan(String key, Object v) { return where(key, c -> c > 0, v); }

    public BmobQuery<T> addWhereContains(String key, String v) {
        where.add(o -> o.has(key) && o.optString(key).contains(v));
        return this;
    }

    private BmobQuery<T> where(String key, IntPredicate p, Object v) {
        where.add(o -> o.has(key) && p.test(Bmob.cmp(o.opt(key), v)));
        return this;
    }

    public BmobQuery<T> order(String fields) { order = fields; return this; }

    public BmobQuery<T> setLimit(int n) { limit = n; return this; }

    public BmobQuery<T> setSkip(int n) { skip = n; return this; }

    public List<T> findObjectsSync(Class<T> c) { return Bmob.sync(() -> find(c)); }

    public void findObjects(FindListener<T> l) { Bmob.async(() -> find((Class<T>) Bmob.type(l)), l::done); }

    public void getObject(String id, QueryListener<T> l) { Bmob.async(() -> get((Class<T>) Bmob.type(l), id), l::done); }

    /**
     * The real SDK returns an RxJava Observable, but this gives only blockingFirst, which reads
     * the row on the calling thread and throws BmobException 101 when no row has that id.
     */
    public Blocking<T> getObjectObservable(Class<T> c, String id) { return () -> Bmob.sync(() -> get(c, id)); }

    private T get(Class<T> c, String id) throws Exception {
        JSONObject o = Bmob.row(Bmob.table(c), id);
        if (o == null) throw new BmobException(101, "object not found for " + id);
        return Bmob.fromJson(o, c);
    }

    private List<T> find(Class<T> c) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray a = Bmob.rows(Bmob.table(c));
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            if (where.stream().allMatch(p -> p.test(o))) rows.add(o);
        }
        if (order != null) {
            Comparator<JSONObject> by = (p, q) -> 0;
            for (String k : order.split(",")) {
                String f = k.trim().replaceFirst("^-", "");
                Comparator<JSONObject> x = (p, q) -> Bmob.cmp(p.opt(f), q.opt(f));
                by = by.thenComparing(k.trim().startsWith("-") ? x.reversed() : x);
            }
            rows.sort(by);
        }
        List<T> r = new ArrayList<>();
        for (JSONObject o : rows.subList(Math.min(skip, rows.size()), (int) Math.min(rows.size(), (long) skip + limit)))
            r.add(Bmob.fromJson(o, c));
        return r;
    }
}
