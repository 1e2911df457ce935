package cn.callalin.android.jifen.lib.signin.mvp.model;

import app.jifen.web.JifenManager;
import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData;

/**
 * The user's coins and today's sign-in.
 */
public class MySignInInfoViewModel {
    public final long userScore;
    public final SignInData signInData;

    /**
     * A missing user (not logged in) has 0 coins.
     */
    public MySignInInfoViewModel(JifenManager.UserInfo userInfo, SignInData signInData) {
        this.userScore = userInfo != null ? userInfo.score : 0;
        this.signInData = signInData;
    }
}
