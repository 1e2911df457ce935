/*
 * Shows a user's medal history as a five-column grid, or hides the whole view when the model has
 * no medal details. Each bind rebuilds the shared item list from the model's medal data and hands
 * it to the adapter. It then attaches the presenter's single layout manager and adapter to the
 * view's RecyclerView and sets the title from the user name.
 */
package app.medal.presenter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.CollectionUtils;
import app.medal.adapter.MedalAdapter;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.user.data.MedalJsonData;
import cn.callalin.android.saturn.core.user.medal.mvp.model.MedalItemModel;
import cn.callalin.android.saturn.core.user.medal.mvp.model.UserMedalModel;
import cn.callalin.android.saturn.core.user.medal.mvp.view.MedalHistView;

import java.util.ArrayList;
import java.util.List;

public class MedalHistPresenter extends BasePresenter2<MedalHistView, UserMedalModel> {
    /**
     * One layout manager is kept for the presenter's lifetime and reattached on every bind, with
     * five cells per row.
     */
    public final GridLayoutManager layoutManager = new GridLayoutManager(CallalinConfig.getContext(), 5);
    public final MedalAdapter adapter = new MedalAdapter();
    public final List<MedalItemModel> medalItems = new ArrayList<>();

    public MedalHistPresenter(MedalHistView view) {
        super(view);
    }

    @Override
    public void bind(UserMedalModel model) {
        if (CollectionUtils.isEmpty(model.getMedalDetailList())) {
            view.getView().setVisibility(View.GONE);
        } else {
            view.getView().setVisibility(View.VISIBLE);

            RecyclerView recyclerView = view.getRecyclerView();
            // Clearing first keeps a repeated bind from appending to the previous bind's items,
            // because the same list object is handed to the adapter each time.
            medalItems.clear();
            MedalItemModel model1;
            for (MedalJsonData data : model.getMedalDetailList()) {
                model1 = new MedalItemModel(data);
                medalItems.add(model1);
            }

            adapter.setItems(medalItems);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(false);
            recyclerView.setAdapter(adapter);

            // The title is the model's user name followed by a fixed suffix.
            view.getTitle().setText(model.getUserName() + " 的历史成就");
        }
    }
}
