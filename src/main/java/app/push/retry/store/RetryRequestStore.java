/*
 * Stores retryable requests in a local database through Db, with insert, oldest-first listing and
 * delete by id. The holder class creates the single instance lazily and thread-safely on the first
 * getInstance call.
 */
package app.push.retry.store;

import app.core.db.SqlQuery;

import cn.callalin.android.core.db.Db;
import cn.callalin.android.push.retryable.model.HttpRetryRequest;

import java.util.List;

public class RetryRequestStore {
    public final Db db = new Db("retryable_request_db", 1);

    public RetryRequestStore() {
    }

    public static RetryRequestStore getInstance() {
        return RetryRequestStoreHolder.INSTANCE;
    }

    public void save(HttpRetryRequest request) {
        // A null request is ignored, so nothing is written.
        if (request == null) {
            return;
        }
        this.db.insert(request);
    }

    public List<HttpRetryRequest> loadAll() {
        // Ascending create_timestamp gives the scheduler first-in, first-out order within each
        // group.
        return this.db.queryList(HttpRetryRequest.class, new SqlQuery("select * from t_http_retry_request order by create_timestamp asc "));
    }

    /**
     * Returns the number of rows deleted, which is 0 if the id is already gone.
     */
    public int deleteById(long id) {
        return this.db.delete(HttpRetryRequest.class, "_id=?", new String[]{String.valueOf(id)});
    }

    public static class RetryRequestStoreHolder {
        public static final RetryRequestStore INSTANCE = new RetryRequestStore();
    }
}
