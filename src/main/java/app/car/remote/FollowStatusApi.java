/*
 * Contract with two Boolean checks, one by phone and one by phone plus auth code.
 */
package app.car.remote;

import io.reactivex.Observable;

public interface FollowStatusApi {

    Observable<Boolean> checkFollowed(String phone);

    Observable<Boolean> checkFollowedBy(String phone, String authCode);
}
