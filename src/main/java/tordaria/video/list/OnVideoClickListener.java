/*
 * Callback that a video list item uses to report the tapped video.
 */
package tordaria.video.list;

import cn.callalin.android.framework.video.lib.common.model.entity.Video;

public interface OnVideoClickListener {

    void onVideoClick(Video video);
}
