/*
 * Adds to TopicListener a click callback that receives the ListView, position and Fragment.
 */
package saturn.topiclist.callback;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.saturn.search.listener.TopicListener;

public interface ListItemClickListener extends TopicListener {
    void onItemClick(ListView listView, int position, Fragment fragment);
}
