package cn.callalin.android.saturn.core.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The reply bar of a topic with its picture panel: the picture switch opens the panel (and the
 * picker when no picture is attached yet), and the picker's result shows in the panel.
 */
public class ReplyTopicLayout extends FrameLayout {
    public final ReplyLayout replyLayout;
    public final ImageAttachmentView imageAttachmentView;

    public ReplyTopicLayout(Context context) {
        this(context, null);
    }

    public ReplyTopicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        replyLayout = new ReplyLayout(context);
        addView(replyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        imageAttachmentView = new ImageAttachmentView(context);
        replyLayout.addPanel(imageAttachmentView);
        replyLayout.setOnImageSwitchOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageAttachmentView.getVisibility() == VISIBLE) {
                    replyLayout.showPanel(null);
                    replyLayout.setImageSwitchSelected(false);
                } else {
                    replyLayout.showPanel(imageAttachmentView);
                    replyLayout.setImageSwitchSelected(true);
                    if (imageAttachmentView.getImageUploadDataList().isEmpty()) {
                        imageAttachmentView.showSelectPhoto();
                    }
                }
            }
        });
    }

    public ReplyLayout getReplyLayout() {
        return replyLayout;
    }

    public ImageAttachmentView getImageAttachmentView() {
        return imageAttachmentView;
    }

    /**
     * Takes the picker's result into the picture panel and shows it with its count.
     */
    public void parseResult(Intent data, int requestCode, int resultCode) {
        if (requestCode != ImageAttachmentView.REQUEST_CODE_SELECT_IMAGE) {
            return;
        }
        imageAttachmentView.parseImageResult(data, requestCode, resultCode);
        replyLayout.setImageSwitchBadge(imageAttachmentView.getImageUploadDataList().size());
        replyLayout.showPanel(imageAttachmentView);
        replyLayout.setImageSwitchSelected(true);
    }
}
