/*
 * Handles the yes button of the auto-sort dialog. It logs the tap, closes the dialog and sorts the
 * task's list. When that list is not empty, it becomes the fragment's tabs and the default or
 * pending tab is selected, as AutoSortDialogTask does.
 */
package cn.callalin.android.qichetoutiao.lib.home;

import android.app.Dialog;
import android.view.View;

import app.core.util.CollectionUtils;
import app.category.sort.AutoSortManager;

import cn.callalin.android.qichetoutiao.lib.util.EventUtil;


public class DialogYesClickListener implements View.OnClickListener {
    public final AutoSortDialogTask task;
    public final Dialog dialog;

    public DialogYesClickListener(AutoSortDialogTask task, Dialog dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventUtil.onEvent("头条-总数据-自动排序弹窗-点击好的-总次数");
        dialog.dismiss();
        AutoSortManager.getInstance().sortCategories(task.list);
        if (CollectionUtils.isNotEmpty(task.list)) {
            task.loader.fragment.categories = task.list;
            task.loader.fragment.setupTabsAndPager(task.loader.fragment.categories);
            task.loader.fragment.tabView.selectTab(task.loader.fragment.resolveTabIndex(task.loader.fragment.getDefaultChooseItem()), true);
        }
    }
}
