/*
 * Binds one allowance record onto a row: the holder receives its AllowanceRecordItemView when
 * constructed, and each bind copies the record's description, formatted creation time and
 * allowance amount into that row's three text views.
 */
package app.income.allowance;

import app.core.util.DateUtils;
import app.income.view.AllowanceRecordItemView;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.owners.income.model.AllowanceRecordModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AllowanceRecordHolder extends BasePresenter2<AllowanceRecordItemView, AllowanceRecordModel> {

    public AllowanceRecordHolder(@NotNull AllowanceRecordItemView view) {
        super(view);
    }

    @Override
    public void bind(@Nullable AllowanceRecordModel model) {
        // A null model skips every setText, so the text views keep whatever they showed before.
        if (model != null) {
            view.getDescTv().setText(model.description);
            view.getTimeTv().setText(DateUtils.formatTime(model.createTime));
            view.getCountTv().setText(model.allowance);
        }
    }
}
