/*
 * Marks topic detail item views; it adds no members beyond ItemView.
 */
package app.saturn.topic.detail.contract;

import app.ui.framework.mvp.ItemView;

public interface TopicDetailItem extends ItemView {

}
