/*
 * Marker interface with no members that bounds the item type ValueHolder stores.
 */
package app.holder;

public interface HolderItem {
}
