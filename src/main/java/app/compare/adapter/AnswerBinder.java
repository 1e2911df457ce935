package app.compare.adapter;

import androidx.core.util.Pair;

import cn.callalin.drunkremind.android.model.CarDetectInfo;

import java.util.List;

/**
 * The inspection items of two compared cars, side by side: each item's name with its faults of
 * the points checked.
 */
public class AnswerBinder extends PairRowAdapter<CarDetectInfo.DetectItem> {

    public AnswerBinder(List<Pair<CarDetectInfo.DetectItem, CarDetectInfo.DetectItem>> items) {
        super(items);
    }

    @Override
    String textOf(CarDetectInfo.DetectItem item) {
        if (item.total == null) {
            return item.name;
        }
        return item.name + " " + (item.error == null ? 0 : item.error) + "/" + item.total;
    }
}
