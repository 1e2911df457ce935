package cn.callalin.android.account.one_key_login.model;

import cn.callalin.android.account.data.AccountBaseModel;

/**
 * The result of asking the carrier for the device's number: the masked number, the carrier (1
 * China Mobile, 2 China Unicom, 3 China Telecom, -1 unknown), and whether it came through the
 * China Mobile quick login.
 */
public class QuickLoginModel extends AccountBaseModel {
    private final String securityPhone;
    private final int operatorType;
    private final boolean fromMobileQuickLogin;

    public QuickLoginModel(String securityPhone, int operatorType, boolean fromMobileQuickLogin) {
        this.securityPhone = securityPhone;
        this.operatorType = operatorType;
        this.fromMobileQuickLogin = fromMobileQuickLogin;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public boolean isChinaMobile() {
        return operatorType == 1;
    }

    public boolean isFromMobileQuickLogin() {
        return fromMobileQuickLogin;
    }
}
