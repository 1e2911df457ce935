/*
 * Drives a page for writing and publishing a topic from a saved draft. onViewCreated2 reads
 * NewTopicParams from the arguments, builds three presenters that hold references to each other,
 * and loads the draft; for topic type 105 it first fetches the required and owned score before
 * giving the draft to the presenters. Picked images upload on a worker thread while a progress
 * panel sits on the window's decor view, updated on the main thread through ToastUtils posts.
 * publishTopic saves the draft, publishes it on a worker thread and closes the page without
 * waiting. Runnables that touch this fragment's views check destroyed first, because they can run
 * after the fragment is gone.
 */
package publish.topic.ask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.saturn.api.TopicApiClient;
import app.saturn.api.ScoreApi;
import app.saturn.search.listener.OnTopicListChangedListener;
import app.saturn.support.ListenerRegistry;
import app.saturn.support.TagEventTracker;
import app.select.flow.OwnerConfigManager;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;
import app.saturn.draft.DraftChecker;
import app.debug.tools.DimenUtils;
import app.ui.card.fragment.BaseRootFragment;
import app.core.httpclient.callback.ApiCallback;
import app.core.httpclient.api.ApiExecutor;
import app.saturn.publish.draft.DraftValidator;
import topic.draft.presenter.NewTopicContentPresenter;
import topic.draft.presenter.NewTopicExtraPresenter;
import topic.draft.presenter.NewTopicInfoPresenter;
import saturn.medal.dialog.TopicWidgetDialog;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.data.SaturnData;
import cn.callalin.android.saturn.core.data.TopicAskSubmitExtra;
import cn.callalin.android.saturn.core.db.DraftDb;
import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.db.entity.DraftImageEntity;
import cn.callalin.android.saturn.core.manager.TopicHelper;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.newly.topic.activity.NewTopicParams;
import cn.callalin.android.saturn.core.newly.topic.mvp.model.NewTopicDraftModel;
import cn.callalin.android.saturn.core.newly.topic.mvp.view.NewTopicContentView;
import cn.callalin.android.saturn.core.newly.topic.mvp.view.NewTopicExtraView;
import cn.callalin.android.saturn.core.newly.topic.mvp.view.NewTopicInfoView;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.ui.EmojiPagerPanel;
import cn.callalin.android.saturn.core.ui.LoadingDialog;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

import com.alibaba.fastjson.JSON;

import java.util.Iterator;

public class AskTopicFragment extends BaseRootFragment {

    /**
     * Created in checkCallback.onApiStarted and dismissed and nulled in onApiFinished, so it is
     * non-null only while the score check runs.
     */
    public LoadingDialog loadingDialog;

    /**
     * The presenters are created and linked in initViews and released in onDetach; handlers such
     * as onKeyDown and onResume call them directly, so they assume the view has been created.
     */
    public NewTopicInfoPresenter infoPresenter;
    public NewTopicExtraPresenter extraPresenter;
    public NewTopicContentPresenter contentPresenter;

    /**
     * Scrolled to the bottom 100 ms after the first layout that follows an image pick.
     */
    public ScrollView scrollView;

    /**
     * Inflated once in onCreate but not attached; added to the decor view when an upload starts
     * and removed when it completes or is cancelled. Its cancel button calls cancelImageUpload.
     */
    public View progressView;
    public TextView progressText;


    /**
     * Shows the animated dots; dotCount is the number of dots for the next frame and cycles from 0
     * to 6.
     */
    public TextView dotLoadingText;
    public int dotCount = 0;
    /**
     * Set in onDestroy and cleared in onResume; delayed runnables read it to skip work on a
     * destroyed fragment.
     */
    public boolean destroyed;

    /**
     * Shared by the presenters' draft models and by the publish and upload worker threads, which
     * read and change its image list.
     */
    public DraftData draftData;
    /**
     * Replaced in onAskCoinChecked by a copy that carries the cost hint, before the presenters
     * receive it.
     */
    public NewTopicParams params;
    /**
     * Cleared on the worker thread as soon as publish returns.
     */
    public boolean requesting;

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_new_topic;
    }

    /**
     * Both the info and extra presenters start activities through this, so their results come back
     * to this fragment's onActivityResult.
     */
    public final NewTopicInfoPresenter.InfoListener infoListener = new NewTopicInfoPresenter.InfoListener() {
        @Override
        public void startForResult(int requestCode, Intent intent) {
            startActivityForResult(intent, requestCode);
        }
    };

    /**
     * Registered on the content view; each time it gains focus the info presenter refreshes its
     * state.
     */
    public final View.OnFocusChangeListener focusListener =
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        infoPresenter.refreshState();
                    }
                }
            };

    /**
     * On back, a true result from refreshState consumes the key. Otherwise the quote is cleared
     * and saved, the flow state and page name are set, the activity is finished, and the key still
     * goes on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 信息面板已处理返回键时直接消费
            if (infoPresenter.refreshState()) {
                return true;
            }
            // 清除引用内容
            clearQuote();
            OwnerConfigManager.getInstance().getFlow().setState(3);
            OwnerConfigManager.getInstance().setPageName("发帖页");
            finishPage();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Emoji taps insert text into the content presenter and the delete key removes text from the
     * focused field; page changes are ignored.
     */
    public final EmojiPagerPanel.EmojiListener emojiListener =
            new EmojiPagerPanel.EmojiListener() {
                @Override
                public void onEmojiClick(String emoji) {
                    contentPresenter.insertText(emoji);
                }

                @Override
                public void onDeleteClick() {
                    contentPresenter.clearFocusedText();
                }

                @Override
                public void onPageChange(int selectPage, int pageCount, EmojiPagerPanel.EmojiInfo emojiInfo) {
                }
            };

    /**
     * 向服务端询问Ask话题的扣分数及账户现有积分余额，用于提示用户
     */
    public final ApiCallback<Pair<Integer, Integer>> checkCallback = new ApiCallback<Pair<Integer, Integer>>() {
        @Override
        public Pair<Integer, Integer> request() throws Exception {
            // The pair is (required score, current score), the order in which onAskCoinChecked
            // takes them.
            int needScore = new TopicApiClient().getCreateNeedScore(TagData.getAskTagId());
            int score = new ScoreApi().getScore();
            return new Pair<>(needScore, score);
        }

        @Override
        public void onApiSuccess(Pair<Integer, Integer> result) {
            // The result can arrive after the fragment is detached; it is then dropped and the
            // form is never filled.
            if (isAdded()) {
                onAskCoinChecked(result.first, result.second);
            }
        }

        @Override
        public void onApiFinished() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }

        @Override
        public void onApiStarted() {
            // Built from getActivity, so it needs the fragment attached when the check starts.
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setBackgroundTransparent();
            loadingDialog.showLoading(getString(R.string.saturn__topic_new_ask_checking));
        }

        @Override
        public void onApiFailure(Exception exception) {
            // A failed check closes the page, so the ask form is not shown without a known score.
            ToastUtils.showToast(CallalinConfig.getContext().getString(R.string.saturn__topic_new_ask_checking_error));
            finishPage();
        }
    };
    /**
     * Each frame shows dotCount dots, then advances it and reschedules itself 300 ms later.
     * Starting from 1 the text runs ".", "..", up to six dots; after six, dotCount passes 6 and
     * wraps to 0, giving an empty frame next, so one cycle is seven frames, 2.1 seconds.
     */
    public Runnable dotRunnable = new Runnable() {
        @Override
        public void run() {
            if (destroyed) return;
            String dotStr = "";
            for (int i = 0; i < dotCount; i++) {
                dotStr += ".";
            }
            dotCount++;
            if (dotCount > 6) {
                dotCount = 0;
            }
            dotLoadingText.setText(dotStr);
            // Reschedules itself until the fragment is destroyed or it is cancelled through
            // ToastUtils.cancel.
            ToastUtils.postDelayed(dotRunnable, 300);
        }
    };

    /**
     * Called from the upload thread; each method posts its work to the main thread before touching
     * views or the image list.
     */
    public DraftChecker.UploadCallback uploadCallback = new DraftChecker.UploadCallback() {
        @Override
        public void onUploadCancelled() {
            // After 100 ms, drops images that never received a URL and removes the progress panel,
            // but both happen only when the list is non-empty.
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) return;
                    if (CollectionUtils.isNotEmpty(draftData.getImageList())) {
                        Iterator<DraftImageEntity> it = draftData.getImageList().iterator();
                        while (it.hasNext()) {
                            DraftImageEntity de = it.next();
                            if (StringUtils.isEmpty(de.getImageUrl())) {
                                it.remove();
                            }
                        }
                        ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(progressView);
                    }
                }
            }, 100);
        }

        // Counts images that have a URL instead of trusting the callback's order; with total 3 and
        // two URLs set the panel reads "2 / 3". Once the count reaches total, the dots stop and
        // the panel is removed.
        @Override
        public void onUploadProgress(final int total, DraftImageEntity draftImageEntity) {
            ToastUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) return;
                    int currentComplete = 0;
                    for (int i = 0; i < draftData.getImageList().size(); i++) {
                        if (StringUtils.isNotEmpty(draftData.getImageList().get(i).getImageUrl())) {
                            currentComplete++;
                        }
                    }
                    int currentImageCount = currentComplete;
                    progressText.setText(currentImageCount + " / " + total);
                    infoPresenter.setImageCount(currentImageCount);
                    extraPresenter.addImage(draftImageEntity);
                    if (currentImageCount >= total) {
                        ToastUtils.cancel(dotRunnable);
                        ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(progressView);
                    }
                }
            });
        }
    };

    /**
     * readArguments must run before initViews and loadDraft, since both later steps depend on
     * params. When params is null, readArguments has already asked to finish the page, so this
     * only returns.
     */
    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        readArguments();
        initViews(view);
        if (params == null) {
            return;
        }
        if (loadDraft()) {
            // For type 105 the presenters receive the draft only after the score check succeeds,
            // inside onAskCoinChecked.
            if (params.topicType == 105) {
                // 提问帖需先检查所需积分
                requestAskCheck();
            } else {
                applyDraftToPresenters();
            }
        } else {
            finishPage();
        }

        TagEventTracker.onEvent("车友圈页面：发帖－添加标签");
        TagEventTracker.onEvent("车友圈页面：发帖");
    }

    /**
     * 检查提问所需积分
     */
    public final void requestAskCheck() {
        // The ask system tag is written into the draft entity before the check starts.
        draftData.getDraftEntity().setSystemTags(JSON.toJSONString(TagData.getAskSystemTag()));
        ApiExecutor.execute(checkCallback);
    }

    /**
     * With required 10 and owned 5 the user gets a toast naming 10 and the page closes. With
     * required 10 and owned 20 the info presenter shows both numbers, params is rebuilt with a
     * hint naming the cost 10, and the draft is applied.
     */
    public final void onAskCoinChecked(int requiredCoin, int ownedCoin) {
        if (requiredCoin > ownedCoin) {
            ToastUtils.showToast(getString(R.string.saturn__topic_new_ask_coin_insufficient, requiredCoin));
            finishPage();
        } else {
            infoPresenter.setCoinCount(requiredCoin, ownedCoin);

            NewTopicParams.Builder builder = new NewTopicParams.Builder(params.topicType, params.tagId);
            builder.copyFrom(params);
            builder.setHint(getString(R.string.saturn__topic_new_ask_hint_cost, requiredCoin));
            params = builder.build();

            TopicAskSubmitExtra extra = TopicAskSubmitExtra.from(draftData.getDraftEntity().getExtraData());
            draftData.getDraftEntity().setExtraData(extra.toJson());

            applyDraftToPresenters();
        }
    }

    /**
     * Returns false when no draft or entity is loaded, the topic type is negative, or this draft
     * is being published; the caller then closes the page.
     */
    public final boolean loadDraft() {
        draftData = TopicHelper.loadEnsureDraftDataFromClub(params.topicType);
        if (draftData != null && CollectionUtils.isNotEmpty(draftData.getImageList())) {
            // Images without a URL are removed from the in-memory list only; the database rows
            // stay, unlike in cancelImageUpload.
            for (Iterator<DraftImageEntity> it = draftData.getImageList().iterator(); it.hasNext(); ) {
                DraftImageEntity de = it.next();
                if (StringUtils.isEmpty(de.getImageUrl())) {
                    it.remove();
                }
            }
        }
        if (draftData == null || draftData.getDraftEntity() == null) {
            return false;
        }

        if (params.topicType < 0) {
            return false;
        }

        if (DraftChecker.isPublishing(draftData.getDraftEntity().getId())) {
            ToastUtils.showToast(getString(R.string.saturn__topic_new_message_publishing));
            return false;
        }

        // After the drafts for this entry are deleted, draftData is loaded again so it refers to
        // whatever the loader now returns.
        if (params.deleteDraft) {
            // 删除原来在这个入口下面的草稿
            DraftDb.getInstance().deleteDraftByEntry(params.topicType);
            draftData = TopicHelper.loadEnsureDraftDataFromClub(params.topicType);
        }

        return true;
    }

    /**
     * Writes the type, extra data and tag id from params into the draft entity, then gives each
     * presenter its own NewTopicDraftModel over the same draftData and params, so edits in all
     * three land on one draft.
     */
    public final void applyDraftToPresenters() {
        draftData.getDraftEntity().setPublishTopicType(params.topicType);
        draftData.getDraftEntity().setExtraData(params.extra);
        draftData.getDraftEntity().setTagId(params.tagId);
        contentPresenter.setDraftModel(new NewTopicDraftModel(draftData, params));
        extraPresenter.setDraftModel(new NewTopicDraftModel(draftData, params));
        infoPresenter.setDraftModel(new NewTopicDraftModel(draftData, params));

        // The widget dialog appears on the first entry only, because the flag is cleared right
        // after.
        if (SaturnData.isFirstEnteredTopic()) {
            TopicWidgetDialog.show();
            SaturnData.setFirstEnteredTopic(false);
        }
    }

    /**
     * Stops quietly when validation fails. Otherwise it resets the fail count, stores the success
     * action, sets type 1, saves, and starts publishing on a worker thread; the page then finishes
     * at once without waiting for the result.
     */
    public void publishTopic() {
        // 校验草稿是否合法
        if (!DraftValidator.validate(draftData, params.titleEditable)) {
            return;
        }
        draftData.getDraftEntity().setFailCount(0);
        draftData.getDraftEntity().setPublishSuccessAction(params.successAction);
        draftData.getDraftEntity().setType(1);
        DraftChecker.saveDraft(draftData);
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // Blocks the worker thread; image progress during publishing goes through
                // uploadCallback.
                DraftChecker.DraftCheckResult result = new DraftChecker().publish(draftData.getDraftEntity().getId(), uploadCallback);
                requesting = false;
                if (result.isSuccess()) {
                    TopicListJsonData topicListJsonData = JSON.parseObject(result.getBody(), TopicListJsonData.class);
                    if (topicListJsonData != null) {
                        // Exactly one of the two happens: a redirect when params names one,
                        // otherwise a list-changed event carrying the new topic.
                        if (params.redirect != null) {
                            redirectAfterPublish(params.redirect, topicListJsonData, draftData.getDraftEntity().getTagId());
                        } else {
                            ListenerRegistry.getInstance().dispatch(new OnTopicListChangedListener.ListChangedEvent(topicListJsonData));
                        }
                    }
                    // Only types 105 and 100 record a success event; any other type records
                    // nothing.
                    switch (params.topicType){
                        case 105:
                            DimenUtils.onEvent("点击发帖－点击提问－发布成功");
                            break;
                        case 100:
                            DimenUtils.onEvent("点击发帖－点击话题－发布成功");
                            break;
                        default:
                            break;
                    }

                }
            }
        });
        OwnerConfigManager.getInstance().getFlow().setState(1);
        OwnerConfigManager.getInstance().setPageName("发帖页");
        finishPage();
    }

    // 删除引用数据
    public void clearQuote() {
        // Both the parsed quote and its stored form are cleared before saving; with no draft
        // loaded nothing happens.
        if (draftData != null && draftData.getDraftEntity() != null) {
            draftData.getDraftEntity().quoteDataEntity = null;
            draftData.getDraftEntity().setQuoteData(null);
            DraftChecker.saveDraft(draftData);
        }
    }

    /**
     * The info presenter sees every result first; the image branch runs only for request 1988 with
     * RESULT_OK, and without a network it shows a toast and returns before the scroll step.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        infoPresenter.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果
        if (resultCode == Activity.RESULT_OK && requestCode == 1988) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showToast("打开网络后才能上传图片");
                return;
            }
            // extraPresenter returns the target image count, while current counts images that
            // already have a URL; picking 4 images when 1 is uploaded shows "1 / 4" and starts an
            // upload.
            final int imageCount = extraPresenter.handleActivityResult(resultCode, requestCode, data);
            int current = 0;
            if (CollectionUtils.isNotEmpty(draftData.getImageList())) {
                for (DraftImageEntity de : draftData.getImageList()) {
                    if (StringUtils.isNotEmpty(de.getImageUrl())) {
                        current++;
                    }
                }
            }
            infoPresenter.setImageCount(current);
            if (current < imageCount) {
                SaturnStats.recordEvent("发帖页-上传图片-取消");
                ViewGroup rootViewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
                rootViewGroup.addView(progressView);
                // Starting at 1 makes the first frame show a single dot.
                dotCount = 1;
                ToastUtils.postDelayed(dotRunnable, 300);
                progressText.setText(current + " / " + imageCount);
                draftData.getDraftEntity().setFailCount(0);
                draftData.getDraftEntity().setType(2);
                DraftChecker.saveDraft(draftData);
                if (uploadCallback != null) {
                    // Reset before each upload so a cancel from an earlier upload does not reach
                    // this one.
                    uploadCallback.cancelled = false;
                }
                CallalinConfig.execute(new Runnable() {
                    @Override
                    public void run() {
                        DraftChecker draftChecker = new DraftChecker();
                        // Returns the number of failed images; the toast is posted to the main
                        // thread because this runs on the worker.
                        int fail = draftChecker.uploadImages(draftData.getImageList(), uploadCallback);
                        if (fail > 0) {
                            ToastUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showToast(fail + "张图片上传失败");
                                }
                            });
                        }
                    }
                });
            }

            // The listener removes itself on its first call, so the scroll happens once per pick,
            // 100 ms after the next layout pass.
            final ViewTreeObserver vto = getView().getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getView() != null) {
                        getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    if (getView() == null || destroyed) {
                        return;
                    }
                    ToastUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) return;
                            if (getView() != null) {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }
                    }, 100);
                }
            });
        }
    }

    /**
     * Sets the cancelled flag on the callback, stops the dots and removes the panel, then deletes
     * every image without a URL from both the database and the list. The event records kept over
     * original, e.g. 2 uploaded of 5 gives "2/5".
     */
    public final void cancelImageUpload() {
        // 取消上传
        uploadCallback.cancelled = true;
        ToastUtils.cancel(dotRunnable);
        ViewGroup rootViewGroup = (ViewGroup) getActivity().getWindow().getDecorView();
        rootViewGroup.removeView(progressView);
        int originImageCount = draftData.getImageList().size();
        // 删除没上传成功的图片
        for (Iterator<DraftImageEntity> it = draftData.getImageList().iterator(); it.hasNext(); ) {
            DraftImageEntity de = it.next();
            if (StringUtils.isEmpty(de.getImageUrl())) {
                DraftDb.getInstance().deleteImageListById(de.getId());
                it.remove();
            }
        }
        int currentImageCount = draftData.getImageList().size();
        SaturnStats.recordDurationEvent("发帖页-上传图片-取消", params.topicType+"", currentImageCount+"/"+originImageCount);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OwnerConfigManager.getInstance().init();
        // The decor view is passed only for layout parameters; with false the panel stays
        // unattached until an upload adds it.
        progressView = LayoutInflater.from(getContext()).inflate(R.layout.saturn__pannel_image_upload_prograss, (ViewGroup) getActivity().getWindow().getDecorView(), false);
        progressText = (TextView) progressView.findViewById(R.id.tv_progress);
        dotLoadingText = (TextView) progressView.findViewById(R.id.tv_dot_loading);
        progressView.findViewById(R.id.tv_progress_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelImageUpload();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runnables already posted read this flag and skip their work.
        destroyed = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the presenters created in initViews.
        contentPresenter.release();
        extraPresenter.release();
        infoPresenter.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        infoPresenter.refreshState();
        // Cleared here as well as set in onDestroy, so a resumed page runs its posted runnables
        // again.
        destroyed = false;
    }

    /**
     * Reads the "new_topic_params" serializable and passes its topic type to the flow. Missing
     * arguments or params close the page, but the method still returns normally, which is why
     * onViewCreated2 checks params again.
     */
    public final void readArguments() {
        if (getArguments() != null) {
            params = (NewTopicParams) getArguments().getSerializable("new_topic_params");
            if (params != null) {
                OwnerConfigManager.getInstance().getFlow().setTopicType(params.topicType);
            }
        }
        if (params == null) {
            finishPage();
        }
    }

    public final void redirectAfterPublish(final NewTopicParams.RedirectLocation redirect, final TopicListJsonData data, final long tagId) {
        if (redirect == null || data == null) {
            return;
        }
        // Runs 500 ms on, when the page has long closed: it opens through the router on the current
        // activity and needs nothing of this fragment.
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // TOPIC opens the new topic with the draft's tag id; TAG opens the first tag of
                // the new topic only when the topic has tags; other values do nothing.
                switch (redirect) {
                    case TOPIC:
                        ((SaturnRouter) null).openTopicDetail(new TopicDetailParams(data.getTopicId(), tagId));
                        break;
                    case TAG:
                        if (CollectionUtils.isNotEmpty(data.getTagList())) {
                            ((SaturnRouter) null).openTagDetailById(data.getTagList().get(0).getTagId());
                        }
                        break;
                }
            }
        }, 500);
    }

    /**
     * Does nothing when the fragment is not attached, so calls from late callbacks are harmless.
     */
    public final void finishPage() {
        if (isAdded()) {
            getActivity().finish();
        }
    }

    /**
     * Links the presenters to each other: info and extra hold references to one another, both use
     * infoListener, content reports focus through focusListener, and info forwards emoji events
     * through emojiListener.
     */
    public final void initViews(View view) {
        scrollView = (ScrollView) view.findViewById(R.id.publish_topic_scroll_view);
        contentPresenter = new NewTopicContentPresenter((NewTopicContentView) view.findViewById(R.id.new_topic_content));
        extraPresenter = new NewTopicExtraPresenter((NewTopicExtraView) view.findViewById(R.id.new_topic_extra));
        infoPresenter = new NewTopicInfoPresenter((NewTopicInfoView) view.findViewById(R.id.new_topic_info));
        infoPresenter.extraPresenter = extraPresenter;
        infoPresenter.listener = infoListener;
        extraPresenter.setListener(infoListener);
        extraPresenter.infoPresenter = infoPresenter;
        contentPresenter.setFocusChangeListener(focusListener);
        infoPresenter.setEmojiListener(emojiListener);
    }
}
