package app.lib.car.main.feature.buycar.view;

import java.util.List;

import app.shared.optimus.lib.module.base.mvp.PagingView;
import cn.callalin.drunkremind.android.model.CarSubscribe;

/**
 * The list of the user's car subscriptions.
 */
public interface SubscribeListView extends PagingView {
    void showSubscribes(List<CarSubscribe> subscribes);
}
