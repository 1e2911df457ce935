package app.common.lib.saturn.feature.topic.detail.factory;

import android.view.View;
import android.view.ViewGroup;

import app.saturn.topic.detail.adapter.TopicDetailAdapter;
import app.ui.framework.mvp.ItemView;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.refactor.detail.data.TopicDetailDataService;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailBaseViewModel;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

import java.util.List;

/**
 * Makes the views and presenters of a topic detail's items: the topic detail's item maker
 * (app.saturn.topic.detail.adapter.TopicDetailAdapter) does it, under the name the ad-aware detail adapter uses.
 */
public class TopicDetailItemFactory {
    public final TopicDetailAdapter items;

    public TopicDetailItemFactory(TopicDetailDataService service, Runnable afterReorderCallback, Runnable pageFinishedCallback) {
        items = new TopicDetailAdapter(service, afterReorderCallback, pageFinishedCallback);
    }

    public int getItemViewType(TopicDetailBaseViewModel model) {
        return items.getItemViewType(model);
    }

    public ItemView createView(ViewGroup parent, int viewType) {
        return items.createView(parent, viewType);
    }

    public BasePresenter2 createPresenter(View view, TopicItemViewModel.TopicItemType topicItemType, List<TopicDetailBaseViewModel> dataList) {
        return items.createPresenter(view, topicItemType, dataList);
    }

    public void releaseMiscPresenter() {
        items.releaseMiscPresenter();
    }
}
