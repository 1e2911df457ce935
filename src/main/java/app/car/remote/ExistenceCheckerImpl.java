/*
 * Answers the check by sending a SubscribeQueryRequest for the city and returning its Boolean
 * result.
 */
package app.car.remote;

import app.carlist.request.SubscribeQueryRequest;
import io.reactivex.Observable;

public class ExistenceCheckerImpl implements ExistenceChecker {

    @Override
    public Observable<Boolean> checkExists(String city) {
        return new SubscribeQueryRequest(city).observeResult();
    }
}
