/*
 * Runs the editor for an advanced post. initView reads the params from the arguments, builds the
 * content list controller, tag manager and bottom info presenter, then loads or recreates the
 * draft for entry type 111 and fills the editor from it. publish checks the in-flight flag and
 * input validity. doPublish then copies the editor inputs into the draft, saves it, and runs a
 * draft check on CallalinConfig's executor, finishing the activity when the check succeeds. The
 * tips bar and the quote panel are views added over the activity's content frame, 48dp above the
 * bottom; quoteListener toggles the quote panel and hideQuoteOnOutsideTouch hides it on touches
 * outside the quote container.
 */
package app.owners.publish.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.saturn.support.SaturnPrefs;
import app.saturn.draft.DraftChecker;
import app.saturn.navigation.SaturnRouter;
import app.saturn.common.fragment.BaseFragment;
import owners.publish.topic.OwnerNewTopicInfoPresenter;
import owners.publish.topic.OwnerTagManager;
import owners.publish.topic.OwnerTopicQuotePresenter;
import owners.publish.guide.AdvanceGuidePopup;
import app.base.lib.saturn.owners.util.KeyboardUtil;
import app.lib.android.saturn.ui.util.ViewAnchorHelper;
import app.saturn.stats.SaturnStats;

import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.core.utils.DensityUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.db.DraftDb;
import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.db.entity.QuoteDataEntity;
import cn.callalin.android.saturn.core.manager.TopicHelper;
import cn.callalin.android.saturn.owners.publish.OwnerNewTopicParams;
import cn.callalin.android.saturn.owners.publish.model.OwnerNewTopicDraftModel;
import cn.callalin.android.saturn.owners.publish.view.OwnerNewTopicInfoView;
import cn.callalin.android.saturn.owners.publish.view.OwnerTopicHeadTagView;
import cn.callalin.android.saturn.owners.publish.view.OwnerTopicQuoteView;

import java.util.Arrays;
import java.util.List;

public class OwnerAdvancePublishFragment extends BaseFragment {

    /**
     * Set by loadDraft. Until then it is null, and saveDraftFromInputs and saveDraftWithoutQuote
     * return early while it or its entity is null.
     */
    public DraftData draftData;
    public OwnerNewTopicParams params;

    public EditListController contentHelper;
    public OwnerTopicHeadTagView headTagView;
    public OwnerTagManager tagManager;
    public OwnerNewTopicInfoView infoView;
    public OwnerNewTopicInfoPresenter publisher;

    /**
     * Written on the main thread in doPublish and cleared inside the executor task, so volatile
     * makes the cleared value visible to later publish calls on the main thread.
     */
    public volatile boolean publishing = false;
    /**
     * Lets initFirstTime open the last menu only once, however many times showAdvanceGuide runs.
     */
    public boolean firstLoad = true;
    public RecyclerView recyclerView;
    public FrameLayout quoteView; // 页面引用
    /**
     * Computed on the first touch after the quote view exists, then reused for every later touch.
     */
    public RectF quoteRect; // 缓存引用弹窗容器的屏幕区域，用于判断触摸是否落在其内
    /**
     * Draft entry key used both to load the draft and to delete it when params.deleteDraft is set;
     * the same value is written to params.topicType in newInstance and initView.
     */
    public int entryType = 111;

    /**
     * Sends the presenter's launch requests through this fragment's startActivityForResult, so
     * their results arrive in onActivityResult below. The two arguments are given in reverse
     * order.
     */
    public final OwnerNewTopicInfoPresenter.ActivityStarter activityStarter = new OwnerNewTopicInfoPresenter.ActivityStarter() {
        @Override
        public void startActivity(int requestCode, Intent intent) {
            startActivityForResult(intent, requestCode);
        }
    };
    public LinearLayout tipsView;

    @Override
    public int getLayoutId() {
        return R.layout.saturn__advance_fragment;
    }

    /**
     * The && short-circuits, so contentHelper.validate runs only when the tags are already valid.
     */
    public boolean canPublish() {
        return tagManager.isValid() && contentHelper.validate();
    }

    /**
     * A second tap while a send is running only shows a toast. Invalid input returns silently and
     * relies on the validators for any feedback.
     */
    public void publish() {
        if (publishing) {
            ToastUtils.showToast("正在发送中...");
            return;
        }
        if (!canPublish()) {
            return;
        }
        tagManager.prepare();
        doPublish();
    }

    /**
     * Checks the network first, so nothing is written to the draft while offline.
     */
    public final void doPublish() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast("当前无网络，请稍后重试");
            return;
        }

        // The draft is filled and persisted before the task starts, because the checker loads the
        // draft by its id rather than taking the in-memory object.
        saveDraftFromInputs();
        draftData.getDraftEntity().setFailCount(0);
        draftData.getDraftEntity().setPublishSuccessAction(params.successAction);
        draftData.getDraftEntity().setType(1);
        DraftChecker.saveDraft(draftData);
        publishing = true;
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                if(!isAdded()){
                    return;
                }
                DraftChecker checker = new DraftChecker();
                DraftChecker.DraftCheckResult result = checker.check(draftData.getDraftEntity().getId(),null);
                // Cleared whatever the result. On failure the fragment stays open and the user can
                // tap publish again.
                publishing = false;
                if (result.isSuccess()) {
                    // 发布成功直接退出
                    finishIfAdded();
                }
            }
        });
    }

    /**
     * Changes only the in-memory entity. Callers persist it afterwards with
     * DraftChecker.saveDraft.
     */
    public final void saveDraftFromInputs() {
        if (draftData == null || draftData.getDraftEntity() == null) {
            return;
        }
        String jsonContent = contentHelper.toJsonContent();
        String title = contentHelper.getTitle();
        draftData.getDraftEntity().setTitle(title);
        draftData.getDraftEntity().contentList = jsonContent;
    }

    /**
     * Called from the executor task, where the fragment may already be detached; the checks avoid
     * finishing a missing activity.
     */
    public final void finishIfAdded() {
        if (isAdded() && getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Works on the result of OwnerNewTopicParams.copy rather than on the passed object. The bundle
     * key must match the one initView reads.
     */
    public static OwnerAdvancePublishFragment newInstance(OwnerNewTopicParams params) {
        OwnerNewTopicParams theParams = OwnerNewTopicParams.copy(params);
        theParams.topicType = 111;

        final OwnerAdvancePublishFragment fragment = new OwnerAdvancePublishFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("new_topic_params_owner", theParams);
        fragment.setArguments(bundle);
        return fragment;
    }

    public DraftData getDraft() {
        return draftData;
    }

    public boolean isPublishing() {
        return publishing;
    }

    @Override
    public String getStatName() {
        return "车主社区-发高级贴";
    }

    /**
     * Returns false when no draft can be loaded or when the loaded draft's id is already being
     * published; initView then finishes the activity. Otherwise it sets the tag id and page
     * source, replaces the quote with the one from params, and ends by resetting the system tags
     * to the params tags.
     */
    public final boolean loadDraft() {
        draftData = TopicHelper.loadEnsureDraftDataFromClub(entryType);
        if (draftData == null || draftData.getDraftEntity() == null) {
            return false;
        }
        draftData.getDraftEntity().setTagId(params.tagId);
        draftData.getDraftEntity().setPageFrom(7);
        // Both the entity object and the stored quote data are cleared, so a quote from an earlier
        // session cannot carry over when params have none.
        draftData.getDraftEntity().quoteDataEntity = null;
        draftData.getDraftEntity().setQuoteData(null);
        if (params.quoteDataEntity != null) {
            draftData.getDraftEntity().quoteDataEntity = params.quoteDataEntity;
            draftData.getDraftEntity().parseQuoteData2Json();
        }
        // This check uses the id of the draft as first loaded, before any deletion below.
        if (DraftChecker.isDraftPublishing(draftData.getDraftEntity().getId())) {
            ToastUtils.showToast(getString(R.string.saturn__topic_new_message_publishing));
            return false;
        }

        // After deletion the draft is reloaded from scratch, so the tag id, page source and quote
        // are applied again to the new instance.
        if (params.deleteDraft) {
            // 删除该入口的草稿后重新加载
            DraftDb.getInstance().deleteDraftByEntry(entryType);
            draftData = TopicHelper.loadEnsureDraftDataFromClub(entryType);
            draftData.getDraftEntity().setTagId(params.tagId);
            draftData.getDraftEntity().setPageFrom(7);
            if (params.quoteDataEntity != null) {
                draftData.getDraftEntity().quoteDataEntity = params.quoteDataEntity;
                draftData.getDraftEntity().parseQuoteData2Json();
            }
        }
        // System tags are emptied first, so only params.tags remain after the append.
        draftData.getDraftEntity().setSystemTags("");
        draftData.getDraftEntity().appendTags(params.tags);
        return true;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // The key matches the one written in newInstance.
        this.params = (OwnerNewTopicParams) getArguments().getSerializable("new_topic_params_owner");
        this.params.topicType = 111; // 修改为发高级帖
        this.recyclerView = view.findViewById(R.id.advance_safe_recycler_view);
        this.headTagView = view.findViewById(R.id.top_tag);
        this.infoView = view.findViewById(R.id.advance_publish_bottom);

        this.contentHelper = new EditListController(recyclerView);

        publisher = new OwnerNewTopicInfoPresenter(infoView);
        publisher.activityStarter = activityStarter;
        publisher.quoteCallback = quoteListener;

        if (params != null) {
            tagManager = new OwnerTagManager(headTagView, params);

            ViewAnchorHelper.attachTo(getActivity().findViewById(R.id.publish_root), infoView);
        }
        if (loadDraft()) {
            // A non-empty params title wins over the draft's title. For example, params.title "A"
            // with draft title "B" gives "A", while an empty params.title gives "B".
            String title = StringUtils.isEmpty(params.title) ? draftData.getDraftEntity().getTitle() : params.title;
            tagManager.setDraft(draftData);
            contentHelper.addTitleSection(draftData.getDraftEntity().contentList, title);
            contentHelper.addImages(params);
            publisher.bind(new OwnerNewTopicDraftModel(draftData, params));

            updateTipsView();
        } else {
            getActivity().finish();
        }
        // Covers a fragment that is already visible during initView; setUserVisibleHint covers one
        // that becomes visible later. Both paths show the guide only when params carry images.
        if (getUserVisibleHint()) {
            if (params != null && CollectionUtils.isNotEmpty(params.images)) {
                showAdvanceGuide();
            }
        }
    }

    /**
     * Returns when the controller's last index is above 3. Otherwise the first call creates the
     * tips bar, and a later call removes it only when the index is exactly 3. For example, index 2
     * on the first call adds the bar, a later index 3 removes it, and index 5 leaves it as it is.
     */
    public void updateTipsView() {
        if (contentHelper.getLastIndex() > 3) {
            return;
        }
        // Window.ID_ANDROID_CONTENT is the activity's content frame, so the bar overlays the
        // fragment's whole layout, anchored at the bottom with a 48dp margin.
        FrameLayout frameLayout = getActivity().findViewById(Window.ID_ANDROID_CONTENT);
        if (tipsView == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.bottomMargin = DensityUtils.dipToPx(48);
            tipsView = (LinearLayout) View.inflate(getActivity(), R.layout.saturn__publish_tips_include, null);
            tipsView.setLayoutParams(layoutParams);
            frameLayout.addView(tipsView);
            ViewAnchorHelper.attachTo(getActivity().findViewById(R.id.publish_root), tipsView);
            tipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the rules page, hides the keyboard and records a stats event.
                    SaturnRouter.openHtmlPage("http://share.example/activity/coin-rule/postRule", true);
                    KeyboardUtil.hideKeyboard(getView());
                    SaturnStats.recordEvent("发帖页-发帖前必看-点击");
                }
            });
        } else if (contentHelper.getLastIndex() == 3) { // 写死了
            frameLayout.removeView(tipsView);
        }
    }

    /**
     * Persists the current inputs but drops the quote from both the entity object and the stored
     * quote data before saving.
     */
    public void saveDraftWithoutQuote() {
        if (getDraft() == null || getDraft().getDraftEntity() == null) {
            return;
        }
        saveDraftFromInputs();
        draftData.getDraftEntity().quoteDataEntity = null;
        draftData.getDraftEntity().setQuoteData(null);
        DraftChecker.saveDraft(draftData);
    }

    /**
     * The guide shows only while the preference flag is false. initFirstTime runs either way, so
     * the last menu opens even when the guide is skipped.
     */
    public void showAdvanceGuide() {
        if (!SaturnPrefs.getBoolean("key_topic_advanced_new_guide")) {
            ToastUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded() || getActivity() == null) {
                        return;
                    }
                    // Item 1 may not be laid out yet, even after the 100ms delay;
                    // findViewByPosition then returns null and no guide is shown.
                    View view = recyclerView.getLayoutManager().findViewByPosition(1);
                    if (view != null) {
                        // The three lists are parallel: each highlighted view is paired with the
                        // tip and offset at the same index, so the third view gets an offset of
                        // 10.
                        List<View> highlightViews = Arrays.asList(view.findViewById(R.id.close), view.findViewById(R.id.open_menu), view.findViewById(R.id.content_root));
                        List<String> guideTips = Arrays.asList(getString(R.string.advance_guide_tip1), getString(R.string.advance_guide_tip2), getString(R.string.advance_guide_tip3));
                        List<Integer> offsets = Arrays.asList(0,0,10);
                        new AdvanceGuidePopup(getActivity()).showGuide(highlightViews, guideTips,offsets );
                    }
                }
            }, 100);
        }
        initFirstTime();
    }

    public final void initFirstTime() {
        if (firstLoad) {
            contentHelper.openLastMenu();
            firstLoad = false;
        }
    }

    /**
     * tagManager is only created when params were present, hence the null check; publisher is
     * always created in initView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (tagManager != null) {
            tagManager.handleActivityResult(requestCode, resultCode, data);
        }
        publisher.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (params != null && CollectionUtils.isNotEmpty(params.images)) {
                showAdvanceGuide();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Only the first call inflates the quote view and binds the passed entity, the draft's one
     * quote. Later calls only toggle its visibility.
     */
    public final OwnerNewTopicInfoPresenter.QuoteCallback quoteListener = new OwnerNewTopicInfoPresenter.QuoteCallback() {
        @Override
        public void onQuote(QuoteDataEntity quoteDataEntity) {
            // The panel is added to the activity's content frame like the tips bar, 48dp above the
            // bottom. Any entity passed after the first call is ignored.
            FrameLayout contentView = getActivity().findViewById(Window.ID_ANDROID_CONTENT);
            if (quoteView == null) {
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = DensityUtils.dipToPx(48);
                quoteView = (FrameLayout) View.inflate(getActivity(), R.layout.saturn__owner_topic_quote, null);
                quoteView.setLayoutParams(params);
                contentView.addView(quoteView);
                OwnerTopicQuoteView ownerTopicQuoteView = quoteView.findViewById(R.id.layout_quote);
                ImageView ivDelete = quoteView.findViewById(R.id.topic_quote_close_iv);
                OwnerTopicQuotePresenter presenter = new OwnerTopicQuotePresenter(ownerTopicQuoteView,1);
                presenter.bind(quoteDataEntity);
                ivDelete.setOnClickListener(new View.OnClickListener() {//删除引用贴
                    @Override
                    public void onClick(View view) {
                        // This clears the quote from the in-memory draft and from the presenter,
                        // and hides the quote view.
                        quoteView.setVisibility(View.GONE);
                        // The change reaches storage only when a later save, such as the one in
                        // doPublish or saveDraftWithoutQuote, writes the draft.
                        draftData.getDraftEntity().quoteDataEntity = null;
                        draftData.getDraftEntity().setQuoteData(null);
                        if(publisher != null){
                            publisher.onQuoteRemoved();
                        }
                    }
                });
            } else if (quoteView.getVisibility() == View.GONE) {
                // 显示找到的view
                quoteView.setVisibility(View.VISIBLE);
            } else {
                quoteView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Takes raw screen coordinates from the event and compares them against the presenter's quote
     * container. If that rectangle cannot be computed because publisher is null, any touch hides
     * the panel. The cached rectangle is not refreshed if the container later moves.
     */
    public void hideQuoteOnOutsideTouch(MotionEvent ev) {
        if (quoteView == null) { // 没有弹
            return;
        }
        if(this.quoteRect == null){
            if(publisher!= null){
                this.quoteRect = getScreenRect(publisher.getQuoteContainer());
            }
        }
        if(this.quoteRect != null){
            float x = ev.getRawX();
            float y = ev.getRawY();
            // Bounds are inclusive. With a rectangle of left 0, right 1080, top 1500 and bottom
            // 1700, a touch at (540, 1600) keeps the panel visible, while one at (540, 1000) hides
            // it.
            if (x >= quoteRect.left && x <= quoteRect.right && y >= quoteRect.top && y <= quoteRect.bottom) {
                return;
            }
        }
        quoteView.setVisibility(View.GONE);
    }

    /**
     * Builds the rectangle from the top-left corner given by getLocationOnScreen plus the view's
     * current width and height. For example, a view at (20, 1500) sized 1040 by 200 gives left 20,
     * top 1500, right 1060 and bottom 1700. A view that has not been laid out yet has zero size.
     */
    public static RectF getScreenRect(View view) {
        RectF rect = new RectF();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.left = (float) location[0];
        rect.top = (float) location[1];
        rect.right = rect.left + (float) view.getWidth();
        rect.bottom = rect.top + (float) view.getHeight();
        return rect;
    }
}
