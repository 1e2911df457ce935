package cn.callalin.android.core.ui.page;

import java.io.Serializable;

/**
 * What a page of a page stack is opened with; kept in its history entry.
 */
public interface PageArgument extends Serializable {
}
