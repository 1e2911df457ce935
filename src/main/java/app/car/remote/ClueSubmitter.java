/*
 * Standalone submitter that sends a ClueAddModel through DialPhoneRequest and returns its observed
 * Boolean result.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.model.ClueAddModel;

import app.carlist.request.DialPhoneRequest;
import io.reactivex.Observable;

public class ClueSubmitter {

    public Observable<Boolean> submitClue(ClueAddModel clueAddModel) {
        return new DialPhoneRequest(clueAddModel).observeResult();
    }
}
