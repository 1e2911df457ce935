package cn.callalin.android.saturn.core.refactor.detail.view;

public class OwnerTopicDetailAskView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public Object inviteLayout;
    public String actionText;
    public String actionIcon;
    public String inviteTip;
    public Object inviteButton;
    public Object actionButton;
    public Object avatarView;
    public Object nameView;
    public Object answerCountView;
    public Object subjectLayout;
    public String subjectText;
    public Object carLayout;
    public Object carLogoView;
    public String carNameText;
    public Object priceButton;
    public String rewardIcon;
    public String rewardText;
    public Object labelView;
    public final android.view.View tags;
    public final android.view.View avatar;
    public final android.view.View name;
    public final android.view.View zanUserView;
    public final android.view.View manage;
    public final android.widget.TextView reply;
    public final android.widget.TextView content;
    public final android.widget.TextView title;
    public final android.view.View appendContainer;
    public final android.view.View zanIconView;
    public final android.view.View audio;
    public final android.view.View video;
    public final android.view.View image;

    public OwnerTopicDetailAskView(android.content.Context context) {
        this(context, null);
    }

    public OwnerTopicDetailAskView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tags = new android.view.View(context);
        addView(tags);
        avatar = new android.view.View(context);
        addView(avatar);
        name = new android.view.View(context);
        addView(name);
        zanUserView = new android.view.View(context);
        addView(zanUserView);
        manage = new android.view.View(context);
        addView(manage);
        reply = new android.widget.TextView(context);
        addView(reply);
        content = new android.widget.TextView(context);
        addView(content);
        title = new android.widget.TextView(context);
        addView(title);
        appendContainer = new android.view.View(context);
        addView(appendContainer);
        zanIconView = new android.view.View(context);
        addView(zanIconView);
        audio = new android.view.View(context);
        addView(audio);
        video = new android.view.View(context);
        addView(video);
        image = new android.view.View(context);
        addView(image);
    }

    public android.view.View getTags() {
        return tags;
    }

    public android.view.View getAvatar() {
        return avatar;
    }

    public android.view.View getName() {
        return name;
    }

    public android.view.View getZanUserView() {
        return zanUserView;
    }

    public android.view.View getManage() {
        return manage;
    }

    public android.widget.TextView getReply() {
        return reply;
    }

    public android.widget.TextView getContent() {
        return content;
    }

    public android.widget.TextView getTitle() {
        return title;
    }

    public android.view.View getAppendContainer() {
        return appendContainer;
    }

    public android.view.View getZanIconView() {
        return zanIconView;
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

    public Object create(android.view.ViewGroup arg0) {
        return null;
    }

    public Object createMedia(android.view.ViewGroup arg0) {
        return null;
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
