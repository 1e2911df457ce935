package cn.callalin.android.share.refactor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One channel of the share dialog: the channel's icon above its name.
 */
public class ShareDialogItemView extends LinearLayout {
    private final ImageView shareItemImage;
    private final TextView shareItemText;

    public ShareDialogItemView(Context context) {
        this(context, null);
    }

    public ShareDialogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        shareItemImage = new ImageView(context);
        addView(shareItemImage, new LayoutParams(size, size));
        shareItemText = new TextView(context);
        shareItemText.setGravity(Gravity.CENTER);
        addView(shareItemText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getShareItemImage() {
        return shareItemImage;
    }

    public TextView getShareItemText() {
        return shareItemText;
    }
}
