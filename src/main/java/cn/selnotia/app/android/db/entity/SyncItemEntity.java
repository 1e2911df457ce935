/*
 * Describes one pending item with a type string, a data string, a creation time and a status. It
 * only stores values, and nothing here changes status by itself.
 */
package cn.selnotia.app.android.db.entity;

import cn.callalin.android.core.db.IdEntity;

public class SyncItemEntity extends IdEntity {
    /**
     * Status starts at STATUS_NOT_UPLOAD (0), and setStatus accepts any int, not only these two
     * constants.
     */
    public static final int STATUS_NOT_UPLOAD = 0;
    public static final int STATUS_UPLOAD_FAILED = 1;
    public String type;
    public String data;
    public long createTime;
    public int status = STATUS_NOT_UPLOAD;

    public long getCreateTime() {
        return createTime;
    }

    public String getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }
}
