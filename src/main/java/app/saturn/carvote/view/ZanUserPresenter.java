/*
 * Renders the zan wall for a topic: up to 26 avatar views of users who zanned it, an extra more
 * icon when the total exceeds that limit, and a count text. The section is hidden when the count
 * is not positive or the list is empty. Avatar views are cached in zanViews by position and reused
 * across binds through getOrCreateZanView, while the container is emptied and refilled each time.
 * Tapping an avatar opens that user's detail; tapping the section opens a paged list of all
 * zanning users.
 */
package app.saturn.carvote.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import app.core.util.CollectionUtils;
import app.saturn.follow.TopicZanListController;
import app.saturn.navigation.SaturnRouter;
import app.saturn.support.TagEventTracker;
import app.debug.tools.DimenUtils;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.CommonFetchMoreListActivity;
import cn.callalin.android.saturn.core.model.ZanUserModel;
import cn.callalin.android.saturn.core.view.ZanUserView;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

import java.util.ArrayList;
import java.util.List;

public class ZanUserPresenter extends BaseHolder<ZanUserView, ZanUserModel> {
    public final ZanUserView zanView = view;
    // Maximum number of avatars shown on the zan wall
    private static final int ZAN_USER_COUNT = 26;

    public List<View> zanViews;

    public ZanUserPresenter(ZanUserView view) {
        super(view);
    }

    @Override
    public void bind(final ZanUserModel zanUserModel) {
        if (zanUserModel.getZanCount() <= 0 || !CollectionUtils.isNotEmpty(zanUserModel.getZanList())) {
            zanView.getView().setVisibility(View.GONE);
            return;
        }
        zanView.getView().setVisibility(View.VISIBLE);
        zanView.getZanContainer().removeAllViews();
        // The more icon depends on the total count, not the list size: a count of 40 with 10
        // listed users shows 10 avatars plus the icon.
        boolean needShowMore = zanUserModel.getZanCount() > ZAN_USER_COUNT;
        List<UserSimpleJsonData> zanList = zanUserModel.getZanList();
        // Caps rendered avatars at 26, so a 30-entry list gives viewCount 26 and a 5-entry list
        // gives 5.
        final int viewCount = zanList.size() > ZAN_USER_COUNT ?
                ZAN_USER_COUNT : zanList.size();
        zanList = zanList.subList(0, viewCount);
        int viewIndex = 0;
        for (final UserSimpleJsonData user : zanList) {
            // bind passes positions in order from 0, so each avatar reuses the cached view at the
            // same index from earlier binds.
            View userView = getOrCreateZanView(viewIndex, user);
            userView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((SaturnStats) null).recordEvent("话题详情页-点击点赞墙头像", String.valueOf(zanUserModel.getTagId()));
                    DimenUtils.onEvent(zanUserModel.getPageName() + "-点赞头像进入个人中心");
                    Activity activity = CallalinConfig.getCurrentActivity();
                    if (activity == null) {
                        return;
                    }
                    ((SaturnRouter) null).openUserDetail(user.getUserId());
                }
            });
            // removeAllViews above has already detached the cached views from this container, so
            // they can be added again here.
            zanView.getZanContainer().addView(userView);
            viewIndex++;
        }
        if (needShowMore) {
            View userView = zanView.createZanUserView();
            ((ImageView) userView).setImageResource(R.drawable.saturn__ic_like_more);
            zanView.getZanContainer().addView(userView);
        }
        zanView.setZanText(zanUserModel.getZanCount() + "人赞了这个话题");
        zanView.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = CallalinConfig.getCurrentActivity();
                if (activity == null) {
                    return;
                }
                ((SaturnStats) null).recordEvent("话题详情页-点击点赞墙", String.valueOf(zanUserModel.getTagId()));
                ((TagEventTracker) null).onEvent("话题详情页－点击点赞列表");
                TopicZanListController controller = new TopicZanListController();
                controller.setTopicId(zanUserModel.getTopicId());
                CommonFetchMoreListActivity.start(activity, "点赞的人", controller);
            }
        });
    }

    // Reuses previously created avatar views where possible
    public final View getOrCreateZanView(int viewIndex, UserSimpleJsonData data) {
        if (zanViews == null) {
            zanViews = new ArrayList<>();
        }
        View zanView;
        // Because indices arrive in order from 0, a cache miss appends the new view at exactly
        // position viewIndex.
        if (viewIndex >= zanViews.size()) {
            zanView = this.zanView.createZanUserView();
            zanViews.add(zanView);
        } else {
            zanView = zanViews.get(viewIndex);
        }
        // The view is refilled with this user's data on every call, whether new or reused.
        this.zanView.displayZanUserView(zanView, data);

        return zanView;
    }
}
