/*
 * Runs the income-sharing page: it loads the user's income detail, draws a preview poster into an
 * image view, and shares a separately rendered bitmap when the share button is tapped. Data moves
 * from loadIncome to ShareIncomeCallback to showIncome to drawPoster, which renders the preview
 * and then asks the same helper to prepare the share bitmap. The ShareCardHelper created in
 * initView is state that loadData, the click listener, drawPoster and onDestroy all use, so
 * initView must run before any of them. Page start and duration are reported to SaturnStats in
 * onCreate and onDestroy.
 */
package app.income.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import app.debug.tools.JifenTaskManager;
import app.common.LoginHelper;
import app.income.request.ShareCardHelper;
import app.income.view.IncomeView;
import app.saturn.base.BaseFragment2;
import app.saturn.stats.SaturnStats;
import app.debug.tools.DimenUtils;
import app.share.callback2.DefaultShareCallback;
import app.share.channel.ShareChannel2;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.FragmentTitleContainerActivity;
import cn.callalin.android.saturn.owners.income.model.IncomeDetail;

/**
 * 晒收入
 */
public class ShareIncomeFragment extends BaseFragment2 implements IncomeView {
    /**
     * Created in initView; it owns the share bitmap that drawPoster fills and onDestroy clears.
     */
    public ShareCardHelper shareHelper;

    public ImageView shareImageView;
    public TextView shareTipView;

    /**
     * Last loaded income amount, set in showIncome and used by drawPoster for both the preview
     * poster and the share bitmap.
     */
    public double money;

    public static void open() {
        // The launch runs inside the Runnable given to LoginHelper.loginThen, with the title
        // container's menu turned off.
        LoginHelper.loginThen("晒收入", new Runnable() {
            @Override
            public void run() {
                FragmentTitleContainerActivity.LaunchOptions options = new FragmentTitleContainerActivity.LaunchOptions();
                options.setShowMenu(false);

                FragmentTitleContainerActivity.launch(ShareIncomeFragment.class, "晒收入", options);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.saturn__user_income_share_fragment;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void loadData() {
        // Shows the loading state before refetching; the result comes back through showIncome,
        // which switches to content or error.
        showLoading();
        shareHelper.loadIncome();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SaturnStats.markStart("晒收入页");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because shareHelper is only assigned in initView; clearing it means the helper
        // no longer holds the prepared bitmap.
        if (shareHelper != null) {
            shareHelper.shareBitmap = null;
        }
        SaturnStats.recordDurationEvent("晒收入页");
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);

        shareImageView = (ImageView) view.findViewById(R.id.iv_share_content);
        shareTipView = (TextView) view.findViewById(R.id.share_tip_tv);
        TextView shareButton = (TextView) view.findViewById(R.id.tv_share);
        shareHelper = new ShareCardHelper(this);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is shared until drawPoster has prepared the share bitmap; the
                // JifenTaskManager event fires only when sharing reports completion, while the
                // click stat is recorded immediately.
                shareHelper.shareToMoments(new DefaultShareCallback() {
                    @Override
                    public void onShareComplete(ShareChannel2 shareChannel) {
                        JifenTaskManager.getInstance().submitSssrEvent();
                    }
                });
                SaturnStats.recordEvent("晒收入页-立即分享-点击");
            }
        });

        // The first fetch starts as soon as the views are bound, which is why the helper is
        // created just above.
        showLoading();
        shareHelper.loadIncome();
    }

    @Override
    public void showIncome(IncomeDetail incomeDetail) {
        if (incomeDetail != null) {
            showContent();
            this.money = incomeDetail.amountIncome;
            // The tip shows only for a positive shareScore, formatted into the tip string
            // resource; zero or a negative score hides it.
            if (incomeDetail.shareScore > 0) {
                shareTipView.setVisibility(View.VISIBLE);
                String text = getResources().getString(R.string.saturn__user_income_share_tips, incomeDetail.shareScore);
                shareTipView.setText(text);
            } else {
                shareTipView.setVisibility(View.GONE);
            }

            // Posting defers drawing until the image view has been through layout, so getHeight()
            // in drawPoster reflects its laid-out size.
            shareImageView.post(new Runnable() {
                @Override
                public void run() {
                    drawPoster();
                }
            });
        } else {
            // ShareIncomeCallback passes null on failure, so both request errors and empty
            // responses end in the load-error state.
            showLoadError();
        }
    }

    public final void drawPoster() {
        Bitmap bitmap = shareHelper.renderPoster(money);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ViewCompat.setElevation(findView(R.id.fl_content), DimenUtils.dpToPx(16.0f));

        // Keeps the image view's height and sets its width to the poster's aspect ratio;
        // multiplying before dividing keeps integer precision, e.g. height 600 with a 560×840
        // bitmap gives 600 * 560 / 840 = 400.
        ViewGroup.LayoutParams params = shareImageView.getLayoutParams();
        int sc = shareImageView.getHeight();
        params.height = sc;
        params.width = sc * width / height;
        shareImageView.setLayoutParams(params);

        shareImageView.setImageBitmap(bitmap);

        // 提前生成分享用的bitmap
        shareHelper.prepareShareBitmap(money);
    }
}
