package cn.callalin.android.wallet.model;

import java.io.Serializable;

/**
 * The user's wallet as the server shows it: the balance, which parts of the account are set up, and the withdrawal account.
 */
public class WalletInfo implements Serializable {
    private float account;
    private boolean hasAccount;
    private boolean hasPassword;
    private boolean hasPhone;
    private boolean accountFrozen;
    private String phone;
    private String fundAccount;
    private String fundName;

    public float getAccount() {
        return account;
    }

    public void setAccount(float account) {
        this.account = account;
    }

    public boolean getHasAccount() {
        return hasAccount;
    }

    public void setHasAccount(boolean hasAccount) {
        this.hasAccount = hasAccount;
    }

    public boolean getHasPassword() {
        return hasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public boolean getHasPhone() {
        return hasPhone;
    }

    public void setHasPhone(boolean hasPhone) {
        this.hasPhone = hasPhone;
    }

    public boolean getAccountFrozen() {
        return accountFrozen;
    }

    public void setAccountFrozen(boolean accountFrozen) {
        this.accountFrozen = accountFrozen;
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
