/*
 * Toggles a detail topic's like off the UI thread. isZanable chooses add or cancel, TopicApiClient
 * is called, and then the topic data's zan list, zanable flag and count are edited and a
 * ZanDetailUpdateModel is posted. Afterward tracking goes through the presenter and ZanRefreshTask
 * is posted to rebind. Exceptions are logged and toasted, and finally always clears
 * presenter.zanInProgress.
 */
package app.saturn.carvote.view;

import app.core.util.ToastUtils;
import app.debug.tools.ReferrerTracker;
import app.debug.tools.SaturnLog;
import app.saturn.api.TopicApiClient;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.saturn.core.event.SaturnEventBus;
import cn.callalin.android.saturn.core.event.ZanDetailUpdateModel;
import cn.callalin.android.saturn.core.model.ZanDetailModel;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

import java.util.ArrayList;

/**
 * 赞 - 请求处理
 */
public class ZanToggleTask implements Runnable {

  public final ZanDetailPresenter presenter;
  public final ZanDetailModel model;

  public ZanToggleTask(ZanDetailPresenter presenter, ZanDetailModel model) {
    this.presenter = presenter;
    this.model = model;
  }

  @Override
  public void run() {
    try {
      // 校验当前是点赞还是取消赞
      final boolean isCancelZan = !model.getTopicDetailJsonData().isZanable();
      final int newZanCount = isCancelZan ? model.getTopicDetailJsonData().getZanCount() - 1 : model.getTopicDetailJsonData().getZanCount() + 1;
      TopicApiClient topicApiClient = new TopicApiClient();
      if (isCancelZan) {
        // The API call comes first; if it throws, the model keeps its old state and no event is
        // posted.
        topicApiClient.cancelZan(model.getTopicDetailJsonData().getTopicId());

        // 赞列表移除
        UserSimpleJsonData userSimpleJsonData = presenter.toSimpleUserData(AccountManager.getInstance().getUser());
        if (model.getTopicDetailJsonData().getZanList() != null) {
          // Breaking right after the removal stops the for-each loop from running on over the
          // changed list; only the first match is removed.
          for (UserSimpleJsonData userSimpleJsonData1 : model.getTopicDetailJsonData().getZanList()) {
            if (userSimpleJsonData1.getUserId().equals(userSimpleJsonData.getUserId())) {
              model.getTopicDetailJsonData().getZanList().remove(userSimpleJsonData1);
              break;
            }
          }
        }

        // 设置最新的点赞信息
        model.getTopicDetailJsonData().setZanable(true);
        model.getTopicDetailJsonData().setZanCount(newZanCount);

        // 赞更新事件
        SaturnEventBus.post(new ZanDetailUpdateModel(false, model.getTopicDetailJsonData().getTopicId(), model.getTopicDetailJsonData().getZanCount()));
        ReferrerTracker.reportReferrer();
      } else {
        topicApiClient.addZan(model.getTopicDetailJsonData().getTopicId());

        // 补齐信息
        if (model.getTopicDetailJsonData().getZanList() == null) {
          model.getTopicDetailJsonData().setZanList(new ArrayList<UserSimpleJsonData>());
        }

        UserSimpleJsonData userSimpleJsonData = presenter.toSimpleUserData(AccountManager.getInstance().getUser());
        // 列表补充信息
        // 遍历
        boolean isNeedAddToFront = true;
        for (UserSimpleJsonData zanUser : model.getTopicDetailJsonData().getZanList()) {
          // 用户已经存在，不需要
          if (zanUser.getUserId().equals(userSimpleJsonData.getUserId())) {
            isNeedAddToFront = false;
          }
        }

        if (isNeedAddToFront) {
          model.getTopicDetailJsonData().getZanList().add(0, userSimpleJsonData);
        }

        // 最后赞设置
        model.getTopicDetailJsonData().setZanable(false);
        model.getTopicDetailJsonData().setZanCount(newZanCount);

        // 赞更新事件
        SaturnEventBus.post(new ZanDetailUpdateModel(true, model.getTopicDetailJsonData().getTopicId(), model.getTopicDetailJsonData().getZanCount()));
        ReferrerTracker.reportReferrer();
      }

      // Reached only after both the API call and the model update succeed; an exception skips
      // tracking and the refresh.
      presenter.trackZanEvent(model);

      // UI刷新
      ToastUtils.post(new ZanRefreshTask(this));

    } catch (Exception e) {
      SaturnLog.logException(e);
      ToastUtils.showToast("点赞失败咯~");
    } finally {
      presenter.zanInProgress = false;
    }
  }
}
