package cn.callalin.android.wallet.model;

/**
 * The wallet home list's item standing for "no transactions yet".
 */
public class HomeEmptyModel {
}
