package cn.callalin.android.saturn.owners.model.viewmodel;

import cn.callalin.android.saturn.owners.model.JXTagData;

/**
 * The row of tag icons at the top of the first page.
 */
public class JXItemTagViewModel extends JXItemViewModel {
    public JXTagData tagData;

    public JXItemTagViewModel(JXItemType type, JXTagData tagData) {
        super(type);
        this.tagData = tagData;
    }
}
