/*
 * A single-row strip of five ad icon cells built on SearchModelBaseView. loadAd requests ads for
 * slot 223, wraps the returned list as the tag of a fresh ArticleListEntity and hands a bind call
 * to ToastUtils.post. getListItems unwraps that tag, and createItemView fills each cell with
 * image, title and badge. The detached flag, kept by window attach and detach, makes late
 * callbacks return without touching the view.
 */
package cn.callalin.android.saturn.learn.choice.jx.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ad.facade.AdLoadListener;
import ad.facade.AdLoader;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.debug.tools.ImageLoader;

import cn.callalin.android.saturn.R;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.reddot.RedDotInfo;

import java.util.List;

public class JiakaoTabIconView extends SearchModelBaseView<AdItemHandler> {

    /**
     * Set inside setupLayout, which the superclass constructor calls. These fields have no
     * initializers, so the values set there survive.
     */
    public int columnWidth;
    public boolean detached;

    public JiakaoTabIconView(Context context) {
        super(context);
    }

    public static boolean isDetached(JiakaoTabIconView v) {
        return v.detached;
    }

    @Override
    public List<AdItemHandler> getListItems(ArticleListEntity articleListEntity) {
        // The ad list travels in the entity's tag field; a null tag means there is nothing to
        // show.
        Object object = articleListEntity.tag;
        if (object == null) {
            return null;
        }

        List<AdItemHandler> list = null;
        try {
            // Generics are erased, so only the List type is checked at runtime. A non-List tag
            // throws ClassCastException, which is swallowed and leaves list null; elements are not
            // checked.
            list = (List<AdItemHandler>) object;
        } catch (Exception e) {
        }

        if (list == null) {
            return null;
        } else {
            // Caps the list at 10. The base getDisplayItems then trims it further to rows times
            // columns, which is 1 × 5 = 5 here.
            if (list.size() > 10) {
                return list.subList(0, 10);
            }
        }
        return list;
    }

    @Override
    public void setupLayout() {
        findViewById(getTopSpacingId()).setVisibility(View.GONE);
        findViewById(getBottomSpacingId()).setVisibility(View.GONE);

        setBottomLineVisible(false);

        detached = false;

        // Splits the screen width evenly, for example 1080 px / 5 = 216 px per cell;
        // createItemView applies it to every cell.
        columnWidth = getResources().getDisplayMetrics().widthPixels / getColumnCount();
        // Removes the grid padding so the five columns together span the full width.
        dataContainer.setPadding(0, 0, 0, 0);
    }

    @Override
    public boolean showTopLine() {
        return false;
    }

    @Override
    public int getColumnCount() {
        return 5;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    public void markDetached() {
        this.detached = true;
    }

    @Override
    public ViewGroup.LayoutParams getHeaderLayoutParams() {
        return null;
    }

    public void loadAd() {
        AdOptions.Builder builder = new AdOptions.Builder(223);
        builder.setEnabled(false);
        builder.build().setEnableCacheViewCount(false);

        AdOptions adOptions = builder.build();
        // The callbacks may arrive after the view has left the window, so each checks detached
        // before doing anything.
        AdLoader.getInstance().loadAdWithListener(adOptions, new AdLoadListener() {
            @Override
            public void onAdLoaded(final List<AdItemHandler> items) {
                if (isDetached(JiakaoTabIconView.this)) {
                    return;
                }

                final ArticleListEntity articleListEntity = new ArticleListEntity();
                articleListEntity.tag = items;
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the posted runnable, since the view can detach
                        // between the callback and the runnable running.
                        if (isDetached(JiakaoTabIconView.this)) {
                            return;
                        }
                        // With an empty or null list, bind hides this whole view.
                        bind(articleListEntity, null);

                        // The label and ad marker are hidden as well, in addition to what bind
                        // does.
                        if (CollectionUtils.isEmpty(items)) {
                            getLabelView().setVisibility(GONE);
                            getAdLayout().setVisibility(GONE);
                        } else {
                            // The label text comes only from the first ad item.
                            if (StringUtils.isNotEmpty(items.get(0).getLabel())) {
                                getLabelView().setVisibility(VISIBLE);
                                getLabelView().setText(items.get(0).getLabel());
                            } else {
                                getLabelView().setVisibility(GONE);
                            }
                        }
                    }
                });
            }

            @Override
            public void onReceiveError(Throwable e) {
                if (isDetached(JiakaoTabIconView.this)) {
                    return;
                }
                final ArticleListEntity articleListEntity = new ArticleListEntity();
                // A null tag makes getListItems return null, so bind hides the view after an
                // error.
                articleListEntity.tag = null;
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDetached(JiakaoTabIconView.this)) {
                            return;
                        }
                        bind(articleListEntity, null);
                    }
                });
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching re-enables updates from ad callbacks that arrive later.
        detached = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @NonNull
    @Override
    public View createItemView(final AdItemHandler adItemHandler, int index, View convertView, ViewGroup parent) {
        // The base renderItems passes the existing grid child at this index, so cells are reused
        // across binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.saturn__item_jk_tab_icon, parent, false);
        }
        // Set on every call because a reused view keeps whatever width it had before.
        convertView.getLayoutParams().width = columnWidth;

        ImageView imageView = convertView.findViewById(R.id.image);
        TextView textView = convertView.findViewById(R.id.text);
        TextView num = convertView.findViewById(R.id.indicator);
        View redDot = convertView.findViewById(R.id.indicator_redDot);

        if (CollectionUtils.isNotEmpty(adItemHandler.getImages())) {
            ImageLoader.displayImageNoPlaceholder(imageView, adItemHandler.getImages().get(0).getImage());
        }
        textView.setText(adItemHandler.getTitle());

        RedDotInfo redDotInfo = adItemHandler.getRedDotInfo();
        // With no badge text, a plain red dot is shown; with text, the numeric badge shows it
        // instead. When there is no info, or it is not marked to show, both stay invisible but
        // still take up space.
        if (redDotInfo != null && redDotInfo.isShow()) {
            if (StringUtils.isEmpty(redDotInfo.getText())) {
                num.setVisibility(View.INVISIBLE);
                redDot.setVisibility(View.VISIBLE);
            } else {
                num.setVisibility(View.VISIBLE);
                redDot.setVisibility(View.INVISIBLE);
                num.setText(redDotInfo.getText());
            }
        } else {
            num.setVisibility(View.INVISIBLE);
            redDot.setVisibility(View.INVISIBLE);
        }

        // Fires on every createItemView call, so a view statistic is reported each time the strip
        // is bound.
        adItemHandler.fireViewStatistic();
        return convertView;
    }

    @Override
    public void onItemClick(AdItemHandler adItemHandler, View view, int index) {
        if (adItemHandler != null) {
            adItemHandler.fireClickStatistic();
        }
        // Only the numeric badge is hidden on click; a plain red dot stays visible.
        View num = view.findViewById(R.id.indicator);
        if (num != null && num.getVisibility() == View.VISIBLE) {
            num.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View createHeaderView(View convertView, ViewGroup parent) {
        // Returning null leaves the container that bind fills from this method empty.
        return null;
    }

    @Override
    public View createFooterView(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public ViewGroup.LayoutParams getFooterLayoutParams() {
        return null;
    }
}
