/*
 * A white, vertical item with a title, a reply text, a reply count and three circular images.
 * Every constructor, including the ones that take attributes during layout inflation, calls
 * initView. That way the children are inflated into this view and cached at construction, and the
 * getters then expose them. HotListLearnKnowledgeLayoutView looks up three of these by id in its
 * own layout.
 */
package cn.callalin.android.saturn.core.topiclist.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.framework.mvp.ItemView;

import cn.callalin.android.image.view.CallalinCircleImageView;
import cn.callalin.android.saturn.R;

public class HotListLearnKnowledgeItemView extends LinearLayout implements ItemView {

    public CallalinCircleImageView imageView1;
    public CallalinCircleImageView imageView2;
    public CallalinCircleImageView imageView3;
    public TextView bestContentView;
    public TextView titleView;
    public TextView replyCount;

    public HotListLearnKnowledgeItemView(Context context) {
        super(context);
        initView();
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__view_learn_knowledge, this);

        titleView = findViewById(R.id.titleView);
        // The field named bestContentView is bound to the replyContentView id, so
        // getBestContentView returns the reply text.
        bestContentView = findViewById(R.id.replyContentView);
        imageView1 = findViewById(R.id.image01);
        imageView2 = findViewById(R.id.image02);
        imageView3 = findViewById(R.id.image03);
        replyCount = findViewById(R.id.replyCount);
    }

    /**
     * This is used when the view is declared in a layout file, and it still inflates its own
     * content here in the constructor.
     */
    public HotListLearnKnowledgeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HotListLearnKnowledgeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public View getView() {
        return this;
    }

    public CallalinCircleImageView getImageView1() {
        return imageView1;
    }

    public CallalinCircleImageView getImageView2() {
        return imageView2;
    }

    public CallalinCircleImageView getImageView3() {
        return imageView3;
    }

    public TextView getBestContentView() {
        return bestContentView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getReplyCount() {
        return replyCount;
    }
}
