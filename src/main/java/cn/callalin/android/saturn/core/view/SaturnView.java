package cn.callalin.android.saturn.core.view;

import app.ui.framework.mvp.ItemView;

/**
 * A view of the community that a holder binds a model into.
 */
public interface SaturnView extends ItemView {
}
