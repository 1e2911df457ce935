/*
 * Decides what to do with the category list that CategoryLoader read from the database. When
 * AutoSortManager says the list needs sorting, it asks the user once through a dialog; after the
 * dialog has been shown, it sorts the list directly. The dialog's yes button
 * (DialogYesClickListener) sorts the list and applies it again. A non-empty list then becomes the
 * fragment's tabs. A network fetch follows when the list is empty or the last fetch is ten or more
 * minutes old.
 */
package cn.callalin.android.qichetoutiao.lib.home;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import app.core.util.CollectionUtils;
import app.core.httpclient.api.ApiExecutor;
import app.news.db.UserConfig;
import app.category.sort.AutoSortManager;
import app.ad.viewutil.ViewUtils;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;

import java.util.List;

public class AutoSortDialogTask implements Runnable {
    public final CategoryLoader loader;
    public final List list;

    public AutoSortDialogTask(CategoryLoader loader, List list) {
        this.loader = loader;
        this.list = list;
    }

    @Override
    public void run() {
        // Nothing runs once the activity is gone or finishing, since the dialog and the tabs need
        // it.
        if (loader.fragment.getActivity() != null && !loader.fragment.getActivity().isFinishing()) {
            if (AutoSortManager.getInstance().needsSort(list)) {
                if (!UserConfig.getBooleanWithDefault("sp_key_auto_sort_dialog_has_show", false)) {
                    final Dialog dialog = new Dialog(loader.fragment.getContext());
                    // The dialog is the screen width less 70 dp, e.g. 1080 px less 210 px (70 dp
                    // at density 3) gives 870 px.
                    int shouldWidth = Resources.getSystem()
                            .getDisplayMetrics().widthPixels - ViewUtils.dipToPx(70.0F);
                    dialog.getWindow().getAttributes().width = shouldWidth;
                    dialog.getWindow().setAttributes(dialog.getWindow().getAttributes());

                    // The no-title feature must be requested before setContentView below.
                    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    View view = LayoutInflater.from(loader.fragment.getContext()).inflate(R.layout.toutiao__auto_sort_channel_dialog, null);
                    dialog.setContentView(view);
                    view.findViewById(R.id.tv_yes).setOnClickListener(new DialogYesClickListener(this, dialog));
                    view.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventUtil.onEvent("头条-总数据-自动排序弹窗-点击不好-总次数");
                            dialog.dismiss();
                            AutoSortManager.getInstance().toggleAutoSort();
                        }
                    });
                    dialog.show();
                    // The flag is set as soon as the dialog shows, whatever the answer, so later
                    // runs sort without asking.
                    UserConfig.putBoolean("sp_key_auto_sort_dialog_has_show", true);

                    EventUtil.onEvent("头条-总数据-自动排序弹窗-展示总次数");
                } else {
                    AutoSortManager.getInstance().sortCategories(list);
                }
            }
            // The list is shown at once, before any answer; a yes answer rebuilds the tabs with
            // the sorted list.
            if (CollectionUtils.isNotEmpty(list)) {
                loader.fragment.categories = list;
                loader.fragment.setupTabsAndPager(loader.fragment.categories);
                loader.fragment.tabView.selectTab(loader.fragment.resolveTabIndex(loader.fragment.getDefaultChooseItem()), true);
            }

            /*
             * 每十分钟重新获取一次频道数据，频道为空时也重新获取
             * */
            long lastFetchTime = UserConfig.getLong("__save__has_got_category_time__");
            // Example: a fetch nine minutes ago is 540000 ms, under 600000, so no fetch starts; an
            // empty list fetches regardless of time.
            if (CollectionUtils.isEmpty(list) || System.currentTimeMillis() - lastFetchTime >= 10 * 60 * 1000) {
                ApiExecutor.execute(new NewsHomePageFragment.CategoryListTask(loader.fragment));
            }
        }
    }
}
