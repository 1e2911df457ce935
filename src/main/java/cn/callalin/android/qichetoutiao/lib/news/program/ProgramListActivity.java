package cn.callalin.android.qichetoutiao.lib.news.program;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.program.list.ProgramListFragment;

import cn.callalin.android.qichetoutiao.lib.NoSaveStateBaseActivity;

/**
 * A program's page: its name over the list of its items (ProgramListFragment); the name shows in the bar once the
 * list's header has scrolled away.
 */
public class ProgramListActivity extends NoSaveStateBaseActivity {

    public static final String EXTRA_PROGRAM_ID = "key_program_id";

    public TextView titleView;
    public ProgramHeaderEntity programHeader;

    public static void launch(Context context, long programId) {
        Intent intent = new Intent(context, ProgramListActivity.class);
        intent.putExtra(EXTRA_PROGRAM_ID, programId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, long programId) {
        launch(context, programId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setPadding(24, 24, 24, 24);
        root.addView(titleView);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        long programId = getIntent().getLongExtra(EXTRA_PROGRAM_ID, 0L);
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), ProgramListFragment.newInstance(programId))
                .commitAllowingStateLoss();
    }

    public void setProgramHeader(ProgramHeaderEntity programHeader) {
        this.programHeader = programHeader;
    }

    /** Shows the program's name in the bar once the list's header (the first row) has scrolled out of sight. */
    public void onHeaderScroll(View headerView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean headerGone = firstVisibleItem > 0 || headerView == null || headerView.getBottom() <= 0;
        titleView.setText(headerGone && programHeader != null ? programHeader.name : "");
    }

    @Override
    public String getStatName() {
        return "节目列表";
    }
}
