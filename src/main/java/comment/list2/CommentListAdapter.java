/*
 * Feeds comment models to a recycler list that mixes in flow ads. Views and presenters come from
 * CommentViewHolderFactory by each model's item type, and ad rows are wrapped as CommentAdModel. A
 * CommentEventHandler created in the constructor reads and replaces items directly when replies
 * are published or removed.
 */
package comment.list2;

import android.view.ViewGroup;

import app.cache.weak.LogUtils;

import comment.viewholder.CommentViewHolderFactory;
import ad.flow.adapter.FlowAdAdapter;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.comment.reform.detail.CommentDetailConfig;
import cn.callalin.android.comment.reform.mvp.model.CommentAdModel;
import cn.callalin.android.comment.reform.mvp.model.CommentBaseModel;
import cn.callalin.android.comment.reform.mvp.model.CommentItemModel;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

import comment.detail.CommentEventHandler;

import java.util.List;

public class CommentListAdapter extends FlowAdAdapter<CommentBaseModel> {
    public final CommentDetailConfig detailConfig;

    public CommentListAdapter(CommentDetailConfig detailConfig, boolean switchModel) {
        // Ad options come from the detail config's comment config.
        super(detailConfig.getCommentConfig().getDetailAdOptions(), switchModel, true);

        this.detailConfig = detailConfig;
        // 注册事件监听
        new CommentEventHandler(detailConfig) {
            @Override
            public void updateList(List<CommentBaseModel> list) {
                // Replaces the whole item list and redraws every row instead of notifying a single
                // insert or removal.
                items = list;
                notifyDataSetChanged();
            }

            @Override
            public List<CommentBaseModel> getList() {
                return items;
            }
        };
    }

    @Override
    public ItemView createContentView(ViewGroup parent, int viewType) {
        return CommentViewHolderFactory.createView(parent, viewType);
    }

    @Override
    public BasePresenter2 createContentPresenter(ItemView itemView, int viewType) {
        return CommentViewHolderFactory.createPresenter(itemView, viewType);
    }

    @Override
    public int getContentCount() {
        // Returns the position of the first CommentItemModel, for example 0 for [comment, reply,
        // reply] and 1 when one other row comes before it. With null items or no comment row, the
        // result is Integer.MAX_VALUE.
        if (items == null) return Integer.MAX_VALUE;

        int position = 0;
        for (CommentBaseModel item : items) {
            if (item instanceof CommentItemModel) {
                return position;
            }
            position++;
        }

        return Integer.MAX_VALUE;
    }

    @Override
    public int getContentViewType(int position) {
        // The model's own item type picks the view and presenter in CommentViewHolderFactory.
        return items.get(position).getItemType();
    }

    @Override
    public void bindPresenter(BasePresenter2 presenter, CommentBaseModel baseModel) {
        // Times each bind and logs the presenter's class name with the cost in milliseconds.
        String name = presenter.getClass().getSimpleName();
        long time = System.currentTimeMillis();
        super.bindPresenter(presenter, baseModel);
        long cost = System.currentTimeMillis() - time;
        LogUtils.log(name + " bind:" + cost + "ms");
    }

    @Override
    public CommentBaseModel createModel(Ad ad, AdOptions options) {
        return new CommentAdModel(detailConfig.getCommentConfig(), ad, options, 0);
    }
}
