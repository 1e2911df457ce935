package app.car.remote;

import app.carlist.request.HasPhoneVerifiedRequest;
import e.a.q;

public class FavoriteCheckSourceImpl implements FavoriteCheckSource {

    @Override
    public q<Boolean> checkFavorited(String carId) {
        // The phone is asked of the phone-verified request.
        return new HasPhoneVerifiedRequest(carId).observeResult();
    }
}
