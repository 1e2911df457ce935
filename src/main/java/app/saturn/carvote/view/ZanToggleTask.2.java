/*
 * Runs one zan toggle through CallalinConfig.execute. The topic's zanable flag picks the
 * direction, and the API call goes first. Only then are the shared model's zan list, zanable flag
 * and count changed, a ZanDetailUpdateModel event posted and the referrer tracker refreshed. Stats
 * follow, then ZanRefreshTask rebinds the presenter on the UI thread; failures are logged and
 * shown as a toast instead.
 */
package app.saturn.carvote.view;

import app.core.util.ToastUtils;
import app.saturn.api.TopicApiClient;
import app.debug.tools.ReferrerTracker;
import app.debug.tools.SaturnLog;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.saturn.core.event.SaturnEventBus;
import cn.callalin.android.saturn.core.event.ZanDetailUpdateModel;
import cn.callalin.android.saturn.core.model.ZanDetailModel;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

import java.util.ArrayList;

/**
 * Adds or cancels the current user's zan on a topic, then refreshes the presenter on the UI thread.
 */
public class ZanToggleTask implements Runnable {

    public final ZanPresenter2 presenter;
    public final ZanDetailModel model;

    public ZanToggleTask(ZanPresenter2 zanPresenter, ZanDetailModel zanDetailModel) {
        this.presenter = zanPresenter;
        this.model = zanDetailModel;
    }

    @Override
    public void run() {
        try {
            // A non-zanable topic means this run cancels; with zanCount 10, cancel gives 9 and add
            // gives 11.
            boolean isCancel = model.getTopicDetailJsonData().isZanable() == false;
            int newZanCount = isCancel
                    ? model.getTopicDetailJsonData().getZanCount() - 1
                    : model.getTopicDetailJsonData().getZanCount() + 1;
            TopicApiClient api = new TopicApiClient();
            if (isCancel) {
                // If the API call throws, the model stays unchanged and the catch shows the
                // failure toast.
                api.cancelZan(model.getTopicDetailJsonData().getTopicId());
                UserSimpleJsonData simpleJsonData = presenter.toSimpleUser(AccountManager.getInstance().getUser());

                // Only the first entry matching the signed-in user is removed, and the break
                // leaves the loop right after removal so iteration does not continue over the
                // changed list.
                for (UserSimpleJsonData user : model.getTopicDetailJsonData().getZanList()) {
                    if (user.getUserId().equals(simpleJsonData.getUserId())) {
                        model.getTopicDetailJsonData().getZanList().remove(user);
                        break;
                    }
                }
                model.getTopicDetailJsonData().setZanable(true);
                model.getTopicDetailJsonData().setZanCount(newZanCount);
                SaturnEventBus.post(new ZanDetailUpdateModel(false,
                        model.getTopicDetailJsonData().getTopicId(),
                        model.getTopicDetailJsonData().getZanCount()));
                ReferrerTracker.refresh();
            } else {
                api.addZan(model.getTopicDetailJsonData().getTopicId());
                //显示赞wall
                if (model.getTopicDetailJsonData().getZanList() == null) {
                    // A missing list is replaced so the user can be inserted below.
                    model.getTopicDetailJsonData().setZanList(new ArrayList<UserSimpleJsonData>());
                }
                UserSimpleJsonData simpleJsonData = presenter.toSimpleUser(AccountManager.getInstance().getUser());
                // The scan avoids a second entry when the list already holds this user; a new
                // entry goes to index 0, heading the wall.
                boolean hasUser = false;
                for (UserSimpleJsonData jsonData : model.getTopicDetailJsonData().getZanList()) {
                    if (jsonData.getUserId().equals(simpleJsonData.getUserId())) {
                        hasUser = true;
                    }
                }
                if (!hasUser) {
                    model.getTopicDetailJsonData().getZanList().add(0, simpleJsonData);
                }
                model.getTopicDetailJsonData().setZanable(false);
                model.getTopicDetailJsonData().setZanCount(newZanCount);
                SaturnEventBus.post(new ZanDetailUpdateModel(true,
                        model.getTopicDetailJsonData().getTopicId(),
                        model.getTopicDetailJsonData().getZanCount()));
                ReferrerTracker.refresh();
            }
            presenter.reportZanStats(model);
            // Only the rebind is posted to the UI thread; the model changes above run on whichever
            // thread executes this task.
            ToastUtils.runOnUiThread(new ZanRefreshTask(this));
        } catch (Exception e) {
            SaturnLog.logException(e);
            ToastUtils.showToast("点赞失败咯~");
        } finally {
            // Cleared on success and failure alike; otherwise toggleZan would drop every later
            // tap.
            presenter.zanInProgress = false;
        }
    }
}
