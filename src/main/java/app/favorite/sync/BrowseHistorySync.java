/*
 * Keeps a per-account list of viewed cars in a local SQLite table and reconciles it with a server
 * in both directions. Local edits never remove rows directly. They set sync_status (1 added, 3
 * removed, 0 synced) and update_time so that the next upload can find them. syncBrowseHistory
 * moves rows recorded under "default_user" to the logged-in account, then runs SyncTask. SyncTask
 * uploads the changed rows, stores the times the server returns, and writes both sides' changes
 * back to the table in update_time order. Local broadcasts announce adds, removals and finished
 * uploads.
 */
package app.favorite.sync;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.SharedPrefs;
import app.core.httpclient.api.ApiExecutor;
import app.core.db.SqlQuery;
import app.ui.base.WeakRefViewCallback;
import app.car.api.SyncCarBrowseHistory2;
import app.format.TaskRunner;
import app.core.util.ToastUtils;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.drunkremind.android.model.CarBrowseHistoryEntity;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.OptimusSqliteDb;
import cn.callalin.drunkremind.android.model.SyncCarBrowseHistory;
import cn.callalin.drunkremind.android.model.SyncCarBrowseHistoryItemEntity;
import cn.callalin.drunkremind.android.ui.SyncUserDataService;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 车辆浏览历史同步
 * <b>基本逻辑（双向同步）:</b><br/>
 * <ul>
 * <li>客户端浏览历史改变，插入修改删除均在数据库中记录，并更新修改时间</li>
 * <li>登陆后同步时，将默认用户下的浏览历史转到登陆的用户中</li>
 * <li>同步时，将本地的数据和服务器的数据双向同步</li>
 * </ul>
 */
public class BrowseHistorySync {

    /**
     * SharedPrefs key for the client time that the server last returned, stored per user id;
     * SyncTask uploads only rows whose update_time is greater than this value.
     */
    private static final String SP_KEY_CLIENT_TIME = "optimus__browser_history_sync__client_time";
    /**
     * SharedPrefs key for the server time from the last reply, stored per user id; it is sent back
     * as syncServerTime on the next upload.
     */
    private static final String SP_KEY_SERVER_TIME = "optimus__browser_history_sync__server_time";

    /**
     * Account that every local query and write filters on, or "default_user" while logged out; it
     * is one shared field on the singleton, and each caller that sets it changes it for all later
     * calls.
     */
    private String userId;

    /**
     * Holder idiom: the single instance is built when InstanceHolder is first loaded, so the
     * constructor runs once, when the class is first used.
     */
    public static BrowseHistorySync getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static BrowseHistorySync instance = new BrowseHistorySync();
    }

    /**
     * Takes the initial user id from the login state and starts the sync service once, when the
     * singleton is built.
     */
    private BrowseHistorySync() {
        if (AccountManager.getInstance().isLoggedIn()) {
            userId = AccountManager.getInstance().getUser().getCallalinId();
        } else {
            userId = "default_user";
        }
        SyncUserDataService.startSyncService(CallalinConfig.getContext());
    }

    /************************** 以下内容为本地同数据库读写操作 **********************************/
    public void resetUserId() {
        // After this call, new history lands under "default_user" until syncBrowseHistory moves it
        // to an account.
        setUserId("default_user");
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * An empty id writes nothing, so no time is ever stored under a blank key.
     */
    private static void putClientTime(String userId, long clientTime) {
        if (!TextUtils.isEmpty(userId)) {
            SharedPrefs.putLong(SP_KEY_CLIENT_TIME, userId, clientTime);
        }
    }

    /**
     * Gives 0 when no time is stored yet, so the first sync sends every pending row (update_time >
     * 0); gives -1 for an empty id.
     */
    private static long readClientTime(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            return SharedPrefs.getLong(SP_KEY_CLIENT_TIME, userId, 0L);
        }
        return -1;
    }

    /**
     * Same empty-id guard as putClientTime.
     */
    private static void putServerTime(String userId, long serverTime) {
        if (!TextUtils.isEmpty(userId)) {
            SharedPrefs.putLong(SP_KEY_SERVER_TIME, userId, serverTime);
        }
    }

    /**
     * Gives 0 when nothing is stored yet, and -1 for an empty id.
     */
    private static long readServerTime(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            return SharedPrefs.getLong(SP_KEY_SERVER_TIME, userId, 0L);
        }
        return -1;
    }

    /**
     * 添加浏览历史
     *
     * @param carInfo 浏览的车辆
     * @return 添加是否成功
     */
    public boolean addBrowseHistory(CarInfo carInfo) {
        // If this account already has a row for the car, it is set back to status 1 (even if it
        // was marked removed) and its update_time is bumped, so it rises to the top of the
        // newest-first list without a duplicate row.
        SyncCarBrowseHistoryItemEntity entity = OptimusSqliteDb.getInstance().getDb()
                .queryFirst(SyncCarBrowseHistoryItemEntity.class, SqlQuery.create("select * from t_sync_car_browse_history_item where sync_id = ? and user_id = ?", carInfo.getId(), userId));
        if (entity != null) {
            entity.syncStatus = 1;
            entity.updateTime = System.currentTimeMillis();
            OptimusSqliteDb.getInstance().getDb().update(entity);
        } else {
            //是否清楚旧数据
            List<SyncCarBrowseHistoryItemEntity> entityList = OptimusSqliteDb.getInstance().getDb()
                    .queryList(SyncCarBrowseHistoryItemEntity.class, SqlQuery.create("select * from t_sync_car_browse_history_item where sync_status != ? and user_id = ? order by update_time desc limit 100",
                            String.valueOf(3), userId));
            //如果达到50个，则删除旧数据
            if (entityList.size() >= 50) {
                // Trims the list once it holds 50 or more live rows, newest first. Example: with
                // 60 live rows, indexes 49 to 59 (11 rows) are marked removed, which leaves 49
                // plus the new row, 50 in all. The query caps at 100, so at most 51 rows are
                // trimmed per call. They are marked 3 rather than deleted so that the next upload
                // reports them.
                for (int i = 49; i < entityList.size(); i++) {
                    SyncCarBrowseHistoryItemEntity browseHistoryItem = entityList.get(i);
                    browseHistoryItem.syncStatus = 3;
                    browseHistoryItem.updateTime = System.currentTimeMillis();
                    OptimusSqliteDb.getInstance().getDb().update(browseHistoryItem);
                }
            }
            // Status 1 puts the new row into insertList at the next upload.
            SyncCarBrowseHistoryItemEntity syncItem = new SyncCarBrowseHistoryItemEntity(userId, carInfo);
            syncItem.syncStatus = 1;
            OptimusSqliteDb.getInstance().getDb().insert(syncItem);
        }
        // Sent whether the row was revived or inserted; the method always returns true.
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(new Intent("cn.callalin.android.browsehistory.ADD_SUCCESS"));
        return true;
    }

    /**
     * 从浏览历史记录中删除车辆
     *
     * @param carBrowseHistoryEntity 浏览历史车辆
     * @return 删除浏览历史中的车辆是否成功
     */
    public boolean removeBrowseHistory(CarBrowseHistoryEntity carBrowseHistoryEntity) {
        // Delegates to the String overload using the entity's carid.
        return removeBrowseHistory(carBrowseHistoryEntity.carid);
    }

    public boolean removeBrowseHistory(String carId) {
        // Soft delete: every row for this car and account keeps its place with status 3 and a
        // fresh update_time, so the upload can report the removal while reads skip it. If no row
        // matches, the method still broadcasts and returns true.
        ContentValues values = new ContentValues();
        values.put("sync_status", 3);
        values.put("update_time", Long.valueOf(System.currentTimeMillis()));
        OptimusSqliteDb.getInstance().getDb()
                .update(SyncCarBrowseHistoryItemEntity.class, values,
                        "sync_id = ? and user_id = ?", new String[]{carId, userId});
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(new Intent("cn.callalin.android.browsehistory.DALETE_SUCCESS"));
        return true;
    }

    /**
     * 获取浏览历史列表
     *
     * @return 最近100条浏览历史列表
     */
    public List<CarBrowseHistoryEntity> loadBrowseHistory() {
        // group by sync_id gives one entry per car even if several rows share a car; removed rows
        // are left out, and the result is newest first, up to 100.
        SqlQuery query = SqlQuery.create("select * from t_sync_car_browse_history_item where sync_status != ? and user_id = ? group by sync_id order by update_time desc limit 100",
                String.valueOf(3), userId);
        List<SyncCarBrowseHistoryItemEntity> entityList =
                OptimusSqliteDb.getInstance().getDb().queryList(SyncCarBrowseHistoryItemEntity.class, query);
        List<CarBrowseHistoryEntity> ret = new ArrayList<>();
        for (SyncCarBrowseHistoryItemEntity entity : entityList) {
            // A row whose stored car can't be rebuilt into a CarInfo is logged and skipped, so the
            // result can be shorter than the rows read.
            try {
                ret.add(new CarBrowseHistoryEntity(entity.obtainCarInfo(), entity.updateTime));
            } catch (Exception e) {
                Logger.logException("Exception", e);
            }
        }
        return ret;
    }

    /**
     * 获取浏览历史列表(传入需要的条数)
     *
     * @return 指定条数的浏览历史列表
     */
    public List<CarBrowseHistoryEntity> loadBrowseHistory(int size) {
        // Same query as the no-argument overload, except that size sets the row limit.
        SqlQuery query = SqlQuery.create("select * from t_sync_car_browse_history_item where sync_status != ? and user_id = ? group by sync_id order by update_time desc limit " + size,
                String.valueOf(3), userId);
        List<SyncCarBrowseHistoryItemEntity> entityList =
                OptimusSqliteDb.getInstance().getDb().queryList(SyncCarBrowseHistoryItemEntity.class, query);
        List<CarBrowseHistoryEntity> ret = new ArrayList<>();
        for (SyncCarBrowseHistoryItemEntity entity : entityList) {
            try {
                ret.add(new CarBrowseHistoryEntity(entity.obtainCarInfo(), entity.updateTime));
            } catch (Exception e) {
                Logger.logException("Exception", e);
            }
        }
        return ret;
    }

    /**
     * 判断车辆在浏览历史中是否存在
     *
     * @return 车辆在浏览历史中是否存在的判断结果
     */
    public boolean hasBrowseHistory(String carId) {
        // A row marked removed (3) counts as absent; any other status, including 0 (synced),
        // counts as present.
        return OptimusSqliteDb.getInstance().getDb()
                .queryFirst(SyncCarBrowseHistoryItemEntity.class, SqlQuery
                        .create("select * from t_sync_car_browse_history_item where sync_id = ? and user_id = ? and sync_status != ?", carId, userId, String.valueOf(3))) != null;
    }


    /********************************** 以下为网络同步相关 *************************************/

    /**
     * 同步车辆浏览历史
     */
    public void syncBrowseHistory() {
        // When no one is logged in, this only logs, and nothing is merged or uploaded.
        if (AccountManager.getInstance().isLoggedIn()) {
            // Set before the background work, so the merge below and every local call afterwards
            // use the account's id.
            setUserId(AccountManager.getInstance().getUser().getCallalinId());
            TaskRunner.runAsync(new Runnable() {
                @Override
                public void run() {
                    // Merges anonymous history into the account. A default row is moved by
                    // updating its user_id, unless the account already has a row for that car, in
                    // which case the default copy is deleted. Example: default rows for cars A and
                    // B, and the account already has B: A is moved and the default B is deleted.
                    List<SyncCarBrowseHistoryItemEntity> defaultAricleList = OptimusSqliteDb.getInstance().getDb()
                            .queryList(SyncCarBrowseHistoryItemEntity.class,
                                    SqlQuery.create("select * from t_sync_car_browse_history_item where user_id = ?", new String[]{"default_user"}));
                    if (CollectionUtils.isNotEmpty(defaultAricleList)) {
                        for (SyncCarBrowseHistoryItemEntity browseHistory : defaultAricleList) {
                            browseHistory.userId = userId;
                            SyncCarBrowseHistoryItemEntity entity = OptimusSqliteDb.getInstance().getDb()
                                    .queryFirst(SyncCarBrowseHistoryItemEntity.class,
                                            SqlQuery.create("select * from t_sync_car_browse_history_item where sync_id = ? and user_id = ?", browseHistory.syncId, userId));
                            if (entity == null) {
                                OptimusSqliteDb.getInstance().getDb().update(browseHistory);
                            } else {
                                //直接删除默认用户缓存下来的这条数据
                                OptimusSqliteDb.getInstance().getDb().deleteById(SyncCarBrowseHistoryItemEntity.class, browseHistory.getId());
                            }
                        }
                    }
                    // ignoreEmpty is false here, so the request goes out even with nothing to
                    // upload, which still pulls the server's changes.
                    ApiExecutor.execute(new SyncTask(CallalinConfig.getContext(), null, false));
                }
            });
        } else {
            Logger.error("Optimus", "用户中心已登录,但是取不到用户信息!");
        }
    }

    /**
     * One round trip: request() reads pending rows into uploadData and sends them, and
     * onApiSuccess later reads the same uploadData to write results back. A new instance is needed
     * per sync. userId is captured in request() so that results are written for the account that
     * made the request.
     */
    public static class SyncTask extends WeakRefViewCallback<Context, SyncCarBrowseHistory> {
        /**
         * Default true: if nothing is pending, the request is skipped; the constructor always
         * overrides this.
         */
        private boolean ignoreEmpty = true;
        private final SyncCarBrowseHistory uploadData;
        private String userId;

        public SyncTask(Context context, View view, boolean ignoreEmpty) {
            super(context, view);
            this.ignoreEmpty = ignoreEmpty;
            this.uploadData = new SyncCarBrowseHistory();
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            if (CallalinConfig.isDebug()) {
                ToastUtils.show("网络不给力");
            }
        }

        @Override
        public SyncCarBrowseHistory request() throws Exception {
            if (!AccountManager.getInstance().isLoggedIn()) {
                return null;
            }

            userId = AccountManager.getInstance().getUser().getCallalinId();
            long clientTime = readClientTime(userId);
            long serverTime = readServerTime(userId);

            // Selects rows changed after the last stored client time that are not already synced
            // (0); removed rows (3) are included so that deletions are uploaded.
            SqlQuery query = SqlQuery.create("select * from t_sync_car_browse_history_item where update_time > ? and user_id = ? and sync_status != ?",
                    String.valueOf(clientTime), userId, String.valueOf(0));           //sync_status 为0表示已同步
            List<SyncCarBrowseHistoryItemEntity> itemEntities =
                    OptimusSqliteDb.getInstance().getDb().queryList(SyncCarBrowseHistoryItemEntity.class, query);

            if (CollectionUtils.isEmpty(itemEntities) && ignoreEmpty) {
                // 如果没内容且忽略空数据,则不发起请求
                return null;
            }
            // The time of this upload; the server's echo of it is what putClientTime later stores.
            uploadData.clientTime = System.currentTimeMillis();
            uploadData.syncServerTime = serverTime;
            //按同步状态分类：1新增，2修改，3删除
            for (SyncCarBrowseHistoryItemEntity entity : itemEntities) {
                // Rows with a status other than 1, 2 or 3 are not sent.
                switch (entity.syncStatus) {
                    case 1:
                        uploadData.insertList.add(entity);
                        break;
                    case 2:
                        uploadData.updateList.add(entity);
                        break;
                    case 3:
                        uploadData.deleteList.add(entity);
                        break;
                    default:
                        break;
                }
            }
            AuthUser authUser = AccountManager.getInstance().getUser();
            SyncCarBrowseHistory2 requestModel =
                    new SyncCarBrowseHistory2();
            requestModel.addParam("data", JSON.toJSONString(uploadData));
            // If there is no user object, an empty token is sent.
            requestModel.addParam("authToken", authUser != null ? authUser.getAuthToken() : "");
            return requestModel.sync();
        }

        @Override
        public void onApiSuccess(final SyncCarBrowseHistory result) {
            if (result == null) {
                return;
            }

            // 记录服务器返回的客户端时间和服务器时间
            putClientTime(userId, result.clientTime);
            // Both times are saved before the empty check below, so the next upload window moves
            // forward even when nothing changed.
            putServerTime(userId, result.syncServerTime);

            // Sent for every non-null reply, whether or not any rows change.
            LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(new Intent("cn.callalin.android.browsehistory.UPLOAD_SUCCESS"));

            // When neither the server nor this upload had changes, the table is left as it is.
            if (result.isEmpty() && uploadData.isEmpty()) {
                return;
            }

            // The table writes run as a task passed to CallalinConfig.execute rather than directly
            // in this callback.
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    // Rows from the server have their status forced to match the list they came
                    // in; uploaded rows keep their local status.
                    List<SyncCarBrowseHistoryItemEntity> entityList = new ArrayList<SyncCarBrowseHistoryItemEntity>();

                    if (!CollectionUtils.isEmpty(result.updateList)) {
                        for (SyncCarBrowseHistoryItemEntity updateItem : result.updateList) {
                            updateItem.syncStatus = 2;
                            entityList.add(updateItem);
                        }
                    }
                    if (!CollectionUtils.isEmpty(result.deleteList)) {
                        for (SyncCarBrowseHistoryItemEntity deleteItem : result.deleteList) {
                            deleteItem.syncStatus = 3;
                            entityList.add(deleteItem);
                        }
                    }
                    if (!CollectionUtils.isEmpty(result.insertList)) {
                        for (SyncCarBrowseHistoryItemEntity insertItem : result.insertList) {
                            insertItem.syncStatus = 1;
                            entityList.add(insertItem);
                        }
                    }
                    if (uploadData != null) {
                        if (!CollectionUtils.isEmpty(uploadData.updateList)) {
                            for (SyncCarBrowseHistoryItemEntity updateItem : uploadData.updateList) {
                                entityList.add(updateItem);
                            }
                        }
                        if (!CollectionUtils.isEmpty(uploadData.deleteList)) {
                            for (SyncCarBrowseHistoryItemEntity deleteItem : uploadData.deleteList) {
                                entityList.add(deleteItem);
                            }
                        }
                        if (!CollectionUtils.isEmpty(uploadData.insertList)) {
                            for (SyncCarBrowseHistoryItemEntity insertItem : uploadData.insertList) {
                                entityList.add(insertItem);
                            }
                        }
                    }

                    //数据库操作,更新或者插入数据
                    Collections.sort(entityList, new Comparator<SyncCarBrowseHistoryItemEntity>() {
                        // Sorting by ascending update_time makes the latest change for a car apply
                        // last and win. Example: a server update at 100 and a local delete at 200
                        // for the same car: the update is written, then the row is deleted.
                        @Override
                        public int compare(SyncCarBrowseHistoryItemEntity lhs, SyncCarBrowseHistoryItemEntity rhs) {
                            return lhs.updateTime.compareTo(rhs.updateTime);
                        }
                    });

                    // Each entry's status selects how it is written: 2 overwrites, 3 deletes, 1
                    // inserts or overwrites.
                    if (CollectionUtils.isNotEmpty(entityList)) {
                        for (SyncCarBrowseHistoryItemEntity entity : entityList) {
                            // Status 2: the matching row takes the entry's object and update_time
                            // and becomes synced (0).
                            if (entity.syncStatus == 2) {               //表示修改状态
                                ContentValues values = new ContentValues();
                                values.put("sync_status", 0);
                                values.put("object", entity.object);
                                values.put("update_time", entity.updateTime);
                                OptimusSqliteDb.getInstance().getDb().update(SyncCarBrowseHistoryItemEntity.class,
                                        values, "sync_id = ? and user_id = ?", new String[]{entity.syncId, userId});
                            } else if (entity.syncStatus == 3) {        //表示删除状态
                                // Status 3: the row for this car and account is deleted outright,
                                // so it no longer appears in reads or in uploads.
                                ContentValues values = new ContentValues();
                                values.put("sync_status", 3);
                                values.put("object", entity.object);
                                values.put("update_time", entity.updateTime);
                                OptimusSqliteDb.getInstance().getDb().delete(SyncCarBrowseHistoryItemEntity.class,
                                        "sync_id = ? and user_id = ?", new String[]{entity.syncId, userId});
                            } else if (entity.syncStatus == 1) {
                                // Status 1: if a row for the car already exists, its id is reused
                                // so insertOrUpdate overwrites it instead of adding a second row;
                                // the entry is then bound to the request's account and marked
                                // synced.
                                SyncCarBrowseHistoryItemEntity articleEntity = OptimusSqliteDb.getInstance().getDb()
                                        .queryFirst(SyncCarBrowseHistoryItemEntity.class, SqlQuery.create("select * from t_sync_car_browse_history_item where sync_id = ? and user_id = ?", entity.syncId, userId));
                                if (articleEntity != null) {
                                    entity.setId(articleEntity.getId());
                                }
                                entity.userId = userId;
                                entity.syncStatus = 0;
                                OptimusSqliteDb.getInstance().getDb().insertOrUpdate(entity);
                            }
                        }
                    }
                }
            });
        }
    }
}
