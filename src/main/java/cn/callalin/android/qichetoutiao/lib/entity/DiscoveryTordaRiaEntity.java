package cn.callalin.android.qichetoutiao.lib.entity;

/**
 * A media account item of a channel header's discovery block.
 */
public class DiscoveryTordaRiaEntity {
}
