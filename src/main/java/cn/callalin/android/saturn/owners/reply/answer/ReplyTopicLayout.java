/*
 * Wraps a single ReplyLayout that fills the frame, and drives its image-attachment panel and its
 * car-selection result. A tap on the image switch toggles the switch, and then either opens image
 * selection or hides the keyboard and shows the images. The hosting activity must pass its results
 * to handleActivityResult, which sends request 3000 to car parsing and request 1988 to the image
 * container. While the view is attached to a window, a local broadcast receiver keeps the
 * image-switch badge equal to the current image count.
 */
package cn.callalin.android.saturn.owners.reply.answer;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.debug.tools.CarSelectHelper;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.select.car.library.AscSelectCarResult;

public class ReplyTopicLayout extends FrameLayout {
    /**
     * Set only by handleActivityResult after a successful request 3000, and null until then.
     */
    public AscSelectCarResult selectedCar;
    private ReplyLayout replyLayout;

    public ImageAttachmentView2 getImageAttachmentView() {
        return replyLayout.imageContainer;
    }

    public ReplyLayout getReplyLayout() {
        return replyLayout;
    }

    public ReplyTopicLayout(Context context) {
        super(context);
        initView();
    }

    public ReplyTopicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ReplyTopicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReplyTopicLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered here and unregistered in onDetachedFromWindow, so the receiver lives only
        // while the view is attached and refreshes the badge on each image-change broadcast.
        CallalinConfig.getLocalBroadcastManager().registerReceiver(imageChangeReceiver, new IntentFilter("cn.callalin.android.saturn.ACTION_IMAGE_CHANGE"));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CallalinConfig.getLocalBroadcastManager().unregisterReceiver(imageChangeReceiver);
    }

    public void setTvSubmit(TextView view) {
        if (replyLayout != null) {
            replyLayout.setTvSubmit(view);
        }
    }

    private void initView() {
        replyLayout = new ReplyLayout(getContext());
        replyLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
        addView(replyLayout);
        replyLayout.showBottomPanel((View) null);
        replyLayout.setOnImageSwitchOnclickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible container means images are already showing, so the tap only deselects
                // the switch. Otherwise the switch is selected, and if images already exist the
                // keyboard is hidden and they are shown.
                if (replyLayout.imageContainer.getVisibility() == VISIBLE) {
                    replyLayout.setImageSwitchSelected(false);
                } else {
                    replyLayout.setImageSwitchSelected(true);
                    if (replyLayout.imageContainer.getImageUploadDataList().size() > 0) {
                        hideKeyboardAndShowImages();
                    }
                }
                // Checked after either branch, so with no images every tap opens image selection.
                // For example, a first tap on an empty list selects the switch and opens the
                // picker, whose result comes back through handleActivityResult with code 1988.
                if (replyLayout.imageContainer.getImageUploadDataList().size() == 0) {
                    replyLayout.imageContainer.openSelectImage();
                }
            }
        });
    }

    private void hideKeyboardAndShowImages() {
        // 隐藏键盘, 显示相关图片
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard for this view's window is hidden before the container is made visible.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        replyLayout.imageContainer.setVisibility(VISIBLE);
    }


    public void handleActivityResult(Intent data, int requestCode, int resultCode) {
        // Results other than RESULT_OK, and request codes other than 3000 and 1988, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3000) {
                selectedCar = CarSelectHelper.parseResult(requestCode, resultCode, data);

                replyLayout.showBottomPanel(ReplyTopicLayout.this);
            } else if (requestCode == 1988) { // 添加图片
                replyLayout.imageContainer.handleSelectResult(data, requestCode, resultCode);
                // Once the container has taken in the selection, the keyboard is hidden and the
                // images are shown.
                hideKeyboardAndShowImages();
            }
        }
    }

    private void updateImageSwitchBadge() {
        replyLayout.setImageSwitchBadge(replyLayout.imageContainer.getImageUploadDataList().size());
    }

    private BroadcastReceiver imageChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("cn.callalin.android.saturn.ACTION_IMAGE_CHANGE")) {
                updateImageSwitchBadge();
            }
        }
    };

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        // -1 is MATCH_PARENT, so children added without params, such as the ReplyLayout in
        // initView, fill the frame in both directions.
        return new LayoutParams(-1, -1);
    }
}
