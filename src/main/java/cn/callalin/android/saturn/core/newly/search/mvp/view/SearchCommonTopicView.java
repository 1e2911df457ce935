/*
 * Search result row for a topic, shared by five layouts: audio, common, help, image and video.
 * Each static factory inflates one of them and casts the root to this class. After inflation,
 * onFinishInflate binds up to ten children into public fields that the getters return: author
 * avatar, name, time and location, then title, description, an extra item view and a best-answer
 * block. The constructors prepare a divider paint, and onDraw paints a one-pixel line under the
 * row whatever the layout. Filling the children is left to the caller.
 */
package cn.callalin.android.saturn.core.newly.search.mvp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;

public class SearchCommonTopicView extends LinearLayout implements ItemView {
    public CallalinImageView avatar;
    public TextView name;
    public TextView time;
    public TextView location;
    public TextView title;
    public TextView description;
    /**
     * The field is typed as ItemView, so the view with id extra in a layout must implement that
     * interface.
     */
    public ItemView extra;
    public View bestAnswer;
    public TextView bestAnswerContent;
    public View bestAnswerDivider;

    public final Paint dividerPaint = new Paint();

    public SearchCommonTopicView(Context context) {
        super(context);
        initPaint();
    }

    public SearchCommonTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * All five factories need the layout's root to be this class, or the cast throws
     * ClassCastException.
     */
    public static SearchCommonTopicView inflateAudio(ViewGroup parent) {
        return (SearchCommonTopicView) ViewUtils.inflate(parent, R.layout.saturn__view_search_common_topic_audio);
    }

    public static SearchCommonTopicView inflateCommon(ViewGroup parent) {
        return (SearchCommonTopicView) ViewUtils.inflate(parent, R.layout.saturn__view_search_common_topic);
    }

    public static SearchCommonTopicView inflateHelp(ViewGroup parent) {
        return (SearchCommonTopicView) ViewUtils.inflate(parent, R.layout.saturn__view_search_common_topic_help);
    }

    public static SearchCommonTopicView inflateImage(ViewGroup parent) {
        return (SearchCommonTopicView) ViewUtils.inflate(parent, R.layout.saturn__view_search_common_topic_image);
    }

    public static SearchCommonTopicView inflateVideo(ViewGroup parent) {
        return (SearchCommonTopicView) ViewUtils.inflate(parent, R.layout.saturn__view_search_common_topic_video);
    }

    public CallalinImageView getAvatar() {
        return avatar;
    }

    public View getBestAnswer() {
        return bestAnswer;
    }

    public TextView getBestAnswerContent() {
        return bestAnswerContent;
    }

    public View getBestAnswerDivider() {
        return bestAnswerDivider;
    }

    public TextView getDescription() {
        return description;
    }

    public ItemView getExtra() {
        return extra;
    }

    public TextView getLocation() {
        return location;
    }

    public TextView getName() {
        return name;
    }

    public TextView getTime() {
        return time;
    }

    public TextView getTitle() {
        return title;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Unlike SearchCommonTextView there is no switch here. The divider sits in the bottom
        // pixel row: for a height of 200 it runs from y 199 to 200.
        canvas.drawRect(0, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight(), dividerPaint);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // findViewById returns null for an id the inflated layout lacks, so with five layouts a
        // caller must null-check any field whose id is not in all of them.
        avatar = (CallalinImageView) findViewById(R.id.avatar);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        location = (TextView) findViewById(R.id.location);
        title = (TextView) findViewById(R.id.title);
        description = (TextView) findViewById(R.id.description);
        // If the view with id extra does not implement ItemView, this cast throws
        // ClassCastException during inflation.
        extra = (ItemView) findViewById(R.id.extra);
        bestAnswer = findViewById(R.id.best_answer);
        bestAnswerContent = (TextView) findViewById(R.id.best_answer_content);
        bestAnswerDivider = findViewById(R.id.bestAnswerDivider);
    }

    public final void initPaint() {
        // Without this a LinearLayout skips onDraw and the divider would never appear.
        setWillNotDraw(false);
        dividerPaint.setColor(getContext().getResources().getColor(R.color.saturn__common_list_divider_color));
    }
}
