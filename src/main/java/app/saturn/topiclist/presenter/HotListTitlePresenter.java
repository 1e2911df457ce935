/*
 * Binds a hot-list section title and sends taps on it to a tag. bind shows the title and shows the
 * arrow only for a positive tag id. It attaches a click handler only when the arrow is visible, so
 * that visibility also marks the row as clickable. openTagDetail is static, so it can run without
 * a presenter instance; it records a statistics event chosen by the model type, then either
 * notifies the subscription tab listeners or opens the tag detail page.
 */
package app.saturn.topiclist.presenter;

import android.view.View;

import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;
import app.saturn.channel.subscribe.SubscribeManager;
import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListTitleModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagDetailParams;
import cn.callalin.android.saturn.core.topiclist.mvp.view.HotListTitleView;

public class HotListTitlePresenter extends BasePresenter<HotListTitleView, HotListTitleModel> {
    public HotListTitlePresenter(HotListTitleView view) {
        super(view);
    }

    @Override
    public void bind(final HotListTitleModel model) {
        view.getTitleView().setText(model.getTitle());
        view.getArrowView().setVisibility(model.getTagId() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (view.getArrowView().getVisibility() == View.VISIBLE) {
            view.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openTagDetail(model);
                }
            });
        } else {
            // Clearing the listener matters when the same view is bound again, because otherwise a
            // tap would still open the tag of an earlier model.
            view.getView().setOnClickListener(null);
        }
    }

    public static void openTagDetail(HotListTitleModel model) {
        if (model.getTagId() == 0)
            return;
        // Types 0, 1 and 2 each record their own event; any other type records nothing but still
        // goes on to navigate.
        switch (model.getType()) {
            case 0:
                SaturnStats.recordEvent("热门tab-学车小知识-点击查看更多", new String[0]);
                break;
            case 1:
                SaturnStats.recordEvent("热门tab-校花校草-点击查看更多", new String[0]);
                break;
            case 2:
                SaturnStats.recordEvent("热门tab-考友求助-点击更多", new String[0]);
                break;
            default:
                break;
        }
        // For a tag already subscribed, the selected tab goes to the registered tab listeners
        // instead of a new page being opened.
        if (SubscribeManager.getInstance().hasSubscribedTag(model.getTagId(), model.getTagId())) {
            SubscribeManager.getInstance().notifyTabListeners(model.getTagId(), model.getSelectedTab());
        } else {
            TagDetailParams tagDetailParams = new TagDetailParams(model.getTagId());
            tagDetailParams.setSelectedTab(model.getSelectedTab());
            SaturnRouter.openTagDetailPage(tagDetailParams);
        }
    }
}
