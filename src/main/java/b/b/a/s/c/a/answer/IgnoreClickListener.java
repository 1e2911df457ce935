/*
 * On tap, broadcasts the "cn.callalin.saturn.ignore_answer" action with the model under
 * "model_data" and queues an IgnoreRunnable through CallalinConfig.execute to send the ignore
 * request for the model's topic. It then records a menu-click event with position 1. showMenu
 * creates one of these for the ignore item of each menu it builds.
 */
package b.b.a.s.c.a.answer;

import android.content.Intent;
import android.view.View;

import app.answer.tab.AnswerTabNames;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.owners.model.viewmodel.AnswerListViewModel;

public class IgnoreClickListener implements View.OnClickListener {
    public final AnswerListViewModel model;

    public IgnoreClickListener(AnswerListViewHolder viewHolder, final AnswerListViewModel model) {
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction("cn.callalin.saturn.ignore_answer");
        intent.putExtra("model_data", model);
        CallalinConfig.getContext().sendBroadcast(intent);

        CallalinConfig.execute(new IgnoreRunnable(this));

        SaturnStats.recordEvent(AnswerTabNames.getTabTitle(model.tabType) + "菜单-点击",
                new String[]{String.valueOf(model.answerData.getTopicId()), String.valueOf(1)});
    }
}
