/*
 * Holds the in-memory list of tag models for one channel group, saves it through a
 * ChannelSubscribeStore and reports each change to callbacks on the UI thread. Changes end in
 * applyModels, which merges or replaces the list, saves it, notifies, then swaps the shared models
 * list under the instance lock; dispatchModels runs that work on the CallalinConfig executor.
 * refreshModels rebuilds the list from registered TagSources plus stored channels. syncFromServer
 * uploads group 1, merges the server reply through mergeModels, then fetchAndMerge marks
 * recommended tags with group 4. init must run before anything that saves or schedules, because
 * the store, group and handler are only set there.
 */
package app.saturn.channel.subscribe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.SharedPrefs;
import app.core.util.ToastUtils;
import app.debug.tools.SaturnLog;
import app.saturn.api.ClubApi;
import app.saturn.api.TagApi;
import app.saturn.search.listener.CallbackList;
import app.saturn.subscribe2.SubscribeListProvider;
import app.saturn.support.SaturnPrefs;
import app.saturn.support.TagEventTracker;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.api.data.club.ServerTagJsonData;
import cn.callalin.android.saturn.core.api.data.club.TagUploadExtraJsonData;
import cn.callalin.android.saturn.core.api.data.club.TagUploadJsonData;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab;
import cn.callalin.android.saturn.sdk.config.SaturnConfig;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 标签管理器
 */
public final class SubscribeManager {
    /**
     * Log tag, returned by getTag and used when logging save failures.
     */
    private static final String TAG = "n";

    /**
     * Single shared instance; the constructor is private, so all state lives here.
     */
    private static final SubscribeManager INSTANCE = new SubscribeManager();

    public static String getTag() {
        return TAG;
    }

    /**
     * Callbacks that receive every result broadcast by notifySuccess or notifyFailure when the
     * broadcast flag is true; init adds syncCallback here.
     */
    @NonNull
    private final CallbackList<SubscribeCallback> cacheCallbacks;
    @NonNull
    private final CallbackList<RefreshListener> refreshListeners;
    /**
     * Sources read only by refreshModels; any source that is neither a SubscribeListProvider nor a
     * SubscribeChannelSource adds nothing.
     */
    private final CallbackList<TagSource> sources;
    private final CallbackList<TagTabListener> tabListeners;
    /**
     * Current tag list, shared across threads; reads, copies and swaps happen inside synchronized
     * (this), and getModelsInGroup hands out new lists that still hold these same model objects.
     */
    private final List<SubscribeModel> models;
    private ChannelSubscribeStore channelStore;
    /**
     * Main-looper handler created in init; scheduleChannelUpdate fails with a null handler if init
     * has not run.
     */
    private Handler handler;
    /**
     * Set while an upload is in flight so syncIfDue and fetchAndMerge do not start overlapping
     * requests.
     */
    private boolean syncing;
    private SaturnConfig.ChannelGroup channelGroup;
    /**
     * Registered by init, so each broadcast success gives syncIfDue a chance to start a daily
     * sync; failures are ignored.
     */
    private ExtendedSubscribeCallback syncCallback = new ExtendedSubscribeCallback() {
        @Override
        public void onSuccess(List<SubscribeModel> models) {
            syncIfDue();
        }

        @Override
        public void onException(Exception e) {
        }
    };

    public static SubscribeManager getInstance() {
        return INSTANCE;
    }

    private SubscribeManager() {
        this.cacheCallbacks = new CallbackList<>();
        this.refreshListeners = new CallbackList<>();
        this.sources = new CallbackList<>();
        this.tabListeners = new CallbackList<>();
        this.models = new ArrayList<>();
    }

    /**
     * Posts to the UI thread so listeners always run there, whatever thread the sync finished on.
     */
    final void notifyRefreshListeners() {
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshListeners.visitAll(new CallbackList.ItemVisitor<RefreshListener>() {
                    @Override
                    public boolean visit(RefreshListener listener) throws Exception {
                        listener.refresh();
                        return false;
                    }
                });
            }
        });
    }

    /**
     * 是否有新标签
     */
    public boolean hasNewTags() {
        // Only models in group 5 are checked; a showNew flag on a model outside that group does
        // not count.
        List<SubscribeModel> modelsInGroup = getModelsInGroup(5);
        for (SubscribeModel subscribeModel : modelsInGroup) {
            if (subscribeModel.showNew) {
                return true;
            }
        }
        return false;
    }

    private void syncIfDue() {
        // An upload is already running; its finally block clears the flag.
        if (syncing) {
            return;
        }
        long timestamp = SaturnPrefs.getLongForKey("channel_synchronize_time_v1_");
        // At most one sync per 24 hours (86,400,000 ms): a sync stored 23 hours ago returns here,
        // one stored 25 hours ago goes on.
        if (System.currentTimeMillis() - timestamp < 1000 * 60 * 60 * 24) {
            return;
        }
        syncing = true;
        syncFromServer();
    }


    /**
     * Message code for the delayed reload; any message the handler receives triggers
     * reloadModels(null).
     */
    private static final int MSG_WHAT = 1988;
    private static final long DELAY = 800;

    /**
     * 修改标签内容后同步到外界进行界面刷新
     */
    public void scheduleChannelUpdate() {
        SaturnLog.logInfo("updateChannelDataSetChangeDelay");
        // Removing the pending message first collapses bursts: calls at 0 ms and 500 ms yield one
        // reload at about 1300 ms.
        handler.removeMessages(MSG_WHAT);
        Message msg = Message.obtain();
        msg.what = MSG_WHAT;
        handler.sendMessageDelayed(msg, DELAY);
    }

    /**
     * 替换标签内容并刷新标签列表
     *
     * @param newModel 新标签内容
     * @param callback 回调
     */
    public void replaceModel(SubscribeModel newModel, SubscribeCallback callback) {
        // Holding the lock across the replacement and the snapshot keeps another thread from
        // swapping models in between.
        synchronized (this) {
            // 在集合中替换为新内容，然后刷新
            int pos = 0;
            for (SubscribeModel model : models) {
                if (model.equals(newModel)) {
                    models.set(pos, newModel);
                    break;
                }
                pos++;
            }
            // applyModels clears before adding, so the list saved afterwards holds exactly the
            // group-7 models and every callback is told.
            List<SubscribeModel> copy = getModelsInGroup(7);
            postModels(false, copy, true, callback);
        }
    }

    /**
     * 同步订阅的标签到服务端
     */
    public void syncFromServer() {
        // Read before the upload so the merge steps see the time of the previous sync, not the one
        // written below.
        final long timestamp = SaturnPrefs.getLongForKey("channel_synchronize_time_v1_");
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 上传标签列表，获取服务器端保存的标签列表
                    TagApi tagApi = new TagApi();
                    List<TagUploadJsonData> tags = buildUploadTags();
                    // buildUploadTags returns null when group 1 is empty; that null is sent as is.
                    List<ServerTagJsonData> results = tagApi.uploadChannelTags(tags);
                    List<SubscribeModel> newSubscribeModels = toModels(results);
                    // An empty server reply returns false, so the synced flag is not set, but the
                    // sync time below is still written.
                    boolean success = mergeModels(newSubscribeModels, timestamp);
                    if (success) {
                        SharedPrefs.putBoolean("__subscribe_manager_v1__", "__subscribe_manager_syn_suc_v1__", true);
                        if (CallalinConfig.isDebug()) {
                            ToastUtils.showToast("标签同步完成(测试可见)");
                        }
                    }
                    // Written only when no exception was thrown, so a failed upload is retried on
                    // the next due check.
                    SaturnPrefs.putLong("channel_synchronize_time_v1_", System.currentTimeMillis());
                    notifyRefreshListeners();
                } catch (Exception e) {
                    SaturnLog.logException(e);
                } finally {
                    // Cleared before fetchAndMerge because that method returns at once while
                    // syncing is true; the recommended fetch therefore follows every upload,
                    // failed or not.
                    syncing = false;
                    fetchAndMerge(timestamp);
                }
            }
        });
    }

    public boolean isSynced() {
        return SharedPrefs.getBoolean("__subscribe_manager_v1__", "__subscribe_manager_syn_suc_v1__", false);
    }

    /**
     * 获取推荐订阅的标签并进行合并
     *
     * @param timestamp 上次同步的时间
     */
    private void fetchAndMerge(final long timestamp) {
        // Skips the fetch while an upload is running.
        if (syncing) {
            return;
        }
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 同步推荐订阅的标签列表
                    TagApi tagApi = new TagApi();
                    List<TagDetailJsonData> tags = tagApi.getRecommendSubscribeTags();
                    mergeTagDetails(tags, timestamp);
                } catch (Exception e) {
                    SaturnLog.logException(e);
                } finally {
                    syncing = false;
                }
            }
        });
    }

    /**
     * 清空标签源
     */
    public void clearSubscribeSources() {
        // Sources only matter at the next refreshModels; the current list is not changed here.
        sources.clear();
    }

    /**
     * 取消订阅标签
     *
     * @param model    标签对象
     * @param callback 回调
     */
    public void unsubscribe(SubscribeModel model, SubscribeCallback callback) {
        // Runs on the executor; the group switch happens at once on the caller's thread.
        removeModelAndNotify(model, callback, true);
    }

    /**
     * 刷新模型
     *
     * @param immediately 是否马上刷新
     * @param models      模型
     * @param notifyAll   是否通知全部监听
     * @param callback    回调
     */
    private void postModels(boolean immediately, final List<SubscribeModel> models, final boolean notifyAll, final SubscribeCallback callback) {
        // Passes immediately on as setModels' immediate flag; setModels then always calls
        // applyModels with clearRemains true.
        setModels(models, immediately, notifyAll, callback);
    }

    /**
     * 刷新订阅的标签列表
     *
     * @param callback 回调
     */
    private void refreshModels(SubscribeCallback callback) {
        final List<SubscribeModel> subscribeModels = new ArrayList<>();

        // 读取提供标签模型的数组
        sources.visitAll(new CallbackList.ItemVisitor<TagSource>() {
            @Override
            public boolean visit(TagSource obj) {
                // Stays null for an unknown source type, which is then logged as providing
                // nothing.
                List<SubscribeModel> result = null;
                try {
                    // 从标签源获取转换的标签列表
                    if (obj instanceof SubscribeListProvider) {
                        SubscribeListProvider provider = (SubscribeListProvider) obj;
                        result = provider.loadSubscribeModels();
                    } else if (obj instanceof SubscribeChannelSource) {
                        SubscribeChannelSource provider = (SubscribeChannelSource) obj;
                        result = provider.ensureReady();
                    }

                    if (CollectionUtils.isEmpty(result)) {
                        SaturnLog.logInfo(obj.getClass().getSimpleName() + "未提供订阅");
                    } else {
                        SaturnLog.logVerbose(obj.getClass().getSimpleName() + "提供了：" + result.toString());
                        subscribeModels.addAll(result);
                    }
                } catch (Exception e) {
                    // A failing source is logged and skipped; the other sources are still read.
                    Logger.error(getTag(), e.getMessage(), e);
                }
                return false;
            }
        });

        // 加载本地的标签列表
        List<SubscribeModel> choosed;
        try {
            // A null result is treated as an empty stored list.
            choosed = channelStore.loadChannels(channelGroup);
            if (choosed == null) {
                choosed = new ArrayList<>();
            }
        } catch (Exception e) {
            // On a load failure every callback gets the error and models stays unchanged.
            notifyFailure(callback, e, true);
            return;
        }

        List<SubscribeModel> mixinList = new ArrayList<>();
        // Source models equal to a stored one are folded into it: the stored object keeps its
        // position and other fields and takes the source's name, id and value.
        if (CollectionUtils.isNotEmpty(choosed)) {
            List<SubscribeModel> copy = new ArrayList<>(subscribeModels);
            for (SubscribeModel temp : copy) {
                List<SubscribeModel> choosedCopy = new ArrayList<>(choosed);
                for (SubscribeModel target : choosedCopy) {
                    if (target.equals(temp)) {
                        // 更新已经添加的标签
                        subscribeModels.remove(temp);
                        mergeInto(target, temp);
                        break;
                    }
                }
                // Only in this branch do source models get group 1; when nothing is stored, source
                // models keep their groups as given.
                temp.addGroup(1);
            }
        }

        // 不可取消订阅的标签放在最前面
        List<SubscribeModel> sticks = new ArrayList<>();
        // Fixed models (allowUnSubscribe false) are pulled out so they lead the list: stored fixed
        // ones first, then source ones. Example: stored [A fixed, B], sources [C fixed, D, B2
        // equal to B] gives [A, C, D, B].
        List<SubscribeModel> choosedCopy = new ArrayList<>(choosed);
        // 本地订阅的标签列表
        for (SubscribeModel model : choosedCopy) {
            if (!model.allowUnSubscribe) {
                sticks.add(model);
                choosed.remove(model);
            }
        }

        List<SubscribeModel> copy = new ArrayList<>(subscribeModels);
        // 标签源提供的标签列表
        for (SubscribeModel model : copy) {
            if (!model.allowUnSubscribe) {
                sticks.add(model);
                subscribeModels.remove(model);
            }
        }

        // Final order is fixed models, remaining source models, then remaining stored models.
        mixinList.addAll(sticks);
        mixinList.addAll(subscribeModels);
        mixinList.addAll(choosed);


        List<SubscribeModel> copy2;
        synchronized (this) {
            copy2 = new ArrayList<>(mixinList);
        }
        try {
            // The store gets the merged list before the broadcast; if saving fails, the error is
            // broadcast but models below is still replaced.
            channelStore.saveChannels(channelGroup, copy2);
            notifySuccess(callback, copy2, true);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
            notifyFailure(callback, e, true);
        }

        synchronized (this) {
            models.clear();
            models.addAll(copy2);
        }
    }

    /**
     * 判断标签是否已订阅
     *
     * @param tagId      远端标签ID（大于0）
     * @param localTagId 本地标签ID（小于0）
     */
    public boolean hasSubscribedTag(long tagId, long localTagId) {
        synchronized (this) {
            for (SubscribeModel model : models) {
                if (model != null && model.isSubscribed()) {
                    // matchesId rejects 0, so a caller can pass 0 for whichever id it lacks.
                    boolean isEqualTo = matchesId(model, tagId) || matchesId(model, localTagId);
                    if (isEqualTo) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 合并推荐订阅的标签
     *
     * @param tags      接口返回的标签
     * @param timestamp 上次同步的时间
     */
    private void mergeTagDetails(List<TagDetailJsonData> tags, long timestamp) {
        synchronized (this) {
            // A new list that still holds the shared model objects, so removeGroup below changes
            // live models before setModels runs.
            List<SubscribeModel> modelList = new ArrayList<>(models);
            // 先清除所有标签的推荐分组标识
            for (SubscribeModel subscribeModel : modelList) {
                // Group 4 is rebuilt from scratch on each fetch, so a tag dropped by the server
                // loses it here.
                subscribeModel.removeGroup(4);
            }

            // 将接口返回的标签转换为模型并合并
            for (TagDetailJsonData tagDetailJsonData : tags) {
                SubscribeModel temp = new SubscribeModel();
                temp.allowUnSubscribe = true;
                temp.name = tagDetailJsonData.getLabelName();
                temp.id = tagDetailJsonData.getTagId();
                // A negative tag id is a local id; a positive one leaves localId at 0.
                temp.localId = tagDetailJsonData.getTagId() < 0 ? tagDetailJsonData.getTagId() : 0;
                temp.manualAdd = false;
                temp.setGroup(4);
                temp.showNew = false;

                SubscribeModel exists = null;
                for (SubscribeModel model : modelList) {
                    if (model.equals(temp)) {
                        exists = model;
                        break;
                    }
                }
                if (exists != null) {
                    exists.addGroup(4);
                } else {
                    // Newly recommended tags are marked new only if a previous sync time was
                    // passed in, not on the first fetch.
                    temp.showNew = (timestamp != 0);
                    modelList.add(temp);
                }
            }
            // Replaces the whole list with no callback and no broadcast, so listeners are not told
            // about recommendation changes.
            getInstance().setModels(modelList, false, false, null);
        }
    }

    public void reloadModels(SubscribeCallback callback) {
        dispatchModels(null, false, callback);
    }

    /**
     * 获取待同步至远端的标签列表
     */
    final List<TagUploadJsonData> buildUploadTags() {
        // Only group 1 is uploaded; an empty group returns null instead of an empty list.
        List<SubscribeModel> modelList = getModelsInGroup(1);
        if (CollectionUtils.isEmpty(modelList)) {
            return null;
        }

        List<TagUploadJsonData> tags = new ArrayList<>();
        for (SubscribeModel model : modelList) {
            TagUploadJsonData temp = new TagUploadJsonData();
            // A negative localId is sent as the tag id, otherwise the remote id; toModels reads
            // ids back from the extra data.
            temp.setTagId(model.localId < 0 ? model.localId : model.id);
            temp.setName(model.name);

            TagUploadExtraJsonData extra = new TagUploadExtraJsonData();
            extra.setValue(model.value);
            extra.setLocalId(model.localId);
            extra.setShowNew(model.showNew);
            temp.setExtraData(extra);
            tags.add(temp);
        }

        return tags;
    }

    /**
     * 初始化，设置 channelGroup 和标签存储
     */
    public void init(SaturnConfig.ChannelGroup channelGroup, ChannelSubscribeStore channelStore) {
        this.channelGroup = channelGroup;
        this.channelStore = channelStore;
        addResultCallback(syncCallback);
        // Each message, whatever its code, reloads from sources and the store, and returns true to
        // mark it handled.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                reloadModels(null);
                return true;
            }
        });
    }

    /**
     * 添加结果回调
     *
     * @param callbak 回调
     * @return 是否添加入队列新的结果的回调
     */
    public boolean addResultCallback(SubscribeCallback callbak) {
        // Returns whatever CallbackList.add reports for this callback.
        return cacheCallbacks.add(callbak);
    }

    /**
     * 移除结果回调
     */
    public boolean removeResultCallback(SubscribeCallback callback) {
        return cacheCallbacks.remove(callback);
    }

    /**
     * 根据分组获取标签列表
     */
    public List<SubscribeModel> getModelsInGroup(int group) {
        synchronized (this) {
            // A fresh list each call, so callers may change it freely, but its elements are the
            // live model objects.
            List<SubscribeModel> result = new ArrayList<>();
            for (SubscribeModel model : models) {
                if (model.hasGroup(group)) {
                    result.add(model);
                }
            }
            return result;
        }
    }

    /**
     * Wraps one model in a list for removeModels; a null model reaches removeModels as a null
     * element.
     */
    final void removeModelAndNotify(SubscribeModel model, SubscribeCallback callback, boolean immediately) {
        List<SubscribeModel> models = new ArrayList<>();
        models.add(model);
        removeModels(models, callback, immediately);
    }

    /**
     * 删除订阅的标签
     */
    final void removeModels(List<SubscribeModel> toRemove, SubscribeCallback callback, boolean immediately) {
        TagEventTracker.onEvent("频道管理－删除频道");
        for (SubscribeModel model : toRemove) {
            // Switches each model's group in place at once, before the background apply; this is
            // the reverse of the switch in addModels.
            model.removeAndAddGroup(1, 2);
        }
        // Passes only the removed models, so applyModels merges them into the current list instead
        // of replacing it.
        dispatchModels(toRemove, immediately, callback);
    }

    /**
     * 用 subscribe 的名字、id、value 更新 oldModel
     * @param oldModel 旧标签
     * @param subscribe 新标签
     * @return 更新后的旧标签
     */
    private SubscribeModel mergeInto(@NonNull SubscribeModel oldModel, @NonNull SubscribeModel subscribe) {
        // Changes only name, id and value; localId, groups, allowUnSubscribe and showNew of the
        // old model stay.
        oldModel.name = subscribe.name;
        oldModel.id = subscribe.id;
        oldModel.value = subscribe.value;
        return oldModel;
    }

    /**
     * 设置是否显示NEW标记
     */
    public void setShowNew(SubscribeModel model, boolean showNew) {
        synchronized (this) {
            List<SubscribeModel> modelList = new ArrayList<>();
            for (SubscribeModel exists : models) {
                // Every model matching either id of the given one is changed, not just the first.
                if (isSameModel(model, exists)) {
                    exists.showNew = showNew;
                }
                modelList.add(exists);
            }
            // Saves the updated list without notifying anyone.
            postModels(false, modelList, false, null);
        }
    }

    /**
     * 用远端标签ID和本地标签ID获取已订阅的标签模型
     *
     * @param tagId 远端标签ID（大于0）
     * @param localId 本地标签ID（小于0）
     */
    public SubscribeModel findSubscribed(long tagId, long localId) {
        // Only group 1 is searched; in each model the remote id is checked before the local id,
        // and the first match in list order wins.
        List<SubscribeModel> subscribeModels = getModelsInGroup(1);
        for (SubscribeModel model : subscribeModels) {
            if (matchesId(model, tagId)) {
                return model;
            }
            if (matchesId(model, localId)) {
                return model;
            }
        }
        return null;
    }

    /**
     * 合并一些标签
     *
     * @return 列表为空时返回 false
     */
    final boolean mergeModels(List<SubscribeModel> mergeModels, long timestamp) {
        // An empty or null server list changes nothing and returns false.
        if (CollectionUtils.isEmpty(mergeModels)) {
            return false;
        }

        // Snapshot of group 7; only these survive, because applyModels replaces everything with
        // copy.
        List<SubscribeModel> oldModels = getModelsInGroup(7);
        List<SubscribeModel> copy = new ArrayList<>(oldModels);
        // Indexes count down from the list size, e.g. server order [X, Y, Z] gets 3, 2, 1, so the
        // descending sort below keeps server order.
        int i = mergeModels.size();
        for (SubscribeModel temp : mergeModels) {
            temp.index = i; // 记录 index，用于排序
            i--;
            SubscribeModel origin = null;
            for (SubscribeModel model : oldModels) {
                if (model.equals(temp)) {
                    origin = model;
                    break;
                }
            }
            // A matching local model that is not subscribed is left as is and keeps its old index.
            if (origin != null) {
                // 同步更新订阅的标签
                if (origin.isSubscribed()) {
                    origin.allowUnSubscribe = temp.allowUnSubscribe;
                    origin.name = temp.name;
                    origin.index = temp.index;
                    origin.showNew = temp.showNew;
                    origin.removeAndAddGroup(2, 1);
                }
            } else { // 本地没有的标签，则添加
                // A new tag is marked new only when it can be unsubscribed and a previous sync
                // time exists.
                temp.showNew = (temp.allowUnSubscribe && (timestamp != 0));
                temp.removeAndAddGroup(2, 1);
                copy.add(temp);
            }
        }

        // 删除服务端列表中已不存在的已订阅标签
        for (SubscribeModel exists : oldModels) {
            // Subscribed local models missing from the server list are dropped; unsubscribed ones
            // are kept.
            boolean remove = true;
            for (SubscribeModel model : mergeModels) {
                if (exists.equals(model)) {
                    remove = false;
                    break;
                }
            }
            if (remove) {
                if (exists.isSubscribed()) {
                    boolean result = copy.remove(exists);
                    Logger.debug("remove", String.valueOf(result));
                }
            }
        }

        // 根据标签的 index 进行排序
        Collections.sort(copy, new Comparator<SubscribeModel>() {
            @Override
            public int compare(SubscribeModel o1, SubscribeModel o2) {
                // Higher index sorts first; the sort is stable, so equal indexes keep their order
                // in copy.
                if (o1.index > o2.index) {
                    return -1;
                } else if (o1.index < o2.index) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        // Replaces the list and tells every callback; the result is still true if the save fails,
        // since applyModels reports that through callbacks.
        applyModels(true, copy, true, null);

        return true;
    }

    /**
     * 添加标签源
     */
    public boolean addSource(TagSource source) {
        return sources.add(source);
    }

    /**
     * 添加模型集合
     *
     * @param modeList    新的模型集合
     * @param immediate   为 true 时把可取消订阅的标签移到末尾
     * @param manualParam 是否通知全部回调
     * @param callback    回调
     */
    public void setModels(List<SubscribeModel> modeList, boolean immediate, boolean manualParam, SubscribeCallback callback) {
        // Reorders the caller's list in place, keeping relative order: [A removable, B fixed, C
        // removable] becomes [B, A, C].
        if (immediate && CollectionUtils.isNotEmpty(modeList)) {
            List<SubscribeModel> modelList2 = new ArrayList<>();
            for (int i = 0; i < modeList.size(); i++) {
                SubscribeModel model = modeList.get(i);
                if (model.allowUnSubscribe) {
                    modelList2.add(model);
                    // Decrementing i makes the loop look at the element that slid into the removed
                    // slot.
                    modeList.remove(i);
                    i--;
                }
            }
            modeList.addAll(modelList2);
        }
        // clearRemains is always true here, so the given list becomes the whole list.
        applyModels(true, modeList, manualParam, callback);
    }

    /**
     * 分发模型
     *
     * @param models    模型集合
     * @param immediate 是否通知全部回调
     * @param callback  回调
     */
    final void dispatchModels(final List<SubscribeModel> models, final boolean immediate, final SubscribeCallback callback) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // A list merges into the current one without clearing it.
                if (models != null) {
                    applyModels(false, models, immediate, callback);
                } else {
                    // A null list means a full rebuild from sources and the store.
                    refreshModels(callback);
                }
            }
        });
    }

    /**
     * 添加标签
     *
     * @param model    添加的标签
     * @param callback 回调
     */
    public void addModel(SubscribeModel model, SubscribeCallback callback) {
        List<SubscribeModel> models = new ArrayList<>();
        models.add(model);
        addModels(models, callback);
    }

    /**
     * 根据标签ID获取标签详情并添加标签
     *
     * @param tagId    标签ID
     * @param isById   是否显示NEW标记
     * @param callback 回调
     */
    public void addTagById(final long tagId, final boolean isById, final SubscribeCallback callback) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TagApi tagApi = new TagApi();
                    TagDetailJsonData tagDetailJsonData = tagApi.getTagDetail(tagId);
                    SubscribeModel subscribeModel = new SubscribeModel();
                    subscribeModel.id = tagId;
                    subscribeModel.localId = 0L;
                    subscribeModel.allowUnSubscribe = true;
                    subscribeModel.addGroup(1);
                    subscribeModel.showNew = isById;
                    subscribeModel.name = tagDetailJsonData.getLabelName();
                    // addModels switches groups and broadcasts on the executor.
                    addModel(subscribeModel, callback);
                } catch (final Exception e) {
                    // A failed detail fetch reaches only this callback on the UI thread, with no
                    // broadcast.
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() { // 未能获取到标签详情
                            if (callback != null) {
                                callback.onException(e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 根据远端ID和本地ID查找已订阅的标签并取消订阅
     */
    public void subscribeByIds(long tagId, long localId, final SubscribeCallback callback) {
        try {
            // This unsubscribes. With no match, the null reaches removeModels, whose group switch
            // throws; that exception is caught below and handed to the callback.
            SubscribeModel subscribeModel = findSubscribed(tagId, localId);
            unsubscribe(subscribeModel, callback);
        } catch (final Exception e) {
            ToastUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onException(e);
                    }
                }
            });
        }
    }

    /**
     * Same behaviour as subscribeByIds.
     */
    public void unsubscribeByIds(long tagId, long localId, SubscribeCallback callback) {
        subscribeByIds(tagId, localId, callback);
    }

    /**
     * 添加模型集合
     */
    public void addModels(List<SubscribeModel> models, SubscribeCallback callback) {
        TagEventTracker.onEvent("频道管理－添加频道");
        for (SubscribeModel model : models) {
            // findModel searches group 7 by this id; an id of 0 never matches.
            SubscribeModel target = findModel(model.id);
            if (target != null) {
                // A model already present keeps its groups, merged onto the new object before the
                // switch below.
                model.addGroup(target.getGroup());
            }
            model.removeAndAddGroup(2, 1);
        }
        // Broadcasts the result, so syncCallback may start a daily sync.
        dispatchModels(models, true, callback);
    }

    /**
     * 订阅和取消标签
     *
     * @param clearRemains 是否要清空剩余的
     * @param models       模型集合
     * @param immediately  是否通知全部回调
     * @param callback     回调
     */
    @SuppressWarnings("ConstantConditions")
    final void applyModels(final boolean clearRemains, List<SubscribeModel> models, final boolean immediately, final SubscribeCallback callback) {
        List<SubscribeModel> all;
        synchronized (this) {
            // Snapshot under the lock; the merge below works on this copy and the result is
            // swapped in at the end.
            all = new ArrayList<>(this.models);
        }

        // With clearRemains the given list replaces everything instead of being merged in.
        if (clearRemains) {
            all.clear();
        }

        // An empty input always broadcasts the error, whatever the immediately flag, and leaves
        // models unchanged.
        if (CollectionUtils.isEmpty(models)) {
            notifyFailure(callback, new RuntimeException("Tags are empty"), true);
            return;
        }

        List<SubscribeModel> allCopy = new ArrayList<>(all);
        // 替换标签状态，设置订阅或取消订阅的标签
        for (SubscribeModel model : models) {
            // Matching uses SubscribeModel.equals, so a fresh object for an existing tag replaces
            // the old one.
            int index = all.indexOf(model);
            if (index == -1) {
                all.add(model);
            } else {
                SubscribeModel exists = all.get(index);
                // A subscribed model is swapped in place and keeps its position; an unsubscribed
                // one moves to the end. Example: [A, B unsubscribed, C] with [B2, D] gives [A, C,
                // B2, D].
                if (exists.isSubscribed()) {
                    all.set(index, model);
                } else {
                    all.remove(index);
                    all.add(model);
                }
            }
        }

        try {
            // 保存标签到本地
            channelStore.saveChannels(channelGroup, all);
            // The immediately flag decides whether all registered callbacks hear the result, not
            // only this one.
            notifySuccess(callback, all, immediately);
        } catch (Exception e) {
            notifyFailure(callback, e, immediately);
        }

        // The in-memory list is replaced even when saving failed.
        synchronized (this) {
            this.models.clear();
            this.models.addAll(all);
            // 将 localId 为 -10005 的标签移到首位
            SubscribeModel feedback = null;
            // Only the in-memory list puts the localId -10005 model first; the saved list and the
            // callbacks' copy keep the merged order.
            if (CollectionUtils.isNotEmpty(this.models)) {
                for (SubscribeModel model : this.models) {
                    if (model.localId == -10005L) {
                        feedback = model;
                        this.models.remove(model);
                        break;
                    }
                }
            }
            if (feedback != null) {
                this.models.add(0, feedback);
            }
        }
    }

    /**
     * 通知成功
     *
     * @param callback     回调
     * @param resultModels 成功的结果标签
     * @param manualParam  是否通知全部回调
     */
    final void notifySuccess(final SubscribeCallback callback, final List<SubscribeModel> resultModels, final boolean manualParam) {
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One copy is made on the UI thread and shared by the direct callback and every
                // registered callback.
                final List<SubscribeModel> listener = new ArrayList<>();
                if (resultModels != null) {
                    listener.addAll(resultModels);
                }
                // 向回调通知结果
                if (callback != null) {
                    callback.onSuccess(listener);
                }
                // The direct callback runs first, then each registered one if the broadcast flag
                // is set.
                if (manualParam) {
                    // 向全部列表通知结果
                    cacheCallbacks.visitAll(new CallbackList.ItemVisitor<SubscribeCallback>() {
                        @Override
                        public boolean visit(SubscribeCallback callbackItem) {
                            callbackItem.onSuccess(listener);
                            return false;
                        }
                    });
                }
            }
        });
    }

    /**
     * 通知失败
     *
     * @param callback    回调
     * @param e           异常
     * @param manualParam 是否通知全部回调
     */
    final void notifyFailure(final SubscribeCallback callback, final Exception e, final boolean manualParam) {
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 向回调通知结果
                if (callback != null) {
                    callback.onException(e);
                }
                // Same order as notifySuccess: the direct callback, then all registered callbacks
                // if asked.
                if (manualParam) {
                    // 向全部列表通知结果
                    cacheCallbacks.visitAll(new CallbackList.ItemVisitor<SubscribeCallback>() {
                        @Override
                        public boolean visit(SubscribeCallback callbackItem) {
                            callbackItem.onException(e);
                            return false;
                        }
                    });
                }
            }
        });
    }

    /**
     * 用标签ID获取标签
     */
    public SubscribeModel findModel(long remoteTagId) {
        // Group 7 only; a negative id is matched against localId by matchesId.
        List<SubscribeModel> all = getModelsInGroup(7);
        for (SubscribeModel m : all) {
            if (matchesId(m, remoteTagId)) {
                return m;
            }
        }
        return null;
    }

    /**
     * True when src matches dst's local id or its remote id; ids of 0 never count.
     */
    final boolean isSameModel(SubscribeModel src, SubscribeModel dst) {
        return matchesId(src, dst.localId) || matchesId(src, dst.id);
    }

    /**
     * 判断标签是否匹配该ID（小于0为本地ID，大于0为远端ID）
     */
    public boolean matchesId(SubscribeModel m1, long localOrRemoteTagId) {
        // 0 means no id, so it never matches, even for a model whose id is 0.
        if (localOrRemoteTagId == 0) {
            return false;
        }
        // The sign picks the field: matchesId(m, -3) checks m.localId, matchesId(m, 42) checks
        // m.id.
        if (localOrRemoteTagId < 0) { // 本地标签
            return m1.localId == localOrRemoteTagId;
        } else { // 远端标签
            return m1.id == localOrRemoteTagId;
        }
    }

    /**
     * 在后台调用接口处理远端标签
     *
     * @param tagOrTopic 标签
     */
    public void deleteRemote(final SubscribeModel tagOrTopic) {
        // Null models and ids of 0 or below, which are local-only tags, make no request.
        if (tagOrTopic == null) {
            return;
        }
        if (tagOrTopic.id <= 0) {
            return;
        }

        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the executor; a failure is only logged and the local list is not
                    // touched.
                    new ClubApi().subscribeClub(tagOrTopic.id);
                } catch (Exception e) {
                    SaturnLog.logException(e);
                }
            }
        });
    }

    /**
     * ServerTagJsonData 转化为模型
     */
    final List<SubscribeModel> toModels(List<ServerTagJsonData> tags) {
        // An empty or null reply returns null, which mergeModels treats as nothing to merge.
        if (CollectionUtils.isEmpty(tags)) {
            return null;
        }

        List<SubscribeModel> newSubscribeModels = new ArrayList<>();
        SubscribeModel temp;
        for (ServerTagJsonData json : tags) {
            temp = new SubscribeModel();
            temp.name = json.getName();
            temp.allowUnSubscribe = json.isEditable();
            TagUploadExtraJsonData extra = json.getExtraData();
            // The extra data written by buildUploadTags supplies value, both ids and the new flag
            // when present.
            if (extra != null) {
                temp.value = extra.getValue();
                temp.localId = extra.getLocalId();
                temp.id = extra.getTagId();
                temp.showNew = extra.isShowNew();
            }
            temp.addGroup(1);

            // 本地标签或者外部标签
            if (temp.localId == 0 && temp.id == 0) {
                // Fallback when the extra data gave no id: the top-level tag id is split by sign
                // into localId or id.
                if (json.getTagId() < 0) {
                    temp.localId = json.getTagId();
                } else {
                    temp.id = json.getTagId();
                }
            }
            newSubscribeModels.add(temp);
        }
        return newSubscribeModels;
    }

    /**
     * Tab listeners are called only from notifyTabListeners.
     */
    public boolean addTabListener(TagTabListener listener) {
        return tabListeners.add(listener);
    }

    public boolean removeTabListener(TagTabListener listener) {
        return tabListeners.remove(listener);
    }

    /**
     * 选中某个Tab
     */
    public void openTab(SubscribeModel model, TagSubTab subTab) {
        // Local-only tags are found by localId: id 0 with localId -4 gives -4; otherwise the
        // remote id is used.
        long tagId = (model.id == 0 && model.localId != 0) ? model.localId : model.id;
        notifyTabListeners(tagId, subTab);
    }

    /**
     * 通知选中tab
     */
    public void notifyTabListeners(long tagId, final TagSubTab tab) {
        // Listeners run on the caller's thread while the instance lock is held.
        synchronized (this) {
            for (SubscribeModel model : models) {
                if (matchesId(model, tagId)) {
                    tabListeners.visitAll(new CallbackList.ItemVisitor<TagTabListener>() {
                        @Override
                        public boolean visit(TagTabListener listener) throws Exception {
                            // Only the first model matching the id is reported, and each listener
                            // gets that model object.
                            listener.onTabSelected(model, tab);
                            return false;
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * 判断某个标签是否可编辑
     */
    public boolean isEditableById(long tagId, long localId) {
        // Tries the remote id, then the local id, both within group 7.
        SubscribeModel model = findModel(tagId);
        if (model == null) {
            model = findModel(localId);
        }
        // Unknown tags are treated as not editable.
        return model != null && model.allowUnSubscribe;
    }

    /**
     * 清除新标识
     */
    public void clearNewFlags() {
        synchronized (this) {
            for (SubscribeModel model : models) {
                // Flags are cleared on the shared objects before the list is saved.
                model.showNew = false;
            }
            // immediate is false, so order is kept; the list is saved without notifying anyone.
            setModels(new ArrayList<>(models), false, false, null);
        }
    }

    public void addRefreshListener(RefreshListener listener) {
        refreshListeners.add(listener);
    }

    public void removeRefreshListener(RefreshListener listener) {
        refreshListeners.remove(listener);
    }

    /**
     * 判断是否是正常标签
     *
     * @param tagId tagId
     * @return 是否是正常标签
     */
    public static boolean isRegularTag(long tagId) {
        // Every id except 6 and 7 counts as regular.
        boolean is = tagId != 6L &&
                tagId != 7L;
        return is;
    }
}
