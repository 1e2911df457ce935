/*
 * Fills an ad row inside a caller-supplied container from strategy JSON and slides it up into
 * view. BindCategory.loadAndShow parses the strategy content and passes it to handleJson.
 * handleJson needs a title and a subTitle; it sets the texts, installs a click handler and calls
 * animateIn. animateIn starts a 500 ms slide-in, and its AnimationListener waits 3000 ms and then
 * hands the slide-out to DelayedStart. DelayedStart runs the slide-out only while the view still
 * sits at translationY 0.
 */
package app.openwith.toutiao;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.DimensionUtils;
import app.common.image.ImageLoader;
import app.core.util.StringUtils;
import app.moon.MoonManager;
import app.moon.trigger.EventTrigger;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import com.alibaba.fastjson.JSONObject;

public class AdBindCategory extends BindCategory {

    public final View container;
    /**
     * Mutable default for getBindKey; changing it changes the key used by createRequest and by
     * showFromCache below.
     */
    public String bindKey = "moon412";

    /**
     * 绑定广告类型
     */
    public AdBindCategory(int priority, View container) {
        super(priority);
        this.container = container;
    }

    /**
     * 以固定优先级 10000 触发
     *
     * @return 是否展示
     */
    @Override
    public boolean showFromCache() {
        // Uses a fixed priority of 10000 instead of the priority field, so the field's reset to 1
        // and its increments in loadAndShow have no effect here.
        return MoonManager.getInstance().checkTrigger(
                CallalinConfig.getContext(),
                new EventTrigger(getBindKey(), 10000, 2),
                false,
                true);
    }

    @Override
    public String getBindKey() {
        return bindKey;
    }

    @Override
    public void handleJson(JSONObject json) {

        String title = optString(json, "title");
        String subTitle = optString(json, "subTitle");
        String buttonText = optString(json, "buttonText");
        String iconUrl = optString(json, "iconUrl");

        // If either text is missing, the container is left untouched: no texts, no click handler,
        // no animation and no reportShown; buttonText and iconUrl may still be null.
        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(subTitle)) {
            return;
        }
        container.findViewById(R.id.toutiao__load_ad_container).setBackgroundColor(Color.TRANSPARENT);
        ImageLoader.display(iconUrl, (ImageView) container.findViewById(R.id.open_with_toutiao_image));
        ((TextView) container.findViewById(R.id.title_bar_title_ad)).setText(title);
        ((TextView) container.findViewById(R.id.title_bar_right_ad)).setText(subTitle);
        ((TextView) container.findViewById(R.id.open_with_toutiao)).setText(buttonText);
        // The colour is ARGB, with alpha 0xFA (250 of 255) over white, so the row is very slightly
        // translucent.
        container.setBackgroundColor(Color.parseColor("#FAFFFFFF"));

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventUtil.onEvent("\u6bcf\u65e5\u7cbe\u9009-\u5217\u8868\u52a0\u8f7d-\u70b9\u51fb\u603b\u6b21\u6570");
                DimensionUtils.openUrl((String) null);
                showFromCache();
                // Pushing the view down by its height makes DelayedStart's translationY == 0 check
                // fail, so the pending slide-out does not replay after a click.
                container.setTranslationY(container.getMeasuredHeight());
            }
        });
        animateIn(container);
    }

    public final void animateIn(final View view) {
        // The height is read once, when the animators are built; an unmeasured view gives 0, and
        // then both animators move from 0 to 0.
        final ObjectAnimator slideOut = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("translationY", 0.0f, view.getMeasuredHeight()))
                .setDuration(500L);
        ObjectAnimator slideIn = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("translationY", view.getMeasuredHeight(), 0.0f))
                .setDuration(500L);
        // The slide-out is not started here; it waits for the slide-in to end plus the 3000 ms
        // delay in AnimationListener.
        slideIn.addListener(new AnimationListener(this,view,slideOut));
        slideIn.start();
        EventUtil.onEvent("\u5217\u8868\u52a0\u8f7d-\u6346\u7ed1\u7b56\u7565\u89e6\u53d1");
        // Reports as soon as the slide-in starts, and only if loadAndShow recorded a positive
        // ruleId.
        reportShown();
    }

    @Override
    public String getDefaultJson() {
        // Used by the base loadAndShow only in debug builds, in place of the strategy content; its
        // keys match the four that handleJson reads.
        return "{" +
                "\"buttonText\":\"\u7acb\u523b\u5b89\u88c5\"," +
                "\"iconUrl\":\"http://ai-res.image.example/ai-res/2016/06/01/12/38286e20aa1f47c682379bd44b488c72_512X512.png\"," +
                "\"subTitle\":\"\u4ee5\u4e0a\u5185\u5bb9\u7531\u8f66\u53cb\u5934\u6761\u63d0\u4f9b\"," +
                "\"title\":\"\u66f4\u591a\u7cbe\u5f69\uff0c\u5c3d\u5728\u8f66\u53cb\u5934\u6761\"" +
                "}";
    }
}
