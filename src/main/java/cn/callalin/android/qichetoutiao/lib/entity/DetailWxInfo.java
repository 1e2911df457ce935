package cn.callalin.android.qichetoutiao.lib.entity;

/**
 * The WeChat account an article's footer invites to follow, as WeixinAttentionView shows it.
 */
public class DetailWxInfo {
}
