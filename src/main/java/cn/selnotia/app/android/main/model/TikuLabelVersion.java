package cn.selnotia.app.android.main.model;

import java.io.Serializable;

/**
 * The question bank version of one exam label, as the bundled db/tiku_db_versions.json lists it and
 * as the update check sends it.
 */
public class TikuLabelVersion implements Serializable {
    private long labelId;
    private long version;

    public TikuLabelVersion() {
    }

    public TikuLabelVersion(long labelId, long version) {
        this.labelId = labelId;
        this.version = version;
    }

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
