/*
 * Holds the entrance item list that SpecialEntranceHeaderAdapter binds into its four-column grid.
 */
package app.exercise.adapter;

import cn.selnotia.app.android.model.entity.exercise.CommonFunctionItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class EntranceHeaderData {
    @NotNull
    public final List<CommonFunctionItem> entranceItems;

    public EntranceHeaderData(@NotNull List<? extends CommonFunctionItem> list) {
        // The unchecked cast only narrows the wildcard type; the list is not copied, so later
        // changes to the caller's list show through here.
        this.entranceItems = (List<CommonFunctionItem>) list;
    }

    @NotNull
    public final List<CommonFunctionItem> getEntranceItems() {
        return this.entranceItems;
    }
}
