package cn.callalin.android.ui.framework.mvp;

/**
 * Marks the item models that the list fragments and presenter adapters show.
 */
public interface BaseModel {
}
