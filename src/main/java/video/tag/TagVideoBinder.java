package video.tag;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.StringUtils;
import app.video.util.AvatarLoader;
import app.video.util.PlayCountFormatter;

import cn.callalin.android.framework.video.lib.R;
import cn.callalin.android.framework.video.lib.common.model.entity.Video;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Binds the videos of a tag into its grid: cover, title and play count. The default grid's
 * columns are narrow, so there the uploader's avatar and name are left out.
 */
public class TagVideoBinder extends ItemViewBinder<Video, TagVideoBinder.ViewHolder> {
    public final boolean defaultGrid;
    public OnVideoClickListener onVideoClickListener;

    public TagVideoBinder(boolean defaultGrid) {
        this.defaultGrid = defaultGrid;
    }

    public void setOnVideoClickListener(OnVideoClickListener onVideoClickListener) {
        this.onVideoClickListener = onVideoClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.video__video_home_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final Video video) {
        String coverUrl = video.getDynamicCoverImage();
        if (StringUtils.isEmpty(coverUrl)) {
            coverUrl = video.getCoverImage();
        }
        AvatarLoader.load(holder.cover, coverUrl, R.drawable.video__image_placeholder);
        holder.title.setText(video.getDisplayTitle());
        holder.playCount.setText(PlayCountFormatter.format(video.getPlayCount()));
        holder.seriesName.setVisibility(View.GONE);
        int userVisibility = defaultGrid || video.getUser() == null ? View.GONE : View.VISIBLE;
        holder.avatar.setVisibility(userVisibility);
        holder.userName.setVisibility(userVisibility);
        if (userVisibility == View.VISIBLE) {
            AvatarLoader.load(holder.avatar, video.getUser().getAvatar(), R.drawable.video__default_avatar);
            holder.userName.setText(video.getUser().getNickName());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVideoClickListener != null) {
                    onVideoClickListener.onVideoClick(holder.getAdapterPosition(), video);
                }
            }
        });
    }

    public interface OnVideoClickListener {
        void onVideoClick(int position, Video video);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView seriesName;
        public final TextView title;
        public final TextView userName;
        public final ImageView avatar;
        public final TextView playCount;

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
