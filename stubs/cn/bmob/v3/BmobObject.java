// Local stand-in for the Bmob SDK (stubs/): a record of the table named after its class; save() adds it, update() merges its non-null fields.
package cn.bmob.v3;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

public class BmobObject {
    private String objectId;
    String createdAt, updatedAt;

    public String getObjectId() { return objectId; }

    public void setObjectId(String id) { objectId = id; }

    public String getCreatedAt() { return createdAt; }

    public String getUpdatedAt() { return updatedAt; }

    public void save(SaveListener<String> l) {
        Bmob.async(() -> Bmob.put(this, true).getString("objectId"), l::done);
    }

    public void update(UpdateListener l) {
        Bmob.async(() -> Bmob.put(this, false), (r, e) -> l.done(e));
    }

    public void updateSync() {
        Bmob.sync(() -> Bmob.put(this, false));
    }
}
