/*
 * Marker contract for a tag header view, adding nothing to SaturnView.
 */
package app.saturn.tag.subscribe.view;

import cn.callalin.android.saturn.core.view.SaturnView;

public interface TagHeaderView extends  SaturnView {
}
