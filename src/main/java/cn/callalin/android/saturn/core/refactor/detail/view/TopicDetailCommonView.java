/*
 * Provides the common topic-detail item that the ask, help and web variants extend. Factories
 * inflate one of two layouts with this class as root, and onFinishInflate binds the always-present
 * children to public fields. The quote-test, owner-quote and zone sections sit behind ViewStubs
 * and are inflated lazily by their getters on first use. A lifecycle flag records whether the view
 * is currently attached to a window.
 */
package cn.callalin.android.saturn.core.refactor.detail.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.newly.channel.mvp.views.TopicTagHorizontalScrollView;
import cn.callalin.android.saturn.core.topic.view.DetailAudioView;
import cn.callalin.android.saturn.core.topic.view.VideoExtraViewImpl;
import cn.callalin.android.saturn.core.ui.TopicTextView;
import cn.callalin.android.saturn.core.view.AudioExtraView;
import cn.callalin.android.saturn.core.view.AvatarView;
import cn.callalin.android.saturn.core.view.AvatarViewImpl;
import cn.callalin.android.saturn.core.view.TopicUserNameTitleView;
import cn.callalin.android.saturn.core.view.ZanUserView;
import cn.callalin.android.saturn.core.view.ZanView;
import cn.callalin.android.saturn.owners.publish.view.OwnerTopicQuoteView;

/**
 * 普通帖子 UI
 */
public class TopicDetailCommonView extends LinearLayout implements ItemView {

    public AvatarView avatar;
    public TopicUserNameTitleView name;
    public TopicTextView title;
    public TopicTextView content;
    public TopicTagHorizontalScrollView tags;

    public TextView manage;
    public TextView reply;
    public TextView ask;

    public DetailAudioView audio;
    public TopicDetailMediaImageView image;
    public VideoExtraViewImpl video;

    public ZanUserView zanUserView;
    public ZanView zanIconView;
    public LinearLayout appendContainer;

    /**
     * Each stub is nulled once inflated, because a ViewStub can be inflated only once; the getters
     * below check it to share a single inflation.
     */
    public ViewStub quoteTestStub;
    public View quoteTestLayout;
    public TextView quoteTestTitle;
    public ImageView quoteTestImage;

    public ViewStub ownerQuoteStub;
    public OwnerTopicQuoteView ownerQuoteView;

    public ViewStub zoneStub;
    public View zoneLayout;
    public ImageView zoneVipImage;
    public TextView zoneVipTitle;

    public static TopicDetailCommonView create(ViewGroup parent) {
        return (TopicDetailCommonView) ViewUtils.inflate(parent, R.layout.saturn__item_topic_detail_common);
    }

    public static TopicDetailCommonView createMedia(ViewGroup parent) {
        return (TopicDetailCommonView) ViewUtils.inflate(parent, R.layout.saturn__item_topic_detail_common_media);
    }

    /**
     * Set after super.onAttachedToWindow and cleared before super.onDetachedFromWindow, so it
     * already reads false while the framework detaches the children.
     */
    public boolean attached;

    /**
     * Both paint colors are loaded from resources in initPaints, which both constructors call
     * before any inflation completes.
     */
    public final Paint dividerPaint = new Paint();
    public final Paint backgroundPaint = new Paint();

    public TopicDetailCommonView(Context context) {
        super(context);
        initPaints();
    }

    public TopicDetailCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        dividerPaint.setColor(getContext().getResources().getColor(R.color.saturn__common_detail_divider_color));
        backgroundPaint.setColor(getContext().getResources().getColor(R.color.saturn__big_divider_background));
        int dividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.saturn__detail_divider_height);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The cast requires the avatar element in every layout used here to be an AvatarViewImpl;
        // any other type fails with ClassCastException. Ids absent from a layout leave their
        // fields null.
        avatar = (AvatarViewImpl) findViewById(R.id.avatar);
        name = findViewById(R.id.name);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        tags = findViewById(R.id.tags);
        manage = findViewById(R.id.saturn__manager_manage);
        reply = findViewById(R.id.saturn__reply);
        ask = findViewById(R.id.ask);
        video = findViewById(R.id.video);
        image = findViewById(R.id.image);
        zanUserView = findViewById(R.id.zanUsers);
        zanIconView = findViewById(R.id.zanIconView);
        appendContainer = findViewById(R.id.appendContainer);
        quoteTestStub = findViewById(R.id.viewStub_quote_test);
        ownerQuoteStub = findViewById(R.id.viewStub_owner_quote);
        zoneStub = findViewById(R.id.viewStub_zone);
        audio = findViewById(R.id.detail_audio_view);

    }

    public AvatarView getAvatar() {
        return avatar;
    }

    public TopicUserNameTitleView getName() {
        return name;
    }

    public TopicTextView getTitle() {
        return title;
    }

    public TopicTextView getContent() {
        return content;
    }

    public TopicTagHorizontalScrollView getTags() {
        return tags;
    }

    public TextView getManage() {
        return manage;
    }

    public TextView getReply() {
        return reply;
    }

    public TextView getAsk() {
        return ask;
    }

    public VideoExtraViewImpl getVideo() {
        return video;
    }

    public TopicDetailMediaImageView getImage() {
        return image;
    }

    public ZanUserView getZanUserView() {
        return zanUserView;
    }

    public ZanView getZanIconView() {
        return zanIconView;
    }

    public LinearLayout getAppendContainer() {
        return appendContainer;
    }

    /**
     * Whichever of the three quote-test getters runs first inflates the stub. Later calls only
     * search the tree. Example: getQuoteTestLayout inflates, then getQuoteImageView finds
     * quoteTestStub null and just looks up quote_test_image. If a lookup returns null, the field
     * stays null and the search is repeated on the next call.
     */
    public ImageView getQuoteImageView() {
        if (quoteTestImage == null) {
            if (quoteTestStub != null) {
                quoteTestStub.inflate();
                quoteTestStub = null;
            }
            quoteTestImage = findViewById(R.id.quote_test_image);
        }
        return quoteTestImage;
    }

    public View getQuoteTestLayout() {
        if (quoteTestLayout == null) {
            if (quoteTestStub != null) {
                quoteTestStub.inflate();
                quoteTestStub = null;
            }
            quoteTestLayout = findViewById(R.id.quote_test_layout);
        }
        return quoteTestLayout;
    }

    public TextView getQuoteTestTitle() {
        if (quoteTestTitle == null) {
            if (quoteTestStub != null) {
                quoteTestStub.inflate();
                quoteTestStub = null;
            }
            quoteTestTitle = findViewById(R.id.quote_test_title);
        }
        return quoteTestTitle;
    }

    /**
     * Unlike the other lazy getters, this one keeps the stub reference. The cached ownerQuoteView
     * is what stops a second inflate.
     */
    public OwnerTopicQuoteView getOwnerTopicQuoteView() {
        // A layout without the owner-quote stub yields null here on every call, so callers must
        // handle null.
        if (ownerQuoteStub == null) {
            return null;
        }
        if (ownerQuoteView == null) {
            // The quote view is looked up inside the inflated subtree rather than from this view.
            View inflate = ownerQuoteStub.inflate();
            ownerQuoteView = (OwnerTopicQuoteView) inflate.findViewById(R.id.layout_quote);
        }
        return ownerQuoteView;
    }

    /**
     * getZoneLayout, getZoneVipImageView and getZoneVipTitle share zoneStub in the same way: the
     * first call inflates it and nulls the stub, and later calls only look up their ids.
     */
    public View getZoneLayout() {
        if (zoneLayout == null) {
            if (zoneStub != null) {
                zoneStub.inflate();
                zoneStub = null;
            }

            zoneLayout = findViewById(R.id.zone_layout);
        }

        return zoneLayout;
    }

    public ImageView getZoneVipImageView() {
        if (zoneVipImage == null) {
            if (zoneStub != null) {
                zoneStub.inflate();
                zoneStub = null;
            }
            zoneVipImage = findViewById(R.id.icon);
        }
        return zoneVipImage;
    }

    public TextView getZoneVipTitle() {
        if (zoneVipTitle == null) {
            if (zoneStub != null) {
                zoneStub.inflate();
                zoneStub = null;
            }
            zoneVipTitle = findViewById(R.id.desc);
        }
        return zoneVipTitle;
    }

    public AudioExtraView getAudio() {
        return audio;
    }

    @Override
    public View getView() {
        return this;
    }
}
