/*
 * Decides when a bottom banner for another app slides up over list pages. One lazily created
 * shared instance is disabled at construction when the isWifiConnected check is true for the
 * current activity. Otherwise start or loadStrategy fetches category entries whose extra JSON
 * fills the timing, limit and button fields. attach and bindView fill the banner from the second
 * entry. refresh and tryShow count list loads and check a persisted lifetime show count before
 * binding the banner and sliding it in. Rules must load before any show can pass, since total and
 * loadTime start at 0.
 */
package app.news.db;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.SharedPrefs;
import app.article.api.SloganApi;
import app.common.image.ImageLoader;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.BindSloganCategoryEntity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class BindInstallStrategy {
    /**
     * Shared-preferences file that holds the lifetime show counter, so the limit survives
     * restarts.
     */
    public static final String SHARE_PREFERENCE_NAME = "share_preference_name_BindSloganCategory";
    /**
     * The last slide-in animator; tryShow checks it so a show is not restarted while it is still
     * running.
     */
    public ObjectAnimator slideAnimator;
    /**
     * Parsed from the first entry's rule. They are set to -1 and 0 when that JSON cannot be read.
     */
    public int intervalInSeconds;
    public int ruleTotal;
    /**
     * Number of list loads skipped between shows. With loadTime 2, shows fall on calls 1, 4, 7 and
     * so on.
     */
    public int loadTime = 0;
    /**
     * Cap on lifetime shows, compared with the persisted counter; 0 blocks every show.
     */
    public int total = 0;
    /**
     * In-memory count of tryShow calls that passed the enabled and switch gate. It resets only
     * when a new instance is made.
     */
    public int showCount = 0;
    public String loadButtonTitle;
    public String openButtonTitle;
    public boolean enabled = true;
    public BindSloganCategoryEntity ruleEntity;
    public BindSloganCategoryEntity buttonEntity;
    public static BindInstallStrategy instance;

    public static BindInstallStrategy getInstance() {
        if (instance == null) {
            synchronized (BindInstallStrategy.class) {
                if (instance == null) {
                    instance = new BindInstallStrategy();
                }
            }
        }
        return instance;
    }

    public BindInstallStrategy() {
        // Evaluated once per instance. Apart from bindView reassigning its own value, nothing here
        // changes enabled later.
        enabled = true & !OpenWithToutiaoManager.isWifiConnected(CallalinConfig.getCurrentActivity());
    }

    public void loadStrategy() {
        if (!enabled) {
            return;
        }
        // A disabled strategy never fetches, so its rule fields stay at their defaults and tryShow
        // cannot show.
        ApiExecutor.execute(new LoadStrategyCallback(this));
    }

    /** The news home page starts the strategy under this name: its rules are loaded. */
    public void start() {
        loadStrategy();
    }

    /**
     * Holds the strategy as its target; get() may return null, which onApiSuccess checks before
     * writing fields.
     */
    public static class LoadStrategyCallback extends ApiCallback2<BindInstallStrategy, List<BindSloganCategoryEntity>> {
        public LoadStrategyCallback(BindInstallStrategy target) {
            super(target);
        }

        @Override
        public List<BindSloganCategoryEntity> request() throws Exception {
            return new SloganApi().getSloganCategories();
        }

        @Override
        public void onApiSuccess(List<BindSloganCategoryEntity> result) {
            Logger.info("LoadBindInstallStrategy", "加载捆绑安装策略成功");
            BindInstallStrategy strategy = get();
            // A null or empty result leaves all fields as they were.
            if (strategy == null || !CollectionUtils.isNotEmpty(result)) {
                return;
            }
            // Entry 0 carries the show rules under "rule". A missing key reads as 0 through
            // getIntValue. A null extra string or a missing "rule" object throws, which is caught
            // below.
            if (result.get(0) != null) {
                strategy.ruleEntity = result.get(0);
                try {
                    JSONObject rule = JSON.parseObject(strategy.ruleEntity.getExtraInfo()).getJSONObject("rule");
                    strategy.intervalInSeconds = rule.getIntValue("intervalInSeconds");
                    strategy.ruleTotal = rule.getIntValue("total");
                } catch (Exception e) {
                    Logger.error("LoadBindInstallStrategy", e.getMessage());
                    strategy.intervalInSeconds = -1;
                    strategy.ruleTotal = 0;
                }
            }
            // Entry 1 carries the button titles at the top level and loadTime and total under
            // "rule". If parsing fails part way, titles already read stay set. loadTime and total
            // are zeroed, which keeps tryShow from showing.
            if (result.size() > 1 && result.get(1) != null) {
                strategy.buttonEntity = result.get(1);
                try {
                    JSONObject extraInfo = JSON.parseObject(strategy.buttonEntity.getExtraInfo());
                    JSONObject ruleItem = extraInfo.getJSONObject("rule");
                    strategy.loadButtonTitle = extraInfo.getString("loadButtonTitle");
                    strategy.openButtonTitle = extraInfo.getString("openButtonTitle");
                    strategy.loadTime = ruleItem.getIntValue("loadTime");
                    strategy.total = ruleItem.getIntValue("total");
                } catch (Exception e) {
                    Logger.error("LoadBindInstallStrategy", e.getMessage());
                    strategy.loadTime = 0;
                    strategy.total = 0;
                }
            }
        }

        @Override
        public void onApiFailure(Exception e) {
            super.onApiFailure(e);
            Logger.info("LoadBindInstallStrategy", "加载捆绑安装策略失败");
        }
    }

    /** A list page's bottom banner: bound as the page's view is made. */
    public void attach(View view) {
        bindView(view);
    }

    /** The list loaded more: the banner slides in when the rules allow it. */
    public void refresh(View view) {
        tryShow(view);
    }

    /**
     * Fills the banner only once the second entry has loaded; before that the view is left as it
     * is. Each call replaces the click listener.
     */
    public void bindView(final View view) {
        boolean canShow = enabled;
        enabled = canShow;
        if (!canShow) {
            return;
        }
        if (buttonEntity != null) {
            view.findViewById(R.id.toutiao__load_ad_container).setBackgroundColor(Color.TRANSPARENT);
            ImageView iv = (ImageView) view.findViewById(R.id.open_with_toutiao_image);
            ImageLoader.display(buttonEntity.getLogo(), iv);
            ((TextView) view.findViewById(R.id.title_bar_title_ad)).setText(buttonEntity.getDescription());
            ((TextView) view.findViewById(R.id.title_bar_right_ad)).setText(buttonEntity.getTitle());
            // Picks the open label when isAppInstalled is true for the current activity, else the
            // load label.
            if (OpenWithToutiaoManager.isAppInstalled(CallalinConfig.getCurrentActivity())) {
                ((TextView) view.findViewById(R.id.open_with_toutiao)).setText(openButtonTitle);
            } else {
                ((TextView) view.findViewById(R.id.open_with_toutiao)).setText(loadButtonTitle);
            }
            // ARGB colour with alpha 0xFA, a near-opaque white background.
            view.setBackgroundColor(Color.parseColor("#FAFFFFFF"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventUtil.onEvent("头条-总数据-所有频道列表-列表底部弹出捆绑内容-点击总次数");
                    EventUtil.onEvent("头条-总数据-所有频道列表-上拉加载策略-列表底部弹出捆绑内容-点击总次数");
                    OpenWithToutiaoManager.openOrDownload();
                    // Pushes the banner below its own measured height at once, without animating.
                    view.setTranslationY(view.getMeasuredHeight());
                }
            });
        }
    }

    public void tryShow(View view) {
        // A separate named switch read from the context must also be on before anything is
        // counted.
        boolean allowFollow = OpenWithToutiaoManager.isSwitchOn(CallalinConfig.getContext(), "moon103");
        if (!enabled || !allowFollow) {
            return;
        }
        int totalCountShowBottomBindInstallView = SharedPrefs.getInt(SHARE_PREFERENCE_NAME, "totalCountShowBottomBindInstallView", 0);
        // Incremented before the limit checks, so calls made before the rules load still advance
        // the spacing count.
        showCount++;
        // A zero total or loadTime means the rules are not loaded or failed to parse. Reaching the
        // persisted cap also stops every later show.
        if (total <= 0 || totalCountShowBottomBindInstallView >= total || loadTime <= 0) {
            return;
        }
        // Passes on the first call and then every (loadTime + 1)th call. With loadTime 3,
        // showCount 1, 5 and 9 pass, because 5 % 4 == 1 and 9 % 4 == 1.
        if (!(showCount == 1 || showCount % (loadTime + 1) == 1)) {
            return;
        }
        // A call that arrives during a running slide-in is dropped, and the persisted counter is
        // not incremented.
        if (slideAnimator == null || (slideAnimator != null && !slideAnimator.isRunning())) {
            bindView(view);
            playSlideAnimation(view);
            SharedPrefs.putInt(SHARE_PREFERENCE_NAME, "totalCountShowBottomBindInstallView", totalCountShowBottomBindInstallView + 1);
        }
    }

    /**
     * Builds a 500 ms hide (0 to height) and a 500 ms show (height to 0) on translationY. The hide
     * is handed to the listener, which starts it three seconds after the show ends. If the view is
     * not yet measured, its height is 0 and both animate from 0 to 0.
     */
    public final void playSlideAnimation(final View view) {
        ObjectAnimator animatorHide = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("translationY", 0, view.getMeasuredHeight())
        ).setDuration(500);
        slideAnimator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("translationY", view.getMeasuredHeight(), 0)
        ).setDuration(500);
        slideAnimator.addListener(new BindInstallAnimListener(this, view, animatorHide));
        slideAnimator.start();
    }
}
