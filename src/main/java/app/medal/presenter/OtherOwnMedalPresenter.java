/*
 * Shows another user's medals as a vertical list with dividers, or an empty view when there are
 * none. The title comes from the model's user name. The entry button opens the logged-in user's
 * own medal host unless an intercept check stops it. Each non-empty bind builds a fresh adapter
 * and item models and replaces any existing divider decoration.
 */
package app.medal.presenter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.CollectionUtils;
import app.debug.tools.DimenUtils;
import app.medal.adapter.MedalLinearAdapter;
import app.medal.ui.MedalDividerDecoration;
import app.saturn.navigation.SaturnRouter;
import app.saturn.support.TagEventTracker;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.saturn.core.user.data.MedalJsonData;
import cn.callalin.android.saturn.core.user.medal.mvp.model.MedalItemModel;
import cn.callalin.android.saturn.core.user.medal.mvp.model.UserMedalModel;
import cn.callalin.android.saturn.core.user.medal.mvp.view.OtherOwnMedalView;

import app.fetcher.presenter.RecyclerListAdapter;
import app.fetcher.presenter.RecyclerPresenterAdapter;

import java.util.ArrayList;
import java.util.List;

public class OtherOwnMedalPresenter extends BasePresenter2<OtherOwnMedalView, UserMedalModel> {

    public OtherOwnMedalPresenter(OtherOwnMedalView view) {
        super(view);
    }

    @Override
    public void bind(UserMedalModel model) {
        view.getTitle().setText(model.getUserName() + " 的勋章");
        view.getMyOwnMedalEntry().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check returns true, the click ends here and nothing is opened or
                // logged.
                if (DimenUtils.shouldIntercept("勋章馆")) {
                    return;
                }

                // Opens the medal host with the logged-in account's id and nickname, not the
                // viewed user's.
                SaturnRouter.openMedalHost(AccountManager.getInstance().getUser().getCallalinId(), AccountManager.getInstance().getUser().getNickname(), true);
                TagEventTracker.onEvent("访客态勋章墙-点击“我的勋章墙”");
            }
        });

        if (CollectionUtils.isEmpty(model.getMedalDetailList())) {
            view.getRecyclerView().setVisibility(View.GONE);
            view.getEmpty().setVisibility(View.VISIBLE);
        } else {
            view.getRecyclerView().setVisibility(View.VISIBLE);
            view.getEmpty().setVisibility(View.GONE);

            // A new adapter on every bind means no items are carried over from an earlier bind.
            RecyclerListAdapter<RecyclerPresenterAdapter.PresenterViewHolder, MedalItemModel> adapter = new MedalLinearAdapter();

            List<MedalItemModel> medalItems = new ArrayList<>();
            for (MedalJsonData data : model.getMedalDetailList()) {
                medalItems.add(new MedalItemModel(data));
            }

            adapter.setItems(medalItems);

            RecyclerView recyclerView = view.getRecyclerView();
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            // Walking backwards keeps each removal from shifting indices still to be checked. For
            // example, dividers at 0 and 1 are removed as 1 and then 0. Only divider decorations
            // are removed, and other decorations stay.
            for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                if (recyclerView.getItemDecorationAt(i) instanceof MedalDividerDecoration) {
                    recyclerView.removeItemDecorationAt(i);
                }
            }
            // Adding after the sweep leaves exactly one divider decoration however many times bind
            // runs.
            recyclerView.addItemDecoration(new MedalDividerDecoration(75, 0));
            recyclerView.setAdapter(adapter);
        }
    }
}
