/*
 * Binds one point-history record to an item view: the note becomes the title, the creation time is
 * formatted as month-day hour:minute:second, and the score gets a plus sign only when it is
 * positive.
 */
package app.jifen.taskcenter.mvp.presenter;

import cn.callalin.android.jifen.lib.data.JifenHistory;
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.JifenHistoryItemView;

import app.ui.mvp.BasePresenter2;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JifenHistoryPresenter extends BasePresenter2<JifenHistoryItemView, JifenHistory> {

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");

    public JifenHistoryPresenter(@NotNull JifenHistoryItemView view) {
        super(view);
    }

    @Override
    public void bind(@Nullable JifenHistory model) {
        // A null record leaves the view untouched, so it keeps whatever an earlier bind wrote.
        if (model == null) {
            return;
        }
        view.getTitle().setText(model.getNote());
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(model.getCreateTime());
        view.getTime().setText(dateFormat.format(calendar.getTime()));

        // 5 gives +5, 0 gives 0 and -3 gives -3. The adapter's %+d would print +0 for zero
        // instead.
        if (model.getScore() > 0) {
            view.getScore().setText("+" + String.valueOf(model.getScore()));
        } else {
            view.getScore().setText(String.valueOf(model.getScore()));
        }
    }
}
