/*
 * A video thumbnail with an overlay mask that shows the current download state as an icon and a
 * short label.
 */
package cn.callalin.android.qichetoutiao.lib.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.callalin.android.qichetoutiao.lib.R;

public class VideoLogoView extends FrameLayout {
    public ImageView videoImage;
    public RelativeLayout statusMask;
    public ImageView statusImage;
    public TextView statusDesc;

    public VideoLogoView(Context context) {
        super(context);
        initView(context);
    }

    public VideoLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors call this method. It inflates the layout directly into the view itself and
     * caches its four children, so the show methods work right after construction.
     */
    public final void initView(Context context) {
        View view = View.inflate(context, R.layout.toutiao__view_video_logo, this);

        videoImage = view.findViewById(R.id.video_image);
        statusMask = view.findViewById(R.id.video_status_mask);
        statusImage = view.findViewById(R.id.video_status);
        statusDesc = view.findViewById(R.id.video_status_desc);
    }

    public ImageView getVideoImage() {
        return videoImage;
    }

    public RelativeLayout getVideoStatusMask() {
        return statusMask;
    }

    /**
     * Each of the four show methods makes the mask visible and sets a fixed icon and text. None of
     * them hides it, so a caller returning the thumbnail to a plain state must hide the mask
     * through getVideoStatusMask.
     */
    public void showDownloadFailed() {
        statusMask.setVisibility(View.VISIBLE);
        statusImage.setImageResource(R.drawable.toutiao__ic_shipin_xiazaishibai);
        statusDesc.setText("下载失败");
    }

    public void showDownloading() {
        statusMask.setVisibility(View.VISIBLE);
        statusImage.setImageResource(R.drawable.toutiao__ic_shipin_xiazaizhong);
        statusDesc.setText("下载中");
    }

    public void showPaused() {
        statusMask.setVisibility(View.VISIBLE);
        statusImage.setImageResource(R.drawable.toutiao__ic_shipin_yizanting);
        statusDesc.setText("已暂停");
    }

    public void showWaiting() {
        statusMask.setVisibility(View.VISIBLE);
        statusImage.setImageResource(R.drawable.toutiao__ic_shipin_dengdaizhong);
        statusDesc.setText("等待中");
    }
}
