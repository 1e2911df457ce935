/*
 * Inflates one withdrawal-record row and looks up all its child views once in the constructor, so
 * callers fill the status, time, amount, action and reason parts through the getters without
 * further lookups. getView returns the inflated root for the ItemView contract.
 */
package app.income.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;

import org.jetbrains.annotations.NotNull;

public final class WithdrawRecordItemView implements ItemView {

    @NotNull
    public final ViewGroup parentView;

    @NotNull
    public View itemView;

    @NotNull
    public TextView statusTv;

    @NotNull
    public TextView timeTv;

    @NotNull
    public TextView moneyTv;

    @NotNull
    public ViewGroup actionLayout;

    @NotNull
    public ImageView actionIcon;

    @NotNull
    public View reasonLayout;

    @NotNull
    public TextView reasonTv;

    public WithdrawRecordItemView(@NotNull ViewGroup parent) {
        this.parentView = parent;

        // The parent is used only for layout params; attachToRoot false leaves the row detached
        // for the caller to add.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.saturn__withdraw_list_item, this.parentView, false);
        this.itemView = inflate;

        View findViewById = this.itemView.findViewById(R.id.statusTv);
        this.statusTv = (TextView) findViewById;

        View findViewById2 = this.itemView.findViewById(R.id.timeTv);
        this.timeTv = (TextView) findViewById2;

        View findViewById3 = this.itemView.findViewById(R.id.moneyTv);
        this.moneyTv = (TextView) findViewById3;

        // The action area is cast to ViewGroup, so actionLayout in the layout must be a ViewGroup
        // or this cast throws ClassCastException.
        View findViewById4 = this.itemView.findViewById(R.id.actionLayout);
        this.actionLayout = (ViewGroup) findViewById4;

        View findViewById5 = this.itemView.findViewById(R.id.actionIv);
        this.actionIcon = (ImageView) findViewById5;

        // reasonLayout is the one lookup kept as a plain View with no cast, so any view type works
        // for that id.
        View findViewById6 = this.itemView.findViewById(R.id.reasonLayout);
        this.reasonLayout = findViewById6;

        View findViewById7 = this.itemView.findViewById(R.id.reasonTv);
        this.reasonTv = (TextView) findViewById7;
    }

    @NotNull
    public final ImageView getActionIcon() {
        return this.actionIcon;
    }

    @NotNull
    public final ViewGroup getActionLayout() {
        return this.actionLayout;
    }

    @NotNull
    public final TextView getMoneyTv() {
        return this.moneyTv;
    }

    @NotNull
    public final View getReasonLayout() {
        return this.reasonLayout;
    }

    @NotNull
    public final TextView getReasonTv() {
        return this.reasonTv;
    }

    @Override // app.ui.framework.mvp.ItemView
    @NotNull
    public View getView() {
        // Returns the same root inflated in the constructor on every call.
        return this.itemView;
    }

    @NotNull
    public final TextView getStatusTv() {
        return this.statusTv;
    }

    @NotNull
    public final TextView getTimeTv() {
        return this.timeTv;
    }
}
