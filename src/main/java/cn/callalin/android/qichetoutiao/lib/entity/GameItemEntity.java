package cn.callalin.android.qichetoutiao.lib.entity;

/**
 * A game item of a channel header's games block.
 */
public class GameItemEntity {
}
