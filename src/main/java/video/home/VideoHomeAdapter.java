/*
 * Binds a Video into a feed row for a multitype list. onCreateViewHolder inflates the row, and the
 * ViewHolder looks up its views once. onBindViewHolder then fills in the series name, cover,
 * title, author avatar, author name and play count on every bind. A tap on the row logs a
 * statistic against statPage, then passes the video and its current adapter position to the
 * optional ItemClickListener.
 */
package video.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.activity.StatEvent;
import app.core.util.StringUtils;

import app.video.util.AvatarLoader;
import app.video.util.PlayCountFormatter;

import cn.callalin.android.framework.video.lib.R;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;
import cn.callalin.android.framework.video.lib.utils.VideoStatisticUtils;

import me.drakeet.multitype.ItemViewBinder;

public class VideoHomeAdapter extends ItemViewBinder<Video, VideoHomeAdapter.ViewHolder> {
    /**
     * This page is handed to VideoStatisticUtils with each cover tap; itemClickListener may be
     * null, in which case a tap is only logged.
     */
    public StatEvent statPage;
    public ItemClickListener itemClickListener;

    public VideoHomeAdapter(StatEvent statPage, ItemClickListener itemClickListener) {
        this.statPage = statPage;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHomeAdapter.ViewHolder holder, @NonNull final Video video) {
        // Visibility is set in both branches because holders are reused, so a row without a series
        // must hide the name that an earlier video left behind.
        if (video.getSeries() != null) {
            holder.seriesName.setText(video.getSeries().getName());
            holder.seriesName.setVisibility(View.VISIBLE);
        } else {
            holder.seriesName.setVisibility(View.GONE);
        }

        // Prefers the dynamic cover and falls back to the static cover when the dynamic one is
        // null or empty.
        String coverUrl = video.getDynamicCoverImage();
        if (StringUtils.isEmpty(coverUrl)) {
            coverUrl = video.getCoverImage();
        }
        AvatarLoader.load(holder.cover, coverUrl, R.drawable.video__image_placeholder);

        CharSequence displayTitle = video.getDisplayTitle();
        // TextView shows a null title as empty text rather than throwing.
        holder.title.setText(displayTitle);

        // Assumes getUser() is non-null; a video without a user would throw here.
        AvatarLoader.load(holder.avatar, video.getUser().getAvatar(), R.drawable.video__default_avatar);
        holder.userName.setText(video.getUser().getNickName());
        holder.playCount.setText(PlayCountFormatter.format(video.getPlayCount()));

        // Each bind replaces the previous listener, so a tap always reports the video that the row
        // shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoStatisticUtils.onEvent(statPage, "点击视频封面进详情", video);
                if (itemClickListener != null) {
                    // The position is read at tap time rather than bind time, so it reflects later
                    // moves; it can be RecyclerView.NO_POSITION while the row is being removed.
                    itemClickListener.onItemClick(video, holder.getAdapterPosition());
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.video__video_home_item, parent, false);
        return new ViewHolder(itemView);
    }

    public interface ItemClickListener {
        void onItemClick(Video video, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView seriesName;
        public TextView title;
        public TextView userName;
        public ImageView avatar;
        public TextView playCount;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_video_home_item_cover);
            seriesName = itemView.findViewById(R.id.tv_video_home_item_series_name);
            title = itemView.findViewById(R.id.tv_video_home_item_name);
            userName = itemView.findViewById(R.id.tv_video_home_item_user_name);
            avatar = itemView.findViewById(R.id.iv_video_home_item_user_avatar);
            playCount = itemView.findViewById(R.id.tv_video_home_item_play_count);
        }
    }
}
