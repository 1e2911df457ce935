package cn.callalin.android.saturn.core.refactor.comment.view;

/**
 * A comment of a topic's detail: the author's avatar and name, the time, the car the author
 * owns or supports, the content with its pictures and the comment it quotes or replies to, the
 * car picked for the asker, and the accept, ask-on, reply, like and dislike actions.
 */
public class CommentCommonView extends android.widget.LinearLayout implements cn.callalin.android.saturn.core.view.SaturnView {
    public final cn.callalin.android.saturn.core.view.AvatarViewImpl avatarViewImpl;
    public final CommentUserNameViewImpl userNameView;
    public final android.widget.TextView pubTime;
    public final android.widget.TextView certifiedCar;
    public final android.widget.TextView supportCarName;
    public final android.view.View manager;
    public final android.widget.TextView content;
    public final android.widget.TextView myQuoteReplyText;
    public final CommentQuoteView quoteView;
    public final android.view.View replyHintLayout;
    public final android.widget.TextView repliedUserName;
    public final cn.callalin.android.saturn.core.topiclist.mvp.view.TopicMediaImageVideoView imgContainer;
    public final android.view.View selectCarContainer;
    public final android.widget.ImageView selectCarIcon;
    public final android.widget.TextView selectCarName;
    public final android.view.View acceptAnswer;
    public final android.view.View inquiry;
    public final android.view.View reply;
    public final cn.callalin.android.saturn.core.view.NewZanView like;
    public final android.widget.TextView unLike;
    public final android.view.View divider;

    public CommentCommonView(android.content.Context context) {
        this(context, null);
    }

    public CommentCommonView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float dp = getResources().getDisplayMetrics().density;
        setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), 0);
        // The author's row: the avatar left of the name over the time and cars, 管理 at its end.
        android.widget.LinearLayout header = new android.widget.LinearLayout(context);
        header.setGravity(android.view.Gravity.CENTER_VERTICAL);
        addView(header);
        android.widget.LinearLayout author = new android.widget.LinearLayout(context);
        author.setOrientation(VERTICAL);
        android.widget.LinearLayout meta = new android.widget.LinearLayout(context);
        // The text and the actions stand under the name, past the avatar.
        android.widget.LinearLayout body = new android.widget.LinearLayout(context);
        body.setOrientation(VERTICAL);
        body.setPadding((int) (46 * dp), 0, 0, 0);
        addView(body);
        android.widget.LinearLayout actions = new android.widget.LinearLayout(context);
        actions.setGravity(android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.END);
        actions.setPadding((int) (46 * dp), (int) (4 * dp), 0, (int) (8 * dp));
        addView(actions);
        avatarViewImpl = new cn.callalin.android.saturn.core.view.AvatarViewImpl(context);
        header.addView(avatarViewImpl, new LayoutParams((int) (36 * dp), LayoutParams.WRAP_CONTENT));
        header.addView(author, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ((LayoutParams) author.getLayoutParams()).leftMargin = (int) (10 * dp);
        userNameView = new CommentUserNameViewImpl(context);
        author.addView(userNameView);
        author.addView(meta);
        pubTime = new android.widget.TextView(context);
        pubTime.setTextSize(12);
        pubTime.setTextColor(0xFF999999);
        meta.addView(pubTime);
        certifiedCar = new android.widget.TextView(context);
        supportCarName = new android.widget.TextView(context);
        for (android.widget.TextView car : new android.widget.TextView[]{certifiedCar, supportCarName}) {
            car.setTextSize(12);
            car.setTextColor(0xFF657BDD);
            car.setPadding((int) (8 * dp), 0, 0, 0);
            meta.addView(car);
        }
        manager = new android.widget.TextView(context);
        ((android.widget.TextView) manager).setText("管理");
        header.addView(manager);
        content = new android.widget.TextView(context);
        content.setTextSize(15);
        content.setTextColor(0xFF333333);
        content.setPadding(0, (int) (8 * dp), 0, 0);
        body.addView(content);
        myQuoteReplyText = new android.widget.TextView(context);
        body.addView(myQuoteReplyText);
        quoteView = new CommentQuoteView(context);
        body.addView(quoteView);
        replyHintLayout = new android.widget.LinearLayout(context);
        body.addView(replyHintLayout);
        repliedUserName = new android.widget.TextView(context);
        ((android.widget.LinearLayout) replyHintLayout).addView(repliedUserName);
        imgContainer = new cn.callalin.android.saturn.core.topiclist.mvp.view.TopicMediaImageVideoView(context);
        body.addView(imgContainer);
        selectCarContainer = new android.widget.LinearLayout(context);
        body.addView(selectCarContainer);
        selectCarIcon = new android.widget.ImageView(context);
        ((android.widget.LinearLayout) selectCarContainer).addView(selectCarIcon);
        selectCarName = new android.widget.TextView(context);
        ((android.widget.LinearLayout) selectCarContainer).addView(selectCarName);
        // The actions, in a row at the end: 采纳, 追问, 回复, 有用 and the dislike.
        acceptAnswer = new android.widget.TextView(context);
        ((android.widget.TextView) acceptAnswer).setText("采纳");
        inquiry = new android.widget.TextView(context);
        ((android.widget.TextView) inquiry).setText("追问");
        reply = new android.widget.TextView(context);
        ((android.widget.TextView) reply).setText("回复");
        like = new cn.callalin.android.saturn.core.view.NewZanView(context);
        unLike = new android.widget.TextView(context);
        for (android.view.View action : new android.view.View[]{acceptAnswer, inquiry, reply, like, unLike}) {
            action.setPadding((int) (16 * dp), (int) (4 * dp), 0, (int) (4 * dp));
            actions.addView(action);
        }
        divider = new android.view.View(context);
        divider.setBackgroundColor(0xFFE5E5E5);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        // Pictures show when the image binder has a comment's pictures; accepting and asking more
        // when the ask presenters offer them.
        imgContainer.setVisibility(GONE);
        acceptAnswer.setVisibility(GONE);
        inquiry.setVisibility(GONE);
    }

    /** The whole comment, the row a click on it reaches. */
    public android.view.View getCommentRootView() {
        return this;
    }

    public cn.callalin.android.saturn.core.view.AvatarViewImpl getAvatarViewImpl() {
        return avatarViewImpl;
    }

    public CommentUserNameViewImpl getUserNameView() {
        return userNameView;
    }

    public android.widget.TextView getPubTime() {
        return pubTime;
    }

    public android.widget.TextView getCertifiedCar() {
        return certifiedCar;
    }

    public android.widget.TextView getSupportCarName() {
        return supportCarName;
    }

    public android.view.View getManager() {
        return manager;
    }

    public android.widget.TextView getContent() {
        return content;
    }

    public android.widget.TextView getMyQuoteReplyText() {
        return myQuoteReplyText;
    }

    public CommentQuoteView getQuoteView() {
        return quoteView;
    }

    public android.view.View getReplyHintLayout() {
        return replyHintLayout;
    }

    public android.widget.TextView getRepliedUserName() {
        return repliedUserName;
    }

    public cn.callalin.android.saturn.core.topiclist.mvp.view.TopicMediaImageVideoView getImgContainer() {
        return imgContainer;
    }

    public android.view.View getSelectCarContainer() {
        return selectCarContainer;
    }

    public android.widget.ImageView getSelectCarIcon() {
        return selectCarIcon;
    }

    public android.widget.TextView getSelectCarName() {
        return selectCarName;
    }

    public android.view.View getAcceptAnswer() {
        return acceptAnswer;
    }

    public android.view.View getInquiry() {
        return inquiry;
    }

    public android.view.View getReply() {
        return reply;
    }

    public cn.callalin.android.saturn.core.view.NewZanView getLike() {
        return like;
    }

    public android.widget.TextView getUnLike() {
        return unLike;
    }

    public android.view.View getDivider() {
        return divider;
    }

    public static CommentCommonView create(android.content.Context context) {
        return new CommentCommonView(context);
    }

    @Override
    public android.view.View getView() {
        return this;
    }
}
