/*
 * Gathers the tags shown on a community home page from three sources: the signed-in user's
 * verified cars, car models from a configured provider, and hot tags from a tag API. Hot tags are
 * fetched only when none are cached yet. load runs these fetch tasks through a FutureChain. Its
 * DataHandler turns each returned list into MixTagData entries and stores them in the three
 * instance lists. buildMixedTags then merges those lists, and the callback receives the result
 * together with the stored histories. The three lists live on the instance and persist between
 * loads, so a later load can reuse or overwrite them.
 */
package cn.callalin.android.saturn.owners.home.data;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.base.android.saturn.core.SaturnRouter;
import app.saturn.api.TagApi;
import app.topic.flow.FutureChain;
import app.saturn.navigation.HistoryStore;
import app.manager.SaturnManager;
import app.saturn.model.provider.CarModelListProvider;
import app.saturn.owners.car.api.CarVerifyApi;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.topiclist.mvp.model.ChannelHistoryModel;
import cn.callalin.android.saturn.sdk.model.CarModel;
import cn.callalin.android.saturn.sdk.model.CarVerifyListJsonData;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.ui.framework.mvp.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CommunityDataService {

    /**
     * Upper bound on liked tags (serials and models together) kept by buildMixedTags; hot tags are
     * not counted against it.
     */
    public int maxCount = 3;
    /**
     * Verified car serials of the signed-in user, filled by addCarVerifyTags; stays null until a
     * non-empty result arrives.
     */
    public List<MixTagData> carSerials;
    /**
     * Car models from the provider; like carSerials it is replaced only when a non-empty list
     * comes back, so a null or empty result keeps the previous entries.
     */
    public List<MixTagData> carModels;
    /**
     * Hot tags; once this is non-empty, later loads skip the tag API and reuse these entries.
     */
    public List<MixTagData> hotTags;

    /**
     * Loads the page's data, as load does.
     */
    public void loadData(LoadCallback callback) {
        load(callback);
    }

    public void load(final LoadCallback callback) {
        // All loading and the callback run inside this runnable, on whichever thread
        // CallalinConfig.execute uses, not necessarily the UI thread.
        CallalinConfig.execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // A handler is created for each load, but it writes into this instance's fields,
                // so each task's result lands in the outer lists.
                FutureChain futureChain = new FutureChain(new DataHandler());
                futureChain.addTask(CommunityDataService.this.createCarVerifyTask());
                futureChain.addTask(CommunityDataService.this.createCarModelTask());
                // Hot tags are fetched once per instance: after a load fills them, repeat loads
                // only refresh the two car lists.
                if (CollectionUtils.isEmpty(CommunityDataService.this.hotTags)) {
                    futureChain.addTask(CommunityDataService.this.createTagDetailTask());
                }
                // The result is built only after this call returns, so buildMixedTags sees
                // whatever the handler has stored by then.
                futureChain.deliverResults();
                LoadResult loadResult = new LoadResult();
                loadResult.histories = HistoryStore.getHistories();
                loadResult.tags = CommunityDataService.this.buildMixedTags();
                // With a null callback the fetch still runs and still updates the cached lists.
                if (callback != null) {
                    callback.onLoaded(loadResult);
                }
            }
        });
    }

    /**
     * Receives each task's result from the FutureChain. A task returns null when it has nothing,
     * and null is not a List, so it is ignored and the matching field keeps its old value.
     */
    public class DataHandler implements FutureChain.ResultCallback {

        // Dispatches a task result by the type of its first element.
        @Override // app.topic.flow.FutureChain.ResultCallback
        public void onResult(Object result) {
            if (result instanceof List) {
                List list = (List) result;
                // An empty list has no element whose type could route it, so it is dropped.
                if (CollectionUtils.isNotEmpty(list)) {
                    Object firstItem = list.get(0);
                    if (firstItem instanceof CarVerifyListJsonData) {
                        addCarVerifyTags(list);
                    } else if (firstItem instanceof CarModel) {
                        addCarModels(list);
                    } else if (firstItem instanceof TagDetailJsonData) {
                        addHotTags(list);
                    }
                }
            }
        }

        /**
         * Rebuilds hotTags from the API tags, marking each with source 2 and carrying its
         * new-topic count; the id is the numeric tag id as a string.
         */
        public final void addHotTags(List<TagDetailJsonData> list) {
            if (CollectionUtils.isNotEmpty(list)) {
                if (CommunityDataService.this.hotTags == null) {
                    CommunityDataService.this.hotTags = new ArrayList();
                }
                // Clearing rather than appending keeps the list a snapshot of the latest result.
                CommunityDataService.this.hotTags.clear();
                for (TagDetailJsonData tagDetailJsonData : list) {
                    MixTagData mixTagData = new MixTagData(String.valueOf(tagDetailJsonData.getTagId()), tagDetailJsonData.getLabelName(), SaturnRouter.buildTagDetailUrl(tagDetailJsonData.getTagId()), tagDetailJsonData.getLogo(), tagDetailJsonData.getNewTopicCount(), false, 2);
                    CommunityDataService.this.hotTags.add(mixTagData);
                }
            }
        }

        /**
         * Maps verified cars to liked-source (1) tags keyed by serial id, with a zero topic count;
         * the list is cleared first so it mirrors the latest response.
         */
        public final void addCarVerifyTags(List<CarVerifyListJsonData> list) {
            if (CollectionUtils.isNotEmpty(list)) {
                if (CommunityDataService.this.carSerials == null) {
                    CommunityDataService.this.carSerials = new ArrayList();
                }
                CommunityDataService.this.carSerials.clear();
                for (CarVerifyListJsonData carVerifyListJsonData : list) {
                    String serialId = String.valueOf(carVerifyListJsonData.getCarSerialId());
                    MixTagData mixTagData = new MixTagData(serialId, carVerifyListJsonData.getCarSerialName(), SaturnRouter.buildCarSerialUrl(serialId), carVerifyListJsonData.getCarSerialLogo(), 0L, false, 1);
                    CommunityDataService.this.carSerials.add(mixTagData);
                }
            }
        }

        /**
         * Skips models missing a serial id or a name, the same test the car model task already
         * applies, so no entry reaches filterTags without them.
         */
        public final void addCarModels(List<CarModel> list) {
            if (CollectionUtils.isNotEmpty(list)) {
                if (CommunityDataService.this.carModels == null) {
                    CommunityDataService.this.carModels = new ArrayList();
                }
                CommunityDataService.this.carModels.clear();
                for (int i = 0; i < list.size(); i++) {
                    CarModel carModel = list.get(i);
                    if (!StringUtils.isEmpty(carModel.getSerialsId()) && !StringUtils.isEmpty(carModel.getCarName())) {
                        MixTagData mixTagData = new MixTagData(carModel.getSerialsId(), carModel.getCarName(), SaturnRouter.buildCarSerialUrl(carModel.getSerialsId()), carModel.getCarImageUrl(), 0L, false, 1);
                        CommunityDataService.this.carModels.add(mixTagData);
                    }
                }
            }
        }
    }

    // Liked tags are de-duplicated and capped at maxCount; hot tags are appended after them.
    public final List<MixTagData> buildMixedTags() {
        ArrayList arrayList = new ArrayList();
        // Serials are added first, so when a model shares a serial id with a verified car, the
        // serial entry survives de-duplication.
        if (CollectionUtils.isNotEmpty(this.carSerials)) {
            arrayList.addAll(this.carSerials);
        }
        if (CollectionUtils.isNotEmpty(this.carModels)) {
            arrayList.addAll(this.carModels);
        }
        // Example: 2 serials and 3 models, one of which repeats a serial id, give 4 unique tags;
        // with maxCount 3 the first 3 remain, and hot tags follow them.
        List<MixTagData> filterTags = filterTags(arrayList);
        if (filterTags.size() > 0) {
            // subList returns a view backed by the filtered list; the addAll below goes through
            // that view into the same backing list.
            filterTags = filterTags.subList(0, Math.min(this.maxCount, filterTags.size()));
        }
        if (CollectionUtils.isNotEmpty(this.hotTags)) {
            // Hot tags carry source 2 and liked tags source 1, so equals never matches across the
            // groups and hot tags are appended without filtering.
            filterTags.addAll(this.hotTags);
        }
        return filterTags;
    }

    /**
     * Keeps entries with a non-empty id and name and drops later duplicates as judged by
     * MixTagData.equals (same source and id), preserving first-appearance order.
     */
    public final List<MixTagData> filterTags(List<MixTagData> list) {
        // An empty or null input is returned as-is rather than copied, so the caller may get its
        // own list back.
        if (CollectionUtils.isEmpty(list)) {
            return list;
        }
        ArrayList arrayList = new ArrayList();
        for (MixTagData mixTagData : list) {
            if (!StringUtils.isEmpty(mixTagData.id) && !StringUtils.isEmpty(mixTagData.tagName) && !arrayList.contains(mixTagData)) {
                arrayList.add(mixTagData);
            }
        }
        return arrayList;
    }

    /**
     * Returns null when no user is signed in, which the handler ignores.
     */
    public final Callable<List<CarVerifyListJsonData>> createCarVerifyTask() {
        return new Callable<List<CarVerifyListJsonData>>() {
            @Override // java.util.concurrent.Callable
            public List<CarVerifyListJsonData> call() throws Exception {
                AuthUser user = AccountManager.getInstance().getUser();
                if (user != null) {
                    return new CarVerifyApi().getCarVerifyList(user.getCallalinId());
                }
                return null;
            }
        };
    }

    /**
     * Returns null when no provider is configured or it yields nothing; otherwise returns only
     * models that have both a serial id and a car name.
     */
    public final Callable<List<CarModel>> createCarModelTask() {
        return new Callable<List<CarModel>>() {
            @Override // java.util.concurrent.Callable
            public List<CarModel> call() throws Exception {
                CarModelListProvider carModelListProvider = SaturnManager.getInstance().getConfig().carModelListProvider;
                if (carModelListProvider == null) {
                    return null;
                }
                List<CarModel> models = carModelListProvider.fetchCarModels();
                if (!CollectionUtils.isNotEmpty(models)) {
                    return null;
                }
                ArrayList arrayList = new ArrayList();
                for (CarModel carModel : models) {
                    if (StringUtils.isNotEmpty(carModel.getSerialsId()) && StringUtils.isNotEmpty(carModel.getCarName())) {
                        arrayList.add(carModel);
                    }
                }
                return arrayList;
            }
        };
    }

    /**
     * Added to the chain only on loads where hotTags is still empty.
     */
    public final Callable<List<TagDetailJsonData>> createTagDetailTask() {
        return new Callable<List<TagDetailJsonData>>() {
            @Override // java.util.concurrent.Callable
            public List<TagDetailJsonData> call() throws Exception {
                return new TagApi().getGroupTagList();
            }
        };
    }

    public interface LoadCallback {
        void onLoaded(LoadResult loadResult);
    }

    /**
     * Payload handed to LoadCallback: the stored channel histories plus the merged tag list.
     */
    public static class LoadResult {
        public List<ChannelHistoryModel> histories;
        public List<MixTagData> tags;
    }

    /**
     * One entry in the tag list; source separates liked (1) from hot (2) entries and, together
     * with id, defines identity.
     */
    public static class MixTagData implements BaseModel {
        public static final int SOURCE_FROM_HOT_TAG = 2;
        public static final int SOURCE_FROM_LIKED = 1;
        public String actionUrl;
        public String id;
        public String logo;
        public long newTopicCount;
        /**
         * Every constructor call in this file passes false.
         */
        public boolean showClear;
        public int source;
        public String tagName;

        public MixTagData(String id, String tagName, String actionUrl, String logo, long newTopicCount, boolean showClear, int source) {
            this.id = id;
            this.tagName = tagName;
            this.actionUrl = actionUrl;
            this.showClear = showClear;
            this.logo = logo;
            this.newTopicCount = newTopicCount;
            this.source = source;
        }

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Requires an exact class match, so a subclass instance never equals a MixTagData.
            if (obj == null || MixTagData.class != obj.getClass()) {
                return false;
            }
            MixTagData mixTagData = (MixTagData) obj;
            // Name, logo, URL and count are ignored, so two tags with the same source and id are
            // duplicates even if their display data differ.
            return this.source == mixTagData.source && this.id.equals(mixTagData.id);
        }

        @Override // java.lang.Object
        public int hashCode() {
            // Built only from source and id, matching equals. Example: source 1 and id "5" give 31
            // + 53 = 84.
            return (this.source * 31) + this.id.hashCode();
        }
    }
}
