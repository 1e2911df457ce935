/*
 * A list row view for one video download that looks up its child views once after layout inflation
 * and hands them out through getters for an adapter or presenter to fill.
 */
package cn.callalin.android.qichetoutiao.lib.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.qichetoutiao.lib.R;

public class VideoItemView extends RelativeLayout implements ItemView {
    public ImageView checkButton;
    public VideoLogoView logoView;
    public TextView titleView;
    public TextView subTitleView;
    public View downloadCompleteView;
    public TextView downloadSizeView;
    public ProgressBar progressBar;
    public ImageView videoDownloadBtn;

    public VideoItemView(Context context) {
        super(context);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Binding happens here and not in the constructors because the layout's children exist only
     * once inflation finishes. Before that, and for instances built in code without the layout,
     * every field is null.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * Each id must exist in the inflated layout; an id missing there leaves the matching field and
     * getter null instead of failing here.
     */
    public final void bindViews() {
        checkButton = findViewById(R.id.check_button);
        logoView = findViewById(R.id.video_logo);
        titleView = findViewById(R.id.title);
        subTitleView = findViewById(R.id.sub_title);
        downloadSizeView = findViewById(R.id.download_size);
        progressBar = findViewById(R.id.video_progress_bar);
        videoDownloadBtn = findViewById(R.id.video_download_btn);
        downloadCompleteView = findViewById(R.id.video_download_complete);
    }

    /**
     * The cast assumes the root element of toutiao__video_item_view is this class; any other root
     * type fails with a ClassCastException.
     */
    public static VideoItemView newInstance(ViewGroup parent) {
        return (VideoItemView) ViewUtils.inflate(parent, R.layout.toutiao__video_item_view);
    }

    public ImageView getCheckButton() {
        return checkButton;
    }

    public View getDownloadComplete() {
        return downloadCompleteView;
    }

    public TextView getDownloadSize() {
        return downloadSizeView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getSubTitle() {
        return subTitleView;
    }

    public TextView getTitle() {
        return titleView;
    }

    public ImageView getVideoDownloadBtn() {
        return videoDownloadBtn;
    }

    public VideoLogoView getVideoLogo() {
        return logoView;
    }
}
