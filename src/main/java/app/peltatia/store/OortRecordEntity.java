package app.peltatia.store;

import cn.callalin.android.core.db.IdEntity;

/**
 * One statistics event waiting for upload: its profile, event name, label, parameters (JSON),
 * duration and the time it happened.
 */
public class OortRecordEntity extends IdEntity {
    public String profile;
    public String event;
    public String label;
    public String params;
    public long duration;
    public long time;
}
