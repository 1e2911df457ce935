package cn.callalin.android.qichetoutiao.lib.news.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.entity.HomeHeaderEntity;
import cn.callalin.android.qichetoutiao.lib.entity.TordaRiaEntity;

import java.util.List;

/**
 * A row of items that scrolls sideways, each a picture with its title: channel header entries,
 * related articles (the one being read marked) or media accounts.
 */
public class CommonHorizontalView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onItemClick(Object item, View view, int position);
    }

    public interface ItemClickCallback {
        void onItemClick(Object item, View view, int position);
    }

    private final LinearLayout container;

    public CommonHorizontalView(Context context) {
        this(context, null);
    }

    public CommonHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(List<?> items, OnItemClickListener listener) {
        bind(items, listener, -1L);
    }

    public void setData(List<?> items, final ItemClickCallback callback, long currentArticleId) {
        bind(items, callback == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(Object item, View view, int position) {
                callback.onItemClick(item, view, position);
            }
        }, currentArticleId);
    }

    public void setItems(List<?> items, OnItemClickListener listener, long currentArticleId) {
        bind(items, listener, currentArticleId);
    }

    /** Media accounts; a tap opens nothing here, the account row handles it. */
    public void setTordariaAdapter(List<TordaRiaEntity> accounts) {
        bind(accounts, null, -1L);
    }

    private void bind(List<?> items, final OnItemClickListener listener, long currentArticleId) {
        container.removeAllViews();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            final Object item = items.get(i);
            final int position = i;
            View view = createItemView(item, currentArticleId);
            if (listener != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(item, v, position);
                    }
                });
            }
            container.addView(view);
        }
        scrollTo(0, 0);
    }

    private View createItemView(Object item, long currentArticleId) {
        String image = null;
        String title = null;
        boolean current = false;
        if (item instanceof HomeHeaderEntity) {
            image = ((HomeHeaderEntity) item).imageUrl;
            title = ((HomeHeaderEntity) item).title;
        } else if (item instanceof ArticleListEntity) {
            ArticleListEntity article = (ArticleListEntity) item;
            image = article.images != null && article.images.length > 0 ? article.images[0] : article.getCoverImage();
            title = article.getTitle();
            current = article.getArticleId() == currentArticleId;
        } else if (item instanceof TordaRiaEntity) {
            image = ((TordaRiaEntity) item).avatar;
            title = ((TordaRiaEntity) item).name;
        }
        Context context = getContext();
        int width = dp(120);
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setPadding(dp(6), dp(6), dp(6), dp(6));
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(imageView, new LinearLayout.LayoutParams(width, width * 2 / 3));
        if (image != null && !image.isEmpty()) {
            Glide.with(imageView).load(image).into(imageView);
        }
        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setTextColor(current ? Color.parseColor("#f44336") : Color.parseColor("#333333"));
        titleView.setMaxLines(2);
        titleView.setText(title);
        cell.addView(titleView, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        return cell;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
