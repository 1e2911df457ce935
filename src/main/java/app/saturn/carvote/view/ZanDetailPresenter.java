/*
 * Binds a detail page's like button to a ZanDetailModel. A click calls doZan, which ignores clicks
 * while zanInProgress is set, sets it and runs a ZanToggleTask. That task updates the model,
 * clears the flag and posts ZanRefreshTask to call bind again. bind shows the state and count and
 * plays the like animation once when the topic is liked and playAnimation is set.
 */
package app.saturn.carvote.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.debug.tools.DimenUtils;
import app.debug.tools.StatusCodes;
import app.saturn.stats.SaturnStats;
import app.saturn.support.TagEventTracker;

import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.model.ZanDetailModel;
import cn.callalin.android.saturn.core.view.NewZanView;
import cn.callalin.android.saturn.core.view.ZanView;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

/**
 * 赞presenter
 */
public class ZanDetailPresenter extends BaseHolder<ZanView, ZanDetailModel> {
  /**
   * True from doZan until ZanToggleTask's finally block resets it; the two share this flag.
   */
  public boolean zanInProgress;

  public ZanDetailPresenter(ZanView view) {
    super(view);
  }

  @Override
  public void bind(final ZanDetailModel model) {
    view.getView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // doZan runs before the stats event, so a stats failure caught below cannot block the
        // toggle.
        doZan(model);
        try {
          SaturnStats.recordEvent("话题详情页-点赞", new String[]{String.valueOf(model.getTagId()), String.valueOf(model.getTopicDetailJsonData().getTopicType()), String.valueOf(model.getTopicDetailJsonData().getTopicId())});
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    view.setZanble(model.getTopicDetailJsonData().isZanable());
    view.setZanCount(model.isShowCount() ? String.valueOf(model.getTopicDetailJsonData().getZanCount()) : "");
    // playAnimation is cleared before playing, so a later bind of the same model does not replay
    // it. NewZanView uses its own animation and other views use the shared scale-fade one.
    if (!model.getTopicDetailJsonData().isZanable() && model.isPlayAnimation()) {
      model.setPlayAnimation(false);
      if (view instanceof NewZanView) {
        ((NewZanView) view).showAnimation(!model.getTopicDetailJsonData().isZanable(), null);
      } else {
        playZanAnimation();
      }
    }
  }

  // 点赞
  @SuppressWarnings("all")
  public final void doZan(final ZanDetailModel model) {
    // 点赞中，直接return
    if (zanInProgress) return;

    DimenUtils.onEvent("帖子详情-点击赞");
    // A throttled click returns before zanInProgress is set, so it leaves no state behind.
    if (DimenUtils.isThrottled("帖子详情")) {
      return;
    }

    // Set before handing the task to CallalinConfig.execute, so a second click cannot start another
    // toggle.
    zanInProgress = true;
    CallalinConfig.execute(new ZanToggleTask(ZanDetailPresenter.this, model));
  }

  public final void playZanAnimation() {
    if (view.getView().getAnimation() != null) {
      view.getView().getAnimation().cancel();
    }
    view.getView().startAnimation(zanAnimation());
  }

  /**
   * A recycled row drops the zan animation still running on its view.
   */
  public void onRecycle() {
    view.getView().clearAnimation();
  }

  public void destroy() {
    onRecycle();
  }

  public static Animation zanAnimation() {
    return AnimationUtils.loadAnimation(CallalinConfig.getContext(), R.anim.saturn__zan_scale_fade_anim);
  }

  public final void trackZanEvent(ZanDetailModel model) {
    int topicType = model.getTopicDetailJsonData().getTopicType();
    // At most one topic-type event is recorded, then always the all-interactions event.
    if (StatusCodes.isCode100((long) topicType)) {
      TagEventTracker.onEvent("普通帖－点赞");
    } else if (StatusCodes.isType103(topicType)) {
      TagEventTracker.onEvent("PK帖－点赞");
    } else if (StatusCodes.isType102(topicType)) {
      TagEventTracker.onEvent("求助帖－点赞");
    }
    TagEventTracker.onEvent("所有互动");
  }

  // 转换
  public final UserSimpleJsonData toSimpleUserData(AuthUser user) {
    // Maps the account user into the zan-list entry shape: id, avatar, and nickname as name.
    UserSimpleJsonData userSimpleJsonData = new UserSimpleJsonData();
    userSimpleJsonData.setUserId(user.getCallalinId());
    userSimpleJsonData.setAvatar(user.getAvatar());
    userSimpleJsonData.setName(user.getNickname());
    return userSimpleJsonData;
  }

}
