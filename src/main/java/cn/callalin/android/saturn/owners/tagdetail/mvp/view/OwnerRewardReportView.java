/*
 * Inflated from saturn__owner_rewad_report. It holds references to a report row with a type icon
 * and a RewardMarqueeView, a tips container with name and invite count texts, and a bottom
 * divider. Every field is null until onFinishInflate runs, so callers should bind data only to an
 * instance returned by inflate.
 */
package cn.callalin.android.saturn.owners.tagdetail.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ad.viewutil.ViewUtils;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.tagdetail.widget.RewardMarqueeView;

/**
 * 悬赏播报控件
 */
public class OwnerRewardReportView extends LinearLayout implements ItemView {

    public LinearLayout reportLayout;
    public ImageView typeImageView;
    public RewardMarqueeView marqueeView;
    public ViewGroup tipsView;
    public TextView nameView;
    public TextView inviteCountView;
    public View bottomDividerView;

    /**
     * The constructor only chains to LinearLayout. The child fields stay unset until
     * onFinishInflate, because the XML children do not exist yet at this point.
     */
    public OwnerRewardReportView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static OwnerRewardReportView inflate(ViewGroup parent) {
        return (OwnerRewardReportView) ViewUtils.inflate(parent, R.layout.saturn__owner_rewad_report);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // findViewById returns null for an id absent from this layout, and the matching field
        // would then fail only when first used.
        reportLayout = findViewById(R.id.reward_report_ll);
        this.typeImageView = findViewById(R.id.reward_report_type_iv);
        this.marqueeView = findViewById(R.id.reward_marquee);
        this.tipsView = findViewById(R.id.fl_tips);
        this.nameView = findViewById(R.id.tv_name);
        this.inviteCountView = findViewById(R.id.tv_invite_count);
        this.bottomDividerView = findViewById(R.id.reward_report_bottom_divider);
    }

    @Override
    public View getView() {
        return this;
    }
}
