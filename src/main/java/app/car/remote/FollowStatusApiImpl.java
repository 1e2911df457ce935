/*
 * checkFollowed sends FetchAuthCodeRequest for the phone, and checkFollowedBy sends
 * VerifyAuthCodeRequest with the phone and the code. Each returns the request's Boolean result
 * unchanged.
 */
package app.car.remote;

import app.carlist.request.FetchAuthCodeRequest;
import app.carlist.request.VerifyAuthCodeRequest;
import io.reactivex.Observable;

public class FollowStatusApiImpl implements FollowStatusApi {

    @Override
    public Observable<Boolean> checkFollowed(String phone) {
        return new FetchAuthCodeRequest(phone).observeResult();
    }

    @Override
    public Observable<Boolean> checkFollowedBy(String phone, String authCode) {
        return new VerifyAuthCodeRequest(phone, authCode).observeResult();
    }
}
