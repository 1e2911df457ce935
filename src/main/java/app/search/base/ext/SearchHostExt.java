/*
 * Marker interface that adds no members of its own to ItemView.
 */
package app.search.base.ext;

import app.ui.framework.mvp.ItemView;

public interface SearchHostExt extends ItemView {
}
