package cn.callalin.android.qichetoutiao.lib.detail.wx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.callalin.android.qichetoutiao.lib.entity.DetailWxInfo;

/**
 * The invitation at an article's foot to follow a WeChat account (its layout:
 * toutiao__detail_wx_attention_root). The account it is given has no fields any file names, so
 * the view shows its layout as it stands.
 */
public class WeixinAttentionView extends LinearLayout {
    public DetailWxInfo wxInfo;

    public WeixinAttentionView(Context context) {
        super(context);
    }

    public WeixinAttentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(DetailWxInfo wxInfo) {
        this.wxInfo = wxInfo;
        setVisibility(VISIBLE);
    }
}
