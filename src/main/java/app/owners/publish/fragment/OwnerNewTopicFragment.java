/*
 * Runs the page where a community member writes a new topic or an ask. onViewReady reads the
 * parameters, builds the content, image, info, tag and quote presenters, then loads a draft and
 * fills the presenters from it. For an ask that is not from a parallel entry, filling waits until
 * the ask reward request answers, and the reward choices are then shown. Publishing goes publish →
 * prepareAskExtra → header step → doPublish, which saves the draft and publishes it by id on a
 * worker thread. Image uploads show an overlay on the window's decor view and report back through
 * imageUploadListener, whose UI work is posted and skipped once the destroyed flag is set. params,
 * draftData and the publishing and destroyed flags are the state that all these paths share.
 */
package app.owners.publish.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.saturn.support.ListenerRegistry;
import app.saturn.support.TagEventTracker;
import app.saturn.search.listener.OnTopicListChangedListener;
import app.saturn.navigation.SaturnRouter;
import app.saturn.draft.DraftChecker;
import app.select.flow.OwnerConfigManager;
import app.debug.tools.DimenUtils;
import app.debug.tools.StatusCodes;
import app.saturn.stats.SaturnStats;
import app.saturn.common.fragment.BaseFragment;
import app.income.fragment.MyIncomeFragment;
import owners.publish.reward.AskRewardApi;
import owners.publish.topic.OwnerNewTopicInfoPresenter;
import owners.publish.topic.OwnerTagManager;
import owners.publish.topic.OwnerTopicQuotePresenter;
import owners.publish.topic.TopicContentEditor;
import owners.publish.topic.TopicImageEditor;
import app.base.lib.saturn.owners.util.KeyboardUtil;
import app.lib.android.saturn.ui.util.ViewAnchorHelper;
import app.core.httpclient.callback.ApiCallback;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;
import app.core.util.SharedPrefs;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.FragmentContainerActivity;
import cn.callalin.android.saturn.core.data.TopicAskSubmitExtra;
import cn.callalin.android.saturn.core.db.DraftDb;
import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.db.entity.DraftImageEntity;
import cn.callalin.android.saturn.core.manager.TopicHelper;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.newly.topic.activity.NewTopicParams;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.ui.EmojiPagerPanel;
import cn.callalin.android.saturn.core.ui.LoadingDialog;
import cn.callalin.android.saturn.owners.publish.OwnerNewTopicParams;
import cn.callalin.android.saturn.owners.publish.model.OwnerAskReward;
import cn.callalin.android.saturn.owners.publish.model.OwnerNewTopicDraftModel;
import cn.callalin.android.saturn.owners.publish.model.RewardItem;
import cn.callalin.android.saturn.owners.publish.view.OwnerTopicHeadTagView;
import cn.callalin.android.saturn.owners.publish.view.OwnerTopicQuoteView;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

import com.alibaba.fastjson.JSON;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class OwnerNewTopicFragment extends BaseFragment {
    private TextView progressText;
    private TextView dotLoadingText;
    private View progressView;
    private ViewGroup editContainer;
    private ScrollView scrollView;
    /**
     * Number of dots dotsRunnable shows next. It runs 0 to 6 and then wraps back to 0.
     */
    private int dotCount = 0;
    /**
     * Set true just before the background publish starts and false once DraftChecker.publish
     * returns. While it is true, publish() only shows a toast.
     */
    public boolean publishing = false;

    private OwnerNewTopicParams params;
    /**
     * Stays null until loadDraft runs. saveDraft and clearQuote test it for null; most other paths
     * expect it to be set already.
     */
    private DraftData draftData;

    // API数据相关
    private OwnerAskReward askReward;
    // UI组件
    private LinearLayout rewardLayout;
    private TextView imageTipView;
    private RecyclerView rewardRecyclerView;
    /**
     * Non-null only when the paid reward list was shown. prepareAskExtra adds reward fields only
     * in that case.
     */
    private RewardAdapter rewardAdapter;
    private TextView systemDeductTipView;
    private TextView freeCountView;
    /**
     * Set true in onDestroy and reset in onResume. Every posted or background runnable checks it
     * before touching views.
     */
    private boolean destroyed;

    private OwnerNewTopicInfoPresenter infoPresenter;
    private TopicContentEditor contentPresenter;
    private TopicImageEditor extraPresenter;
    private OwnerTagManager headTagPresenter;
    private OwnerTopicQuotePresenter quotePresenter;

    private ViewGroup publishTipsLayout;
    /**
     * Created in onApiStarted, then dismissed and nulled in onApiFinished, so it exists only while
     * the ask reward request runs.
     */
    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.saturn__fragment_new_topic_owner;
    }

    private void readArguments() {
        // Params come from the serializable argument "new_topic_params_owner". Without them the
        // host activity is finished.
        if (getArguments() != null) {
            params = (OwnerNewTopicParams) getArguments().getSerializable("new_topic_params_owner");
            if (params != null) {
                // Topic type 111 is rewritten to 100 before it is stored in the publish state.
                // Later branches check only 100 and 105, so 111 takes the 100 paths.
                if (params.topicType == 111) {
                    params.topicType = 100;
                }
                OwnerConfigManager.getInstance().getPublishState().setTopicType(params.topicType);
            }
        }
        if (params == null) {
            exitPage();
        }
    }

    private void initQuote() {
        if (params == null
                || params.quoteDataEntity == null) {
            return;
        }
        // The quote stub is inflated only on the first call. Later calls rebind the existing
        // presenter to params.quoteDataEntity.
        if (quotePresenter == null) {
            ViewStub viewStub = (ViewStub) findView(R.id.viewStub_owner_quote);
            if (viewStub != null) {
                View view = viewStub.inflate();
                OwnerTopicQuoteView quoteView = view.findViewById(R.id.layout_quote);
                quotePresenter = new OwnerTopicQuotePresenter(quoteView, 1);
            }
        }
        if (quotePresenter != null) {
            quotePresenter.bind(params.quoteDataEntity);
        }
    }

    private boolean loadDraft() {
        // Returns true only when a draft with an entity exists, the type is not negative and that
        // draft is not already being published. Otherwise onViewReady exits the page.
        draftData = TopicHelper.loadEnsureDraftDataFromClub(params.topicType);
        if (draftData != null && draftData.getDraftEntity() != null) {
            if (params.topicType < 0) {
                return false;
            }
            // If the same draft id is still being published, the user gets a toast and the page is
            // refused.
            if (DraftChecker.isPublishing(draftData.getDraftEntity().getId())) {
                ToastUtils.show(getString(R.string.saturn__topic_new_message_publishing));
                return false;
            }
            // deleteDraft drops the stored draft for this type and loads a fresh one in its place.
            if (params.deleteDraft) {
                DraftDb.getInstance().deleteDraftByEntry(params.topicType);
                draftData = TopicHelper.loadEnsureDraftDataFromClub(params.topicType);
            }
            // An image whose URL is empty counts as not uploaded, the same test the progress
            // counters use. Such images are dropped so the draft restarts with uploaded images
            // only.
            if (draftData != null
                    && CollectionUtils.isNotEmpty(draftData.getImageList())) {
                Iterator<DraftImageEntity> iterator = draftData.getImageList().iterator();
                while (iterator.hasNext()) {
                    if (StringUtils.isEmpty(iterator.next().getImageUrl())) {
                        iterator.remove();
                    }
                }
            }
            // Any quote left from an earlier session is cleared first. Only the quote passed in
            // params is kept, and parseQuoteData2Json stores it as JSON.
            draftData.getDraftEntity().quoteDataEntity = null;
            draftData.getDraftEntity().setQuoteData(null);
            if (params.quoteDataEntity != null) {
                draftData.getDraftEntity().quoteDataEntity = params.quoteDataEntity;
                draftData.getDraftEntity().parseQuoteData2Json();
            }

            // Ask types set page-from to 2 and all other types set 6.
            if (StatusCodes.isType105(params.topicType)) {
                draftData.getDraftEntity().setPageFrom(2);
            } else {
                draftData.getDraftEntity().setPageFrom(6);
            }

            //每次全部清除，添加列表中的标签
            draftData.getDraftEntity().setSystemTags("");
            draftData.getDraftEntity().appendTags(params.tags);
            return true;
        } else {
            return false;
        }
    }

    private void fillDraft() {
        // Type, extra and tag id are written into the entity before binding, so the presenters see
        // them. All three presenters wrap the same draftData and params, each through its own
        // model object.
        draftData.getDraftEntity().setPublishTopicType(params.topicType);
        draftData.getDraftEntity().setExtraData(params.extra);
        draftData.getDraftEntity().setTagId(params.tagId);

        contentPresenter.bind(new OwnerNewTopicDraftModel(draftData, params));
        extraPresenter.bind(new OwnerNewTopicDraftModel(draftData, params));
        infoPresenter.bind(new OwnerNewTopicDraftModel(draftData, params));

        // Binds the images passed in params. This may start an upload at once (see bindImages).
        bindImages(params.images);
    }

    /**
     * Saves the draft as it stands, when it has been loaded.
     */
    public void saveDraft() {
        // Persists through DraftChecker.saveDraft, the same call doPublish and bindImages make
        // before their background work.
        if (draftData != null) {
            DraftChecker.saveDraft(draftData);
        }
    }

    /**
     * A picture was removed from the draft: the tips may show again.
     */
    public void onImageRemoved() {
        updateTipsVisibility();
    }

    public void updateTipsVisibility() {
        // Type 105 always hides the tips. Type 100 shows them only when the draft has no images
        // and the content is empty. Other types leave them as they are. Example: type 100, no
        // images, empty text gives VISIBLE; typing one character fires afterTextChanged here and
        // gives GONE.
        if (publishTipsLayout == null) {
            return;
        }
        if (params.topicType == 105) {
            publishTipsLayout.setVisibility(View.GONE);
            return;
        }

        if (params.topicType == 100) {
            final int imageCount = CollectionUtils.isNotEmpty(draftData.getImageList()) ? draftData.getImageList().size() : 0;
            final int contentCount = contentPresenter.getContentEditText().length();

            if (imageCount == 0 && contentCount == 0) {
                publishTipsLayout.setVisibility(View.VISIBLE);
            } else {
                publishTipsLayout.setVisibility(View.GONE);
            }
        }
    }

    private void bindViews(View view) {
        // Every edit to the content text re-runs updateTipsVisibility, so the tips follow what is
        // typed.
        contentPresenter = new TopicContentEditor(view.findViewById(R.id.new_topic_content));
        EditText editText = contentPresenter.getContentEditText();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTipsVisibility();
            }
        });

        extraPresenter = new TopicImageEditor(view.findViewById(R.id.new_topic_extra));
        extraPresenter.setResultListener(extraListener);

        infoPresenter = new OwnerNewTopicInfoPresenter(view.findViewById(R.id.new_topic_info));
        // The info and image presenters are linked both ways. Info gets the image editor and the
        // activity starter; the image editor reports counts to info and holds this fragment as
        // topicCallback.
        infoPresenter.imageEditor = extraPresenter;
        infoPresenter.activityStarter = extraListener;

        extraPresenter.imageCountListener = infoPresenter;
        extraPresenter.topicCallback = this;

        contentPresenter.setFocusListener(focusChangeListener);
        infoPresenter.setEmojiListener(emojiListener);

        // Takes params, so readArguments must have run before bindViews.
        headTagPresenter = new OwnerTagManager((OwnerTopicHeadTagView) findView(R.id.top_tag), params);

        initQuote();
    }

    /**
     * Routes presenter requests through this fragment's startActivityForResult, so the results
     * come back to onActivityResult below.
     */
    private final OwnerNewTopicInfoPresenter.ActivityStarter extraListener = new OwnerNewTopicInfoPresenter.ActivityStarter() {
        @Override
        public void startActivity(int requestCode, Intent intent) {
            startActivityForResult(intent, requestCode);
        }
    };

    /**
     * When the content field gains focus, the info presenter's popup is closed.
     */
    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                infoPresenter.dismissPopup();
            }
        }
    };

    /**
     * An emoji click inserts the emoji into the content editor. The delete key here only hides the
     * keyboard.
     */
    private final EmojiPagerPanel.EmojiListener emojiListener = new EmojiPagerPanel.EmojiListener() {
        @Override
        public void onPageChange(int page, int maxPage, EmojiPagerPanel.EmojiInfo emojiInfo) {
        }

        @Override
        public void onDeleteClick() {
            contentPresenter.hideKeyboard();
        }

        @Override
        public void onEmojiClick(String emoji) {
            contentPresenter.insertText(emoji);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open popup and consumes the key. Otherwise it records publish
        // status 3 and the page name, then falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (infoPresenter.dismissPopup()) {
                return true;
            }

            OwnerConfigManager.getInstance().getPublishState().setPublishStatus(3);
            OwnerConfigManager.getInstance().setLastPage(getPageName());
        }
        return super.onKeyDown(keyCode, event);
    }

    private void appendAskTag() {
        // The ask system tag is added and the reward request starts. The draft is filled only when
        // the response reaches applyAskReward. This runs from onViewReady and again after a 995
        // result.
        draftData.getDraftEntity().appendTag(TagData.getAskSystemTag());
        ApiExecutor.execute(askRewardCallback);
    }

    private final ApiCallback<OwnerAskReward> askRewardCallback = new ApiCallback<OwnerAskReward>() {
        // request runs through ApiExecutor while a transparent loading dialog is shown. A success
        // is applied only if the fragment is still added. A failure shows a toast and closes the
        // page.
        @Override
        public OwnerAskReward request() throws Exception {
            AskRewardApi api = new AskRewardApi();
            return api.fetchAskReward();
        }

        @Override
        public void onApiStarted() {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setBackgroundTransparent();
            loadingDialog.showLoading(getString(R.string.saturn__topic_new_ask_checking));
        }

        @Override
        public void onApiSuccess(OwnerAskReward data) {
            if (isAdded()) {
                applyAskReward(data);
            }
        }

        @Override
        public void onApiFailure(Exception exception) {
            ToastUtils.show(CallalinConfig.getContext().getString(R.string.saturn__topic_new_ask_checking_error));
            exitPage();
        }

        @Override
        public void onApiFinished() {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    };

    public void publish() {
        // A repeat tap while publishing shows a toast and does nothing else.
        if (publishing) {
            ToastUtils.show("正在发送中...");
            return;
        }
        switch (params.topicType) {
            case 100:
                DimenUtils.onEvent("点击发帖－点击话题－点击发帖发布");
                break;
            case 105:
                DimenUtils.onEvent("点击发帖－点击提问－点击发帖发布");
                break;
            default:
                break;
        }

        // Returns false only when the chosen reward exceeds the balance. The balance dialog is
        // already showing in that case.
        if (!prepareAskExtra()) {
            return;
        }

        AnswerBinder binder = new AnswerBinder();
        // Publishing continues only when binder.check returns true for the current draft and
        // params.
        boolean success = binder.check(draftData, params);
        if (!success) {
            return;
        }

        headTagPresenter.prepareTags();

        AnswerHeaderBinder headerBinder = new AnswerHeaderBinder();
        final AnswerHeaderBinder.HeaderResult header = headerBinder.build(draftData);
        // doPublish is handed to AnswerHeaderBinder.show as the Runnable for the built header.
        AnswerHeaderBinder.show(getActivity(), header, new Runnable() {
            @Override
            public void run() {
                doPublish();
            }
        });
    }

    private void doPublish() {
        // Without a network the draft is left as it is and nothing is published.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show("当前无网络，请稍后重试");
            return;
        }

        // The fail count is reset, the success action and type 1 are set, and the draft is saved.
        // DraftChecker.publish then loads this saved draft by id.
        draftData.getDraftEntity().setFailCount(0);
        draftData.getDraftEntity().setPublishSuccessAction(params.successAction);
        draftData.getDraftEntity().setType(1);
        DraftChecker.saveDraft(draftData);

        publishing = true;

        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // The publish is skipped if the fragment was destroyed before the task ran.
                if (destroyed) {
                    return;
                }

                // The publish blocks this worker thread. Image progress comes back through
                // imageUploadListener.
                DraftChecker.DraftCheckResult result = new DraftChecker().publish(draftData.getDraftEntity().getId(), imageUploadListener);
                // Cleared whatever the outcome, so a failed publish can be retried.
                publishing = false;
                if (result.isSuccess()) {
                    TopicListJsonData topic = result.getTopicData();
                    switch (params.topicType) {
                        case 100:
                            DimenUtils.onEvent("点击发帖－点击话题－发布成功");
                            break;
                        case 105:
                            DimenUtils.onEvent("点击发帖－点击提问－发布成功");
                            break;
                        default:
                            break;
                    }
                    OwnerConfigManager.getInstance().getPublishState().setPublishStatus(1);
                    OwnerConfigManager.getInstance().setLastPage(getPageName());

                    // 发帖成功，接下来的逻辑：
                    if (params.topicType == 100) {
                        // Type 100 closes the page on the main thread. Type 105 with a returned
                        // topic either follows params.redirect or dispatches a topic-changed
                        // event. Other types only record the status.
                        ToastUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                exitPage();
                            }
                        });
                    } else if (params.topicType == 105) {
                        if (topic != null) {
                            //优先使用加载下一个页面的规则
                            if (params.redirect != null) {
                                navigateAfterPublish(params.redirect, topic, draftData.getDraftEntity().getTagId());
                            } else {
                                ListenerRegistry.getInstance().dispatch(new OnTopicListChangedListener.TopicChangedEvent(topic));
                            }
                        }
                    }
                }
            }
        });
    }

    private void exitPage() {
        // Finishes the host activity only while the fragment is attached.
        if (isAdded() && getActivity() != null) {
            getActivity().finish();
        }
    }

    public DraftData getDraftData() {
        return draftData;
    }

    private void cancelImageUpload() {
        // The upload listener is marked cancelled, the dot animation stops and the overlay is
        // removed. Each image without a URL is then deleted from the database and from the draft,
        // and uploaded images are kept.
        imageUploadListener.cancelled = true;
        ToastUtils.removeCallback(dotsRunnable);
        ViewGroup root = (ViewGroup) getActivity().getWindow().getDecorView();
        root.removeView(progressView);

        // 如果已经上传成功了几张，那么保留了；但是上传失败的图片需要删除。
        int total = draftData.getImageList().size();
        Iterator<DraftImageEntity> iterator = draftData.getImageList().iterator();
        while (iterator.hasNext()) {
            DraftImageEntity imageEntity = iterator.next();
            if (StringUtils.isEmpty(imageEntity.getImageUrl())) {
                DraftDb.getInstance().deleteImageListById(imageEntity.getId());
                iterator.remove();
            }
        }
        int success = draftData.getImageList().size();
        // The stat records uploaded/total. Example: 2 of 5 uploaded gives "2/5".
        SaturnStats.markEnd("发帖页-上传图片-取消",
                params.topicType + "", success + "/" + total);
    }

    /**
     * Reposts itself every 300 ms until it is removed or the fragment is destroyed. The label has
     * dotCount dots. Starting at 1 from bindImages, it shows one to six dots, then dotCount goes
     * past 6 and resets to 0, so the next label is empty.
     */
    private Runnable dotsRunnable = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }

            String label = "";
            for (int i = 0; i < dotCount; i++) {
                label += ".";
            }
            dotCount++;
            if (dotCount > 6) {
                dotCount = 0;
            }
            dotLoadingText.setText(label);
            ToastUtils.postDelayed(dotsRunnable, 300);
        }
    };

    private String getPageName() {
        // Ask types (isType105) get the ask page name and every other type the post page name. The
        // name is stored by onKeyDown and doPublish.
        if (params != null && StatusCodes.isType105(params.topicType)) {
            return "提问页";
        }
        return "发帖页";
    }

    /**
     * The upload progress overlay is inflated once, against the decor view with attachToRoot
     * false. bindImages adds it to the window, and cancelImageUpload and imageUploadListener
     * remove it. Its cancel button calls cancelImageUpload.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        ViewGroup root = (ViewGroup) getActivity().getWindow().getDecorView();
        progressView = inflater.inflate(R.layout.saturn__pannel_image_upload_prograss, root, false);
        progressText = ((TextView) progressView.findViewById(R.id.tv_progress));
        dotLoadingText = ((TextView) progressView.findViewById(R.id.tv_dot_loading));

        View cancelView = progressView.findViewById(R.id.tv_progress_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelImageUpload();
            }
        });
    }

    /**
     * Order matters: readArguments sets params, bindViews needs them, and loadDraft needs both. An
     * ask that is not from a parallel entry fetches its reward first, and applyAskReward later
     * calls fillDraft. All other pages fill immediately.
     */
    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        readArguments();
        bindViews(view);
        if (loadDraft()) {
            if (params.topicType == 105 && !params.isFromParallel()) {
                appendAskTag();
            } else {
                fillDraft();
            }
        } else {
            exitPage();
        }

        TagEventTracker.onEvent("车友圈页面：发帖－添加标签");
        TagEventTracker.onEvent("车友圈页面：发帖");
        rewardLayout = (LinearLayout) findView(R.id.reward_layout);
        imageTipView = (TextView) findView(R.id.img_tip);
        rewardRecyclerView = (RecyclerView) findView(R.id.reward_recycler_view);
        systemDeductTipView = (TextView) findView(R.id.tv_system_deduct_tips);
        freeCountView = (TextView) findView(R.id.free_count_tv);

        final ScrollView scrollView1 = (ScrollView) view.findViewById(R.id.publish_topic_scroll_view);
        editContainer = (ViewGroup) view.findViewById(R.id.layout_edit_container);
        scrollView = scrollView1;
        // A tap anywhere on the edit container focuses the content field and opens the soft
        // keyboard.
        editContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editText = ((EditText) findView(R.id.content));
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.findFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) CallalinConfig.getCurrentContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 2);
            }
        });

        publishTipsLayout = (ViewGroup) findView(R.id.layout_publish_tips);

        // Pages opened from a parallel entry hide the inner tip text but keep the tips layout.
        if (this.params != null && this.params.isFromParallel()) {
            publishTipsLayout.findViewById(R.id.tv_tip).setVisibility(View.GONE);
        }

        // Opens the posting-rules web page, hides the keyboard and logs the click.
        publishTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnRouter.openHtmlPage("http://share.example/activity/coin-rule0814/postRule", true);
                KeyboardUtil.hide(getView());
                SaturnStats.recordEvent("发帖页-发帖前必看-点击");
            }
        });

        // Bound after loadDraft, so the tag bar reads the loaded draft's tags.
        headTagPresenter.bind(draftData);
        updateTipsVisibility();

        // The add-image tip is shown until the preference flag is set. A tap or the 3 s timer sets
        // it, so the tip appears only until then.
        boolean showImageTip = SharedPrefs.get("saturn", "key_publish_add_image_tip_show", false);
        if (!showImageTip) {
            imageTipView.setVisibility(View.VISIBLE);
            imageTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPrefs.put("saturn", "key_publish_add_image_tip_show", true);
                    imageTipView.setVisibility(View.GONE);
                }
            });
            ToastUtils.postDelayed(hideImageTipRunnable, 3000L);
        }
    }

    @Override
    public String getStatName() {
        return "车主社区-发普通贴";
    }

    public void clearQuote() {
        // Removes the quote from the entity and saves the draft immediately.
        if (draftData != null && draftData.getDraftEntity() != null) {
            draftData.getDraftEntity().quoteDataEntity = null;
            draftData.getDraftEntity().setQuoteData(null);
            DraftChecker.saveDraft(draftData);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the info presenter and the tag presenter before the request
        // codes below are checked.
        infoPresenter.handleResult(requestCode, resultCode, data);
        // 标签选择结果
        headTagPresenter.handleResult(requestCode, resultCode, data);

        // 添加图片完成
        switch (requestCode) {
            // Request code 1988: the image tip is hidden. On RESULT_OK with a network, the paths
            // in "image_selected" are bound. Offline, a toast is shown instead.
            case 1988:
                imageTipView.setVisibility(View.GONE);
                if (resultCode == Activity.RESULT_OK) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        bindImages(data.getStringArrayListExtra("image_selected"));
                    } else {
                        ToastUtils.show("打开网络后才能上传图片");
                    }
                }
                break;
            // 995 is the request code showInsufficientBalanceDialog uses for the income page. On
            // OK, appendAskTag runs again and fetches the reward data again.
            case 995:
                if (resultCode == Activity.RESULT_OK) {
                    appendAskTag();
                }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The pending hide-tip callback is removed, and destroyed is set so any other posted work
        // returns early.
        ToastUtils.removeCallback(hideImageTipRunnable);
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the three presenters created in bindViews.
        contentPresenter.onDestroy();
        extraPresenter.onDestroy();
        infoPresenter.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any open popup is closed, and destroyed is reset so posted work runs again.
        infoPresenter.dismissPopup();
        destroyed = false;
    }

    private String joinAskUserIds(List<NewTopicParams.AskUser> askUsers) {
        // Joins the non-empty user ids with commas and skips empty ones without adding a
        // separator. Example: "12", "", "34" gives "12,34". A null or empty list gives "".
        StringBuilder ids = new StringBuilder();
        if (CollectionUtils.isNotEmpty(askUsers)) {
            int index = 0;
            for (NewTopicParams.AskUser askUser : askUsers) {
                if (StringUtils.isNotEmpty(askUser.userId)) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(askUser.userId);
                }
                index++;
            }
        }
        return ids.toString();
    }

    /**
     * 上传图片
     */
    private void bindImages(final List<String> images) {
        // Stops if the image editor rejects the count. syncImages returns the total, and success
        // counts draft images that already have a URL. Example: 3 images with 1 uploaded shows the
        // overlay with "1 / 3" and uploads the rest.
        if (!extraPresenter.checkImageCount(images)) {
            return;
        }
        int total = extraPresenter.syncImages(images);
        updateTipsVisibility();

        int success = 0;
        if (CollectionUtils.isNotEmpty(draftData.getImageList())) {
            int size = draftData.getImageList().size();
            for (int i = 0; i < size; i++) {
                if (StringUtils.isNotEmpty(draftData.getImageList().get(i).getImageUrl())) {
                    success++;
                }
            }
        }
        infoPresenter.updateImageCount(success);
        if (success < total) {
            //展示取消上传进度
            SaturnStats.markStart("发帖页-上传图片-取消");
            // The overlay goes onto the window's decor view, so it covers the whole screen while
            // uploads run.
            ViewGroup root = (ViewGroup) getActivity().getWindow().getDecorView();
            root.addView(progressView);
            dotCount = 1;
            ToastUtils.postDelayed(dotsRunnable, 300);
            progressText.setText(success + " / " + total);

            //保存草稿
            draftData.getDraftEntity().setFailCount(0);
            // The draft is saved with type 2 before the background upload starts. The listener's
            // cancelled flag is cleared so an earlier cancel does not stop this upload.
            draftData.getDraftEntity().setType(2);
            DraftChecker.saveDraft(draftData);
            DraftChecker.CheckListener listener = imageUploadListener;
            if (listener != null) {
                listener.cancelled = false;
            }
            CallalinConfig.execute(new Runnable() {
                @Override
                public void run() {
                    DraftChecker checker = new DraftChecker();
                    // uploadPending returns the number of failed images. A toast with that number
                    // is posted only when it is above zero.
                    final int failed = checker.uploadPending(draftData.getImageList(), imageUploadListener);
                    if (failed > 0) {
                        ToastUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(failed + "张图片上传失败");
                            }
                        });
                    }
                }
            });
        }

        // One-shot layout listener that removes itself on its first call. It then scrolls to the
        // bottom 100 ms later, after the new image views are in place.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getView() == null) {
                    return;
                }
                getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (destroyed) {
                    return;
                }
                ToastUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        if (getView() != null) {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }
                }, 100L);
            }
        });
    }

    private void showInsufficientBalanceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("账户余额不足, 发表失败");
        builder.setPositiveButton("关闭", null);
        // The income page is opened with request code 995. onActivityResult handles that code by
        // fetching the reward again.
        builder.setNegativeButton("快速赚取金币>", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FragmentContainerActivity.startForResult(OwnerNewTopicFragment.this,
                        MyIncomeFragment.class,
                        "我的收入",
                        null,
                        995);

            }
        });

        builder.create().show();
    }


    private void showAskReward(final OwnerAskReward data) {
        // With free asks left, only the remaining count is shown. rewardAdapter then stays null,
        // so prepareAskExtra adds no reward.
        if (data.freeAskCount > 0) {
            freeCountView.setVisibility(View.VISIBLE);
            String label = String.format(Locale.getDefault(), "本次提问免费，剩余免费次数：%d", data.freeAskCount);
            freeCountView.setText(label);
            View anchor = getActivity().findViewById(R.id.publish_root);
            ViewAnchorHelper.attach(anchor, freeCountView);
        } else {
            // A paid ask with no reward items closes the page.
            if (CollectionUtils.isEmpty(data.itemList)) {
                exitPage();
                return;
            }

            askReward = data;
            rewardLayout.setVisibility(View.VISIBLE);
            // The deduction tip is the string resource filled with systemScore and rendered as
            // HTML.
            systemDeductTipView.setText(Html.fromHtml(getString(R.string.saturn__ask_system_deduct_tip, data.systemScore)));

            View anchor = getActivity().findViewById(R.id.publish_root);
            ViewAnchorHelper.attach(anchor, rewardLayout);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            rewardRecyclerView.setLayoutManager(layoutManager);
            rewardAdapter = new RewardAdapter(data.itemList);
            // Tapping a reward item smooth-scrolls the list to it.
            rewardAdapter.setOnItemClickListener(new RewardAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    rewardRecyclerView.smoothScrollToPosition(position);
                }
            });
            rewardRecyclerView.setAdapter(rewardAdapter);

            // Finds the first item marked selected and scrolls to it after 500 ms, unless the
            // fragment is destroyed by then.
            int selectedPos = -1;
            for (int i = 0; i < data.itemList.size(); i++) {
                if (data.itemList.get(i).selected) {
                    selectedPos = i;
                    break;
                }
            }
            if (selectedPos >= 0) {
                final int position = selectedPos;
                ToastUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }

                        rewardRecyclerView.scrollToPosition(position);
                    }
                }, 500);
            }
        }
    }

    private void applyAskReward(OwnerAskReward data) {
        //更新校验返回的悬赏阀值
        infoPresenter.setScore(0, data.score);

        // params is rebuilt through the Builder from its own type and tag id, then merged with the
        // old params before fillDraft runs.
        OwnerNewTopicParams.Builder builder = new OwnerNewTopicParams.Builder(params.topicType, params.tagId);
        builder.merge(params);
        params = builder.build();

        fillDraft();
        //显示悬赏金额和奖励层
        showAskReward(data);
    }


    /**
     * Passed to both DraftChecker.publish and uploadPending, which run on worker threads, so every
     * callback posts its UI work first.
     */
    private final DraftChecker.CheckListener imageUploadListener = new DraftChecker.CheckListener() {
        @Override
        public void onImageProgress(final int total, final DraftImageEntity imageEntity) {
            ToastUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }

                    // Counts uploaded images again over the whole draft list instead of trusting
                    // the callback. When success reaches total, the dots stop and the overlay is
                    // removed.
                    int success = 0;
                    int size = draftData.getImageList().size();
                    for (int i = 0; i < size; i++) {
                        String imageUrl = draftData.getImageList().get(i).getImageUrl();
                        if (StringUtils.isNotEmpty(imageUrl)) {
                            success++;
                        }
                    }

                    progressText.setText(success + " / " + total);
                    infoPresenter.updateImageCount(success);
                    extraPresenter.addImage(imageEntity);
                    if (success >= total) {
                        ToastUtils.removeCallback(dotsRunnable);
                        ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(progressView);
                    }
                }
            });
        }

        @Override
        public void onImagesCleared() {
            // After 100 ms, images without a URL are removed from the draft. The overlay is
            // removed only when the list is not empty.
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    if (CollectionUtils.isNotEmpty(draftData.getImageList())) {
                        Iterator<DraftImageEntity> iterator = draftData.getImageList().iterator();
                        while (iterator.hasNext()) {
                            if (StringUtils.isEmpty(iterator.next().getImageUrl())) {
                                iterator.remove();
                            }
                        }
                        ViewGroup root = (ViewGroup) getActivity().getWindow().getDecorView();
                        root.removeView(progressView);
                    }
                }
            }, 100L);
        }
    };

    /**
     * 校验特殊类型的提问
     */
    private boolean prepareAskExtra() {
        //提问提交的extra字段为json格式数据，比如：{"typeTagId":881189237}
        //typeTagId：临时标签ID
        //carSerialId：车系Id
        //rewardType： 0 积分，1 人民币
        //score：积分数值
        //userId：被指定回答人列表
        if (StatusCodes.isType105(params.topicType) && !params.isFromParallel()) {
            // Only ask types that are not from a parallel entry are processed; others return true
            // untouched. Existing extra JSON is parsed with fastjson, and an empty or unparsable
            // value starts a new object. The type tag, car series and asked user ids are then set.
            TopicAskSubmitExtra extra = null;
            String extraStr = getDraftData().getDraftEntity().getExtraData();
            if (StringUtils.isNotEmpty(extraStr)) {
                try {
                    extra = JSON.parseObject(extraStr, TopicAskSubmitExtra.class);
                } catch (Exception e) {
                    extra = new TopicAskSubmitExtra();
                }
            }
            if (extra == null) {
                extra = new TopicAskSubmitExtra();
            }
            if (headTagPresenter.typeTag != null) {
                extra.setTypeTagId(headTagPresenter.typeTag.getTagId());
            }
            if (headTagPresenter.carResult != null) {
                extra.setCarSerialId(headTagPresenter.carResult.getSerialId());
            }
            extra.setUserId((joinAskUserIds(params.askUserList)));
            // The reward is checked only when the reward list is shown. Example: score 50 with a
            // type-0 item of 100 shows the balance dialog and stops the publish.
            if (rewardAdapter != null) {
                RewardItem item = rewardAdapter.getSelectedItem();
                if (item.rewardType == 0 && item.amount > askReward.score) {
                    showInsufficientBalanceDialog();
                    return false;
                }
                if (item.rewardType == 1 && item.amount > askReward.money) {
                    showInsufficientBalanceDialog();
                    return false;
                }
                extra.rewardType = item.rewardType;
                if (item.rewardType == 0) {
                    extra.setScore(item.amount);
                } else if (item.rewardType == 1) {
                    extra.money = item.amount;
                }
            }
            // The updated extra is written back as JSON, so doPublish saves and publishes it.
            getDraftData().getDraftEntity().setExtraData(extra.toJson());
        }
        return true;
    }

    /**
     * 提问发贴，成功以后如果有跳转的动作触发
     */
    private void navigateAfterPublish(final OwnerNewTopicParams.RedirectLocation location,
                                      final TopicListJsonData topic,
                                      final long tagId) {
        // Returns without leaving the page when location or topic is null. Otherwise it opens the
        // topic detail (topic id and tag id) or the first tag's detail on the main thread, then
        // exits the page.
        if (location == null || topic == null) {
            return;
        }
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                switch (location) {
                    case TOPIC:
                        SaturnRouter.openTopicDetail(new TopicDetailParams(topic.getTopicId(), tagId));
                        break;
                    case TAG:
                        if (CollectionUtils.isNotEmpty(topic.getTagList())) {
                            SaturnRouter.openTagDetailById(topic.getTagList().get(0).getTagId());
                        }
                        break;
                    default:
                        break;
                }

                exitPage();
            }
        });

    }

    /**
     * Hides the add-image tip 3 s after it appears and sets the flag, so the tip is not shown
     * again.
     */
    private final Runnable hideImageTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (!destroyed) {
                SharedPrefs.put("saturn", "key_publish_add_image_tip_show", true);
                imageTipView.setVisibility(View.GONE);
            }
        }
    };
}
