/*
 * Callbacks the list presenter drives: the first three report a refresh, the last three a
 * load-more page; setLoading, also called, comes through ListState.
 */
package video.list.view;

import app.fragment.base.ListState;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;

import java.util.List;

public interface VideoListView extends ListState {

    void onGetVideoList(List<Video> videoList);
    void onGetVideoError(int code, String msg);
    void onGetVideoNetError(String msg);
    void appendVideoList(List<Video> videoList);
    void onGetMoreVideoError(int code, String msg);
    void onGetMoreVideoNetError(String msg);

}
