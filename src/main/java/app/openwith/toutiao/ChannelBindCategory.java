/*
 * Inflates a channel-manager bind view, fills its three texts from the strategy JSON and appends
 * it to the container, which must be a ViewGroup or the cast fails. Its button opens a URL through
 * DimensionUtils and records the trigger again. It starts at priority 1000 under the mutable key
 * moon422.
 */
package app.openwith.toutiao;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.DimensionUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;

import com.alibaba.fastjson.JSONObject;

public class ChannelBindCategory extends BindCategory {

    public String bindKey = "moon422";
    public View container;

    public ChannelBindCategory(View container) {
        super(1000);
        this.container = container;
    }

    @Override
    public void handleJson(JSONObject json) {
        // Inflated with a null parent, so the root layout parameters in the XML are not applied;
        // addView later gives it the container's defaults.
        final View channelView = LayoutInflater.from(CallalinConfig.getCurrentActivity()).inflate(R.layout.toutiao__view_channel_manager_bind, null);
        TextView joinText = (TextView) channelView.findViewById(R.id.bind_channel_text1);
        TextView epilogueText = (TextView) channelView.findViewById(R.id.bind_channel_text2);
        TextView binButton = (TextView) channelView.findViewById(R.id.tv_bind_install);
        // A null JSON or a missing key passes null to setText, which leaves that text empty.
        joinText.setText(optString(json, "title"));
        epilogueText.setText(optString(json, "description"));
        binButton.setText(optString(json, "actionText"));
        binButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DimensionUtils.openUrl((String) null);
                showFromCache();
            }
        });
        ((ViewGroup) container).addView(channelView);
        reportShown();
    }

    @Override
    public String getBindKey() {
        return bindKey;
    }

    @Override
    public String getDefaultJson() {
        // Debug-only replacement content with the three keys handleJson reads.
        return "{\"title\":\"\u672c\u5185\u5bb9\u7531\u8f66\u53cb\u5934\u6761\u63d0\u4f9b\uff0c\u5e94\u7248\u6743\u65b9\u8981\u6c42\uff0c\u6d4f\u89c8\u6b64\u7cbe\u9009\u5185\u5bb9\u9700\u5b89\u88c5\u8f66\u53cb\u5934\u6761\",\"description\":\"\u52a0\u8f7d\u6210\u529f\u540e\uff0c\u5373\u53ef\u6d4f\u89c8\",\"actionText\":\"\u7acb\u523b\u5b89\u88c5\"}";
    }
}
