/*
 * Shows one question from the model's list in a daily-ask card and handles four clickable parts.
 * The presenter keeps the bound model and the index of the shown question, so the shared click
 * handler works on whatever the latest non-empty bind supplied. "换一换" picks a random question and
 * the ask button opens a reply for the shown question. Tapping the card opens its topic detail,
 * and close hides the container and stores the current day of the year in preferences.
 */
package app.saturn.topiclist.presenter;

import android.view.View;

import app.core.util.CollectionUtils;
import app.ui.mvp.BasePresenter2;

import app.saturn.navigation.SaturnRouter;
import app.saturn.support.SaturnPrefs;
import app.saturn.support.TagEventTracker;

import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.topiclist.mvp.model.DailyAskModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.DailyAskView;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

import java.util.Calendar;

public class DailyAskPresenter extends BasePresenter2<DailyAskView, DailyAskModel> {

    /**
     * Index into model.askList. It is kept across binds, reset to 0 when out of range, and otherwise changed only by "换一换".
     */
    public int currentIndex = 0;
    /**
     * Set only by a bind with a non-empty list. The click listener reads its list, so the clicks
     * depend on such a bind having run.
     */
    public DailyAskModel model;

    public DailyAskPresenter(DailyAskView view) {
        super(view);
    }

    @Override
    public void bind(DailyAskModel model) {
        // Returns before touching the view, so an empty bind leaves the earlier model and the
        // question it showed in place.
        if (model == null || CollectionUtils.isEmpty(model.askList)) {
            return;
        }
        this.model = model;

        // All four views share one listener, which tells them apart by object identity.
        view.getChange().setOnClickListener(clickListener);
        view.getAsk().setOnClickListener(clickListener);
        view.getClose().setOnClickListener(clickListener);
        view.getView().setOnClickListener(clickListener);

        // Handles a new model with a shorter list. For example, with index 4 and a 3-item list,
        // the first question is shown.
        if (currentIndex >= model.askList.size()) {
            currentIndex = 0;
        }
        bindContent(model.askList.get(currentIndex));
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == view.getChange()) {
                // Math.random() lies in [0, 1), so the product floors to 0 through size minus 1.
                // The question already shown can be picked again.
                currentIndex = (int) (Math.random() * model.askList.size());
                bindContent(model.askList.get(currentIndex));

                TagEventTracker.onEvent("问答频道－每日一答－点击换一换");
            } else if (v == view.getAsk()) {
                SaturnRouter.openReply("", model.askList.get(currentIndex));

                TagEventTracker.onEvent("问答频道－每日一答－点击立即抢答");
            } else if (v == view.getClose()) {
                view.getContainer().setVisibility(View.GONE);
                // Stores only the day number within the year, from 1 to 366, taken from the device
                // calendar.
                SaturnPrefs.putInt("daily_ask_last_close_day", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));

                TagEventTracker.onEvent("问答频道－每日一答－点击关闭");
            } else if (v == view.getView()) {
                SaturnRouter.openTopicDetail(new TopicDetailParams(model.askList.get(currentIndex).getTopicId(), TagData.getAskTagId()));
            }
        }
    };

    public final void bindContent(TopicListJsonData topicData) {
        // A null title or summary becomes an empty string, so a missing part leaves just the
        // separating space instead of the word null.
        String content = (topicData.getTitle() != null ? topicData.getTitle() : "") + " " + (topicData.getSummary() != null ? topicData.getSummary() : "");
        view.getContent().setText(content);
    }
}
