/*
 * Result page that shows a QR code image and a back button. A long press on the image decodes the
 * bundled drawable and saves it through FileUtils.saveBitmap, showing a toast if anything is
 * thrown. Page-view and click events are logged.
 */
package cn.callalin.android.qichetoutiao.lib.vip.jiakao;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import app.core.util.ToastUtils;
import app.answer.share.FileUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

public class VipResultActivity extends NoSaveStateBaseActivity implements View.OnClickListener {
    /**
     * Uses the application context, which is why FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void start() {
        Intent intent = new Intent(CallalinConfig.getContext(), VipResultActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CallalinConfig.getContext().startActivity(intent);
    }

    @Override
    public String getStatName() {
        return "VIP保过码结果页面";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao__activity_vip_result);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.wx_qr_code).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toutiao__vip_qr_code);
                    // decodeResource can return null, for example for an undecodable resource; in
                    // that case nothing is saved and no toast is shown.
                    if (bitmap != null) {
                        FileUtils.saveBitmap(bitmap, "车友头条微信二维码.png");
                    }
                } catch (Throwable e) {
                    ToastUtils.showToast("保存失败~");
                }
                // These events are logged whether or not the save succeeded.
                EventUtil.onEvent("激活页面-复制二维码图片点击总数");
                EventUtil.onEventWhenReady("激活页面-复制二维码图片点击总数UV");
                // Returning false reports the long click as not consumed.
                return false;
            }
        });

        EventUtil.onEvent("激活页面总PV");
        EventUtil.onEventWhenReady("激活页面总UV");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
            return;
        }
    }

}
