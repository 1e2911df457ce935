/*
 * Shows one topic page. loadTopics submits a TopicLoadTask, and onApiSuccess fills the title,
 * description, a looping banner pager, a row of topic labels and a TopicListAdapter list, while
 * onApiStarted and onApiFailure switch the loading, empty and error views. A blank list header is
 * sized to the banner and label containers in adjustHeaderHeight, and onScroll translates those
 * containers so the banner slides away and the labels stay pinned. Tapping a label counts rows to
 * jump the list to that topic, and scrolling checks the label of the section in view.
 * autoScrollTask advances the banner on a 2000 delay, and touching the pager pauses it.
 */
package app.news.category;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.news.db.BaseToutiaoFragment;
import app.news.db.ShareDialogController;
import app.news.db.UserConfig;
import app.news.list.TopicListAdapter;
import app.common.ArticleNavigator;
import app.article.api.ArticleDetailApi;
import app.video.detail2.ArticleApiCallback;
import app.video.detail2.NewsUtils;
import app.core.httpclient.api.ApiExecutor;
import view.flow.FlowAdapter;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.AllTopicsEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleEntity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.HomeHeaderEntity;
import cn.callalin.android.qichetoutiao.lib.entity.OneTopicEntity;
import cn.callalin.android.qichetoutiao.lib.news.program.ProgramListActivity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.util.GuideHelper;
import cn.callalin.android.qichetoutiao.lib.widget.SubjectBannerIndicator;
import cn.callalin.android.shrinkflowLayout.FlowLayout;
import cn.callalin.android.shrinkflowLayout.TagFlowLayout;
import cn.callalin.android.shrinkflowLayout.TagView;
import com.handmark.pulltorefresh.saturn.PullToRefreshBase;
import cn.callalin.android.wuhan.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TopicFragment extends BaseToutiaoFragment implements AdapterView.OnItemClickListener, View.OnClickListener, ArticleApiCallback<AllTopicsEntity>, AbsListView.OnScrollListener, PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnPullEventListener<PinnedHeaderListView> {

    public ListView listView;
    public View loadingView;
    public View emptyView;
    public View netErrorView;
    public ViewGroup topContainer;
    public ViewGroup titleContainer;
    public TagFlowLayout tagLayout;
    public ViewPager bannerPager;
    public SubjectBannerIndicator bannerIndicator;
    public TopicListAdapter adapter;
    public TextView nameView;
    public TextView descView;
    public View headerView;
    /**
     * Read from the arguments and used as the request id, the share id and the read-record id.
     */
    public String topicId = "";
    /**
     * Null until the first successful load, so a share tap before then does nothing.
     */
    public Map<String, String> shareParams = null;
    public long extraArticleId;
    public View programView;
    public View leftShareSpace;
    public boolean fromProgram;
    public boolean scrollReady;

    /**
     * Set only when a load returns at least one topic; the program button that reads it becomes
     * visible only after that.
     */
    public AllTopicsEntity topicsEntity;
    /**
     * Becomes true once a response with more than one topic arrives.
     */
    public boolean hasLabels;

    /**
     * Advances the banner one page with animation and re-posts itself after a 2000 delay, forming
     * a loop. scheduleAutoScroll and the banner touch listener start and stop it.
     */
    public Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // After destruction no further post is made, so the loop ends here.
            if (isDestroyed()) {
                return;
            }
            if(bannerPager != null && bannerPager.getAdapter() != null &&  bannerPager.getAdapter().getCount() > 0){
                bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1, true);
                ToastUtils.postDelayed(autoScrollTask, 2000);
            }
        }
    };

    /**
     * The argument keys here must match those read in onCreateView and onApiSuccess.
     */
    public static TopicFragment newInstance(String topicId, long articleId, boolean fromProgram) {
        TopicFragment fragment = new TopicFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("key_is_from_program_flag", fromProgram);
        arguments.putString("topic_id", topicId);
        arguments.putLong("qc_extra_article_id", articleId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.toutiao__topics_news, container, false);
        topicId = getArguments().getString("topic_id");
        fromProgram = getArguments().getBoolean("key_is_from_program_flag");
        // A blank header whose height adjustHeaderHeight later sets to the containers above the
        // list, so the first real row starts below them.
        headerView = createEmptyHeaderView();
        loadingView = rootView.findViewById(R.id.loading_view);
        emptyView = rootView.findViewById(R.id.empty_view);
        netErrorView = rootView.findViewById(R.id.net_error_view);
        netErrorView.setOnClickListener(this);

        topContainer = (ViewGroup) rootView.findViewById(R.id.container_header_1);
        nameView = (TextView) rootView.findViewById(R.id.subject_name);
        rootView.findViewById(R.id.btn_left).setOnClickListener(this);

        rootView.findViewById(R.id.share).setOnClickListener(this);
        programView = rootView.findViewById(R.id.program);
        programView.setOnClickListener(this);
        leftShareSpace = rootView.findViewById(R.id.left_share_space);

        bannerPager = (ViewPager) rootView.findViewById(R.id.subject_top_view_pager);
        bannerIndicator = (SubjectBannerIndicator) rootView.findViewById(R.id.indicator_container);
        titleContainer = (ViewGroup) rootView.findViewById(R.id.subject_title_item_container_root);
        descView = (TextView) rootView.findViewById(R.id.subject_all_desc);

        listView = (ListView) rootView.findViewById(R.id.pinnedListView);
        // The header is added here, before onApiSuccess attaches the adapter, so the header count
        // used in the position math below includes it.
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        EventUtil.onEvent("专题页-pv");
        EventUtil.onUvEvent("专题页-uv");
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final View createEmptyHeaderView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.toutiao__topics_news_header_none, null);
    }

    @Override
    public String getStatName() {
        return "专题";
    }

    /**
     * Re-binds the visible rows; before the first load there is no adapter and nothing happens.
     */
    public final void refreshAdapter() {
        BaseAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadTopics();
    }

    public void loadTopics() {
        // Each call submits a new task, and this fragment is passed in as the ArticleApiCallback
        // whose methods below update the views.
        ApiExecutor.execute(new TopicLoadTask(this, topicId, -1L));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Recorded for every tap, including taps on the header and on marker rows.
        ArticleDetailApi.markSubject(topicId);
        // Header taps stop here; other taps are shifted to adapter indices, e.g. list position 3
        // with one header is adapter item 2.
        if (position < listView.getHeaderViewsCount()) {
            return;
        }
        position -= listView.getHeaderViewsCount();

        ArticleListEntity item = adapter.getItem(position);
        // Rows with this article id are the section markers that updateSelectedTag reads, and
        // tapping one opens nothing.
        if (item.getArticleId() == -100000000L) {
            return;
        }

        EventUtil.onEvent("新闻-新闻专题-点击新闻");
        String subjectId = null;
        // For types 3 and 5 the item's content is passed on as the subject id; other types pass
        // null.
        if (item.getType() == 3 || item.getType() == 5) {
            subjectId = item.getContent();
        }

        ArticleNavigator.openArticle(getContext(), item, item.getCategoryId() + "", subjectId, -1, -1);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-to-refresh reloads the whole topic through the same path as the first load.
        loadTopics();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAdapter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.net_error_view) {
            // The error view doubles as the retry button after onApiFailure.
            loadTopics();
        } else if (id == R.id.share) {
            if (shareParams == null) {
                return;
            }
            EventUtil.onEvent("新闻-新闻专题-分享");
            Map<String, String> params = shareParams;
            ShareDialogController.ShareConfig shareConfig = new ShareDialogController.ShareConfig();
            shareConfig.showCollect = false;
            shareConfig.showFontSize = false;
            shareConfig.showNightMode = false;
            shareConfig.showReport = false;
            shareConfig.showCopyLink = true;
            shareConfig.showDislike = false;
            shareConfig.showRefresh = true;
            shareConfig.showBrowser = true;
            // topicId must be a decimal number here, because Long.parseLong throws otherwise.
            shareConfig.setArticleId(Long.parseLong(topicId));
            shareConfig.source = CallalinConfig.getContext().getResources().getString(R.string.toutiao__share_key_topics_page);
            new ShareDialogController().showThemedShareDialog(shareConfig, params, null);
            EventUtil.onEvent("专题页-功能键-分享点击总量");
        } else if (id == R.id.btn_left) {
            getActivity().finish();
        } else if (id == R.id.program) {
            // topicsEntity is set before onApiSuccess makes this view visible, so it is non-null
            // when the button can be tapped.
            ProgramListActivity.launch(getContext(), topicsEntity.programId);
        }
    }

    @Override
    public void onPullEvent(PullToRefreshBase<PinnedHeaderListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
    }

    @Override
    public void onApiSuccess(AllTopicsEntity data) {
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);

        // An empty result shows the empty view and leaves any earlier content, adapter and share
        // params in place.
        if (data == null || CollectionUtils.isEmpty(data.topics)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            topicsEntity = data;
            if (0 < data.programId) {  // 有节目单
                if (fromProgram) {   // 专题页来自于节目单页点击 tab 打开专题页时，隐藏;
                    programView.setVisibility(View.GONE);
                } else {
                    programView.setVisibility(View.VISIBLE);
                    leftShareSpace.setVisibility(View.VISIBLE);

                    // The guide is shown once, because the flag is stored right after it is
                    // displayed.
                    if (!UserConfig.getBooleanWithDefault("has_show_guide_program", false)) {
                        int[]SIZE = new int[]{262, 261};  // 图片size
                        int[] MARGIN = new int[]{-20, 0}; // 图片margin
                        GuideHelper guideHelper = new GuideHelper();
                        guideHelper.showGuideOn(getActivity(), R.drawable.toutiao__program_guide, SIZE,
                                programView, GuideHelper.AlignType.TOP_RIGHT, MARGIN, null);
                        UserConfig.putBoolean("has_show_guide_program", true);
                    }
                }
            } else {
                programView.setVisibility(View.GONE);
            }

            // Type 5 topics are regrouped into rows of four. Each row is an ArticleListEntity of
            // type 37 that holds a HomeHeaderEntity with up to four articles.
            for (int i = 0; i < data.topics.size(); i++) {
                if (data.topics.get(i).topicType == 5) {//ONE_BY_FOUR
                    ArrayList<ArticleListEntity> list = data.topics.get(i).realItemListData;
                    int maxPage;
                    // A null list skips only this topic; later topics in the response are still
                    // regrouped.
                    if (list == null) {
                        continue;
                    }
                    data.topics.get(i).realItemListData = new ArrayList<>();
                    // This is the ceiling of size/4, e.g. 10 articles give 2 + 1 = 3 rows holding
                    // 4, 4 and 2.
                    maxPage = list.size() / 4 + (list.size() % 4 == 0 ? 0 : 1);
                    for (int j = 0; j < maxPage; j++) {
                        HomeHeaderEntity headerEntity = new HomeHeaderEntity();
                        // subList returns views backed by the old list; the topic itself now holds
                        // only the new grouped list.
                        headerEntity.articleList = list.subList(j * 4, Math.min(j * 4 + 4, list.size()));
                        ArticleListEntity articleListEntity = new ArticleListEntity();
                        articleListEntity.homeHeaderEntity = headerEntity;
                        articleListEntity.setType(37);
                        data.topics.get(i).realItemListData.add(articleListEntity);
                    }
                }
            }

            // The map is reused: it is cleared and refilled on each success, so a reload replaces
            // all three values.
            if (shareParams == null) {
                shareParams = new HashMap<>();
            }

            shareParams.clear();
            shareParams.put("id", "" + topicId);
            shareParams.put("title", "" + data.subjectName);
            shareParams.put("desc", "" + data.subjectDescription);
            if (StringUtils.isEmpty(data.subjectDescription)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(data.subjectDescription);
            }

            nameView.setText(data.subjectName);
            renderBanners(data);
            // A fresh adapter per load replaces the list contents; onItemClick and
            // updateSelectedTag read this field.
            adapter = new TopicListAdapter(data.topics);
            listView.setAdapter(adapter);

            // -1 when the launcher gave no article id.
            extraArticleId = getArguments().getLong("qc_extra_article_id", -1);
            setupTopicLabels(data);
            if (CollectionUtils.isNotEmpty(data.topics) && data.topics.size() > 1) {
                hasLabels = true;
            }
            // This must follow setupTopicLabels, which fills or collapses titleContainer, whose
            // measured height is read on the next layout.
            adjustHeaderHeight(data, hasLabels);

            // 进入专题页默认记录阅读该专题
            ArticleEntity articleEntity = new ArticleEntity();
            articleEntity.setArticleId(extraArticleId);
            articleEntity.setTitle(data.subjectName);
            articleEntity.setCategoryId(-1L);
            NewsUtils.saveUserRead(articleEntity, 3,
                    1, 0, topicId);
        }
    }

    @Override
    public void onApiFailure(Exception exception) {
        // Both the loading view and the empty view are hidden, so only the retry view remains.
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onApiStarted() {
        // The loading view appears only when nothing has been shown yet, so a reload over existing
        // rows keeps them visible.
        if (adapter == null || CollectionUtils.isEmpty(adapter.getItems())) {
            loadingView.setVisibility(View.VISIBLE);
        }
        emptyView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onApiFinished() {
    }

    /**
     * Waits for the next global layout so measured heights are current. It then sets the blank
     * list header to the banner container's height, plus the label container's height when labels
     * are shown for more than one topic.
     */
    public void adjustHeaderHeight(final AllTopicsEntity data, final boolean hasLabels) {
        final View view = getView();
        if (view == null) {
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it run once per call rather than on every
                // later layout.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams params;
                if (data.showTopicLabel() && (!CollectionUtils.isEmpty(data.topics) &&
                        data.topics.size() != 1)) {
                    params = headerView.getLayoutParams();
                    // Example: a 400 px banner area and 120 px of labels give a 520 px header, so
                    // the first row starts just below the labels.
                    params.height = topContainer.getMeasuredHeight() + titleContainer.getMeasuredHeight();
                    // Passing the same mutated params object back requests a layout with the new
                    // height.
                    headerView.setLayoutParams(headerView.getLayoutParams());
                } else {
                    params = headerView.getLayoutParams();
                    params.height = topContainer.getMeasuredHeight();
                    headerView.setLayoutParams(headerView.getLayoutParams());
                }
            }
        });
    }

    /**
     * 设置二级标签
     */
    public final void setupTopicLabels(final AllTopicsEntity data) {
        // 标签tags显示
        if (CollectionUtils.isEmpty(data.topics) || data.topics.size() <= 1 || !data.showTopicLabel()) {
            // With one topic or none, or with labels turned off, the label container is emptied
            // and collapsed to zero height, and the description divider is hidden.
            titleContainer.removeAllViews();

            View divider = getView().findViewById(R.id.container_desc_divider);
            divider.setVisibility(View.GONE);

            titleContainer.setVisibility(View.GONE);
            titleContainer.getLayoutParams().height = 0;
            titleContainer.requestLayout();
            return;
        }

        tagLayout = (TagFlowLayout) titleContainer.findViewById(R.id.id_flow_layout);

        tagLayout.setVisibility(View.VISIBLE);
        tagLayout = (TagFlowLayout) titleContainer.findViewById(R.id.id_flow_layout);
        // Only one label can be selected at a time.
        tagLayout.setMaxSelectCount(1);
        // One label per topic shows its topicName; getTextView supplies the extra " 更多 " label
        // view.
        tagLayout.setAdapter(new FlowAdapter<OneTopicEntity>(data.topics) {
            @Override
            public View getView(FlowLayout parent, int position, OneTopicEntity s) {
                final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__subject_label_tv, parent, false);
                TextView tv = (TextView) itemView;
                tv.setText(data.topics.get(position).topicName);
                return tv;
            }

            @Override
            public TextView getTextView(FlowLayout parent) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__subject_label_tv, parent, false);
                tv.setText(" 更多 ");
                return tv;
            }
        });
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Counts the list rows before the tapped topic. Each topic adds one row plus its
                // items, and a type 5 topic counts its items in groups of four. Example: a type 5
                // topic of 10 items, then a plain topic of 3, then tapping index 2: (10/4 + 1 + 1)
                // + (3 + 1) = 4 + 4 = 8.
                int count = 0;
                for (int i = 0; i < data.topics.size() && i < position; i++) {
                    // 每四条合成一行的专题按行数计算
                    if (data.topics.get(i).topicType == 5) {
                        count += data.topics.get(i).itemList.size() / 4 + 1
                                + (data.topics.get(i).itemList.size() % 4 == 0 ? 0 : 1);
                    } else {
                        count += data.topics.get(i).itemList.size() + 1;
                    }
                }

                // Puts both containers in their collapsed state: the banner is hidden and the
                // labels are pinned at the top.
                topContainer.setTranslationY(-topContainer.getMeasuredHeight());
                titleContainer.setTranslationY(-topContainer.getMeasuredHeight());

                //停止滚动
                listView.setOnScrollListener(null);
                // The target row is shifted by the header count and placed just below the pinned
                // labels. onScroll is detached meanwhile so it cannot undo the translations set
                // above.
                listView.setSelectionFromTop(count + listView.getHeaderViewsCount(), titleContainer.getMeasuredHeight());
                // Reattaches the scroll listener after a 200 delay, skipped if the view is gone by
                // then.
                ToastUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed() || getView() == null) {
                            return;
                        }

                        scrollReady = true;
                        //恢复滚动
                        listView.setOnScrollListener(TopicFragment.this);
                    }
                }, 200);

                EventUtil.onEvent("专题页-标签点击总量");
                return true;
            }

            @Override
            public void a() {
                // When the tag layout calls a(), the header height is recomputed from data.
                adjustHeaderHeight(data, true);
            }
        });
        tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The activity title shows the set of selected positions.
                getActivity().setTitle("choose:" + selectPosSet.toString());
            }
        });
    }

    /**
     * 设置头部图标布局
     */
    public final void renderBanners(AllTopicsEntity data) {
        if (CollectionUtils.isNotEmpty(data.banners)) {
            if (data.banners.size() > 1) {
                // The indicator, page listener and auto-scroll are set only for more than one
                // banner; a single banner is one static page.
                bannerIndicator.init(data.banners, 0);
            }

            bannerPager.setAdapter(new BannerAdapter(this, data));
            if (data.banners.size() > 1) {
                bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // position is the raw pager index, not reduced modulo the banner count.
                        bannerIndicator.setIndicatorPosition(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                bannerPager.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Pressing or dragging cancels the pending advance, and release or cancel
                        // restarts it with a fresh 2000 delay.
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                Logger.debug("onTouch", "ACTION_DOWN");
                                ToastUtils.removeCallbacks(autoScrollTask);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                Logger.debug("onTouch", "ACTION_MOVE");
                                ToastUtils.removeCallbacks(autoScrollTask);
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_UP:
                                Logger.debug("onTouch", "ACTION_UP, ACTION_CANCEL");
                                scheduleAutoScroll();
                                break;
                            default:
                                break;
                        }
                        // Returning false lets the pager still receive the event and handle the
                        // swipe.
                        return false;
                    }
                });
                // Largest multiple of the banner count not above 16383, so the start page is
                // banner 0 near the middle of the 32767 pages, e.g. 4 banners give 16380 and 16380
                // % 4 = 0.
                int counts = 16383/data.banners.size() * data.banners.size();  // 取固定个
                bannerPager.setCurrentItem(counts);
                scheduleAutoScroll();
            }
        } else {
            // With no banners the container collapses to zero height, so the header measurement
            // leaves it out.
            ViewGroup topBannerContainer = (ViewGroup) getView().findViewById(R.id.topic_top_banner_container);
            topBannerContainer.setVisibility(View.GONE);
            topBannerContainer.removeAllViews();
            topBannerContainer.getLayoutParams().height = 0;
            topBannerContainer.requestLayout();
        }
    }

    /**
     * 自动滚动
     */
    public final void scheduleAutoScroll() {
        // Removing the task first keeps only one pending, so repeated calls don't start parallel
        // loops.
        ToastUtils.removeCallbacks(autoScrollTask);
        ToastUtils.postDelayed(autoScrollTask, 2000);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing is done until at least one row beyond the header is laid out.
        if (listView.getHeaderViewsCount() >= listView.getChildCount()) {
            return;
        }

        // This is 0 until the header has been measured, and the translations wait until then.
        int scrollDistance = headerView.getMeasuredHeight();
        Logger.debug("TAG", "scrollDistance=" + scrollDistance + ", transY=" + titleContainer.getTranslationY());
        if (scrollDistance > 0) {
            // When the labels are already pinned and the header isn't the first row, the banner
            // follows the header's top, or its full height once row 1 or later is first.
            if (((int) titleContainer.getTranslationY()) == (-topContainer.getMeasuredHeight())
                    && firstVisibleItem != 0) {
                // 滚动到顶
                int scroolY = Math.abs(headerView.getTop());
                Logger.debug("TAG-", "header.getTop()=" + headerView.getTop());
                topContainer.setTranslationY(-scroolY);

                if (firstVisibleItem >= 1) {
                    topContainer.setTranslationY(-headerView.getMeasuredHeight());
                    titleContainer.setTranslationY(-topContainer.getMeasuredHeight());
                }
            } else {
                updateHeaderTranslation(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
        // 设置标签的选中状态
        Logger.debug("TAG-==", "firstVisibleItem=" + firstVisibleItem);
        // Runs on every scroll callback, even before the header has been measured.
        updateSelectedTag(firstVisibleItem, visibleItemCount);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 切换横屏竖屏
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 更新设置头部的偏移
     */
    public final void updateHeaderTranslation(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The banner container moves by the header's scrolled distance. The labels move the same
        // way until they reach minus the banner height, then stay pinned. Example: a 300 px banner
        // and header top -120 give -120 for both; header top -400 gives -400 and -300.
        int scroolY = Math.abs(headerView.getTop());
        Logger.debug("TAG", "header.getTop()=" + headerView.getTop());
        topContainer.setTranslationY(-scroolY);
        Logger.debug("TAG", "head1.getTranslationY()=" + topContainer.getTranslationY());

        if (Math.abs(scroolY) >= topContainer.getMeasuredHeight()) {
            titleContainer.setTranslationY(-topContainer.getMeasuredHeight());
        } else {
            titleContainer.setTranslationY(-scroolY);
        }

        // Once the header is off screen its top no longer tracks scrolling, so fixed collapsed
        // values are set.
        if (firstVisibleItem >= 1) {
            topContainer.setTranslationY(-headerView.getMeasuredHeight());
            titleContainer.setTranslationY(-topContainer.getMeasuredHeight());
        }
    }

    /**
     * 更新所有选项卡的选中
     */
    public final void updateSelectedTag(int firstVisibleItem, int visibleItemCount) {
        if (adapter == null || CollectionUtils.isEmpty(adapter.getItems()) || tagLayout == null) {
            return;
        }

        final List<ArticleListEntity> items = adapter.getItems();
        int pos = 0;
        // Uses the marker just after firstVisibleItem if there is one, else the nearest marker at
        // or above it; that marker's upCount is taken as the tag index.
        try {
            if (items.get(firstVisibleItem + 1) != null && items.get(firstVisibleItem + 1).getArticleId() == -100000000L) {
                pos = items.get(firstVisibleItem + 1).getUpCount();
            } else {
                for (int i = firstVisibleItem; i >= 0; i--) {
                    if (items.get(i).getArticleId() == -100000000L) {
                        pos = items.get(i).getUpCount();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any out-of-range index falls back to the first tag.
            pos = 0;
        }

        // Tags are read from child 1 on, so pos is clamped to 0 through childCount - 2, e.g. 5
        // children allow 0 to 3.
        pos = Math.min(tagLayout.getChildCount()-1-1, Math.max(0, pos));

        int i;
        // Finds the checked tag; i ends as -1 when none is checked.
        for (i = 1; i < tagLayout.getChildCount(); i++) {
            if (((TagView) tagLayout.getChildAt(i)).isChecked()) {
                break;
            }
        }
        if (i >= tagLayout.getChildCount()) {
            i = -1;
        }
        // When the right tag is already checked, nothing changes.
        if (pos == (i - 1)) {
            return;
        }

        // The old tag is unchecked before child pos + 1 is checked, so only one stays checked.
        if (i > 0) {
            ((TagView) tagLayout.getChildAt(i)).setChecked(false);
        }
        ((TagView) tagLayout.getChildAt(pos + 1)).setChecked(true);
    }
}
