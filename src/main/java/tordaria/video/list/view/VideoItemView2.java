/*
 * Inflates the video cell layout and holds its root, cover image and play-count text for
 * VideoViewHolder to fill in.
 */
package tordaria.video.list.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.qichetoutiao.lib.R;

public class VideoItemView2 implements ItemView {

    public final View rootView;
    public final CallalinImageView coverImage;
    public final TextView playCountText;

    public VideoItemView2(ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the inflated view
        // is returned unattached.
        rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.toutiao__tordaria_shortvideo_item, parent, false
        );
        coverImage = rootView.findViewById(R.id.cover);
        playCountText = rootView.findViewById(R.id.play_count);
    }

    @Override
    public View getView() {
        return rootView;
    }
}
