/*
 * Shows one feedback entry as a single list: the entry's text and photos first, then a divider,
 * then the replies with their photos, loaded page by page with a cursor. onViewCreated2 starts the
 * presenter for the id in the arguments and keeps list loading off. showDetail builds the header
 * rows in contentList and only then turns loading on. The first page, whose cursor is null, gets
 * those header rows put in front of its reply rows.
 */
package feedback.detail.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.WorkerThread;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;

import app.fetcher.page.PageLoader;
import app.ui.card.adapter.CardPresenterAdapter;
import app.ui.card.fragment.BaseAsyncListFragment;

import cn.callalin.android.feedback.lib.R;
import cn.callalin.android.feedback.lib.feedbackdetail.FeedbackDetailContract$Presenter;
import cn.callalin.android.feedback.lib.feedbackdetail.FeedbackDetailPresenter;
import cn.callalin.android.feedback.lib.feedbackdetail.model.FeedbackDetailContentModel;
import cn.callalin.android.feedback.lib.feedbackdetail.model.FeedbackDetailModel;
import cn.callalin.android.feedback.lib.feedbackdetail.model.ReplyBean;
import cn.callalin.android.feedback.lib.feedbackpost.model.PhotoItemModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import com.handmark.pulltorefresh.saturn.PullToRefreshBase;

import feedback.detail.FeedbackDetailView;
import feedback.detail.adapter.FeedbackDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDetailFragment extends BaseAsyncListFragment<FeedbackDetailContentModel> implements FeedbackDetailView{

    public FeedbackDetailContract$Presenter<FeedbackDetailView> presenter;

    /**
     * Header rows (the entry text, then its photos) built by showDetail. It is null until then,
     * and addHeader appends a divider to it.
     */
    public List<FeedbackDetailContentModel> contentList;

    @Override
    public int getLayoutResId() {
        return R.layout.feedback_detail_fragment;
    }

    @Override
    public PageModel.PageMode getPageMode() {
        return PageModel.PageMode.CURSOR;
    }

    @Override
    public PageLoader<FeedbackDetailContentModel> createDataProvider() {
        return new PageLoader<FeedbackDetailContentModel>() {
            @Override
            public List<FeedbackDetailContentModel> fetchPage(PageModel pageModel) {
                // A failure is logged and, like an empty reply batch, returns null. A first page
                // with no replies therefore never shows the header here; showEmptyView and
                // showErrorView handle that case.
                try {
                    List<ReplyBean> replyList = presenter.getReplyList(pageModel.getCursor());
                    if (CollectionUtils.isNotEmpty(replyList)) {
                        List<FeedbackDetailContentModel> contents = new ArrayList<>();
                        addReplies(replyList, contents);
                        addHeader(pageModel, contents);
                        return contents;
                    }
                } catch (Exception e) {
                    Logger.error("Exception", e);
                }
                return null;
            }
        };
    }

    @Override
    public void showErrorView() {
        // With no header rows yet, the standard error view is shown; otherwise the header rows
        // stay visible.
        if (CollectionUtils.isEmpty(contentList)) {
            super.showErrorView();
        } else {
            refreshList();
        }
    }

    @Override
    public void showEmptyView() {
        // With no replies the entry itself can still be shown, so the header rows replace the
        // empty view.
        refreshList();
    }

    public final void refreshList() {
        if (CollectionUtils.isNotEmpty(contentList)) {
            adapter.setData(contentList);
        }
        hideBottomView();
    }

    @WorkerThread
    public final void addHeader(PageModel pageModel, List<FeedbackDetailContentModel> contents) {
        // Only the first page, with a null cursor, carries the header. Reading contentList
        // backwards while inserting at index 0 keeps its order: [head, pic, divider] put in front
        // of [reply] gives [head, pic, divider, reply].
        if (pageModel.getCursor() == null) {
            FeedbackDetailContentModel divider = new FeedbackDetailContentModel(3);
            contentList.add(divider);
            if (CollectionUtils.isNotEmpty(contentList)) {
                for (int i = contentList.size() - 1; i >= 0 ; i--) {
                    contents.add(0, contentList.get(i));
                }
            }
        }
    }

    @Override
    public CardPresenterAdapter<FeedbackDetailContentModel> createAdapter() {
        return new FeedbackDetailAdapter();
    }

    @Override
    public void onViewCreated2(View rootView, Bundle savedInstanceState) {
        super.onViewCreated2(rootView, savedInstanceState);
        // Pull-to-refresh and the bottom view are turned off. Loading stays off after the
        // presenter starts, so no reply page is fetched before showDetail has built the header
        // rows.
        refreshLayout.setMode(PullToRefreshBase.Mode.DISABLED);
        bottomView.setVisibility(View.GONE);
        initPresenter();
        setAllowLoad(false);
    }

    public void initPresenter() {
        if (getArguments() != null) {
            long feedbackId = getArguments().getLong("feedbackId");
            presenter = new FeedbackDetailPresenter(feedbackId);
            presenter.setView(this);
            presenter.loadData();
        }
    }

    @Override
    public void showDetail(FeedbackDetailModel detailModel) {
        contentList = new ArrayList<>();
        FeedbackDetailContentModel headContent = new FeedbackDetailContentModel(0);
        headContent.setCreateTime(detailModel.getCreateTime());
        headContent.setState(detailModel.getStatus());
        headContent.setContent(detailModel.getContent());
        contentList.add(headContent);

        //添加图片
        appendPhotos(contentList, detailModel.getImageList());
        // Loading is turned on only now, once the header rows exist, and loadData requests the
        // first reply page.
        setAllowLoad(true);
        loadData();
    }

    @WorkerThread
    public final void addReplies(List<ReplyBean> replyBeans, List<FeedbackDetailContentModel> contents) {
        // Each reply becomes a comment row of type 2, followed directly by its photo rows.
        for (ReplyBean reply : replyBeans) {
            FeedbackDetailContentModel content = new FeedbackDetailContentModel(2);
            content.setReplyBean(reply);
            contents.add(content);
            //回复中附带图片，需要将图片加入到回复的后面
            appendPhotos(contents, reply.getImageList());
        }
    }

    public final void appendPhotos(List<FeedbackDetailContentModel> contents, List<PhotoItemModel> photoItemModels) {
        if (CollectionUtils.isNotEmpty(photoItemModels)) {
            for (PhotoItemModel photoItemModel : photoItemModels) {
                // Photos with a width or height of zero or less are skipped. A null or empty list
                // adds nothing.
                if (photoItemModel.getWidth() > 0 && photoItemModel.getHeight() > 0) {
                    FeedbackDetailContentModel photoModel = new FeedbackDetailContentModel(1);
                    photoModel.setPhotoItemModel(photoItemModel);
                    contents.add(photoModel);
                }
            }
        }
    }

    @Override
    public String getStatName() {
        return "问题详情";
    }
}
