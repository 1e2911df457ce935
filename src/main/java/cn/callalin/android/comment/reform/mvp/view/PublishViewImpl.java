/*
 * Inflates the publish layout and collects its input box, send and cancel buttons, title, emoji
 * icon, emoji panel, image-select view, location view and check box into fields that the
 * PublishView getters return. The emoji panel found here is an EmojiPagerPanel, whose constructor
 * has already started loading emoji data, so the panel fills itself in later. getView returns this
 * view itself.
 */
package cn.callalin.android.comment.reform.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.shared.lib.comment.reform.mvp.view.ImageSelectView;
import comment.mvp.view.LocationView;
import comment.core.publish.view.PublishView;

import comment.android.mucang.cn.comment_core.R;

public class PublishViewImpl extends LinearLayout
        implements PublishView {
    public EditText contentView;
    public EmojiPagerPanel emojiPanel;
    public TextView confirmView;
    public TextView title;
    public View emojiIcon;
    public TextView cancelView;
    public ImageSelectView imageSelectView;
    public LocationView locationView;
    public CheckBox publishCheckBox;

    public PublishViewImpl(Context context) {
        super(context);
        initView();
    }

    public PublishViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PublishViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from every constructor. Each cast fixes what the layout must hold under that ID:
     * emojiPanel must be an EmojiPagerPanel, reply_image_layout a view implementing
     * ImageSelectView such as ImageSelectViewImpl, and location one implementing LocationView such
     * as LocationViewImpl. A wrong type makes the cast throw, and a missing ID leaves the field
     * null.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.comment__view_publish, this);
        // Set after inflating, so the layout's top-level children stack vertically inside this
        // view.
        setOrientation(VERTICAL);
        // 回复框
        contentView = (EditText) findViewById(R.id.reply_content_et);
        // 发送按钮
        confirmView = (TextView) findViewById(R.id.reply_send_btn);
        // 底部容器
        ViewGroup bottomContainer = (ViewGroup) findViewById(R.id.bottomContainer);
        // 标题
        title = (TextView) findViewById(R.id.reply_title);
        // 位置
        TextView locationTextView = (TextView) findViewById(R.id.reply_location_content);
        // 表情图标
        emojiIcon = findViewById(R.id.reply_emoji);
        // 表情选择面板
        emojiPanel = (EmojiPagerPanel) findViewById(R.id.emojiPanel);

        cancelView = (TextView) findViewById(R.id.reply_cancel_btn);
        contentView = (EditText) findViewById(R.id.reply_content_et);
        imageSelectView = (ImageSelectView) findViewById(R.id.reply_image_layout);
        locationView = (LocationView) findViewById(R.id.location);
        publishCheckBox = (CheckBox) findViewById(R.id.reply_to_saturn);
    }

    @Override
    public TextView getCancelView() {
        return cancelView;
    }

    @Override
    public TextView getConfirmView() {
        return confirmView;
    }

    @Override
    public EditText getContentView() {
        return contentView;
    }

    @Override
    public View getEmojiIcon() {
        return emojiIcon;
    }

    /**
     * Returns the concrete panel type, so callers can set its EmojiListener or call selectCategory
     * directly.
     */
    @Override
    public EmojiPagerPanel getEmojiPanel() {
        return emojiPanel;
    }

    public ImageSelectView getImageSelectView() {
        return imageSelectView;
    }

    @Override
    public LocationView getLocationView() {
        return locationView;
    }

    @Override
    public CheckBox getPublishCheckBox() {
        return publishCheckBox;
    }

    @Override
    public TextView getTitle() {
        return title;
    }

    @Override
    public View getView() {
        return this;
    }
}
