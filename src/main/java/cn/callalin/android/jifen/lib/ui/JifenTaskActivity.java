/*
 * Hosts JifenTaskFragment, copying the page and title extras from its Intent into the fragment's
 * arguments under the same keys. The fragment is added into the fragment_content container of the
 * task layout.
 */
package cn.callalin.android.jifen.lib.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.jifen.lib.R;

public class JifenTaskActivity extends CallalinActivity {

    public String taskPage;

    public String taskTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jifen__task_activity);

        if (getIntent() != null) {
            // If the Intent lacks these extras, the fields stay null and the fragment receives
            // null argument values.
            taskPage = getIntent().getStringExtra("extra_task_page");
            taskTitle = getIntent().getStringExtra("extra_task_title");
        }
        Fragment fragment = new JifenTaskFragment();
        Bundle args = new Bundle();
        args.putString("extra_task_page", taskPage);
        args.putString("extra_task_title", taskTitle);
        fragment.setArguments(args);

        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_content, fragment)
                .commit();
    }

    @Override
    public String getStatName() {
        // The statistics name is a fixed string, whatever page or title was requested.
        return "金币中心首页";
    }

}
