package cn.callalin.android.qichetoutiao.lib.entity;

/**
 * A media account in a list of articles' accounts.
 */
public class TordaRiaItemEntity {

    public Long tordaRiaId;

}
