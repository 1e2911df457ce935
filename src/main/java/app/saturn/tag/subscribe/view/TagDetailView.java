/*
 * Contract for a tag detail view: it takes a name, description and rank, can reset, and exposes
 * its count and rank text views and its rank container.
 */
package app.saturn.tag.subscribe.view;

import android.view.View;
import android.widget.TextView;

import cn.callalin.android.saturn.core.view.SaturnView;

public interface TagDetailView extends SaturnView {

    void reset();

    void setName(String name);

    void setDescription(String description);
    
    void setRank(int rank);

    TextView getMemberCount();

    TextView getTopicCount();

    View getRankContainer();

    TextView getRankView();
}
