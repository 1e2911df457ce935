package cn.callalin.android.jifen.lib.signin.mvp.model;

import java.util.List;

import cn.callalin.android.jifen.lib.signin.mvp.http.SignInData;

/**
 * The current sign-in streak and the days of the month's calendar.
 */
public class SerialSignInViewModel {
    public final int serialDays;
    public final List<SignInData> monthlySignInInfo;

    public SerialSignInViewModel(int serialDays, List<SignInData> monthlySignInInfo) {
        this.serialDays = serialDays;
        this.monthlySignInInfo = monthlySignInInfo;
    }
}
