/*
 * Shows the user's level page. onCreate puts a MyLevelFragment into the title activity's content
 * and adds a privileges text to the right of the title bar that opens a web page through
 * SaturnRouter. onStart and onStop bracket each visible stretch with a page event and a duration
 * event.
 */
package cn.callalin.android.saturn.owners.oil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.saturn.navigation.SaturnRouter;
import app.debug.tools.DimenUtils;
import app.owners.level.MyLevelFragment;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.SaturnBaseTitleActivity;

public class MyLevelActivity extends SaturnBaseTitleActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MyLevelActivity.class);
        // Starting an activity from a non-Activity context, such as an application or service
        // context, requires FLAG_ACTIVITY_NEW_TASK; from an Activity, the new page joins the
        // caller's task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyLevelFragment fragment = (MyLevelFragment)Fragment.instantiate(this , MyLevelFragment.class.getName());
        contentFragment = fragment;
        showFragment(fragment);

        TextView jxTextView = new TextView(this);
        jxTextView.setText("等级特权");
        jxTextView.setTextSize(14);
        jxTextView.setGravity(Gravity.CENTER_VERTICAL);
        jxTextView.setTextColor(getResources().getColor(R.color.saturn__my_level_top_right_text_color));
        jxTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaturnRouter.openHtmlPage("http://share.m.site.example/activity.site.example/cheyouquan-coin-rule0814/gradePrivilege", true);
                SaturnStats.recordEvent("我的等级页-等级特权-点击");
            }
        });
        // Padding is applied horizontally only; top and bottom stay 0, so the text fills the bar
        // height given by MATCH_PARENT and is centred by CENTER_VERTICAL.
        int padding = DimenUtils.dp2px(16);
        jxTextView.setPadding(padding, 0, padding, 0);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        getTitleBar().addRightView(jxTextView, params);
    }

    @Override
    public String getPageTitle() {
        return "我的等级";
    }

    @Override
    public String getStatName() {
        return "我的等级";
    }

    /**
     * This event and the duration event in onStop pair up on every start and stop, so coming back
     * from another page records them again.
     */
    @Override
    public void onStart() {
        super.onStart();
        SaturnStats.recordEvent("我的等级页");
    }

    @Override
    public void onStop() {
        super.onStop();
        SaturnStats.recordDurationEvent("我的等级页");
    }
}
