package app.lib.android.saturn.owners.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.core.utils.DensityUtils;
import app.debug.tools.ImageLoader;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.ActionLink;

import java.util.ArrayList;
import java.util.List;

/**
 * The links of a board as the pages of a ViewPager, one link a page: its picture over its label.
 * A tap goes to the listener with the link. The adapter remembers the page last shown, so a board
 * bound again can open on it.
 */
public class ActionLinkAdapter2 extends PagerAdapter {

    public interface OnLinkClickListener {
        void onLinkClick(ActionLink actionLink);
    }

    public final Context context;
    public final List<ActionLink> data = new ArrayList<>();
    public OnLinkClickListener onLinkClickListener;
    public int currentIndex;

    public ActionLinkAdapter2(Context context) {
        this.context = context;
    }

    public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
        this.onLinkClickListener = onLinkClickListener;
    }

    /**
     * Replaces the links; null clears them. A remembered page beyond the new list goes back to 0.
     */
    public void setData(List<ActionLink> links) {
        data.clear();
        if (links != null) {
            data.addAll(links);
        }
        if (currentIndex >= data.size()) {
            currentIndex = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * The page last shown as the pager's current one.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * The page the pager starts on when the board is bound again: the one last shown.
     */
    public int getStartPosition() {
        return currentIndex;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt after setData, so they always show the current links.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        currentIndex = position;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ActionLink link = data.get(position);
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(120)));
        TextView label = new TextView(context);
        label.setMaxLines(2);
        label.setTextSize(14);
        page.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageLoader.displayImageWithPlaceholder(image, link.getImage(), R.drawable.saturn__tag_detail_round_bg);
        label.setText(link.getLabel());
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLinkClickListener != null) {
                    onLinkClickListener.onLinkClick(link);
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
