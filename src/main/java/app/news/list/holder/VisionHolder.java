/*
 * Holder for a single-image vision row: it loads the first URL already present in the entity's
 * images array into a CallalinImageView with a default drawable. It does not call the inherited
 * binding, and it does nothing when the entity is null or the array is null or empty.
 */
package app.news.list.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

public class VisionHolder extends ArticleHolder {

    public CallalinImageView visionImage;

    public VisionHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__item_list_vision, parent, false));
        visionImage = (CallalinImageView) itemView.findViewById(R.id.img_vision_item);
    }

    @Override
    public void bindData(ArticleListEntity entity) {
        if(entity!=null && entity.images!=null && entity.images.length >0) {
            visionImage.loadUrl(entity.images[0],R.drawable.toutiao__default_image);
        }
    }
}
