/*
 * Keeps each user's favorited cars in the local t_sync_car_favorite_item table and reconciles them
 * with a server. Local adds and removes only set a row's sync_status (1 for added, 3 for removed),
 * stamp update_time and send a local broadcast. Nothing leaves the device until syncFavorites
 * runs. syncFavorites moves rows saved under "default_user" to the logged-in account, then runs
 * FavoriteSyncTask. That task uploads rows changed since the stored client time and applies the
 * server's changes back, oldest first. Most queries filter on the userId field, so that field must
 * match the current account.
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
import app.core.db.SqlQuery;
import app.car.api.SyncCarFavorite2;
import app.format.ResultDispatcher;
import app.format.TaskRunner;
import app.core.util.ToastUtils;
import app.ui.base.WeakRefViewCallback;
import app.core.httpclient.api.ApiExecutor;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.drunkremind.android.model.CarFavoriteEntity;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.OptimusSqliteDb;
import cn.callalin.drunkremind.android.model.SyncCarFavorite;
import cn.callalin.drunkremind.android.model.SyncCarFavoriteItemEntity;
import cn.callalin.drunkremind.android.model.SyncCarItemEntity;
import cn.callalin.drunkremind.android.ui.SyncUserDataService;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FavoriteSyncManager {

    /**
     * The JVM initializes this holder on first access, so the singleton, and the sync service
     * start in its constructor, are created on the first getInstance call.
     */
    public static class InstanceHolder {
        public static FavoriteSyncManager INSTANCE = new FavoriteSyncManager();
    }

    public static FavoriteSyncManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Account key read by most queries and updates; "default_user" stands for the logged-out
     * state. It changes only through the constructor, setUserId, resetUserId and syncFavorites, so
     * a login that skips syncFavorites leaves queries on the old key.
     */
    public String userId;

    /**
     * Chooses the starting key from the login state and starts SyncUserDataService with the app
     * context, a side effect of the first getInstance call.
     */
    public FavoriteSyncManager() {
        if (AccountManager.getInstance().isLoggedIn()) {
            String userId = AccountManager.getInstance().getUser().getCallalinId();
            this.userId = userId;
        } else {
            this.userId = "default_user";
        }
        SyncUserDataService.startSyncService(CallalinConfig.getContext());
    }

    /**
     * 将用户id重置为未登录用户
     */
    public void resetUserId() {
        // Later reads and writes go to the logged-out bucket; the previous account's rows stay in
        // the table.
        setUserId("default_user");
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 同步收藏
     */
    public void syncFavorites() {
        // userId is refreshed before the background work because both the merge below and the
        // upload task's row handling read the field.
        if (AccountManager.getInstance().isLoggedIn()) {
            String userId = AccountManager.getInstance().getUser().getCallalinId();
            setUserId(userId);
            // 用户中心已登陆，执行同步逻辑
            TaskRunner.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // 合并
                    List<SyncCarFavoriteItemEntity> favoriteItemEntityList
                            = OptimusSqliteDb.getInstance().getDb().queryList(SyncCarFavoriteItemEntity.class,
                            SqlQuery.create("select * from t_sync_car_favorite_item where user_id = ?",
                                    "default_user"));
                    // Each row saved while logged out is moved to the current user unless that
                    // user already has a row with the same sync_id, in which case the logged-out
                    // copy is deleted and the account's row wins. Example: default rows A and B,
                    // account already holds B, so A is re-keyed and the default B is removed.
                    if (CollectionUtils.isNotEmpty(favoriteItemEntityList)) {
                        for (SyncCarFavoriteItemEntity itemEntity : favoriteItemEntityList) {
                            itemEntity.userId = FavoriteSyncManager.this.userId;
                            SyncCarFavoriteItemEntity sameEntity = OptimusSqliteDb.getInstance().getDb().querySingle(
                                    SyncCarFavoriteItemEntity.class, SqlQuery.create(
                                            "select * from t_sync_car_favorite_item where sync_id = ? and user_id = ?",
                                            itemEntity.syncId, FavoriteSyncManager.this.userId
                                    )
                            );
                            if (sameEntity == null) {
                                OptimusSqliteDb.getInstance().getDb().update(itemEntity);
                            } else {
                                OptimusSqliteDb.getInstance().getDb().delete(
                                        SyncCarFavoriteItemEntity.class,
                                        itemEntity.getId());
                            }
                        }
                    }
                    // Runs after the merge so the moved rows are included. ignoreEmpty is false,
                    // so the request goes out even with no local changes, which still pulls server
                    // changes and refreshes the stored times.
                    ApiExecutor.execute(new FavoriteSyncTask(CallalinConfig.getContext(), null, false));
                }
            });
        } else {
            // When logged out, nothing is merged or uploaded; only a log entry is written.
            Logger.error("Optimus", "用户中心已登录,但是取不到用户信息!");
        }
    }

    /**
     * 获取收藏列表
     */
    public List<CarFavoriteEntity> getFavoriteList() {
        // Rows marked 3 are excluded, so a removal hides the car at once even though the row stays
        // until the next sync. group by sync_id gives one row per car, newest update_time first,
        // at most 100.
        SqlQuery query = SqlQuery.create(
                "select * from t_sync_car_favorite_item " +
                        "where sync_status != ? and user_id = ? group by sync_id order by update_time desc limit 100",
                String.valueOf(3),
                userId);
        List<SyncCarFavoriteItemEntity> entityList = OptimusSqliteDb.getInstance().getDb().queryList(
                SyncCarFavoriteItemEntity.class, query);
        List<CarFavoriteEntity> carList = new ArrayList<>();
        for (SyncCarFavoriteItemEntity entity : entityList) {
            // A row whose car info cannot be built is logged and skipped, so one bad row does not
            // fail the whole list.
            try {
                CarFavoriteEntity carInfo = new CarFavoriteEntity(entity.obtainCarInfo(), entity.updateTime);
                carList.add(carInfo);
            } catch (Exception ex) {
                Logger.logException("Exception", ex);
            }
        }
        return carList;
    }

    /**
     * 判断收藏是否存在
     */
    public void checkFavoriteAsync(final String carid, final ResultCallback<Boolean> callback) {
        // Without a callback there is nowhere to deliver the answer, so the query is skipped.
        if (callback == null) {
            return;
        }
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                // userId is read when the background task runs, not when it was scheduled; the
                // answer is posted back on the UI thread.
                SyncCarItemEntity entity = OptimusSqliteDb.getInstance().getDb()
                        .querySingle(SyncCarFavoriteItemEntity.class,
                                SqlQuery.create(
                                        "select * from t_sync_car_favorite_item where sync_id = ? and user_id = ?",
                                        carid,
                                        userId));
                // No row gives false, and a row marked 3 is a pending removal, so it also counts
                // as not a favorite.
                final boolean favorite = entity != null && entity.syncStatus != 3;
                TaskRunner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(favorite);
                    }
                });
            }
        });
    }

    /**
     * 判断收藏是否存在
     */
    public boolean isFavorite(String carid) {
        // Same check as checkFavoriteAsync but done synchronously, so the database read happens on
        // the caller's thread.
        SyncCarItemEntity entity = OptimusSqliteDb.getInstance().getDb().querySingle(
                SyncCarFavoriteItemEntity.class,
                SqlQuery.create(
                        "select * from t_sync_car_favorite_item where sync_id = ? and user_id = ?",
                        carid,
                        userId)
        );
        return entity != null && entity.syncStatus != 3;
    }

    /**
     * 删除收藏
     */
    public void removeFavoriteAsync(final CarFavoriteEntity carFavorite, final ResultCallback<Boolean> callback) {
        // Runs the synchronous removeFavorite off the caller's thread and hands the result to
        // ResultDispatcher.
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                final boolean result = removeFavorite(carFavorite);
                ResultDispatcher.dispatch(callback, result);
            }
        });
    }

    /**
     * 删除收藏
     */
    public boolean removeFavorite(CarFavoriteEntity carFavorite) {
        // Only the carid of the entity is used.
        return removeFavorite(carFavorite.carid);
    }

    /**
     * 删除收藏
     */
    public void removeFavoriteAsync(final String carid, final ResultCallback<Boolean> callback) {
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                final boolean result = removeFavorite(carid);
                ResultDispatcher.dispatch(callback, result);
            }
        });
    }

    /**
     * 删除收藏
     */
    public boolean removeFavorite(String carid) {
        // Soft delete: the row is kept with status 3 and a fresh update_time, so the next sync
        // finds it (update_time above the stored client time) and sends it in deleteList. The row
        // is physically deleted only when the server reply is applied.
        ContentValues values = new ContentValues();
        values.put("sync_status", 3);
        values.put("update_time", System.currentTimeMillis());
        OptimusSqliteDb.getInstance().getDb().update(SyncCarFavoriteItemEntity.class,
                values,
                "sync_id = ? and user_id = ?", new String[]{carid, userId});
        // The broadcast and the true result do not depend on whether any row matched carid.
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(new Intent("cn.callalin.android.favorite.DELETE_SUCCESS"));
        return true;
    }

    /**
     * 添加收藏
     */
    public void addFavoriteAsync(final CarInfo info, final ResultCallback<Boolean> callback) {
        // Runs addFavorite off the caller's thread; the boolean is false when the 30-item limit
        // was hit.
        TaskRunner.runInBackground(new Runnable() {
            @Override
            public void run() {
                final boolean result = addFavorite(info);
                ResultDispatcher.dispatch(callback, result);
            }
        });
    }

    /**
     * 添加收藏
     */
    public boolean addFavorite(CarInfo info) {
        // 最多收藏30个
        List<SyncCarFavoriteItemEntity> favoriteItemEntityList = OptimusSqliteDb.getInstance().getDb().queryList(SyncCarFavoriteItemEntity.class, SqlQuery.create("select * from t_sync_car_favorite_item where sync_status != ? and user_id = ?", String.valueOf(3), userId));
        // The count covers all non-removed rows of the user, including unsynced ones. At 30 the
        // add returns false and nothing is written or broadcast. Example: 29 active rows lets the
        // add through, making 30, and the next call returns false.
        if (favoriteItemEntityList.size() < 30) {
            SyncCarItemEntity entity = OptimusSqliteDb.getInstance().getDb().querySingle(SyncCarFavoriteItemEntity.class, SqlQuery.create("select * from t_sync_car_favorite_item where sync_id = ? and user_id = ?", info.getId(), userId));
            // An existing row for this car, even one marked 3, is revived as status 1 with a new
            // time instead of being inserted again.
            if (entity != null) {
                entity.syncStatus = 1;
                entity.updateTime = System.currentTimeMillis();
                OptimusSqliteDb.getInstance().getDb().update(entity);
            } else {
                // New rows take the account id straight from AccountManager rather than from the
                // userId field.
                String uid = AccountManager.getInstance().isLoggedIn() ? AccountManager.getInstance().getUser().getCallalinId() : "default_user";
                entity = new SyncCarFavoriteItemEntity(uid, info);
                entity.syncStatus = 1;
                OptimusSqliteDb.getInstance().getDb().insert(entity);
            }
            LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(new Intent("cn.callalin.android.favorite.ADD_SUCCESS"));
            return true;
        } else {
            return false;
        }
    }

    /**
     * One upload-and-apply round. request() picks up local changes and sends them, then
     * onApiSuccess applies the reply. userId is set in request() and read in onApiSuccess, so
     * request must run first. payload carries the uploaded rows between the two steps.
     */
    public static class FavoriteSyncTask extends WeakRefViewCallback<Context, SyncCarFavorite> {
        public String userId;
        public boolean ignoreEmpty = true;
        /**
         * Filled by request() and read again by onApiSuccess so the uploaded rows can be settled
         * locally; its lists are only appended to.
         */
        public final SyncCarFavorite payload;

        public FavoriteSyncTask(Context context, View view, boolean ignoreEmpty) {
            super(context, view);
            this.ignoreEmpty = ignoreEmpty;
            payload = new SyncCarFavorite();
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            // The toast appears only in debug builds; otherwise failure handling is left to the
            // superclass.
            if (CallalinConfig.isDebug()) {
                ToastUtils.showToast("网络不给力");
            }
        }

        @Override
        public SyncCarFavorite request() throws Exception {
            // 首先获取登录状态，判断是否需要同步
            if (AccountManager.getInstance().isLoggedIn()) {
                userId = AccountManager.getInstance().getUser().getCallalinId();
            } else {
                // Logged-out callers get null, which onApiSuccess treats as nothing to do.
                return null;
            }
            // 获取上次同步时间
            long clientTime = getClientTime(userId);
            // Both times are stored per user and read as 0 until saved, so a user's first sync
            // uploads every row whose status is not 0.
            long syncServerTime = getServerTime(userId);
            // 从数据库获取有变化的item
            SqlQuery query = SqlQuery.create("select * from t_sync_car_favorite_item where update_time > ? and user_id = ? and sync_status != ?",
                    String.valueOf(clientTime),
                    userId,
                    String.valueOf(0));
            // Only rows changed after the last client time that still have a pending status
            // (anything but 0) are picked up.
            List<SyncCarFavoriteItemEntity> entityList = OptimusSqliteDb.getInstance().getDb().queryList(
                    SyncCarFavoriteItemEntity.class, query);
            // With ignoreEmpty false, an empty change list is still sent so the server's own
            // changes come back.
            if (CollectionUtils.isEmpty(entityList) && ignoreEmpty) {
                return null;
            }
            // The time stored for the next run is result.clientTime from the reply, saved in
            // onApiSuccess, not this field.
            payload.clientTime = System.currentTimeMillis();
            payload.syncServerTime = syncServerTime;
            for (SyncCarFavoriteItemEntity iterator : entityList) {
                int syncStatus = iterator.syncStatus;
                // Rows are split by status: 3 goes to deleteList, 1 to insertList, 2 to
                // updateList; any other value is left out of the upload.
                switch (syncStatus) {
                    case 3:
                        payload.deleteList.add(iterator);
                        break;
                    case 1:
                        payload.insertList.add(iterator);
                        break;
                    case 2:
                        payload.updateList.add(iterator);
                        break;
                }
            }
            AuthUser authUser = AccountManager.getInstance().getUser();
            // 上传到服务器
            SyncCarFavorite2 syncRequest = new SyncCarFavorite2();
            syncRequest.addParam("data", JSON.toJSONString(payload));
            // A missing user sends an empty token string.
            syncRequest.addParam("authToken", authUser != null ? authUser.getAuthToken() : "");

            return syncRequest.sync();
        }

        @Override
        public void onApiSuccess(final SyncCarFavorite result) {
            // 无同步结果
            if (result == null) {
                // Null comes from a logged-out user or from an empty change list skipped by
                // ignoreEmpty.
                return;
            }
            // 存储新得到的时间
            saveClientTime(userId, result.clientTime);
            // Times are saved before the emptiness check, so even a round with no changes moves
            // them forward.
            saveServerTime(userId, result.syncServerTime);
            // Nothing to apply when neither side had changes.
            if (result.isEmpty() && payload.isEmpty()) {
                return;
            }
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    // 解析服务器返回数据，并更新本地数据库
                    List<SyncCarFavoriteItemEntity> allList = new ArrayList<>();
                    // Server rows take their status from the list they arrived in, while payload
                    // rows keep the status they were uploaded with.
                    if (!CollectionUtils.isEmpty(result.updateList)) {
                        for (SyncCarFavoriteItemEntity entity : result.updateList) {
                            entity.syncStatus = 2;
                            allList.add(entity);
                        }
                    }
                    if (!CollectionUtils.isEmpty(result.deleteList)) {
                        for (SyncCarFavoriteItemEntity entity : result.deleteList) {
                            entity.syncStatus = 3;
                            allList.add(entity);
                        }
                    }
                    if (!CollectionUtils.isEmpty(result.insertList)) {
                        for (SyncCarFavoriteItemEntity entity : result.insertList) {
                            entity.syncStatus = 1;
                            allList.add(entity);
                        }
                    }
                    if (payload != null) {
                        if (!CollectionUtils.isEmpty(payload.updateList)) {
                            for (SyncCarFavoriteItemEntity entity : payload.updateList) {
                                allList.add(entity);
                            }
                        }
                        if (!CollectionUtils.isEmpty(payload.deleteList)) {
                            for (SyncCarFavoriteItemEntity entity : payload.deleteList) {
                                allList.add(entity);
                            }
                        }
                        if (!CollectionUtils.isEmpty(payload.insertList)) {
                            for (SyncCarFavoriteItemEntity entity : payload.insertList) {
                                allList.add(entity);
                            }
                        }
                    }
                    // 根据更新时间升序排序
                    Collections.sort(allList, new Comparator<SyncCarFavoriteItemEntity>() {
                        @Override
                        public int compare(SyncCarFavoriteItemEntity lhs, SyncCarFavoriteItemEntity rhs) {
                            // Ascending update_time makes the latest change to a sync_id apply
                            // last and win. Example: a server update at t=5 and a local delete at
                            // t=9 for the same car means the row is updated first and then
                            // deleted.
                            return lhs.updateTime.compareTo(rhs.updateTime);
                        }
                    });
                    if (CollectionUtils.isNotEmpty(allList)) {
                        for (SyncCarFavoriteItemEntity entity : allList) {
                            // Status 2: the row keeps its place, gets the new object and time, and
                            // is marked 0 so it is not uploaded again.
                            if (entity.syncStatus == 2) {
                                ContentValues values = new ContentValues();
                                values.put("sync_status", 0);
                                values.put("object", entity.object);
                                values.put("update_time", entity.updateTime);
                                OptimusSqliteDb.getInstance().getDb().update(SyncCarFavoriteItemEntity.class, values, "sync_id = ? and user_id = ?", new String[]{entity.syncId, userId});
                            } else if (entity.syncStatus == 3) {
                                // Status 3: the row is deleted outright, which ends the soft
                                // delete started by removeFavorite.
                                ContentValues values = new ContentValues();
                                values.put("sync_status", 3);
                                values.put("object", entity.object);
                                values.put("update_time", entity.updateTime);
                                OptimusSqliteDb.getInstance().getDb().delete(SyncCarFavoriteItemEntity.class, "sync_id = ? and user_id = ?", new String[]{entity.syncId, userId});
                            } else if (entity.syncStatus == 1) {
                                // 查询是否已经存在
                                SyncCarFavoriteItemEntity sameEntity = OptimusSqliteDb.getInstance().getDb().querySingle(SyncCarFavoriteItemEntity.class, SqlQuery.create("select * from t_sync_car_favorite_item where sync_id = ? and user_id = ?", entity.syncId, userId));
                                // Reusing the existing row's id lets insertOrUpdate target that
                                // row instead of adding a second one for the same car.
                                if (sameEntity != null) {
                                    entity.setId(sameEntity.getId());
                                }
                                // The row is stored under this task's user and marked 0, so later
                                // syncs skip it until it changes again.
                                entity.userId = userId;
                                entity.syncStatus = 0;
                                OptimusSqliteDb.getInstance().getDb().insertOrUpdate(entity);
                            }
                        }
                    }
                    // Sent after every row is applied, so listeners can reload from the table.
                    LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(new Intent("cn.callalin.android.favorite.UPLOAD_SUCCESS"));
                }
            });
        }
    }

    /**
     * These four accessors are thin wrappers over the read and write helpers below.
     */
    public static long getClientTime(String userId) {
        return readClientTime(userId);
    }

    public static void saveClientTime(String userId, long time) {
        writeClientTime(userId, time);
    }

    public static long getServerTime(String userId) {
        return readServerTime(userId);
    }

    public static void saveServerTime(String userId, long time) {
        writeServerTime(userId, time);
    }

    /**
     * Both times live under one preference name keyed by user id. A null or empty id returns -1
     * without reading, and an unsaved id reads as 0.
     */
    public static long readClientTime(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            return SharedPrefs.getLong("optimus__favorite_sync__client_time", userId, 0L);
        }
        return -1;
    }

    /**
     * A null or empty id skips the write, so no time is stored.
     */
    public static void writeClientTime(String userId, long time) {
        if (!TextUtils.isEmpty(userId)) {
            SharedPrefs.putLong("optimus__favorite_sync__client_time", userId, time);
        }
    }

    /**
     * Same rules as readClientTime, under a separate preference name.
     */
    public static long readServerTime(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            return SharedPrefs.getLong("optimus__favorite_sync__server_time", userId, 0L);
        }
        return -1;
    }

    public static void writeServerTime(String userId, long time) {
        if (!TextUtils.isEmpty(userId)) {
            SharedPrefs.putLong("optimus__favorite_sync__server_time", userId, time);
        }
    }
}
