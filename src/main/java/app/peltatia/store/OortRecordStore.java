package app.peltatia.store;

import app.core.db.SqlQuery;

import cn.callalin.android.core.db.Db;

import java.util.List;

/**
 * The statistics events waiting for upload, oldest first, kept in a database of their own.
 */
public final class OortRecordStore {

    private static final OortRecordStore INSTANCE = new OortRecordStore();

    private volatile Db db;
    private volatile boolean more;

    private OortRecordStore() {
    }

    public static OortRecordStore getInstance() {
        return INSTANCE;
    }

    private Db db() {
        if (db == null) {
            synchronized (this) {
                if (db == null) {
                    db = new Db("oort_records.db", 1);
                }
            }
        }
        return db;
    }

    public void save(OortRecordEntity record) {
        db().insert(record);
    }

    public boolean hasRecords() {
        return db().queryFirst(OortRecordEntity.class, new SqlQuery("select * from t_oort_record limit 1")) != null;
    }

    /**
     * Whether the last upload went through with a full batch and records are left, so another
     * upload should follow at once.
     */
    public boolean hasMore() {
        return more && hasRecords();
    }

    /** The oldest records of the profile, at most limit of them. */
    public List<OortRecordEntity> takeBatch(String profile, int limit) {
        return db().queryList(OortRecordEntity.class, SqlQuery.create(
                "select * from t_oort_record where profile = ? order by _id limit ?", profile, String.valueOf(limit)));
    }

    /** Drops the uploaded records; full tells whether the batch was a full one. */
    public void markUploaded(List<OortRecordEntity> records, boolean full) {
        for (OortRecordEntity record : records) {
            db().delete(OortRecordEntity.class, record.getId());
        }
        more = full;
    }

    /** An upload failed: nothing more is tried until the next turn. */
    public void markFailed() {
        more = false;
    }
}
