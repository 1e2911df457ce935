package cn.callalin.android.core.ui.page;

import java.io.Serializable;

/**
 * What a page saves of itself when its view is dropped, to be restored when it shows again.
 */
public interface PageState extends Serializable {
}
