/*
 * Shows up to three pinned notices for a channel. bind resets which notices are visible, then uses
 * a fall-through switch to fill titles from the highest index down. bindNotices uses the same
 * fall-through to attach click listeners. Each listener opens the topic detail with the notice's
 * topic id and the model's channel id, then records a stats event.
 */
package app.saturn.topiclist.presenter;

import android.view.View;

import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopTopicViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopTopicView;
import cn.callalin.android.saturn.sdk.model.ClubJsonData;

public class TopTopicPresenter extends BasePresenter2<TopTopicView, TopTopicViewModel> {

    public TopTopicPresenter(TopTopicView view) {
        super(view);
    }

    @Override
    public void bind(final TopTopicViewModel model) {
        if (model == null) {
            return;
        }

        // A null list returns before any view changes, so the notices keep their earlier state.
        if (model.noticeList == null) {
            return;
        }

        // Starts with only the first notice visible, if there is one. The switch below reveals the others.
        view.getNotice1().setVisibility(model.noticeList.isEmpty() ? View.GONE : View.VISIBLE);
        view.getNotice2().setVisibility(View.GONE);
        view.getNotice3().setVisibility(View.GONE);

        // The cases fall through on purpose, and the count is capped at 3. Example: with 2
        // notices, case 2 fills and shows notice2, then case 1 fills notice1. Zero notices match
        // no case.
        switch (Math.min(model.noticeList.size(), 3)) {
            case 3:
                view.getNotice3().getText().setText(model.noticeList.get(2).getTitle());
                view.getNotice3().setVisibility(View.VISIBLE);
            case 2:
                view.getNotice2().getText().setText(model.noticeList.get(1).getTitle());
                view.getNotice2().setVisibility(View.VISIBLE);
            case 1:
                view.getNotice1().getText().setText(model.noticeList.get(0).getTitle());
        }
        bindNotices(model);
    }

    private void bindNotices(final TopTopicViewModel model) {

        // Listeners are attached only to notices that have data. Hidden notices keep any listener
        // from an earlier bind but are GONE.
        switch (Math.min(model.noticeList.size(), 3)) {
            case 3:
                view.getNotice3().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The notice is read from the list when the click happens, using the model
                        // captured at bind.
                        final ClubJsonData.NoticeJsonData noticeJsonData = model.noticeList.get(2);
                        SaturnRouter.openTopicDetail(new TopicDetailParams(noticeJsonData.getTopicId(), model.channelId));
                        clickTopTopic(model, noticeJsonData.getTopicId());
                    }
                });
            case 2:
                view.getNotice2().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ClubJsonData.NoticeJsonData noticeJsonData = model.noticeList.get(1);
                        SaturnRouter.openTopicDetail(new TopicDetailParams(noticeJsonData.getTopicId(), model.channelId));
                        clickTopTopic(model, noticeJsonData.getTopicId());
                    }
                });
            case 1:
                view.getNotice1().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ClubJsonData.NoticeJsonData noticeJsonData = model.noticeList.get(0);
                        SaturnRouter.openTopicDetail(new TopicDetailParams(noticeJsonData.getTopicId(), model.channelId));
                        clickTopTopic(model, noticeJsonData.getTopicId());
                    }
                });
        }

    }

    private void clickTopTopic(TopTopicViewModel model, long topicId) {
        try {
            // Null checks and the catch keep a tracking error from escaping the click after
            // navigation has already started.
            if (model != null && model.tagDetailJsonData != null) {
                SaturnStats.recordEvent("标签页-点击置顶帖",
                        new String[]{String.valueOf(model.tagDetailJsonData.getTagId()),
                        String.valueOf(model.tagDetailJsonData.getTagType()),
                        String.valueOf(topicId)});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
