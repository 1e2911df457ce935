package app.car.remote;

import app.carlist.request.HasPhoneVerifiedRequest;
import io.reactivex.Observable;

public class FavoriteCheckSourceImpl implements FavoriteCheckSource {

    @Override
    public Observable<Boolean> checkFavorited(String carId) {
        // The phone is asked of the phone-verified request.
        return new HasPhoneVerifiedRequest(carId).observeResult();
    }
}
