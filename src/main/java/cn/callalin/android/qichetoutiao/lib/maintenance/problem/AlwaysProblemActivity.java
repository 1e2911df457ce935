/*
 * Builds a screen of frequent questions from two remote menu lists: a paged grid of hot menus and
 * a four-column grid of normal menus. initViews shows the loading view and calls loadMenus, which
 * runs MenuDataCallback through ApiExecutor. Its request fetches both lists in one task, then
 * hands them to showData on success or to onApiFailure on error. showData shows the empty view
 * when the normal list is empty. Otherwise it fills the pager through showHotMenus and the grid
 * through ProblemAdapter. Tapping the network-error view shows loading again and repeats the same
 * request.
 */
package cn.callalin.android.qichetoutiao.lib.maintenance.problem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.sdk.android.core.net.callback.ActivityApiTask;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.common.ArticleNavigator;
import app.common.image.ImageLoader;
import maintenance.plan.ProblemMenuApi;
import app.shared.lib.news.module.maintenance.problem.ProblemAdapter;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.BaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.maintenance.RemoteMenuData;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.ui.widget.xrecyclerview.SafeRecyclerView;
import cn.callalin.android.wuhan.widget.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AlwaysProblemActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Status views that showData, onApiFailure and onClick switch between to show loading, error,
     * empty or content.
     */
    public FrameLayout netErrorView;
    public RelativeLayout loadingView;
    public RelativeLayout emptyView;
    public LinearLayout contentLayout;

    public SafeRecyclerView recyclerView;
    public ProblemAdapter problemAdapter;

    public ViewPager viewPager;
    public CirclePageIndicator pagerIndicator;
    /**
     * One inflated page per eight hot menus. The pager adapter adds and removes these same views
     * instead of creating new ones.
     */
    public List<View> pageViews = new ArrayList<>();

    /**
     * Backs ProblemAdapter; showData clears it and refills it with the normal menus.
     */
    public List<RemoteMenuData> menuData = new ArrayList<>();
    /**
     * The eight slot ids on each hot page, in slot order: slot i on page p shows menu p * 8 + i.
     */
    public int[] menuIds = new int[]{R.id.hot_problem_menu_1, R.id.hot_problem_menu_2, R.id.hot_problem_menu_3, R.id.hot_problem_menu_4,
            R.id.hot_problem_menu_5, R.id.hot_problem_menu_6, R.id.hot_problem_menu_7, R.id.hot_problem_menu_8};

    /**
     * If CallalinConfig.getCurrentActivity() returns null, the application context starts the screen. A start from a
     * non-activity context needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launch(){
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, AlwaysProblemActivity.class));
        } else {
            Intent intent = new Intent(CallalinConfig.getContext(), AlwaysProblemActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CallalinConfig.getContext().startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao__activity_always_problem);
        EventUtil.onEvent("常用问题-页面pv");
    }

    @Override
    public void loadData() {
    }

    @Override
    public void initViews() {
        setTitleText("常用问题");
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        loadingView = (RelativeLayout) findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        netErrorView = (FrameLayout) findViewById(R.id.net_error_view);
        netErrorView.setOnClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.layout_real_content);

        viewPager = (ViewPager) findViewById(R.id.view_pager_hot);
        pagerIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);

        recyclerView = (SafeRecyclerView) findViewById(R.id.always_prob_recycler_view);
        // Four normal menus per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false));

        loadMenus();
    }

    public final void loadMenus(){
        ApiExecutor.execute(new MenuDataCallback(this));
    }

    /**
     * Hides loading and shows the error view. That view is clickable and restarts the load through
     * onClick.
     */
    public void onApiFailure(Exception e) {
        loadingView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * Declared static, so it holds no implicit reference to the activity and reaches it through
     * get().
     */
    public static class MenuDataCallback extends ActivityApiTask<AlwaysProblemActivity, Object[]> {

        public MenuDataCallback(AlwaysProblemActivity activity) {
            super(activity);
        }

        /**
         * result[0] is the hot list and result[1] the normal list, matching the order that request
         * builds them in.
         */
        @SuppressWarnings("unchecked")
        @Override
        public void onApiSuccess(Object[] result) {
            get().showData((List<RemoteMenuData>) result[0], (List<RemoteMenuData>) result[1]);
        }

        @Override
        public void onApiFailure(Exception exception) {
            super.onApiFailure(exception);
            get().onApiFailure(exception);
        }

        @Override
        public void onApiStarted() {
            super.onApiStarted();
        }

        @Override
        public Object[] request() throws Exception {
            // Both menus load one after the other inside one task, so a failure in either call
            // sends the whole task to onApiFailure. Menu 333 feeds the hot pager and 332 the
            // normal grid.
            return new Object[]{new ProblemMenuApi().loadProblemMenu(333L), new ProblemMenuApi().loadProblemMenu(332L)};
        }
    }

    public void showData(List<RemoteMenuData> hotMenus, List<RemoteMenuData> normalMenus) {
        // Only the normal list decides whether the screen is empty. Hot menus are not shown when
        // it is empty, even if some exist.
        if(CollectionUtils.isEmpty(normalMenus)){
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            return;
        }
        //put hot menu data to pager
        showHotMenus(hotMenus);
        //put normal menu data to recyclerView
        menuData.clear();
        menuData.addAll(normalMenus);
        problemAdapter = new ProblemAdapter(menuData);
        recyclerView.setAdapter(problemAdapter);

        contentLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    public final void showHotMenus(final List<RemoteMenuData> hotMenus) {
        // eight menus per page
        int pageCount = hotMenus.size() / 8 + (hotMenus.size() % 8 == 0 ? 0 : 1);
        // pageCount rounds up. For 10 hot menus, 10 / 8 is 1, plus 1 for the remainder, gives 2
        // pages; 16 menus give exactly 2.
        for (int p = 0; p < pageCount; p++) {
            View pageView = LayoutInflater.from(this).inflate(R.layout.toutiao__page_hot_problem, null);
            for (int i = 0; i < menuIds.length; i++) {
                LinearLayout menuLayout = (LinearLayout) pageView.findViewById(menuIds[i]);
                ImageView menuImage = (ImageView) menuLayout.getChildAt(0);
                TextView menuText = (TextView) menuLayout.getChildAt(1);

                // Example with 10 menus: on page 1, slots 0 and 1 get positions 8 and 9. Slot 2
                // would be position 10, so the loop breaks and the remaining slots keep their
                // layout state.
                final int position = p * 8 + i;
                if (position < hotMenus.size()) {
                    menuLayout.setVisibility(View.VISIBLE);
                    menuLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventUtil.onEvent("常用问题-热门问题-点击总次数");
                            // position is final and captured once per slot, so each listener opens
                            // its own menu.
                            RemoteMenuData menu = hotMenus.get(position);
                            // type picks the target. "directory" parses targetData as a directory
                            // id for UseCarArticleListActivity, "article" parses it as an article
                            // id, and "h5" passes it through as given. A parse failure is caught,
                            // so the tap opens nothing.
                            if("directory".equals(menu.type)){
                                try {
                                    long directoryId = Long.parseLong(menu.targetData);
                                    // The cast holds because pageView was inflated with this
                                    // activity as its context.
                                    UseCarArticleListActivity.launch((Activity) v.getContext(), directoryId, menu.name);
                                }catch (Exception e){

                                }
                            }else if("article".equals(menu.type)){
                                try {
                                    long articleId = Long.parseLong(menu.targetData);
                                    ArticleNavigator.open(v.getContext(), articleId, 0, 0, "0");
                                }catch (Exception e){
                                    Logger.error("", e.getMessage());
                                }
                            }else if("h5".equals(menu.type)){
                                ArticleNavigator.open(v.getContext(), menu.targetData, menu.name);
                            }
                        }
                    });

                    // The image request is sized to the layout-param width of the slot's image
                    // view.
                    ImageLoader.display(hotMenus.get(position).icon, menuImage, ImageLoader.optionsWithoutError(menuImage.getLayoutParams().width));
                    menuText.setText(hotMenus.get(position).name);
                } else {
                    break;
                }
            }
            pageViews.add(pageView);
        }
        // Pages are fixed views, so instantiateItem adds the stored view and returns it as its
        // key, and isViewFromObject compares by identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return pageViews == null ? 0 : pageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageViews.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }
        });
        // The indicator is bound after the adapter is set, so it has pages to count.
        pagerIndicator.setViewPager(viewPager);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Retry: shows loading again and repeats the request for both menus.
        if (id == R.id.net_error_view) {
            loadingView.setVisibility(View.VISIBLE);
            netErrorView.setVisibility(View.GONE);
            loadMenus();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public String getStatName() {
        return "常见问题";
    }
}
