package app.clue.dialog.callback;

import java.util.List;

import app.core.base.view.BaseView;
import cn.callalin.drunkremind.android.model.CarInfo;

/**
 * Told how a load of recommended cars went: the load starting, the cars, whether more follow, or the failure
 * (-1 for a network one).
 */
public interface RecommendCarListCallback extends BaseView {
    void onLoading(String msg);

    void onFinish(boolean hasMore);

    void onSuccess(List<CarInfo> list);

    void onError(int errorCode, String msg);
}
