/*
 * Lays out a variable number of picture items. It resets the container, asks it for an item view
 * at each index 0..n-1 and binds each with a new HotListPicItemPresenter.
 */
package app.saturn.topiclist.presenter;

import app.core.util.CollectionUtils;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListPicItemModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListPicLayoutModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.HotListPicItemView;
import cn.callalin.android.saturn.core.topiclist.mvp.view.HotListPicLayoutView;

public class HotListPicLayoutPresenter extends BasePresenter2<HotListPicLayoutView, HotListPicLayoutModel> {

    public HotListPicLayoutPresenter(HotListPicLayoutView view) {
        super(view);
    }

    @Override
    public void bind(HotListPicLayoutModel model) {
        // An empty or null list returns before reset, so whatever the container showed from the
        // previous bind stays on screen.
        if (CollectionUtils.isEmpty(model.getDataList())) {
            return;
        }

        view.reset();
        int index = 0;
        for (HotListPicItemModel itemModel : model.getDataList()) {
            // Item views are requested by position. For a list of 4, obtainItem is called with 0,
            // 1, 2 and 3 in list order.
            HotListPicItemView itemView = view.obtainItem(index);
            new HotListPicItemPresenter(itemView).bind(itemModel);
            index++;
        }
    }

}
