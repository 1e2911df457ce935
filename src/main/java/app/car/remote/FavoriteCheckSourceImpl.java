package app.car.remote;

import app.carlist.request.HasPhoneVerifiedRequest;
import e.a.q;

public class FavoriteCheckSourceImpl implements FavoriteCheckSource {

    @Override
    public q<Boolean> checkFavorited(String carId) {
        // The argument is forwarded unchanged to the phone-verified request.
        return new HasPhoneVerifiedRequest(carId).observeResult();
    }
}
