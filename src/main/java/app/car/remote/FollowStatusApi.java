package app.car.remote;

import e.a.q;

/**
 * Follow checks take either a phone alone or a phone plus an auth code.
 */
public interface FollowStatusApi {

    q<Boolean> checkFollowed(String phone);

    q<Boolean> checkFollowedBy(String phone, String authCode);
}
