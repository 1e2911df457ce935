/*
 * Shows a near full-screen dialog with a code, a message and buttons to copy the code, close the
 * dialog or activate. Copy and activate clicks also log events through EventUtil. Activate
 * dismisses the dialog first and then starts VipResultActivity.
 */
package app.vip.code;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.debug.tools.DisplayUtils;
import app.core.util.ScreenUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.vip.jiakao.VipResultActivity;

public class VipCodeDialog {

    public void show(final Activity activity, final String code, boolean isUseCode) {
        final Dialog dialog = new Dialog(activity, R.style.core__dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.toutiao__dialog_vip_code, null);
        dialog.setCancelable(true);
        // Back cancels the dialog but touches outside it do not, so closing takes the back key or
        // the close button.
        dialog.setCanceledOnTouchOutside(false);
        // Full display width; the height is the display height minus the status bar, so 1920 with
        // a 72 px status bar gives 1848.
        dialog.setContentView(view, new ViewGroup.LayoutParams(DisplayUtils.getDisplayMetrics().widthPixels,
                DisplayUtils.getDisplayMetrics().heightPixels - ScreenUtils.getStatusBarHeight()));
        dialog.show();

        ((TextView) view.findViewById(R.id.vip_show_txt)).setText(buildMessage(isUseCode));
        ((TextView) view.findViewById(R.id.show_vip_code)).setText(code);

        view.findViewById(R.id.copy_vip_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyCode(activity, code);
                EventUtil.onEvent("获得验证码-复制兑换码点击总数");
            }
        });

        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        view.findViewById(R.id.vip_dialog_close).setOnClickListener(dismiss);
        view.findViewById(R.id.vip_active).setOnClickListener(v -> {
            dismiss.onClick(v);
            VipResultActivity.start();
            EventUtil.onEvent("获得验证码-立即激活按钮点击总数");
        });
    }

    public final CharSequence buildMessage(boolean isUseCode) {
        if (isUseCode) {
            // The number shown is random, from 1000 to 2999, and changes on every show; for
            // example, Math.random() of 0.5 gives 1000 + 1000 = 2000.
            return Html.fromHtml("运气爆棚，打败了<font color='red'>" + (int) (1000 + 2000 * Math.random()) + "</font>人<br/>抢到一枚VIP保过兑换码！");
        } else {
            return "您抢到的兑换码是:";
        }
    }

    public final void copyCode(Context context, String code) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a null label; appending an empty string makes a null code copy as the text
        // "null".
        ClipData clipData = ClipData.newPlainText(null, code + "");
        cmb.setPrimaryClip(clipData);
        ToastUtils.show("已复制到粘贴板");
    }
}
