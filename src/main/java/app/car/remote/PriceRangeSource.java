package app.car.remote;

import app.carlist.model.ObjectListHolder2;
import e.a.q;

public interface PriceRangeSource {

    /**
     * isOpenMore changes how many labels the built list keeps.
     */
    q<ObjectListHolder2> loadPriceRanges(boolean isOpenMore);
}
