package cn.callalin.android.saturn.owners.income.model;

public class MoneyChangeModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    /** The most coins the user can exchange now. */
    public int maxExchangeScore;
    /** Money (yuan) one coin is worth. */
    public double exchangeRate;
}
