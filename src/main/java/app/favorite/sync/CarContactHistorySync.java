/*
 * Keeps a per-user local table of viewed-car history and syncs it with the server. Each row
 * carries a sync status. addContactHistory marks new or revisited cars 1 and caps live rows at 30
 * by marking the oldest 3. CarContactUploadTask.request gathers rows changed since the stored
 * client time whose status is not 0 and posts them, and onApiSuccess writes server changes and the
 * sent rows back, setting them to 0 or deleting them. Rows saved before login live under
 * "default_user", and syncLocalHistory moves them to the logged-in user before uploading; sync
 * timestamps sit in shared preferences keyed by user id.
 */
package app.favorite.sync;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.utils.Logger;
import app.core.util.SharedPrefs;
import app.car.api.SyncCarContactHistory2;
import app.format.TaskRunner;
import app.core.util.ToastUtils;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.model.OptimusSqliteDb;
import cn.callalin.drunkremind.android.model.SyncCarContactHistory;
import cn.callalin.drunkremind.android.model.SyncCarContactHistoryItemEntity;
import cn.callalin.drunkremind.android.ui.SyncUserDataService;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.core.util.CollectionUtils;
import app.core.db.SqlQuery;
import app.core.httpclient.api.ApiExecutor;
import app.format.ResultDispatcher;
import app.ui.base.WeakRefViewCallback;

/**
 * 车辆历史浏览记录同步
 */
public class CarContactHistorySync {
    /**
     * Owner id used in every table query; it is "default_user" until a login is known and is
     * replaced through setUserId, resetUserId or syncLocalHistory.
     */
    public String userId;

    /**
     * Stores the client timestamp returned by the server for this user; request() only uploads
     * rows whose update_time is above it. Empty keys are ignored.
     */
    public static void setClientTime(String key, long clientTime) {
        if (!TextUtils.isEmpty(key)) {
            SharedPrefs.putLong("optimus__contact_history_sync__client_time", key, clientTime);
        }
    }

    /**
     * Returns 0 when nothing is stored for the user and -1 when the key is empty.
     */
    public static long getServerTime(String key) {
        if (!TextUtils.isEmpty(key)) {
            return SharedPrefs.getLong("optimus__contact_history_sync__server_time", key, 0);
        }

        return -1;
    }

    /**
     * Stores the last server sync time, which the next request() sends back as syncServerTime.
     */
    public static void setServerTime(String key, long serverTime) {
        if (!TextUtils.isEmpty(key)) {
            SharedPrefs.putLong("optimus__contact_history_sync__server_time", key, serverTime);
        }
    }

    /**
     * Same fallbacks as getServerTime: 0 for a user with nothing stored, -1 for an empty key.
     */
    public static long getClientTime(String key) {
        if (!TextUtils.isEmpty(key)) {
            return SharedPrefs.getLong("optimus__contact_history_sync__client_time", key, 0);
        }

        return -1;
    }

    /**
     * InstanceHolder builds the instance on first access, so the constructor's account check and
     * service start run at that point.
     */
    public static CarContactHistorySync getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public CarContactHistorySync() {
        // The account is read once here; a later login only reaches userId through
        // syncLocalHistory or setUserId.
        if (AccountManager.getInstance().isLoggedIn()) {
            userId = AccountManager.getInstance().getUser().getCallalinId();
        } else {
            //这里的 default_user 是为了兼容登录前浏览记录
            userId = "default_user";
        }

        // Starts the background sync service as part of construction.
        SyncUserDataService.startSyncService(CallalinConfig.getContext());
    }

    /**
     * 将当前用户切换回未登录时的默认用户
     */
    public void resetUserId() {
        setUserId("default_user");
    }

    /**
     * Meant for after login: adopts the account id, then on a background task moves guest rows to
     * it and uploads.
     */
    public void syncLocalHistory() {
        // When no user is logged in, userId is left as it was and nothing is moved.
        if (!AccountManager.getInstance().isLoggedIn()) {
            Logger.error("Optimus", "用户中心已登录,但是取不到用户信息!");
            return;
        }

        // userId must be set before the task runs, because the loop below writes it into each
        // moved row and uses it in the duplicate check.
        setUserId(AccountManager.getInstance().getUser().getCallalinId());

        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                //取出默认用户下的浏览记录
                //这里的 default_user 是为了兼容登录前浏览记录
                List<SyncCarContactHistoryItemEntity> itemList = OptimusSqliteDb.getInstance().getDb().queryList(
                        SyncCarContactHistoryItemEntity.class, SqlQuery.create(
                                "select * from t_sync_car_contact_history_item where user_id = ?", "default_user"));

                //将历史记录移到当前用户下
                if (CollectionUtils.isNotEmpty(itemList)) {
                    for (SyncCarContactHistoryItemEntity item : itemList) {
                        item.userId = userId;

                        // If the user already has a row for the same car, the guest copy is
                        // deleted instead of moved, so each sync_id appears once per user. E.g.
                        // guest and user both viewed car 42: the guest row is dropped and the
                        // user's row kept.
                        SqlQuery q = SqlQuery.create("select * from t_sync_car_contact_history_item where sync_id = ? and user_id = ?", item.syncId, userId);
                        SyncCarContactHistoryItemEntity originItem = OptimusSqliteDb.getInstance().getDb().queryFirst(SyncCarContactHistoryItemEntity.class, q);
                        if (originItem == null) {
                            OptimusSqliteDb.getInstance().getDb().update(item);
                        } else {
                            OptimusSqliteDb.getInstance().getDb().deleteById(SyncCarContactHistoryItemEntity.class, item.getId());
                        }

                    }
                }


                //同步已有的浏览记录
                ApiExecutor.execute(new CarContactUploadTask(CallalinConfig.getContext(), null, false));
            }
        });


    }

    /**
     * 添加浏览记录
     */
    public void addContactHistoryAsync(final CarInfo carInfo,
                                       final int actionType,
                                       final ResultCallback<Boolean> callback) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // addContactHistory returns true whenever it completes, so the callback receives
                // true unless an exception stops it.
                boolean success = addContactHistory(carInfo, actionType);
                ResultDispatcher.dispatch(callback, success);
            }
        });
    }


    /**
     * 添加历史浏览记录
     */
    public boolean addContactHistory(CarInfo carInfo, int actionType) {
        //保存之前先判断历史有没有这个车辆的浏览记录,如果该车辆已浏览则更新同步状态和时间.
        SyncCarContactHistoryItemEntity firstTimeItem = OptimusSqliteDb.getInstance().getDb().queryFirst(SyncCarContactHistoryItemEntity.class,
                SqlQuery.create("select * from t_sync_car_contact_history_item where sync_id = ? and user_id = ?"
                                + " order by update_time desc limit 100",
                        carInfo.getId(), userId));

        // A revisit marks the existing row 1 again and bumps update_time, so it sorts to the top
        // and is sent by the next upload.
        if (firstTimeItem != null) {
            firstTimeItem.syncStatus = 1;
            firstTimeItem.updateTime = System.currentTimeMillis();
            OptimusSqliteDb.getInstance().getDb().update(firstTimeItem);

        } else {
            //限制个数
            int limit = 30;
            // Live rows for this user (any status but 3), newest first.
            List<SyncCarContactHistoryItemEntity> itemList = OptimusSqliteDb.getInstance().getDb().queryList(
                    SyncCarContactHistoryItemEntity.class,
                    SqlQuery.create("select * from t_sync_car_contact_history_item"
                                    + " where sync_status != ? and user_id = ?"
                                    + " order by update_time desc",
                            String.valueOf(3),
                            userId));

            // Leaves room for the new row within 30 live rows: with 30 live rows, index 29 (the
            // oldest) is marked 3, leaving 29 plus the insert; with 32, indexes 29 to 31 are
            // marked. Marked rows stay in the table so the deletion can be uploaded.
            if (itemList.size() >= limit) {
                for (int index = (limit - 1); index < itemList.size(); index++) {
                    SyncCarContactHistoryItemEntity oldItem = itemList.get(index);
                    oldItem.syncStatus = 3;
                    oldItem.updateTime = System.currentTimeMillis();
                    OptimusSqliteDb.getInstance().getDb().update(oldItem);
                }
            }

            // The owner id comes from the account state at call time rather than from the userId
            // field.
            SyncCarContactHistoryItemEntity syncCarContactHistoryItemEntity = new SyncCarContactHistoryItemEntity(
                    AccountManager.getInstance().isLoggedIn() ? AccountManager.getInstance().getUser().getCallalinId() : "default_user",
                    carInfo, actionType
            );
            // Status 1 makes request() send this row in insertList.
            syncCarContactHistoryItemEntity.syncStatus = 1;
            OptimusSqliteDb.getInstance().getDb().insert(syncCarContactHistoryItemEntity);
        }

        return true;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static class InstanceHolder {
        public static CarContactHistorySync INSTANCE = new CarContactHistorySync();
    }

    /**
     * Upload-and-merge call for the logged-in user. request() fills payload and userId, and
     * onApiSuccess relies on both having been set by it.
     */
    public static class CarContactUploadTask extends WeakRefViewCallback<Context, SyncCarContactHistory> {
        public String userId;
        /**
         * When true, request() returns null without calling the server if no local rows are
         * pending.
         */
        public boolean skipIfEmpty = true;
        public final SyncCarContactHistory payload;

        public CarContactUploadTask(Context context,
                                    View view,
                                    boolean skipIfEmpty) {
            super(context, view);

            this.skipIfEmpty = skipIfEmpty;
            this.payload = new SyncCarContactHistory();
        }

        @Override
        public void onApiFailure(Exception exception) {
            // The failure is only surfaced as a toast in debug builds.
            super.onApiFailure(exception);
            if (CallalinConfig.isDebug()) {
                ToastUtils.showToast("网络不给力");
            }
        }

        @Override
        public void onApiSuccess(final SyncCarContactHistory result) {
            // A null result stores no timestamps and merges nothing.
            if (result == null)
                return;

            // Timestamps are saved before merging so the next request() only picks up rows changed
            // after this sync.
            setClientTime(userId, result.clientTime);
            setServerTime(userId, result.syncServerTime);

            // The merge runs only when the server or the local side had changes, and is handed to
            // CallalinConfig.execute.
            if (!result.isEmpty() || !payload.isEmpty()) {
                CallalinConfig.execute(new Runnable() {
                    @Override
                    public void run() {
                        List<SyncCarContactHistoryItemEntity> waitList = new ArrayList<>();

                        // Server lists are tagged with the status the apply loop acts on: updates
                        // 2, deletes 3, inserts 1.
                        if (!CollectionUtils.isEmpty(result.updateList)) {
                            for (SyncCarContactHistoryItemEntity item : result.updateList) {
                                item.syncStatus = 2;
                                waitList.add(item);
                            }
                        }

                        if (!CollectionUtils.isEmpty(result.deleteList)) {
                            for (SyncCarContactHistoryItemEntity item : result.deleteList) {
                                item.syncStatus = 3;
                                waitList.add(item);
                            }
                        }

                        if (!CollectionUtils.isEmpty(result.insertList)) {
                            for (SyncCarContactHistoryItemEntity item : result.insertList) {
                                item.syncStatus = 1;
                                waitList.add(item);
                            }
                        }

                        // Rows just sent keep their local status, so they go through the same loop
                        // and end up at 0 or deleted.
                        if (payload != null) {
                            if (!CollectionUtils.isEmpty(payload.updateList)) {
                                for (SyncCarContactHistoryItemEntity entity : payload.updateList) {
                                    waitList.add(entity);
                                }
                            }

                            if (!CollectionUtils.isEmpty(payload.deleteList)) {
                                for (SyncCarContactHistoryItemEntity entity : payload.deleteList) {
                                    waitList.add(entity);
                                }
                            }

                            if (!CollectionUtils.isEmpty(payload.insertList)) {
                                for (SyncCarContactHistoryItemEntity entity : payload.insertList) {
                                    waitList.add(entity);
                                }
                            }
                        }

                        // Ascending update_time means later changes to the same sync_id are
                        // applied last and win. E.g. an insert at time 100 and a delete at time
                        // 200 for one car leave it deleted.
                        Collections.sort(waitList, new Comparator<SyncCarContactHistoryItemEntity>() {
                            @Override
                            public int compare(SyncCarContactHistoryItemEntity o1, SyncCarContactHistoryItemEntity o2) {
                                return o1.updateTime.compareTo(o2.updateTime);
                            }
                        });

                        if (CollectionUtils.isNotEmpty(waitList)) {
                            for (SyncCarContactHistoryItemEntity item : waitList) {
                                // Update: sets the matching row to 0 with the incoming object and
                                // time; no row is created if none matches.
                                if (item.syncStatus == 2) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("sync_status", 0);
                                    contentValues.put("object", item.object);
                                    contentValues.put("update_time", item.updateTime);
                                    OptimusSqliteDb.getInstance().getDb().updateWhere(SyncCarContactHistoryItemEntity.class, contentValues,
                                            "sync_id = ? and user_id = ?", new String[]{item.syncId, userId});

                                } else if (item.syncStatus == 3) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("sync_status", 3);
                                    contentValues.put("object", item.object);
                                    contentValues.put("update_time", item.updateTime);
                                    // Delete removes this user's row for the car outright.
                                    OptimusSqliteDb.getInstance().getDb().deleteWhere(SyncCarContactHistoryItemEntity.class,
                                            "sync_id = ? and user_id = ?", new String[]{item.syncId, userId});

                                } else if (item.syncStatus == 1) {
                                    // Insert: reuses the id of any existing row for the same car
                                    // and user so insertOrUpdate overwrites it instead of adding a
                                    // duplicate.
                                    SqlQuery q = SqlQuery.create("select * from t_sync_car_contact_history_item where sync_id = ? and user_id = ?",
                                            item.syncId, userId);

                                    SyncCarContactHistoryItemEntity entity = OptimusSqliteDb.getInstance().getDb().queryFirst(SyncCarContactHistoryItemEntity.class, q);
                                    if (entity != null) {
                                        item.setId(entity.getId());
                                    }

                                    item.userId = userId;
                                    // Rows written here are stored as 0, which keeps them out of
                                    // the next request().
                                    item.syncStatus = 0;
                                    OptimusSqliteDb.getInstance().getDb().insertOrUpdate(item);
                                }
                            }

                            // Sent once after the whole list is applied, and only when the list
                            // had items.
                            LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(
                                    new Intent("cn.callalin.android.contacthistory.UPLOAD_SUCCESS"));
                        }
                    }

                });

            }

        }


        @Override
        public SyncCarContactHistory request() throws Exception {
            // Without a logged-in user no request is made and the result is null.
            if (!AccountManager.getInstance().isLoggedIn()) {
                return null;
            }

            userId = AccountManager.getInstance().getUser().getCallalinId();
            long clientTime = getClientTime(userId);
            long serverTime = getServerTime(userId);

            // Pending rows are those updated after the last client time whose status is not 0;
            // with no stored time, clientTime is 0 and every pending row qualifies.
            SqlQuery q = SqlQuery.create("select * from t_sync_car_contact_history_item where update_time > ? and user_id = ? and sync_status != ?",
                    String.valueOf(clientTime), userId, String.valueOf(0));
            List<SyncCarContactHistoryItemEntity> entityList = OptimusSqliteDb.getInstance().getDb().queryList(
                    SyncCarContactHistoryItemEntity.class,
                    q);

            if (CollectionUtils.isEmpty(entityList) && skipIfEmpty)
                return null;

            // The payload carries a fresh client time and the stored server time alongside the
            // pending rows.
            payload.clientTime = System.currentTimeMillis();
            payload.syncServerTime = serverTime;

            for (SyncCarContactHistoryItemEntity entity : entityList) {
                // The query already excludes 0; any status other than 1, 2 or 3 is not sent.
                switch (entity.syncStatus) {
                    case 1:
                        payload.insertList.add(entity);
                        break;
                    case 2:
                        payload.updateList.add(entity);
                        break;
                    case 3:
                        payload.deleteList.add(entity);
                        break;
                    default:
                        break;
                }
            }

            AuthUser authUser = AccountManager.getInstance().getUser();

            SyncCarContactHistory2 apiObject = new SyncCarContactHistory2();
            apiObject.addParam("data", JSON.toJSONString(payload));
            // An empty token is sent when no user object is available.
            apiObject.addParam("authToken", authUser != null ? authUser.getAuthToken() : "");
            return apiObject.sync();
        }
    }
}
