package cn.callalin.android.qichetoutiao.lib.maintenance;

import android.content.Intent;
import android.os.Bundle;

import cn.callalin.android.qichetoutiao.lib.maintenance.accident.AccidentHandleActivity;
import cn.callalin.android.qichetoutiao.lib.maintenance.problem.AlwaysProblemActivity;
import cn.callalin.android.qichetoutiao.lib.news.ArticleTitleListActivity;
import cn.callalin.android.qichetoutiao.lib.news.FragmentPageActivity;

import java.util.Arrays;

/**
 * The maintenance tool's home (the maintenance_tool link): its four tools, each opening its page.
 */
public class MaintenanceToolMainActivity extends ArticleTitleListActivity {

    public static void launch() {
        FragmentPageActivity.start(null, MaintenanceToolMainActivity.class, new Intent().putExtra(EXTRA_TITLE, "养车工具"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showRows(Arrays.asList("保养周期", "保养计算器", "事故处理", "常见问题"), "");
    }

    @Override
    public void onRowClick(int position) {
        if (position == 0) {
            MaintenancePeriodActivity.launch();
        } else if (position == 1) {
            MaintenanceCalculatorActivity.launch();
        } else if (position == 2) {
            AccidentHandleActivity.launch();
        } else {
            AlwaysProblemActivity.launch();
        }
    }

    @Override
    public String getStatName() {
        return "养车工具";
    }
}
