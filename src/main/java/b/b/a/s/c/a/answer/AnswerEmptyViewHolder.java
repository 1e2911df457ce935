/*
 * Presents the placeholder row shown when the recommend tab has no answers: bind makes the whole
 * view a button that opens the good-at-topic screen and records a stats event carrying the current
 * user's id.
 */
package b.b.a.s.c.a.answer;

import android.view.View;

import app.saturn.stats.SaturnStats;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.saturn.owners.answer.views.AnswerEmptyView;
import cn.callalin.android.saturn.owners.goodattopic.GoodAtTopicActivity;
import cn.callalin.android.saturn.owners.model.viewmodel.AnswerEmptyViewModel;

/**
 * 推荐Tab，没有答案的view
 */
public class AnswerEmptyViewHolder extends BasePresenter2<AnswerEmptyView, AnswerEmptyViewModel> {
    public AnswerEmptyViewHolder(AnswerEmptyView view) {
        super(view);
    }

    @Override
    public void bind(AnswerEmptyViewModel answerEmptyViewModel) {
        // Setting the listener on each bind replaces the previous one, so a reused view never
        // stacks handlers.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodAtTopicActivity.start(v.getContext());
                SaturnStats.recordEvent("回答页-推荐Tab页-开启回答-点击",
                        new String[]{AccountManager.getInstance().getUser().getCallalinId()});
            }
        });
    }
}
