package app.car.remote;

import cn.callalin.drunkremind.android.model.ClueAddModel;

import app.carlist.request.DialPhoneRequest;
import e.a.q;

public class ClueSubmitter {

    public q<Boolean> submitClue(ClueAddModel clueAddModel) {
        // Sends the clue through a dial-phone request. The Boolean result passes through.
        return new DialPhoneRequest(clueAddModel).observeResult();
    }
}
