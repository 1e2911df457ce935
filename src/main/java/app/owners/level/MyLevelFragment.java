/*
 * Hosts the level page. initViews builds the presenters and view holders, then the page moves
 * between loading, network-error, error and content states. LevelPresenter reports back through
 * the MyLevelView methods once both of its requests settle. showLevelAndRules fills the header
 * with an animated progress bar and fills the rule list. showUserInfo is the non-animated path
 * that OilPresenter uses after a fueling action. Both display paths also schedule a user center
 * refresh through CallalinConfig.execute.
 */
package app.owners.level;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;
import app.core.util.ToastUtils;
import app.client.main.saturn.common.user.UserCenterHelper;
import app.client.main.saturn.owners.base.BaseFragment2;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.OilRuleItemData;
import cn.callalin.android.saturn.owners.model.UserLevelData;

import java.util.List;

/**
 *  等级和加油规则分别请求
 *  page有三种状态，请求中；请求错误；数据显示
 */
public class MyLevelFragment extends BaseFragment2 implements MyLevelView {

    /**
     * Set to INVISIBLE while loading and GONE on the error page, so it becomes VISIBLE only when
     * showLevelAndRules binds data.
     */
    public ViewGroup levelContent;

    public LevelPresenter levelPresenter;

    public OilPresenter oilPresenter;

    public UserInfoHolder userInfoHolder;

    public OilRuleView oilRuleHolder;

    public ImageView addOilImage;


    @Override
    public int getLayoutId() {
        return R.layout.saturn__my_level_fragment;
    }


    public static OilPresenter getOilPresenter(MyLevelFragment fragment) {
        return fragment.oilPresenter;
    }

    /**
     * Checks connectivity first. When offline it shows a toast and the network-error page and
     * starts no requests.
     */
    @Override
    public void reload(){
        if(!NetworkUtils.isNetworkConnected()) {
            ToastUtils.showToast("网络或数据没有打开");
            showNetworkErrorPage();
            return;
        }
        showLoadingPage();
        // Hides old content under the loading page until the new pair of results arrives.
        levelContent.setVisibility(View.INVISIBLE);
        levelPresenter.load();
    }

    @Override
    public void onRefresh() {
        showLoadingPage();
        levelPresenter.load();
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public String getStatName() {
        return "我的等级";
    }

    //显示用户数据和加油规则表单
    @Override
    public void showLevelAndRules(UserLevelData levelData, List<OilRuleItemData> itemDataList) {
        // Falls back to the empty page only when both the level and the rules are missing.
        // render() itself ignores an empty rule list.
        if(levelData == null && CollectionUtils.isEmpty(itemDataList)){
             showEmptyPage();
             return;
        }
        showContentPage();
        levelContent.setVisibility(View.VISIBLE);

        // This is the animated bind, used for the display that ends each load round.
        userInfoHolder.bindLevelAnimated(levelData);
        oilRuleHolder.render(itemDataList);

        // Each time level data is shown, the user center is also refreshed through
        // CallalinConfig.execute.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                new UserCenterHelper().refresh();
            }
        });
    }

    @Override
    public void showEmpty() {
        // Every failed round lands here: the content is removed from the layout and the error page
        // is shown.
        levelContent.setVisibility(View.GONE);
        showErrorPage();
    }

    @Override
    public void initViews(View root, Bundle savedInstanceState) {
        super.initViews(contentView, savedInstanceState);


        // Presenters and holders are created before the connectivity check, so the fuel button and
        // reload() have them even when the first load is skipped.
        levelPresenter = new LevelPresenter(this);

        userInfoHolder = new UserInfoHolder((ViewGroup)findView(R.id.layout_user_info), this);

        oilRuleHolder = new OilRuleView((LinearLayout)findView(R.id.layout_oil_rule));

        oilPresenter = new OilPresenter(this);

        levelContent = (ViewGroup) findView(R.id.level_content);
        // INVISIBLE keeps the content laid out but hidden until showLevelAndRules makes it
        // visible.
        levelContent.setVisibility(View.INVISIBLE);

        addOilImage = (ImageView)findView(R.id.img_add_oil);
        addOilImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // buyOil does its own connectivity check and manages the loading state.
                oilPresenter.buyOil();
            }
        });

        // Offline on first entry: the network-error page is shown and no requests start; reload()
        // retries later.
        if (!NetworkUtils.isNetworkConnected()) {
            showNetworkErrorPage();
            return;
        }
        showLoadingPage();
        levelContent.setVisibility(View.INVISIBLE);
        levelPresenter.load();
    }

    /**
     * Rebinds the header without animation after fueling or buying, then refreshes the user center
     * as showLevelAndRules does.
     */
    public void showUserInfo(UserLevelData levelData) {
        userInfoHolder.bindLevel(levelData);

        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                new UserCenterHelper().refresh();
            }
        });
    }

    @Override
    public void hideLoading(){
        super.hideLoading();
    }
}
