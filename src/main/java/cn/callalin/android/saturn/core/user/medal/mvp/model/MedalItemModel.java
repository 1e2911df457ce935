package cn.callalin.android.saturn.core.user.medal.mvp.model;

import androidx.recyclerview.widget.ItemTouchHelper;

import app.medal.adapter.MedalAdapter;

import cn.callalin.android.saturn.core.user.data.MedalJsonData;

/**
 * One medal cell. In edit mode it also carries the drag helper, the grid's adapter and its position,
 * so that a touch on the cell can start dragging its holder.
 */
public class MedalItemModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public MedalJsonData medal;
    public transient ItemTouchHelper itemTouchHelper;
    public transient MedalAdapter adapter;
    public int poi;

    public MedalItemModel(MedalJsonData medal) {
        this.medal = medal;
    }

    public MedalItemModel(MedalJsonData medal, ItemTouchHelper itemTouchHelper, MedalAdapter adapter, int poi) {
        this.medal = medal;
        this.itemTouchHelper = itemTouchHelper;
        this.adapter = adapter;
        this.poi = poi;
    }

    public MedalJsonData getMedal() {
        return medal;
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    public MedalAdapter getAdapter() {
        return adapter;
    }

    public int getPoi() {
        return poi;
    }
}
