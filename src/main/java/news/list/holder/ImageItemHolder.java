package news.list.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.client.base.news.feed.list.AdapterConfig;
import app.common.TimeFormatter;
import app.core.util.StringUtils;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

/**
 * A news row with pictures: the title, the detail line under it (source, comments, time) and the
 * sizes its pictures take. headerRoot and footerRoot are the width and height of a single picture,
 * extraPresenter and contentPresenter those of each picture of a three-picture row, and
 * viewAllView the width of a picture across the whole row; all follow the screen on every bind.
 */
public abstract class ImageItemHolder extends SpacingHolder {

    public View itemView;
    /** The detail line under the title. */
    public TextView params;
    /** An extra line that some rows hide. */
    public View extraView;
    public View headerSpace;
    public View footerSpace;

    public int headerRoot;
    public int footerRoot;
    public int extraPresenter;
    public int contentPresenter;
    public int viewAllView;

    public ImageItemHolder(ViewGroup parent, AdapterConfig config) {
        super(parent, config);
        itemView = view;
        params = (TextView) view.findViewById(R.id.item_list_news_text);
        extraView = view.findViewById(R.id.extra);
        headerSpace = view.findViewById(R.id.header_space);
        footerSpace = view.findViewById(R.id.footer_space);
        updateSizes();
    }

    private void updateSizes() {
        headerRoot = imageWidth;
        footerRoot = imageHeight;
        extraPresenter = imageWidth;
        contentPresenter = imageHeight;
        viewAllView = contentWidth;
    }

    @Override
    public void bind(ArticleListEntity entity) {
        super.bind(entity);
        updateSizes();
        if (headerSpace != null) {
            headerSpace.setVisibility(entity.showTopSpacing ? View.VISIBLE : View.GONE);
        }
        if (footerSpace != null) {
            footerSpace.setVisibility(entity.showBottomSpacing ? View.VISIBLE : View.GONE);
        }
        bindDetail(entity);
    }

    /** The title again (the joke text for a joke), for rows that rebuild their title area. */
    public void bindTitle(ArticleListEntity entity) {
        if (titleView == null) {
            return;
        }
        if (entity.jokeEntity != null && StringUtils.isNotEmpty(entity.jokeEntity.text)) {
            bindTitle(titleView, entity.jokeEntity.text, entity);
        } else {
            bindTitle(titleView, entity.getTitle(), entity);
        }
    }

    /** The detail line: source, comment count and the time, each followed by two spaces. */
    public void bindDetail(ArticleListEntity entity) {
        if (params == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotEmpty(entity.getSource())) {
            sb.append(entity.getSource()).append("  ");
        }
        Integer commentCount = entity.getCommentCount();
        if (commentCount != null && commentCount > 0) {
            sb.append(commentCount).append("评论").append("  ");
        }
        long time = entity.getUpdateTime() > 0 ? entity.getUpdateTime() : entity.getPublishTime();
        if (time > 0) {
            sb.append(TimeFormatter.formatPublishTime(time, entity.timeToShow));
        }
        params.setText(sb.toString().trim());
        params.setVisibility(View.VISIBLE);
    }

    public void setHeight(View view, int height) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().height = height;
            view.setLayoutParams(view.getLayoutParams());
        }
    }

    public void setSize(View view, int width, int height) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
            view.setLayoutParams(view.getLayoutParams());
        }
    }

    /** Gives a picture its size and lets it fill it. */
    public void fixImageView(ImageView image, int width, int height) {
        if (image != null) {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            setSize(image, width, height);
        }
    }
}
