/*
 * Supplies the store entry control data for a given page name.
 */
package app.saturn.model.provider;

import cn.callalin.android.saturn.sdk.model.StoreEntryControlData;

/**
 * 获取动态的内容
 *
 */
public interface StoreEntryProvider {

    StoreEntryControlData fetchStoreEntry(String pageName);

}
