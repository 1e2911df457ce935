package app.clue.dialog.callback;

import java.util.List;

import app.core.base.view.BaseView;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * The car detail's place in its city's ranking: how many cars are ranked, the car's place and the ranked cars,
 * or the load's failure (refused, or the network). The detail page also takes the other loads' messages here
 * (onCarsLoaded, onFavoriteChanged, onMessage, onRetryFailed).
 */
public interface RankingCallback extends BaseView {
    void onRankingLoaded(int count, int ranking, List<CarInfo> ranks);

    void onStatusFailed(int errorCode, String message);

    void onNotice(String msg);

    void onCarsLoaded(List<CarInfo> data);

    void onFavoriteChanged(boolean isFavorite);

    void onMessage(String msg);

    void onRetryFailed(int errorCode, String message);
}
