/*
 * Submits a clue by wrapping the model in an AddClueRequest and returning that request's observed
 * Boolean unchanged.
 */
package app.car.remote;

import cn.callalin.drunkremind.android.model.ClueAddModel;

import app.carlist.request.AddClueRequest;
import io.reactivex.Observable;

public class ClueSubmitSourceImpl implements ClueSubmitSource {

    @Override
    public Observable<Boolean> submitClue(ClueAddModel clueAddModel) {
        return new AddClueRequest(clueAddModel).observeResult();
    }
}
