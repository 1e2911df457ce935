package cn.callalin.android.qichetoutiao.lib.entity;

/**
 * A community item of a channel header's discovery block.
 */
public class DiscoverySaturnEntity {
}
