/*
 * Shows up to ten ad items as a five-column, two-row icon grid through SearchModelBaseView
 * overrides. getItems takes the ad list from the entity's tag and trims it, initContent derives
 * the cell width from the screen width, and createItemView fills each cell with the first image,
 * the title and an optional red-dot label. onItemClick fires the click statistic, logs analytics
 * events for the 1-based slot and hides the tapped cell's red dot.
 */
package cn.callalin.android.qichetoutiao.lib.discovery.jiakao;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.core.util.CollectionUtils;
import app.common.image.ImageLoader;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.base.SearchModelBaseView;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.reddot.RedDotInfo;
import cn.callalin.android.sdk.advert.bean.AdItemImages;

import java.util.List;

/**
 * 驾考发现-广告位图标宫格
 */
public class JiakaoTabIconView extends SearchModelBaseView<AdItemHandler> {
    /**
     * Cell width in pixels, set by initContent; it stays 0 until initContent runs.
     */
    public int itemWidth;

    protected JiakaoTabIconView() {
        super(null);
    }

    @Override
    public List<AdItemHandler> getItems(ArticleListEntity data) {
        if (data.tag == null) {
            return null;
        }

        List<AdItemHandler> tempListData;
        try {
            // Unchecked cast to a raw List; a tag of another type throws ClassCastException, which
            // is caught and treated as no data.
            tempListData = (List) data.tag;
        } catch (Exception e) {
            tempListData = null;
        }

        if (tempListData == null) {
            return null;
        }
        // Keeps at most ten, the grid's 2 rows × 5 columns: 13 ads leave the first 10, as a
        // subList view of the tag's list.
        if (tempListData.size() > 10) {
            tempListData = tempListData.subList(0, 10);
        }

        return tempListData;
    }

    @Override
    public void initContent() {
        findViewById(getTopSpacingId()).setVisibility(View.GONE);
        findViewById(getBottomSpacingId()).setVisibility(View.VISIBLE);
        setBottomLineVisible(false);

        // Integer division: a 1080 px wide screen gives 216 px per cell.
        itemWidth = getResources().getDisplayMetrics().widthPixels / getColumnCount();

        changeDataContainer.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @NonNull
    @Override
    public View createItemView(AdItemHandler itemEntity, int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.toutiao__item_jk_tab_icon, parent, false);
        }
        // Reset on every bind, so recycled cells also take itemWidth.
        convertView.getLayoutParams().width = itemWidth;

        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        TextView textView = (TextView) convertView.findViewById(R.id.text);
        TextView indicatorView = (TextView) convertView.findViewById(R.id.indicator);
        if (CollectionUtils.isNotEmpty(itemEntity.getImageList())) {
            // 取第一张图
            ImageLoader.display(((AdItemImages) itemEntity.getImageList().get(0)).getImage(), imageView);
        }
        textView.setText(itemEntity.getTitle());

        RedDotInfo redDotInfo = itemEntity.getRedDotInfo();
        // INVISIBLE keeps the label's space, so cells with and without a dot line up.
        if (redDotInfo != null && redDotInfo.isShow()) {
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.setText(redDotInfo.getText());
        } else {
            indicatorView.setVisibility(View.INVISIBLE);
        }
        // Fired on each bind, so a rebuilt cell counts another view.
        itemEntity.fireViewStatistic();

        return convertView;
    }


    @Override
    public void onItemClick(AdItemHandler itemEntity, View view, int index) {
        if (itemEntity != null) {
            itemEntity.fireClickStatistic();

            // index is 0-based, so the first cell logs slot 1; the UV event goes through
            // onEventWhenReady.
            int position = index + 1;
            EventUtil.onEvent("驾考发现-广告位" + position);
            EventUtil.onEventWhenReady("驾考发现-广告位" + position + "-UV");
        }

        // Only the view is hidden; the red-dot info is unchanged, so a later bind that still
        // reports isShow shows the dot again.
        View indicatorView = view.findViewById(R.id.indicator);
        if (indicatorView != null && indicatorView.getVisibility() == View.VISIBLE) {
            indicatorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View createHeaderView(View headerView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isTopLineVisible() {
        return false;
    }

    @Override
    public View createFooterView(View footerView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getColumnCount() {
        return 5;
    }

    @Override
    public ViewGroup.LayoutParams getFooterLayoutParams() {
        return null;
    }

    @Override
    public ViewGroup.LayoutParams getHeaderLayoutParams() {
        return null;
    }

    @Override
    public int getRowCount() {
        return 2;
    }
}
