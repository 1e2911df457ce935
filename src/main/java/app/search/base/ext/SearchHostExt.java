package app.search.base.ext;

import app.widget.ItemView;

/**
 * Adds no members to ItemView; it only marks a type.
 */
public interface SearchHostExt extends ItemView {
}
