/*
 * Fetches one help-request topic with a synchronous API call, then on the UI thread stores it in
 * the model and binds it to the view. The view shows the author's avatar and name, the title, and
 * the content (falling back to the summary). The "change" button re-runs loadAskHelp on
 * CallalinConfig's executor, so the request runs off the UI thread. The answer button and the
 * whole view record stats events, then open the reply screen or the topic detail.
 */
package app.saturn.topiclist.presenter;

import android.view.View;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.debug.tools.ImageLoader;
import app.saturn.api.TopicApiClient;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;
import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListAskHelpModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.HotListAskHelpLayoutView;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

/**
 * 考友求助，求助接口是固定的
 *
 */
public class AskHelpPresenter extends BasePresenter<HotListAskHelpLayoutView, HotListAskHelpModel> {


    public AskHelpPresenter(HotListAskHelpLayoutView view) {
        super(view);
    }

    /**
     * The request runs on the calling thread, and the result is applied through postOnUiThread so
     * that view updates happen on the UI thread. Each failure type only logs and shows a toast, so
     * the model and view keep the topic from the previous load.
     */
    public final void loadAskHelp(final HotListAskHelpModel model) {
        try {
            final TopicListJsonData topicData = new TopicApiClient().getExamFriendsHelp();
            ToastUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The data must be stored before bind, because bind reads every field from
                    // model.getTopicData().
                    model.setTopicData(topicData);
                    bind(model);
                }
            });
        } catch (InternalException e) {
            e.printStackTrace();
            ToastUtils.showToast( "请稍后再试");
        } catch (ApiException e) {
            e.printStackTrace();
            ToastUtils.showToast( e.getMessage());
        } catch (HttpException e) {
            e.printStackTrace();
            ToastUtils.showToast( "网络异常");
        }
    }

    @Override
    public void bind(final HotListAskHelpModel model) {
        // bind dereferences topicData and its author without null checks, so it needs a model
        // whose topic data has already been filled in, as loadAskHelp does.
        ImageLoader.displayImageWithSize(view.getAvatarView(),model.getTopicData().getAuthor().getAvatar(), R.drawable.saturn__tag_detail_round_bg);
        view.getName().setText(model.getTopicData().getAuthor().getName());
        view.getTitle().setText(model.getTopicData().getTitle());
        // An empty title hides its view instead of leaving a blank line.
        view.getTitle().setVisibility(StringUtils.isEmpty(model.getTopicData().getTitle())?View.GONE:View.VISIBLE);
        // Content wins, and the summary is used only when content is empty. For example, content
        // "" with summary "abc" shows "abc". If both are empty, the content view is hidden.
        String text = StringUtils.isEmpty(model.getTopicData().getContent())?model.getTopicData().getSummary():model.getTopicData().getContent();
        view.getContent().setText(text);
        view.getContent().setVisibility(StringUtils.isEmpty(text)?View.GONE:View.VISIBLE);
        view.getChangeView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same model object is passed back in, so the new topic replaces the old one
                // and bind re-attaches these listeners.
                CallalinConfig.execute(new Runnable() {
                    @Override
                    public void run() {
                        loadAskHelp(model);
                    }
                });
                SaturnStats.recordEvent("热门tab-考友求助-点击换一换");
            }
        });

        view.getAnswerView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The stats call is guarded so that a failure building its parameters still
                    // lets the reply screen open below.
                    SaturnStats.recordEvent("热门tab-考友求助-点击立即抢答", new String[] {
                            "考友求助",
                            null, null,
                            String.valueOf(model.getTopicData().getTopicId())
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SaturnRouter.openReply("首页热门", model.getTopicData());
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnStats.recordEvent("话题列表-点击话题");
                SaturnRouter.openTopicDetail(new TopicDetailParams(model.getTopicData().getTopicId(),0L));

            }
        });

    }
}
