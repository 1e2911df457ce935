package cn.callalin.android.wallet.model;

import cn.callalin.android.ui.framework.mvp.BaseModel;

import java.io.Serializable;

/**
 * The user's wallet as the wallet service reports it: the balance in yuan, whether the account
 * exists or is frozen, whether a payment password and a phone are set, the phone, and the
 * withdrawal account (number and holder's name).
 */
public class WalletInfo implements Serializable, BaseModel {
    public float account;
    public boolean accountFrozen;
    public boolean hasAccount;
    public boolean hasPassword;
    public boolean hasPhone;
    public String phone;
    public String fundAccount;
    public String fundName;

    public float getAccount() {
        return account;
    }

    public boolean getAccountFrozen() {
        return accountFrozen;
    }

    public boolean getHasAccount() {
        return hasAccount;
    }

    public boolean getHasPassword() {
        return hasPassword;
    }

    public boolean getHasPhone() {
        return hasPhone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }
}
