/*
 * Contract for a per-city check that answers with a Boolean Observable.
 */
package app.car.remote;

import io.reactivex.Observable;

public interface ExistenceChecker {

    Observable<Boolean> checkExists(String cityCode);
}
