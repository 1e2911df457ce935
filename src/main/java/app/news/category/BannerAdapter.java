/*
 * Supplies banner images to a ViewPager and reuses ImageViews that destroyItem hands back through
 * recycledViews. With more than one banner it reports a very large page count and reduces each
 * page to position modulo the banner count, so swiping seems endless. Each page gets a
 * BannerClickListener bound to its banner index.
 */
package app.news.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import app.common.image.ImageLoader;
import cn.callalin.android.qichetoutiao.lib.entity.AllTopicsEntity;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    public final AllTopicsEntity entity;
    /**
     * Pool of ImageViews removed from the pager; instantiateItem takes from its end before
     * creating a new one.
     */
    public List<ImageView> recycledViews = new ArrayList<>();

    public BannerAdapter(TopicFragment topicFragment, AllTopicsEntity data) {
        this.entity = data;
    }

    @Override
    public int getCount() {
        // 32767 pages when there are several banners, so the pager can start mid-range; one banner
        // gives a single page.
        return entity.banners.size() > 1 ? (1024 * 32 - 1) : 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        ImageView imageView = null;
        if (!recycledViews.isEmpty()) {
            imageView = recycledViews.remove(recycledViews.size() - 1);
        } else {
            imageView = new ImageView(container.getContext());
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Example: with 4 banners, page 16381 shows banner 1.
        position %= entity.banners.size();
        container.addView(imageView);

        imageView.setOnClickListener(new BannerClickListener(this, position));
        ImageLoader.display(entity.banners.get(position).url, imageView);
        return imageView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null && object instanceof ImageView) {
            recycledViews.add((ImageView) object);
        }
        // The page view must leave the container here, because instantiateItem adds its view
        // every time.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }
}
