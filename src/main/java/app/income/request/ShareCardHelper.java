/*
 * Loads income detail and turns it into images for an IncomeView. loadIncome runs a
 * ShareIncomeCallback that reports back through showIncome; the view then calls renderPoster for
 * its on-screen preview and prepareShareBitmap to build the image kept in shareBitmap.
 * shareToMoments sends that stored bitmap, so it has an effect only after prepareShareBitmap has
 * run and before the field is cleared. Both images come from drawViewToBitmap, which lays out a
 * detached ShareContentView at a fixed width and paints it onto a new bitmap.
 */
package app.income.request;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import app.income.view.IncomeView;
import app.owners.income.api.IncomeDetailApi;
import app.debug.tools.DimenUtils;
import app.share.callback2.ShareFullCallback;
import app.share.resource.ResourceFactory;

import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.saturn.owners.income.model.IncomeDetail;
import cn.callalin.android.saturn.owners.income.view.ShareContentView;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.share.refactor.ShareType;

import java.lang.ref.WeakReference;

/**
 * 分享收入卡片
 */
public class ShareCardHelper {
    public WeakReference<IncomeView> viewRef;
    /**
     * Set by prepareShareBitmap and read by shareToMoments; null means there is nothing to share
     * yet.
     */
    public Bitmap shareBitmap;

    public ShareCardHelper(IncomeView view) {
        this.viewRef = new WeakReference<>(view);
    }

    public void loadIncome() {
        ApiExecutor.execute(new ShareIncomeCallback(viewRef.get()));
    }

    public Bitmap renderPoster(double money) {
        // Inflates a detached ShareContentView from the view's context and renders it 280 dp wide
        // for the on-screen preview.
        ShareContentView shareContentView = ShareContentView.inflate(viewRef.get().getContext());
        shareContentView.bindIncome(money);
        return drawViewToBitmap(DimenUtils.dpToPx(280.0f), shareContentView);
    }

    /**
     * 分享到朋友圈
     */
    public void shareToMoments(ShareFullCallback callback) {
        // Returns without sharing when no bitmap is prepared, so a tap before drawPoster finishes
        // sends nothing.
        if (shareBitmap == null) return;
        ShareManager.Params params = new ShareManager.Params();
        params.setShareChannel(ShareChannel.WEIXIN_MOMENT);
        params.setShareType(ShareType.SHARE_IMAGE);
        params.setShareResource(ResourceFactory.create(shareBitmap));
        ShareManager.getInstance().shareWithProgress(params, callback);
    }

    /**
     * 准备分享的Bitmap
     */
    public void prepareShareBitmap(double money) {
        // Uses the inflateBig layout at 250 dp wide and stores the result, not returning it, so
        // shareToMoments can reuse it later.
        ShareContentView shareContentView = ShareContentView.inflateBig(viewRef.get().getContext());
        shareContentView.bindIncome(money);
        shareBitmap = drawViewToBitmap(DimenUtils.dpToPx(250.0f), shareContentView);
    }

    public final Bitmap drawViewToBitmap(int width, ShareContentView shareContentView) {
        // 限定大小
        shareContentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout after measure is needed because a freshly inflated view has zero width and height
        // until laid out; the measure above pins the width with EXACTLY and leaves the height
        // UNSPECIFIED so the content decides it.
        shareContentView.layout(0, 0, shareContentView.getMeasuredWidth(),
                shareContentView.getMeasuredHeight());

        // The bitmap takes exactly the laid-out size, and drawing onto its canvas paints the whole
        // view tree into it.
        Bitmap bitmap = Bitmap.createBitmap(shareContentView.getWidth(), shareContentView.getHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(bitmap);
        shareContentView.draw(c);
        return bitmap;
    }

    public static class ShareIncomeCallback extends ApiTask<IncomeView, IncomeDetail> {

        public ShareIncomeCallback(IncomeView obj) {
            super(obj);
        }

        @Override
        public void onApiSuccess(IncomeDetail data) {
            // The destroyed check keeps late responses from reaching a view that has already
            // closed.
            final IncomeView fragment = get();
            if (fragment.isDestroyed()) {
                return;
            }
            if (data != null) {
                fragment.showIncome(data);
            } else {
                // A null body goes down the failure path, which ends in showIncome(null).
                onApiFailure(new HttpException("服务器返回的数据格式错误"));
            }
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            final IncomeView fragment = get();
            if (fragment.isDestroyed()) {
                return;
            }

            // Failure is signalled by showIncome(null), the only result method IncomeView
            // declares.
            fragment.showIncome(null);
        }

        @Override
        public IncomeDetail request() throws Exception {
            return new IncomeDetailApi().fetchIncomeDetail();
        }
    }
}
