package cn.callalin.android.saturn.owners.model.viewmodel;

import android.os.Parcelable;

import cn.callalin.android.saturn.owners.model.JXThemeData;

/**
 * A theme board row: its links shown in a horizontal list, whose scroll position is kept here
 * while the row is recycled.
 */
public class JXItemHotBoardViewModel extends JXItemViewModel {
    public JXThemeData themeData;
    public transient Parcelable layoutManagerSavedState;

    public JXItemHotBoardViewModel(JXItemType type, int index, JXThemeData themeData) {
        super(type, index);
        this.themeData = themeData;
    }
}
