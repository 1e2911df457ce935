package app.car.remote;

import cn.callalin.drunkremind.android.model.ClueAddModel;

import e.a.q;

public interface ClueSubmitSource {

    /**
     * Submits a clue and reports success as a Boolean.
     */
    q<Boolean> submitClue(ClueAddModel clueAddModel);
}
