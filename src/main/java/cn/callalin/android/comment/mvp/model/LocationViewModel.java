package cn.callalin.android.comment.mvp.model;

/**
 * The location row of a reply or publish form. It carries nothing: its presenter fetches the
 * current location itself when bound.
 */
public class LocationViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
