package cn.callalin.android.qichetoutiao.lib.entity;

public class DiscoverySaturnEntity {
}
