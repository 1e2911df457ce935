package cn.callalin.android.qichetoutiao.lib.entity;

/**
 * A comparison (PK) item of a channel header's block.
 */
public class PkItemEntity {
}
