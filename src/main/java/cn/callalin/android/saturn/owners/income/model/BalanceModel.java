package cn.callalin.android.saturn.owners.income.model;

import java.io.Serializable;

/**
 * The user's withdrawable cash: the balance, the most that can be taken out at once, and the
 * allowance part of it, all in yuan.
 */
public class BalanceModel implements Serializable {
    public double balance;
    public double maxAmount;
    public double allowance;

    public BalanceModel() {
    }

    /** A balance of the given yuan, as the points center's balance call gives it. */
    public BalanceModel(double balance) {
        this.balance = balance;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public double getAllowance() {
        return allowance;
    }

    public void setAllowance(double allowance) {
        this.allowance = allowance;
    }
}
