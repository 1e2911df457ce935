package app.car.remote;

import cn.callalin.drunkremind.android.model.ClueAddModel;

import app.carlist.request.AddClueRequest;
import e.a.q;

public class ClueSubmitSourceImpl implements ClueSubmitSource {

    @Override
    public q<Boolean> submitClue(ClueAddModel clueAddModel) {
        // Sends the clue model through the add-clue request unchanged.
        return new AddClueRequest(clueAddModel).observeResult();
    }
}
