/*
 * Shows a list of medals in a five-column grid with a medal item decoration. Each bind refills the
 * shared item list from the model, passes it to the adapter, and reattaches the layout manager,
 * the decoration and the adapter. The model's medal detail list must not be null, because it is
 * iterated without a check.
 */
package app.medal.presenter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.medal.MedalItemDecoration;
import app.medal.adapter.MedalAdapter;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.user.data.MedalJsonData;
import cn.callalin.android.saturn.core.user.medal.mvp.model.MedalItemModel;
import cn.callalin.android.saturn.core.user.medal.mvp.model.UserMedalModel;
import cn.callalin.android.saturn.core.user.medal.mvp.view.MedalMarketView;

import java.util.ArrayList;
import java.util.List;

public class MedalMarketPresenter extends BasePresenter2<MedalMarketView, UserMedalModel> {
    public final GridLayoutManager layoutManager = new GridLayoutManager(CallalinConfig.getContext(), 5);
    public final MedalAdapter adapter = new MedalAdapter();
    private final MedalItemDecoration itemDecoration = new MedalItemDecoration();
    public final List<MedalItemModel> medalItems = new ArrayList<>();

    public MedalMarketPresenter(MedalMarketView view) {
        super(view);
    }

    @Override
    public void bind(UserMedalModel model) {
        RecyclerView recyclerView = view.getRecyclerView();

        // Clearing first stops a rebind from appending to the previous items, since this same list
        // is given to the adapter on every bind.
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
        // Removing before adding leaves exactly one copy of the decoration after repeated binds,
        // so its spacing is not applied more than once.
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }
}
