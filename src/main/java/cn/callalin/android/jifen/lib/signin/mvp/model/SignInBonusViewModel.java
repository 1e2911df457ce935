package cn.callalin.android.jifen.lib.signin.mvp.model;

import java.util.List;

import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData;

/**
 * The streak bonuses: one entry per streak length, with its coins and whether it can be claimed.
 */
public class SignInBonusViewModel {
    public final List<SignInData> bonusList;

    public SignInBonusViewModel(List<SignInData> bonusList) {
        this.bonusList = bonusList;
    }
}
