package app.medal.adapter;

import android.view.ViewGroup;

import app.fetcher.presenter.RecyclerPresenterAdapter;
import app.medal.presenter.OtherOwnMedalItemPresenter;
import app.ui.framework.mvp.ItemView;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.user.medal.mvp.model.MedalItemModel;
import cn.callalin.android.saturn.core.user.medal.mvp.view.OtherOwnMedalItemView;

/**
 * The visitor's medal list: one row per medal, with its name, description and get button.
 */
public class MedalLinearAdapter extends RecyclerPresenterAdapter<MedalItemModel> {

    @Override
    public BasePresenter2 createPresenter(ItemView itemView, int type) {
        return new OtherOwnMedalItemPresenter((OtherOwnMedalItemView) itemView);
    }

    @Override
    public ItemView createView(ViewGroup parent, int type) {
        return new OtherOwnMedalItemView(parent.getContext());
    }
}
