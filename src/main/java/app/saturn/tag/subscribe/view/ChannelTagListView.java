/*
 * Marker contract for a channel tag list, adding nothing to ChannelTagView.
 */
package app.saturn.tag.subscribe.view;

public interface ChannelTagListView extends ChannelTagView {
}
