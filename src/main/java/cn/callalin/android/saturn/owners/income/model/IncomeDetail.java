package cn.callalin.android.saturn.owners.income.model;

import java.io.Serializable;

/**
 * What the user has earned in the community: the total income in yuan, and the coins given for
 * sharing it.
 */
public class IncomeDetail implements Serializable {
    public double amountIncome;
    public int shareScore;

    public double getAmountIncome() {
        return amountIncome;
    }

    public void setAmountIncome(double amountIncome) {
        this.amountIncome = amountIncome;
    }

    public int getShareScore() {
        return shareScore;
    }

    public void setShareScore(int shareScore) {
        this.shareScore = shareScore;
    }
}
