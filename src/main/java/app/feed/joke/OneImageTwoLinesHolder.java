/*
 * Binds a news row with text on the left and one image on the right. It hides the inherited extra
 * view and binds the title and detail. When the display type is 0 it hides the image; otherwise it
 * sizes the image from the server aspect ratio and loads images[0]. The title container's height
 * follows the image.
 */
package app.feed.joke;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;

import app.client.base.news.feed.list.AdapterConfig;
import news.list.holder.ImageItemHolder;
import app.common.image.ImageLoader;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

/**
 * 左侧2行文字，右侧1张图片
 */
public class OneImageTwoLinesHolder extends ImageItemHolder {

    public ImageView rightImage;
    public View titleContainer;

    public OneImageTwoLinesHolder(ViewGroup itemView, AdapterConfig config) {
        super(itemView, config);
        rightImage = view.findViewById(R.id.item_list_news_right_image);
        titleContainer = view.findViewById(R.id.item_title_container);
    }

    @Override
    public void bind(ArticleListEntity entity) {
        super.bind(entity);
        if (extraView != null && extraView.getVisibility() != View.GONE) {
            extraView.setVisibility(View.GONE);
        }

        bindTitle(entity);
        bindDetail(entity);
        // 如果是暂时不显示缩略图的话，则图片隐藏
        if (entity.getDisplayType() == 0) {
            rightImage.setVisibility(View.GONE);
            setHeight(titleContainer, RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            rightImage.setVisibility(View.VISIBLE);
            // 右侧图片根据接口返回的比例设置大小
            if (entity.bindResource != null && entity.bindResource.aspectRatio > 0) {
                // Here the ratio is width over height. For example, headerRoot 300 and ratio 1.5
                // give (int)(200 + 0.5) = 200.
                int height = (int) (headerRoot / entity.bindResource.aspectRatio + 0.5);
                setSize(rightImage, headerRoot, height > 0 ? height : footerRoot);
                // The title container takes the larger of the image height and footerRoot, so it
                // is never shorter than the default height.
                setHeight(titleContainer, height > footerRoot? height : footerRoot);
            } else {
                setSize(rightImage, headerRoot, footerRoot);
                setHeight(titleContainer, footerRoot);
            }

            // Only images[0] is loaded. Without images the view stays visible, emptied of the
            // previous row's picture.
            if (entity.images != null && entity.images.length > 0) {
                ImageLoader.display(entity.images[0], rightImage, ImageLoader.optionsWithoutError(headerRoot));
            } else {
                rightImage.setImageDrawable(null);
            }
        }
    }

    @Override
    @LayoutRes
    public int getLayoutId() {
        return R.layout.toutiao__item_list_news_type_1_image_two_lines;
    }
}
