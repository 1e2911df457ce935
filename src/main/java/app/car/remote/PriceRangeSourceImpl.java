/*
 * Builds a row of up to seven filter models off the main thread: three price ranges around the
 * range DnaSettings stores, one level item and up to three label items. The ranges come from a
 * platform resource array. The level and labels come from FilterStore, with ConstantsHolder
 * defaults. The result is delivered on the Android main thread.
 */
package app.car.remote;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.ui.DnaSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.carlist.model.ObjectListHolder2;
import app.buycar.filter.ConstantsHolder;
import app.format.price.FilterStore;
import app.format.ListUtils;
import app.core.util.CollectionUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PriceRangeSourceImpl implements PriceRangeSource {

    @Override
    public Observable<ObjectListHolder2> loadPriceRanges(final boolean isOpenMore) {
        return Observable.fromCallable(new Callable<ObjectListHolder2>() {
            @Override
            public ObjectListHolder2 call() throws Exception {
                List<Range> ranges = new ArrayList<Range>();
                Range currentRange = DnaSettings.getInstance(CallalinConfig.getContext()).getDnaRange();

                List<Range> all = Range.fromPlatResource(CallalinConfig.getContext(), R.array.optimus__car_price_ranges);
                // Picks a window of three neighbouring ranges. Example with six ranges: not found
                // gives positions 1 to 3, index 0 gives 0 to 2, index 5 gives 3 to 5, and index 2
                // gives 1 to 3.
                int index = all.indexOf(currentRange);
                if (index < 0) {
                    // 当前价格区间不在列表中，取第 2 到第 4 个区间
                    for (int i = 1; i < 4 && i < all.size(); i++) {
                        ranges.add(all.get(i));
                    }
                } else if (index == 0) {
                    for (int i = 0; i < 3 && i < all.size(); i++) {
                        ranges.add(all.get(i));
                    }
                } else if (index == all.size() - 1) {
                    // With fewer than three ranges the start is negative, the loop condition fails
                    // at once, and no range is added.
                    for (int i = all.size() - 3; i >= 0 && i <= all.size() - 1; i++) {
                        ranges.add(all.get(i));
                    }
                } else {
                    // Index is neither first nor last here, so index - 1 and index + 1 are both
                    // valid positions.
                    for (int i = index - 1; i < index + 2; i++) {
                        ranges.add(all.get(i));
                    }
                }

                // A capacity of seven matches the most this method adds: three ranges, one level
                // and three labels.
                List<Object> models = new ArrayList<Object>(7);
                for (Range r : ranges) {
                    models.add(r);
                }

                List levels = FilterStore.getLevelList();
                // Uses the first stored level, or the second default level when none is stored.
                if (CollectionUtils.isNotEmpty(levels)) {
                    models.add(levels.get(0));
                } else {
                    models.add(ConstantsHolder.defaultLevels.get(1));
                }

                List objects = FilterStore.getLabelList();
                if (CollectionUtils.isEmpty(objects)) {
                    objects = new ArrayList<Object>();
                }
                // Three fixed label options are appended after any stored labels before duplicates
                // are removed.
                objects.add(ConstantsHolder.labelOptions.get(4));
                objects.add(ConstantsHolder.labelOptions.get(3));
                objects.add(ConstantsHolder.labelOptions.get(2));
                List selectedFilterItemList = ListUtils.distinct(objects);
                // Option 5 is removed here so that it can only appear as the final item, when
                // isOpenMore is set.
                selectedFilterItemList.remove(ConstantsHolder.labelOptions.get(5));
                // With isOpenMore, two labels are kept plus option 5 at the end; otherwise three
                // labels are kept. Example: labels x, y, z, w give x, y, option 5 or x, y, z.
                if (isOpenMore) {
                    if (selectedFilterItemList.size() > 2) {
                        selectedFilterItemList = selectedFilterItemList.subList(0, 2);
                    }
                    selectedFilterItemList.add(ConstantsHolder.labelOptions.get(5));
                } else {
                    if (selectedFilterItemList.size() > 3) {
                        selectedFilterItemList = selectedFilterItemList.subList(0, 3);
                    }
                }
                models.addAll(selectedFilterItemList);
                return new ObjectListHolder2(models);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
