/*
 * Contract for a Boolean check keyed by one string, declared as a phone.
 */
package app.car.remote;

import io.reactivex.Observable;

public interface FavoriteCheckSource {

    Observable<Boolean> checkFavorited(String phone);
}
