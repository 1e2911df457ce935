package cn.callalin.android.saturn.owners.publish.advance.model;

import cn.callalin.android.ui.framework.mvp.BaseModel;

/**
 * A row model of the car owners' rich editor.
 */
public interface ISaturnBaseModel extends BaseModel {
}
