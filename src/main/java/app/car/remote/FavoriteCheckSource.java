package app.car.remote;

import e.a.q;

public interface FavoriteCheckSource {

    /**
     * Returns a Boolean check result for the given phone string.
     */
    q<Boolean> checkFavorited(String phone);
}
