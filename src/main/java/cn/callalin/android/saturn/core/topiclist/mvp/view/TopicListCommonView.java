package cn.callalin.android.saturn.core.topiclist.mvp.view;

public class TopicListCommonView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public int dividerHeight;
    private final android.graphics.Paint dividerPaint = new android.graphics.Paint();
    public final cn.callalin.android.saturn.core.view.AvatarViewImpl avatar;
    public final cn.callalin.android.saturn.core.view.UserNameView name;
    public final cn.callalin.android.saturn.core.view.NewZanView like;
    public final android.widget.TextView title;
    public final android.widget.TextView content;
    public final cn.callalin.android.image.view.CallalinImageView quoteImageView;
    public final android.widget.TextView quoteTestTitle;
    public final android.view.View quoteTestLayout;
    public final android.widget.TextView zoneVipTitle;
    public final cn.callalin.android.image.view.CallalinImageView zoneVipImageView;
    public final android.view.View zoneLayout;
    public final android.view.View manage;
    public final android.widget.TextView reply;
    public final cn.callalin.android.saturn.core.topiclist.widget.MultiLineTagsView tags;
    public final android.widget.TextView favorTextView;
    public final android.view.View newHotMarker;
    public final android.view.View ownerTopicQuoteView;
    public final cn.callalin.android.saturn.core.view.AudioExtraView audio;
    public final cn.callalin.android.saturn.core.view.VideoExtraView video;
    public final cn.callalin.android.saturn.core.topiclist.mvp.view.TopicMediaImageVideoView image;

    public TopicListCommonView(android.content.Context context) {
        this(context, null);
    }

    public TopicListCommonView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        dividerPaint.setColor(getResources().getColor(cn.callalin.android.saturn.R.color.saturn__big_divider_background));
        // The avatar and the name share the row's first line, the name in RelativeLayout params as the wish presenter sets them.
        android.widget.RelativeLayout header = new android.widget.RelativeLayout(context);
        header.setGravity(android.view.Gravity.CENTER_VERTICAL);
        int avatarSize = (int) (36 * getResources().getDisplayMetrics().density);
        avatar = new cn.callalin.android.saturn.core.view.AvatarViewImpl(context);
        avatar.setId(generateViewId());
        header.addView(avatar, new android.widget.RelativeLayout.LayoutParams(avatarSize, avatarSize));
        avatar.getAvatar().setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        name = new cn.callalin.android.saturn.core.view.UserNameView(context);
        android.widget.RelativeLayout.LayoutParams nameParams = new android.widget.RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        nameParams.addRule(android.widget.RelativeLayout.RIGHT_OF, avatar.getId());
        nameParams.addRule(android.widget.RelativeLayout.CENTER_VERTICAL);
        nameParams.leftMargin = avatarSize / 4;
        header.addView(name, nameParams);
        addView(header);
        like = new cn.callalin.android.saturn.core.view.NewZanView(context);
        addView(like);
        title = new android.widget.TextView(context);
        addView(title);
        content = new android.widget.TextView(context);
        addView(content);
        // The quoted test and the zone each stand in their own row, which the presenter shows or hides whole.
        android.widget.LinearLayout quoteTestRow = new android.widget.LinearLayout(context);
        quoteImageView = new cn.callalin.android.image.view.CallalinImageView(context);
        quoteTestRow.addView(quoteImageView);
        quoteTestTitle = new android.widget.TextView(context);
        quoteTestRow.addView(quoteTestTitle);
        quoteTestLayout = quoteTestRow;
        addView(quoteTestLayout);
        android.widget.LinearLayout zoneRow = new android.widget.LinearLayout(context);
        zoneVipImageView = new cn.callalin.android.image.view.CallalinImageView(context);
        zoneRow.addView(zoneVipImageView);
        zoneVipTitle = new android.widget.TextView(context);
        zoneRow.addView(zoneVipTitle);
        zoneLayout = zoneRow;
        addView(zoneLayout);
        android.widget.TextView manageText = new android.widget.TextView(context);
        manageText.setText("管理");
        manage = manageText;
        addView(manage);
        reply = new android.widget.TextView(context);
        addView(reply);
        tags = new cn.callalin.android.saturn.core.topiclist.widget.MultiLineTagsView(context);
        addView(tags);
        favorTextView = new android.widget.TextView(context);
        addView(favorTextView);
        android.widget.TextView hotText = new android.widget.TextView(context);
        hotText.setText("热");
        hotText.setTextColor(android.graphics.Color.RED);
        newHotMarker = hotText;
        addView(newHotMarker);
        ownerTopicQuoteView = new android.view.View(context);
        addView(ownerTopicQuoteView);
        audio = new cn.callalin.android.saturn.core.view.AudioExtraView(context);
        addView(audio);
        video = new cn.callalin.android.saturn.core.view.VideoExtraView(context);
        addView(video);
        image = new cn.callalin.android.saturn.core.topiclist.mvp.view.TopicMediaImageVideoView(context);
        addView(image);
        // The media parts show only when the media presenter binds a topic's audio, video or pictures.
        audio.setVisibility(GONE);
        video.setVisibility(GONE);
        image.setVisibility(GONE);
    }

    public cn.callalin.android.saturn.core.view.AvatarViewImpl getAvatar() {
        return avatar;
    }

    public cn.callalin.android.saturn.core.view.UserNameView getName() {
        return name;
    }

    public cn.callalin.android.saturn.core.view.NewZanView getLike() {
        return like;
    }

    public android.widget.TextView getTitle() {
        return title;
    }

    public android.widget.TextView getContent() {
        return content;
    }

    public cn.callalin.android.image.view.CallalinImageView getQuoteImageView() {
        return quoteImageView;
    }

    public android.widget.TextView getQuoteTestTitle() {
        return quoteTestTitle;
    }

    public android.view.View getQuoteTestLayout() {
        return quoteTestLayout;
    }

    public android.widget.TextView getZoneVipTitle() {
        return zoneVipTitle;
    }

    public cn.callalin.android.image.view.CallalinImageView getZoneVipImageView() {
        return zoneVipImageView;
    }

    public android.view.View getZoneLayout() {
        return zoneLayout;
    }

    public android.view.View getManage() {
        return manage;
    }

    public android.widget.TextView getReply() {
        return reply;
    }

    public cn.callalin.android.saturn.core.topiclist.widget.MultiLineTagsView getTags() {
        return tags;
    }

    public android.widget.TextView getFavorTextView() {
        return favorTextView;
    }

    public android.view.View getNewHotMarker() {
        return newHotMarker;
    }

    public android.view.View getOwnerTopicQuoteView() {
        return ownerTopicQuoteView;
    }

    public cn.callalin.android.saturn.core.view.AudioExtraView getAudio() {
        return audio;
    }

    public cn.callalin.android.saturn.core.view.VideoExtraView getVideo() {
        return video;
    }

    public cn.callalin.android.saturn.core.topiclist.mvp.view.TopicMediaImageVideoView getImage() {
        return image;
    }

    /** The strip of that height under the row, in the room that the bottom padding keeps for it. */
    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), dividerHeight);
        invalidate();
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        if (dividerHeight > 0) {
            canvas.drawRect(0, getHeight() - dividerHeight, getWidth(), getHeight(), dividerPaint);
        }
    }

    public static TopicListCommonView inflateMedia(android.view.ViewGroup arg0) {
        return new TopicListCommonView(arg0.getContext());
    }

    public static TopicListCommonView inflate(android.view.ViewGroup parent) {
        return new TopicListCommonView(parent.getContext());
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
