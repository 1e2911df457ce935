/*
 * Presenter for the home screen's empty state. bind does not read the model; it sets a click
 * listener on the root view, which makes the view clickable so taps on it stop there instead of
 * reaching the views underneath.
 */
package wallet.home;

import android.view.View;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.wallet.model.HomeEmptyModel;
import cn.callalin.android.wallet.view.HomeEmptyView;

/**
 * 首页空状态的展露
 */
public class HomeEmptyPresenter extends BasePresenter2<HomeEmptyView, HomeEmptyModel> {

    public HomeEmptyPresenter(HomeEmptyView view) {
        super(view);
    }

    @Override
    public void bind(HomeEmptyModel model) {

        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
