/*
 * Drives a list item's like button for a ZanModel. A click flips the like state at once, animates,
 * edits the local zan list and sends the request on CallalinConfig.execute. onZanClick posts a
 * ZanUpdateEvent right away and again when the request ends, and onEventMainThread rebinds
 * presenters showing the same topic when the count differs. pendingRequests keeps clicks out while
 * an animation or request runs, and after success refreshZanList notifies the ZanListener and
 * records tracking.
 */
package app.saturn.carvote.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.core.util.NetworkUtils;
import app.core.util.ToastUtils;
import app.debug.tools.DimenUtils;
import app.debug.tools.ReferrerTracker;
import app.debug.tools.SaturnLog;
import app.debug.tools.StatusCodes;
import app.saturn.api.TopicApiClient;
import app.saturn.support.TagEventTracker;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.api.data.list.TopicZanListJsonData;
import cn.callalin.android.saturn.core.event.SaturnEventBus;
import cn.callalin.android.saturn.core.event.ZanUpdateEvent;
import cn.callalin.android.saturn.core.model.ZanModel;
import cn.callalin.android.saturn.core.view.NewZanView;
import cn.callalin.android.saturn.core.view.ZanView;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 点赞Presenter
 */
public class ZanPresenter extends BaseHolder<ZanView, ZanModel> {
  /**
   * The model last bound or received by event; updateZanList and refreshZanList work on this one,
   * which can differ from the model passed to onZanClick.
   */
  public ZanModel zanModel;
  public ZanListener listener;
  /**
   * Raised at animation start and request start and lowered at their ends; onZanClick returns
   * while it is non-zero.
   */
  public AtomicInteger pendingRequests = new AtomicInteger(0);

  public void onEventMainThread(ZanUpdateEvent event) {
    // Needs the same topic id; an event whose count equals the current one is ignored, so nothing
    // rebinds.
    if (zanModel != null && event.getZanModel().getTopicId() == zanModel.getTopicId()) {
      // 同一话题的赞数变化时同步刷新
      if (zanModel.getZanCount() != event.getZanModel().getZanCount()) {
        zanModel = event.getZanModel();
        bind(zanModel);
      }
    }
  }

  public ZanPresenter(ZanView itemView) {
    super(itemView);
  }

  public void setListener(ZanListener listener) {
    this.listener = listener;
  }

  public void onZanClick(final ZanModel model) {
    if (pendingRequests.get() != 0) {
      return;
    }
    String pageName = model.getPageName();
    DimenUtils.onEvent(pageName + "-点击赞");
    if (!NetworkUtils.isConnected()) {
      ToastUtils.showToast(CallalinConfig.getContext().getResources().getString(R.string.saturn__no_network_toast));
      return;
    }
    if (DimenUtils.isThrottled(pageName)) {
      return;
    }

    // isZanable true means a like is still possible, so newZanable false is a like. Example:
    // zanable with count 5 gives count 6, and not zanable with count 0 gives max(-1, 0) = 0.
    final boolean newZanable = !model.isZanable();
    final int newZanCount = Math.max(newZanable ? model.getZanCount() - 1 : model.getZanCount() + 1, 0);

    // The event carries a copy, so listeners see the new state while model stays unchanged until
    // the animation or request ends.
    ZanModel zanModel = model.copy();
    zanModel.setZanable(newZanable);
    zanModel.setZanCount(newZanCount);

    //抛消息出去，如果有可以替换的信息更新
    SaturnEventBus.post(new ZanUpdateEvent(false, zanModel));

    if (view instanceof NewZanView) {
      ((NewZanView) view).showAnimation(model.isZanable(), new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
          pendingRequests.incrementAndGet();
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          // A like puts the current user first in the zan list, and an unlike only removes them.
          // The other branch repeats this same body.
          if (!newZanable) {
            // 点赞
            AuthUser authUser = AccountManager.getInstance().getUser();
            UserSimpleJsonData user = new UserSimpleJsonData();
            user.setUserId(authUser.getCallalinId());
            user.setAvatar(authUser.getAvatar());
            updateZanList(user);
          } else {
            // 取消点赞
            updateZanList(null);
          }
          view.setZanble(newZanable);
          view.setZanCount(String.valueOf(newZanCount));
          model.setZanable(newZanable);
          model.setZanCount(newZanCount);
          pendingRequests.decrementAndGet();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

      });
    } else {
      if (view.getView().getAnimation() != null) {
        view.getView().getAnimation().cancel();
      }
      Animation zanAnimation = zanAnimation();
      zanAnimation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
          pendingRequests.incrementAndGet();
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          if (!newZanable) {
            // 点赞
            AuthUser authUser = AccountManager.getInstance().getUser();
            UserSimpleJsonData user = new UserSimpleJsonData();
            user.setUserId(authUser.getCallalinId());
            user.setAvatar(authUser.getAvatar());
            updateZanList(user);
          } else {
            // 取消点赞
            updateZanList(null);
          }
          view.setZanble(newZanable);
          view.setZanCount(String.valueOf(newZanCount));
          model.setZanable(newZanable);
          model.setZanCount(newZanCount);
          pendingRequests.decrementAndGet();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

      });
      view.getView().startAnimation(zanAnimation);
    }

    CallalinConfig.execute(new Runnable() {
      @Override
      public void run() {
        try {
          // Counted inside the background task, so the guard covers the request from the moment it
          // runs.
          pendingRequests.incrementAndGet();
          TopicApiClient topicApiClient = new TopicApiClient();
          if (!newZanable) {
            // 点赞
            TopicZanListJsonData topicZanListJsonData = topicApiClient.addZan(model.getTopicId());
            SaturnEventBus.post(new ZanUpdateEvent(true, model));
            ReferrerTracker.reportReferrer();
            updateZanList(topicZanListJsonData);
          } else {
            // 取消点赞
            topicApiClient.cancelZan(model.getTopicId());
            SaturnEventBus.post(new ZanUpdateEvent(true, model));
            ReferrerTracker.reportReferrer();
            updateZanList(null);
          }

          model.setZanable(newZanable);
          model.setZanCount(newZanCount);

          // refreshZanList is handed to ToastUtils.post rather than run on this worker thread.
          ToastUtils.post(new Runnable() {
            @Override
            public void run() {
              refreshZanList();
            }
          });
        } catch (Exception e) {
          // On failure an event with false and model is posted, the error is logged and a toast
          // shown; finally still lowers the counter.
          SaturnEventBus.post(new ZanUpdateEvent(false, model));
          SaturnLog.logException(e);
          ToastUtils.showToast("点赞失败咯~");
        } finally {
          pendingRequests.decrementAndGet();
        }
      }
    });
  }

  public final void refreshZanList() {
    ZanListener localZanListener = listener;
    if (localZanListener != null) {
      localZanListener.onZanChanged(zanModel);
    }

    // Example: a type accepted by isCode100 records the normal-post event plus all-interactions,
    // and a type matching none records only all-interactions.
    int topicType = zanModel.getTopicType();
    if (StatusCodes.isCode100((long) topicType)) {
      TagEventTracker.onEvent("普通帖－点赞");
    } else if (StatusCodes.isType103(topicType)) {
      TagEventTracker.onEvent("PK帖－点赞");
    } else if (StatusCodes.isType102(topicType)) {
      TagEventTracker.onEvent("求助帖－点赞");
    }
    TagEventTracker.onEvent("所有互动");
  }

  public static Animation zanAnimation() {
    return AnimationUtils.loadAnimation(CallalinConfig.getContext(), R.anim.saturn__zan_scale_fade_anim);
  }

  @Override
  public void bind(final ZanModel model) {
    zanModel = model;
    // The view is clickable only while the topic can still be liked.
    view.getView().setClickable(model.isZanable());
    view.getView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onZanClick(model);
      }
    });
    view.setZanble(model.isZanable());
    view.setZanCount(String.valueOf(model.getZanCount()));
  }

  // 先从赞列表移除当前用户，再把传入的用户加到列表最前
  public final void updateZanList(UserSimpleJsonData userInfo) {
    AuthUser user = AccountManager.getInstance().getUser();
    // Does nothing without a logged-in user, since removal matches on that user's id.
    if (user == null) return;

    // 列表不存在时先初始化
    List<UserSimpleJsonData> list = null;
    // A null list is replaced by an empty one stored on zanModel, so later calls edit that same
    // list.
    if (zanModel.getZanList() == null) {
      list = new ArrayList<>();
      zanModel.setZanList(list);
    } else {
      list = zanModel.getZanList();
    }

    // 查找当前用户
    for (int i = 0; i < list.size(); i++) {
      // 点赞列表移除自己
      if (MiscUtils.isEqual(list.get(i).getUserId(), user.getCallalinId())) {
        // Only the first entry with the current user's id is removed.
        zanModel.getZanList().remove(i);
        break;
      }
    }

    // 添加点赞用户
    if (userInfo != null) {
      // Null therefore only removes the current user, while a non-null entry becomes the first
      // item.
      list.add(0, userInfo);
    }

  }

  public interface ZanListener {
    void onZanChanged(ZanModel zanModel);
  }
}
