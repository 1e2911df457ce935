/*
 * A share card that shows the user's income with two hint texts naming the app, plus a head image
 * and a QR code image. It comes in a large and a normal layout, chosen by which inflate method is
 * called. `onFinishInflate` finds the children, then `bindIncome` fills the texts and, when the
 * global config is a `ChannelConfig`, may replace both images with its icon resources.
 * `bindIncome` needs inflation to have finished; before that the text fields are null.
 */
package cn.callalin.android.saturn.owners.income.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.util.ScreenUtils;
import app.ad.viewutil.ViewUtils;
import app.manager.SaturnManager;
import app.saturn.config.ChannelConfig;

import cn.callalin.android.saturn.R;

import java.text.DecimalFormat;

public class ShareContentView extends LinearLayout {

    public ViewGroup container;
    public ImageView headImage;
    public TextView incomeText;
    public TextView earnTipText;
    public ImageView qrCode;
    public TextView downloadTipText;

    public ShareContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static ShareContentView inflateBig(Context context) {
        return (ShareContentView) ViewUtils.inflate(context, R.layout.saturn__user_income_share_content_big);
    }

    public static ShareContentView inflate(Context context) {
        return (ShareContentView) ViewUtils.inflate(context, R.layout.saturn__user_income_share_content);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Aliasing the view to itself means every lookup below searches only this card's own
        // subtree.
        container = this;
        headImage = container.findViewById(R.id.iv_head);
        incomeText = container.findViewById(R.id.tv_income);
        earnTipText = container.findViewById(R.id.tv_earn_tip);
        qrCode = container.findViewById(R.id.iv_qr_code);
        downloadTipText = container.findViewById(R.id.tv_download_tip);
    }

    public void bindIncome(double balance) {
        String appname = ScreenUtils.getAppName();
        // The pattern always gives two decimals, so 12.5 shows as "12.50" and 3.456 as "3.46"
        // before the yuan sign is appended.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        incomeText.setText(decimalFormat.format(balance) + "元");
        // The app name fills the placeholder in each string resource.
        earnTipText.setText(getResources().getString(R.string.saturn__user_income_share_earn_tip, appname));
        downloadTipText.setText(getResources().getString(R.string.saturn__user_income_share_download_tip, appname));

        // Only a `ChannelConfig` changes the images; with any other config, or none, the images
        // from the layout stay as they are.
        if (SaturnManager.getInstance().getConfig() != null
                && SaturnManager.getInstance().getConfig() instanceof ChannelConfig) {

            ChannelConfig saturnConfig = (ChannelConfig) SaturnManager.getInstance().getConfig();
            // A resource id of 0 or less counts as unset and leaves that image unchanged. The
            // "selected" icon goes to the head image and the "normal" icon to the QR code view.
            if (saturnConfig.selectedIconRes > 0) {
                headImage.setImageResource(saturnConfig.selectedIconRes);
            }
            if (saturnConfig.normalIconRes > 0) {
                qrCode.setImageResource(saturnConfig.normalIconRes);
            }
        }
    }
}
