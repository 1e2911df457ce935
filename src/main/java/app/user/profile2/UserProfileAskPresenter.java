/*
 * Fills the empty state of the profile's questions section: up to two topic previews, the topic
 * count, and click handlers for browsing tagged topics and for asking a question. Each bind
 * replaces the click listeners set by an earlier bind.
 */
package app.user.profile2;

import android.view.View;

import app.core.util.CollectionUtils;
import app.manager.SaturnManager;
import app.ui.mvp.BasePresenter2;
import app.saturn.navigation.SaturnRouter;
import app.club.dialog.ClubPublishDialog;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.saturn.core.topiclist.mvp.model.TagDetailParams;
import cn.callalin.android.saturn.core.user.model.UserProfileAskEmptyModel;
import cn.callalin.android.saturn.core.user.view.UserProfileAskEmptyView;

import java.util.ArrayList;
import java.util.List;

public class UserProfileAskPresenter extends BasePresenter2<UserProfileAskEmptyView, UserProfileAskEmptyModel> {

    public UserProfileAskPresenter(UserProfileAskEmptyView contentView) {
        super(contentView);
    }

    @Override
    public void bind(final UserProfileAskEmptyModel model) {
        // The container is cleared only when the list has topics. At most the first two are shown,
        // so five topics give two views.
        if (CollectionUtils.isNotEmpty(model.getUserJsonData().getTopicList())) {
            contentView.getTopicAskView().removeAllViews();
            if (model.getUserJsonData().getTopicList().size() > 0) {
                View item1 = SaturnManager.getInstance().createTopicView(contentView,
                        model.getUserJsonData().getTopicList().get(0), true, true);
                contentView.getTopicAskView().addView(item1);
            }
            if (model.getUserJsonData().getTopicList().size() > 1) {
                View item2 = SaturnManager.getInstance().createTopicView(contentView,
                        model.getUserJsonData().getTopicList().get(1), true, true);
                contentView.getTopicAskView().addView(item2);
            }
        }
        contentView.getAskCountTextView().setText("大家遇到的" + model.getUserJsonData().getTopicCount() + "个问题");
        contentView.getAskCountMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a positive tag id opens its own tag. Zero or a negative value takes the
                // branch that builds tag params from 34096.
                if (model.getTagId() > 0) {
                    SaturnRouter.openTagDetail(model.getTagId());
                } else {
                    // tagId 无效时打开默认标签
                    SaturnRouter.openTagDetailPage(new TagDetailParams(34096L));
                }
            }
        });
        contentView.getAskView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stat is recorded before the dialog opens. The dialog gets the shared publish
                // config and a highlight list holding only type 105.
                SaturnStats.recordEvent("个人中心-点击问答-点击提问");
                List<Integer> highLightTypes = new ArrayList<>();
                highLightTypes.add(105);
                new ClubPublishDialog(
                        v.getContext(),
                        SaturnManager.getInstance().getConfig().publishConfig,
                        highLightTypes
                ).show();
            }
        });
    }

}
