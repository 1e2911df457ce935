package app.car.remote;

import e.a.q;

public interface ExistenceChecker {

    /**
     * Answers a yes-or-no existence query for the given city code.
     */
    q<Boolean> checkExists(String cityCode);
}
