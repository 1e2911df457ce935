/*
 * Drives the zan control on a topic detail page. bind attaches a click handler only while the
 * topic is zanable. It then shows the zanable state, the count, and one of two labels depending on
 * whether the zan list is empty. toggleZan skips taps while the inherited zanInProgress flag is
 * set or the throttle check refuses. Otherwise it queues a ZanToggleTask, which calls back into
 * toSimpleUser and reportZanStats and finally rebinds. setCountText has to run before bind, which
 * writes to countText without a null check.
 */
package app.saturn.carvote.view;

import android.view.View;
import android.widget.TextView;

import app.core.util.CollectionUtils;
import app.saturn.support.TagEventTracker;
import app.debug.tools.DimenUtils;
import app.debug.tools.StatusCodes;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.model.ZanDetailModel;
import cn.callalin.android.saturn.core.view.ZanView;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

public class ZanPresenter2 extends ZanDetailPresenter {
    public final ZanView zanView = view;
    public TextView countText;

    public void setCountText(TextView countText) {
        this.countText = countText;
    }

    public ZanPresenter2(ZanView view) {
        super(view);
    }

    @Override
    public void bind(final ZanDetailModel zanDetailModel) {
        if (zanDetailModel.getTopicDetailJsonData().isZanable()) {
            zanView.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stats are recorded after the toggle is queued, and a failure in recording is
                    // caught so it cannot undo the tap.
                    toggleZan(zanDetailModel);
                    try {
                        SaturnStats.recordEvent(
                                "话题详情页-点赞",
                                String.valueOf(zanDetailModel.getTagId()),
                                String.valueOf(zanDetailModel.getTopicDetailJsonData().getTopicType()),
                                String.valueOf(zanDetailModel.getTopicDetailJsonData().getTopicId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Taps are ignored once the topic is not zanable; the rebind that follows a toggle
            // updates this.
            zanView.getView().setOnClickListener(null);
        }
        zanView.setZanble(zanDetailModel.getTopicDetailJsonData().isZanable());
        zanView.setZanCount(String.valueOf(zanDetailModel.getTopicDetailJsonData().getZanCount()));
        if (CollectionUtils.isEmpty(zanDetailModel.getTopicDetailJsonData().getZanList())) {
            countText.setText("点个赞, 交个友");
        } else {
            countText.setText("前排候场区");
        }
    }

    public final void toggleZan(final ZanDetailModel model) {
        // ZanToggleTask clears this flag in its finally block.
        if (zanInProgress) {
            return;
        }
        DimenUtils.onEvent("帖子详情-点击赞");
        if (DimenUtils.shouldThrottle("帖子详情")) {
            return;
        }
        // Set before queuing so a second tap arriving before the task runs is dropped.
        zanInProgress = true;
        CallalinConfig.execute(new ZanToggleTask(this, model));
    }

    /**
     * Its user id is what ZanToggleTask matches against zan list entries.
     */
    public final UserSimpleJsonData toSimpleUser(AuthUser authUser) {
        UserSimpleJsonData data = new UserSimpleJsonData();
        data.setUserId(authUser.getCallalinId());
        data.setAvatar(authUser.getAvatar());
        data.setName(authUser.getNickname());
        return data;
    }

    public final void reportZanStats(ZanDetailModel zanDetailModel) {
        int topicType = zanDetailModel.getTopicDetailJsonData().getTopicType();
        if (StatusCodes.isCode100(topicType)) {
            TagEventTracker.onEvent("普通帖－点赞");
        } else if (StatusCodes.isType103(topicType)) {
            TagEventTracker.onEvent("PK帖－点赞");
        } else if (StatusCodes.isType102(topicType)) {
            TagEventTracker.onEvent("求助帖－点赞");
        }
        TagEventTracker.onEvent("所有互动");
    }
}
