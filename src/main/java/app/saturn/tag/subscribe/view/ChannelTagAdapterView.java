/*
 * Contract for a view that builds a tag view per channel tag model and position, removes single
 * views, or clears all.
 */
package app.saturn.tag.subscribe.view;

import android.view.View;

import cn.callalin.android.saturn.core.newly.channel.mvp.model.ChannelTagModel;
import cn.callalin.android.saturn.core.view.SaturnView;

public interface ChannelTagAdapterView extends SaturnView {

    View createTagView(ChannelTagModel model, int position);

    void removeTagView(View view);

    void clearTags();
}
