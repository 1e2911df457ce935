/*
 * Inflates the allowance-record row layout and keeps its description, time and count text views,
 * which AllowanceRecordHolder fills on bind; getView hands back the inflated row root for the
 * ItemView contract.
 */
package app.income.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

import org.jetbrains.annotations.NotNull;

public final class AllowanceRecordItemView implements ItemView {

    @NotNull
    public final ViewGroup parentView;

    @NotNull
    public View itemView;

    @NotNull
    public TextView timeTv;

    @NotNull
    public TextView descTv;

    @NotNull
    public TextView countTv;

    public AllowanceRecordItemView(@NotNull ViewGroup parent) {
        this.parentView = parent;

        // Passing the parent with attachToRoot false gives the row layout params from the parent
        // without adding it, so the caller attaches the row itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.saturn__allowance_record_item, parentView, false);
        this.itemView = inflate;

        // These casts rely on allowanceDescTv, allowanceTimeTv and allowanceCountTv being
        // TextViews in the row layout.
        View findViewById = this.itemView.findViewById(R.id.allowanceDescTv);
        this.descTv = (TextView) findViewById;

        View findViewById2 = this.itemView.findViewById(R.id.allowanceTimeTv);
        this.timeTv = (TextView) findViewById2;

        View findViewById3 = this.itemView.findViewById(R.id.allowanceCountTv);
        this.countTv = (TextView) findViewById3;
    }

    @NotNull
    public final TextView getCountTv() {
        return this.countTv;
    }

    @NotNull
    public final TextView getDescTv() {
        return this.descTv;
    }

    @NotNull
    public final TextView getTimeTv() {
        return this.timeTv;
    }

    @Override // app.ui.framework.mvp.ItemView
    @NotNull
    public View getView() {
        return this.itemView;
    }
}
