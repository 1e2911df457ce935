/*
 * Loads topic recommendations, preferring the JSON held under a remote config key and falling back
 * to a bundled file, and caps the result at four. It runs on the IO scheduler on each subscription
 * and delivers on the Android main thread.
 */
package app.car.remote;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.drunkremind.android.lib.model.entity.TopicRecommend;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.concurrent.Callable;

import app.carlist.model.TopicRecommendListHolder;
import app.format.AssetReader;
import app.core.util.CollectionUtils;
import app.activity.RemoteConfig;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TopicRecommendSourceImpl implements TopicRecommendSource {

    @Override
    public Observable<TopicRecommendListHolder> loadTopics() {
        return Observable.fromCallable(new Callable<TopicRecommendListHolder>() {
            @Override
            public TopicRecommendListHolder call() throws Exception {
                List<TopicRecommend> themeList = JSON.parseArray(RemoteConfig.getInstance().getStringConfig("optimus_main_theme", ""), TopicRecommend.class);
                // Falls back when the remote value parses to null or to an empty list.
                if (CollectionUtils.isEmpty(themeList)) {
                    themeList = JSON.parseArray(AssetReader.read(CallalinConfig.getContext(), "homepagetopicreconmend/optimus__homepage_topic_recommend.json"), TopicRecommend.class);
                }
                // Example: six topics keep the first four, and three pass through as they are. If
                // both sources give none, a null list reaches the holder as null.
                if (themeList != null && themeList.size() > 4) {
                    return new TopicRecommendListHolder(themeList.subList(0, 4));
                }
                return new TopicRecommendListHolder(themeList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
