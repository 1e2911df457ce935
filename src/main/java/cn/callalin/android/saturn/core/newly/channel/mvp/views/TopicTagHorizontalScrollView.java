/*
 * Horizontal strip of tag labels: the constructors inflate a container layout into the scroll view
 * and hide the scroll bar. Tag TextViews are inflated from an optional custom item layout, falling
 * back to a default one, and cached by index; callers create or reuse one per tag, add it to the
 * container with fixed spacing through removeTagView, and empty the container with clearTags. The
 * cache outlives clearTags, so the same TextViews are reused on the next fill.
 */
package cn.callalin.android.saturn.core.newly.channel.mvp.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import app.core.utils.DensityUtils;
import app.saturn.tag.subscribe.view.ChannelTagAdapterView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.channel.mvp.model.ChannelTagModel;

import java.util.ArrayList;
import java.util.List;

public class TopicTagHorizontalScrollView extends HorizontalScrollView implements ChannelTagAdapterView {

    public List<TextView> tagViews = new ArrayList<>();

    public LinearLayout tagContainer;
    @LayoutRes
    public int itemLayoutResId;

    public TopicTagHorizontalScrollView(Context context) {
        super(context);
        initViews();
    }

    public TopicTagHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopicTagHorizontalScrollView);
        // 0 is the default when the attribute is absent, and createTagView reads 0 as no custom
        // layout; the single-argument constructor leaves it at 0 too.
        itemLayoutResId = ta.getResourceId(R.styleable.TopicTagHorizontalScrollView_item_layout_res_id, 0);
        // TypedArray must be recycled after reading, and the id has already been copied into the
        // field.
        ta.recycle();
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__round_tag_layout, this);
        setHorizontalScrollBarEnabled(false);
        tagContainer = (LinearLayout) findViewById(R.id.tag_container);
    }

    @Override
    public void clearTags() {
        // Only the container is emptied; tagViews keeps its entries, so cached views are detached
        // and can be added again on the next pass.
        tagContainer.removeAllViews();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Tag views are cached by index. An index at or past the cache size inflates a new view and
     * appends it; a smaller index returns the cached view with its text updated. A new view goes
     * into the next free slot, not into tabIndex, so calls that skip an index shift later lookups.
     */
    @Override
    public View createTagView(ChannelTagModel tagModel, int tabIndex) {
        TextView tv = null;
        if (tabIndex >= tagViews.size()) {
            // A custom item layout replaces the default only when an id above 0 was read; either
            // layout's root must be a TextView or the cast throws ClassCastException.
            if (itemLayoutResId > 0) {
                // Inflating with a null parent drops the root's XML layout params, which is why
                // removeTagView supplies new ones when adding.
                tv = (TextView) LayoutInflater.from(getContext()).inflate(itemLayoutResId, null);
            } else {
                tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.saturn__widget_topic_tag_item, null);
            }
            tv.setText(tagModel.getLabelName());
            tagViews.add(tv);
        } else {
            tv = tagViews.get(tabIndex);
            tv.setText(tagModel.getLabelName());
        }
        return tv;
    }

    @Override
    public void removeTagView(View tagView) {
        // Adds the given view to the end of the container with wrap-content size; addView throws
        // IllegalStateException for a view that still has a parent, so a cached view must be
        // detached by clearTags before it is added again.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The right margin, DensityUtils.dipToPx(7.0F), spaces each tag from the next one.
        lp.rightMargin = DensityUtils.dipToPx(7.0F);
        tagContainer.addView(tagView, lp);
    }
}
