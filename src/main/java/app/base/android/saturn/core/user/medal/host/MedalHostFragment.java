package app.base.android.saturn.core.user.medal.host;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import app.core.util.ToastUtils;
import app.medal.presenter.MedalMarketPresenter;
import app.medal.presenter.MyOwnMedalPresenter;
import app.medal.presenter.OtherOwnMedalPresenter;
import app.saturn.api.MedalApi;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.user.data.MedalJsonData;
import cn.callalin.android.saturn.core.user.medal.mvp.model.MedalItemModel;
import cn.callalin.android.saturn.core.user.medal.mvp.model.MyOwnMedalModel;
import cn.callalin.android.saturn.core.user.medal.mvp.model.UserMedalModel;
import cn.callalin.android.saturn.core.user.medal.mvp.view.MedalMarketView;
import cn.callalin.android.saturn.core.user.medal.mvp.view.MyOwnMedalView;
import cn.callalin.android.saturn.core.user.medal.mvp.view.OtherOwnMedalView;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's medal wall. The signed-in user sees the owned medals as a grid that the sort button
 * puts into drag mode (the new order is saved when sorting ends), above the grid of all medals; any
 * other user's medals are shown as a list.
 */
public class MedalHostFragment extends Fragment {

    public final MedalApi medalApi = new MedalApi();
    public String callalinId;
    public String nickName;
    public LinearLayout content;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            callalinId = arguments.getString(MedalHostLauncher.EXTRA_CALLALIN_ID);
            nickName = arguments.getString(MedalHostLauncher.EXTRA_NICK_NAME);
        }
        ScrollView scrollView = new ScrollView(inflater.getContext());
        content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        return scrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AuthUser user = AccountManager.getInstance().getUser();
        if (user != null && user.getCallalinId() != null && user.getCallalinId().equals(callalinId)) {
            loadOwnWall();
        } else {
            loadOtherWall();
        }
    }

    public void loadOwnWall() {
        final MyOwnMedalView ownView = new MyOwnMedalView(getContext());
        final MedalMarketView marketView = new MedalMarketView(getContext());
        content.addView(ownView);
        content.addView(marketView);
        final MyOwnMedalPresenter ownPresenter = new MyOwnMedalPresenter(ownView);
        final MedalMarketPresenter marketPresenter = new MedalMarketPresenter(marketView);
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<MedalJsonData> owned = medalApi.listOwnedMedals(callalinId);
                    final List<MedalJsonData> all = medalApi.listMedals(callalinId);
                    medalApi.clearMedalNewFlags();
                    content.post(new Runnable() {
                        @Override
                        public void run() {
                            bindOwnWall(ownPresenter, owned, false);
                            marketPresenter.bind(new UserMedalModel(all, nickName));
                        }
                    });
                } catch (Exception e) {
                    showError(e);
                }
            }
        });
    }

    public void bindOwnWall(final MyOwnMedalPresenter presenter, List<MedalJsonData> medals, final boolean editMode) {
        presenter.setSortListener(new MyOwnMedalPresenter.SortListener() {
            @Override
            public void onSort() {
                // The order is read from the grid, where dragging moved the cells.
                final List<MedalJsonData> sorted = new ArrayList<>();
                for (MedalItemModel item : presenter.getAdapter().getItems()) {
                    sorted.add(item.getMedal());
                }
                bindOwnWall(presenter, sorted, !editMode);
                if (editMode) {
                    CallalinConfig.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                medalApi.sortMedals(sorted);
                            } catch (Exception e) {
                                showError(e);
                            }
                        }
                    });
                }
            }
        });
        presenter.bind(new MyOwnMedalModel(medals, editMode, nickName));
    }

    public void loadOtherWall() {
        final OtherOwnMedalView otherView = new OtherOwnMedalView(getContext());
        content.addView(otherView);
        final OtherOwnMedalPresenter presenter = new OtherOwnMedalPresenter(otherView);
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<MedalJsonData> owned = medalApi.listOwnedMedals(callalinId);
                    content.post(new Runnable() {
                        @Override
                        public void run() {
                            presenter.bind(new UserMedalModel(owned, nickName));
                        }
                    });
                } catch (Exception e) {
                    showError(e);
                }
            }
        });
    }

    public void showError(final Exception e) {
        content.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(e.getMessage());
            }
        });
    }
}
