package app.carlist.model;

/**
 * 空占位Holder
 */
public class EmptyHolderH {
}
