/*
 * Loads a list of driving-knowledge items from TopicApiClient, converts it with FlowDataConverter
 * into the layout model's data list, and shows up to the first three entries in three fixed item
 * slots. Each slot gets its own new LearnKnowledgePresenter on every bind. The "换一换" button calls
 * loadData through CallalinConfig.execute. loadData fetches a new list, writes it into the same
 * model and re-binds it through ToastUtils.runOnUiThread. The "查看更多" button records a stats event
 * and opens the tag detail for HotListTitleModel.getDriverModel().
 */
package app.saturn.topiclist.presenter;

import android.view.View;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import app.saturn.stats.SaturnStats;
import app.saturn.api.TopicApiClient;
import app.sdk.android.saturn.core.topiclist.flow.FlowDataConverter;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListLearnKnowledgeLayoutModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListTitleModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.HotListLearnKnowledgeLayoutView;

import java.util.List;

public class HotListLearnKnowledgePresenter extends BasePresenter2<HotListLearnKnowledgeLayoutView, HotListLearnKnowledgeLayoutModel> {

    public HotListLearnKnowledgePresenter(HotListLearnKnowledgeLayoutView view) {
        super(view);
    }

    /**
     * Fetches the list synchronously, so the caller decides which thread it runs on; in this file
     * it runs through CallalinConfig.execute. An empty or null result changes nothing: the model
     * keeps its old list, nothing is re-bound and no toast appears. Each of the three caught
     * exception types is printed and reported with a toast, and the message differs by type.
     */
    public final void loadData(final HotListLearnKnowledgeLayoutModel model) {
        try {
            final List list = new TopicApiClient().getDriveLearnKnowledge();
            if (CollectionUtils.isNotEmpty(list)) {
                // The model update and bind are wrapped together in one Runnable so that the data
                // list and the views change in the same step.
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This replaces the model's list rather than appending to it, so a re-bind
                        // shows only the newly fetched items.
                        model.setDataList(FlowDataConverter.convert(list));
                        bind(model);
                    }
                });
            }
        } catch (InternalException e) {
            e.printStackTrace();
            ToastUtils.show("请稍后重试");
        } catch (ApiException e) {
            e.printStackTrace();
            // For an ApiException the toast shows the exception's own message instead of a fixed
            // text.
            ToastUtils.show(e.getMessage());
        } catch (HttpException e) {
            e.printStackTrace();
            ToastUtils.show("网络异常");
        }
    }

    @Override
    public void bind(final HotListLearnKnowledgeLayoutModel model) {
        // All three slots are hidden first so a shorter list leaves no stale entries. For example,
        // after a three-item bind, a one-item list shows only item01.
        view.getItem01().setVisibility(View.GONE);
        view.getItem02().setVisibility(View.GONE);
        view.getItem03().setVisibility(View.GONE);

        // 设置数据
        if (CollectionUtils.isNotEmpty(model.getDataList())) {
            // The size checks are cumulative: a list of 2 shows item01 and item02, and any items
            // past the third are never shown.
            if (model.getDataList().size() >= 1) {
                view.getItem01().setVisibility(View.VISIBLE);
                LearnKnowledgePresenter item01Presenter = new LearnKnowledgePresenter(view.getItem01());
                item01Presenter.bind(model.getDataList().get(0));
            }

            if (model.getDataList().size() >= 2) {
                view.getItem02().setVisibility(View.VISIBLE);
                LearnKnowledgePresenter item02Presenter = new LearnKnowledgePresenter(view.getItem02());
                item02Presenter.bind(model.getDataList().get(1));
            }

            if (model.getDataList().size() >= 3) {
                view.getItem03().setVisibility(View.VISIBLE);
                LearnKnowledgePresenter item03Presenter = new LearnKnowledgePresenter(view.getItem03());
                item03Presenter.bind(model.getDataList().get(2));
            }

        }

        // 换一换
        view.getChangeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallalinConfig.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The same model instance is passed along, so loadData writes the new list
                        // into it and then binds it again.
                        loadData(model);
                    }
                });
                SaturnStats.recordEvent("热门tab-学车小知识-点击换一换");
            }
        });

        // 查看更多
        view.getMoreView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnStats.recordEvent("热门tab-学车小知识-点击查看更多");
                HotListTitlePresenter.openTagDetail(HotListTitleModel.getDriverModel());
            }
        });

    }

}
