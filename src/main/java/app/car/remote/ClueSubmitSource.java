/*
 * Contract for submitting a ClueAddModel and receiving a Boolean result.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.model.ClueAddModel;

import io.reactivex.Observable;

public interface ClueSubmitSource {

    Observable<Boolean> submitClue(ClueAddModel clueAddModel);
}
