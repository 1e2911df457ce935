package cn.callalin.android.wallet.model;

/**
 * The wallet home's row that says there are no transactions yet.
 */
public class HomeEmptyModel {
}
