package app.shared.car.common.adapter;

import android.content.Context;

import app.base.car.main.adapter.CarInfoAdapter;

import cn.callalin.drunkremind.android.model.CarInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The paged car lists of the same-price and same-series screens: a CarInfoAdapter over the given
 * list (a new one when none is given) that pages are appended to.
 */
public class AnswerBinder extends CarInfoAdapter {

    public AnswerBinder(Context context, List<CarInfo> cars) {
        super(context, cars != null ? cars : new ArrayList<CarInfo>());
    }

    public List<CarInfo> getData() {
        return cars;
    }

    public void addData(List<CarInfo> list) {
        if (list != null) {
            cars.addAll(list);
        }
    }
}
