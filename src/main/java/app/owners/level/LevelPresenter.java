/*
 * Loads the user level and the fueling rules as two concurrent requests and reports to the view
 * only once both have settled. Each nested callback runs its API call in request() and routes the
 * outcome to one of four presenter handlers. Those handlers share four loaded/failed flags and two
 * cached results, and whichever request finishes second decides what the page shows. If both
 * loaded, showLevelAndRules receives both results; if either failed, showEmpty is called. load()
 * must reset the flags before starting the requests, or flags left from an earlier round would let
 * one new response trigger the display.
 */
package app.owners.level;

import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.client.main.saturn.owners.level.api.LevelApi;
import app.client.main.saturn.owners.level.api.OilRuleApi;

import cn.callalin.android.saturn.owners.model.OilRuleItemData;
import cn.callalin.android.saturn.owners.model.UserLevelData;

import java.util.List;

/**
 * 同时请求用户等级和加油规则，两者都返回后再通知页面
 */
public class LevelPresenter {

    /**
     * Fetches the level through LevelApi and sends the result to onLevelLoaded, or a failure to
     * onLevelFailed.
     */
    public static class UserLevelCallback extends ApiCallback2<LevelPresenter,UserLevelData> {

        public UserLevelCallback(LevelPresenter levelPresenter) {
                super(levelPresenter);
        }

        @Override
        public void onApiSuccess(UserLevelData levelData) {
            get().onLevelLoaded(levelData);
        }

        @Override
        public void onApiFailure(Exception exception) {
            // ApiCallback2's own failure handling runs first; only then is the presenter told, so
            // it can settle the page.
            super.onApiFailure(exception);
            get().onLevelFailed();
        }

        @Override
        public UserLevelData request() throws Exception {
            return new LevelApi().fetch();
        }
    }

    /**
     * Works like UserLevelCallback, but for the rule list, and feeds onRulesLoaded or
     * onRulesFailed.
     */
    public static class OilRuleCallback extends ApiCallback2<LevelPresenter,List<OilRuleItemData>> {

        public OilRuleCallback(LevelPresenter levelPresenter) {
            super(levelPresenter);
        }

        @Override
        public void onApiSuccess(List<OilRuleItemData> oilRuleItemDataList) {
            get().onRulesLoaded(oilRuleItemDataList);
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            get().onRulesFailed();
        }

        @Override
        public List<OilRuleItemData> request() throws Exception {
            return new OilRuleApi().fetch();
        }
    }

    //返回接口
    public MyLevelView view;

    /**
     * Outcome flags for the current load() round. Each handler reads the other request's pair to
     * tell whether it is the second to finish.
     */
    public boolean levelLoaded = false;
    public boolean rulesLoaded = false;
    public boolean levelFailed = false;
    public boolean rulesFailed = false;

    /**
     * Cached so the response that arrives second can hand both results to the view.
     */
    public UserLevelData userLevel;
    public List<OilRuleItemData> oilRules;

    public LevelPresenter(MyLevelView myLevelView) {
        this.view = myLevelView;
    }

    /**
     * The flags are cleared before either request starts, because the two run concurrently and
     * either handler may fire first.
     */
    public void load() {
        levelLoaded = false;
        rulesLoaded = false;
        levelFailed = false;
        rulesFailed = false;
        ApiExecutor.execute(new UserLevelCallback(this));
        ApiExecutor.execute(new OilRuleCallback(this));
    }

    /**
     * 加油规则加载失败了
     */
    public void onRulesFailed() {
        // Responses that arrive after the page is destroyed change no flags and make no UI calls.
        if(view.isDestroyed()) return;

        rulesFailed = true;
        // Only the second request to settle reports. If the level is still pending, its own
        // handler shows the empty page when it arrives.
        if(levelFailed || levelLoaded){
            view.showEmpty();
        }
    }

    /**
     * 用户等级加载失败了
     */
    public void onLevelFailed() {
        if(view.isDestroyed()) return;

        levelFailed = true;
        if(rulesFailed || rulesLoaded ){
            view.showEmpty();
        }
    }

    /**
     * 用户等级加载成功
     * @param levelData 用户信息
     */
    public void onLevelLoaded(UserLevelData levelData) {
        if(view.isDestroyed()) return;

        levelLoaded = true;
        userLevel = levelData;

        // Example: the rules arrived first, so rulesLoaded is true and this level completes the
        // pair. If the rules are still pending, nothing is shown yet and onRulesLoaded will do it.
        if(rulesLoaded){
            view.showLevelAndRules(levelData, oilRules);
        }
        if(rulesFailed){
            view.showEmpty();
        }
    }

    /**
     * 加油规则
     */
    public void onRulesLoaded(List<OilRuleItemData> oilRuleItemDataList) {
        if(view.isDestroyed()) return;

        rulesLoaded = true;
        oilRules = oilRuleItemDataList;

        // Mirrors onLevelLoaded and uses the cached userLevel from the earlier response.
        if(levelLoaded) {
            view.showLevelAndRules(userLevel, oilRules);
        }
        if (levelFailed) {
            view.showEmpty();
        }
    }

}
