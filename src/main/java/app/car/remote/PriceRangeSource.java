/*
 * Contract for building an ObjectListHolder2 of price ranges and filter items, shaped by
 * isOpenMore.
 */
package app.car.remote;

import app.carlist.model.ObjectListHolder2;
import io.reactivex.Observable;

public interface PriceRangeSource {

    Observable<ObjectListHolder2> loadPriceRanges(boolean isOpenMore);
}
