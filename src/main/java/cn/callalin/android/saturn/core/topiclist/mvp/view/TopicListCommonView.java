package cn.callalin.android.saturn.core.topiclist.mvp.view;

public class TopicListCommonView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public int dividerHeight;
    public final android.view.View avatar;
    public final android.view.View name;
    public final android.view.View like;
    public final android.widget.TextView title;
    public final android.widget.TextView content;
    public final android.view.View quoteImageView;
    public final android.widget.TextView quoteTestTitle;
    public final android.view.View quoteTestLayout;
    public final android.widget.TextView zoneVipTitle;
    public final android.widget.ImageView zoneVipImageView;
    public final android.view.View zoneLayout;
    public final android.view.View manage;
    public final android.widget.TextView reply;
    public final android.view.View tags;
    public final android.view.View favorTextView;
    public final android.view.View newHotMarker;
    public final android.view.View ownerTopicQuoteView;
    public final android.view.View audio;
    public final android.view.View video;
    public final android.view.View image;

    public TopicListCommonView(android.content.Context context) {
        this(context, null);
    }

    public TopicListCommonView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        avatar = new android.view.View(context);
        addView(avatar);
        name = new android.view.View(context);
        addView(name);
        like = new android.view.View(context);
        addView(like);
        title = new android.widget.TextView(context);
        addView(title);
        content = new android.widget.TextView(context);
        addView(content);
        quoteImageView = new android.view.View(context);
        addView(quoteImageView);
        quoteTestTitle = new android.widget.TextView(context);
        addView(quoteTestTitle);
        quoteTestLayout = new android.view.View(context);
        addView(quoteTestLayout);
        zoneVipTitle = new android.widget.TextView(context);
        addView(zoneVipTitle);
        zoneVipImageView = new android.widget.ImageView(context);
        addView(zoneVipImageView);
        zoneLayout = new android.view.View(context);
        addView(zoneLayout);
        manage = new android.view.View(context);
        addView(manage);
        reply = new android.widget.TextView(context);
        addView(reply);
        tags = new android.view.View(context);
        addView(tags);
        favorTextView = new android.view.View(context);
        addView(favorTextView);
        newHotMarker = new android.view.View(context);
        addView(newHotMarker);
        ownerTopicQuoteView = new android.view.View(context);
        addView(ownerTopicQuoteView);
        audio = new android.view.View(context);
        addView(audio);
        video = new android.view.View(context);
        addView(video);
        image = new android.view.View(context);
        addView(image);
    }

    public android.view.View getAvatar() {
        return avatar;
    }

    public android.view.View getName() {
        return name;
    }

    public android.view.View getLike() {
        return like;
    }

    public android.widget.TextView getTitle() {
        return title;
    }

    public android.widget.TextView getContent() {
        return content;
    }

    public android.view.View getQuoteImageView() {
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

    public android.widget.ImageView getZoneVipImageView() {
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

    public android.view.View getTags() {
        return tags;
    }

    public android.view.View getFavorTextView() {
        return favorTextView;
    }

    public android.view.View getNewHotMarker() {
        return newHotMarker;
    }

    public android.view.View getOwnerTopicQuoteView() {
        return ownerTopicQuoteView;
    }

    public android.view.View getAudio() {
        return audio;
    }

    public android.view.View getVideo() {
        return video;
    }

    public android.view.View getImage() {
        return image;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    public static TopicListCommonView inflateMedia(android.view.ViewGroup arg0) {
        return new TopicListCommonView(arg0.getContext());
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
