/*
 * Hosts a fetch-more list fragment under a titled navigation bar. It can be launched in two ways.
 * start() puts the title and the controller's saved state in the intent, and a new
 * CommonFetchMoreFragment receives that state as its arguments. Alternatively, an intent with
 * "__box_key__" points to a PendingDataStore entry holding the title, a controller and an optional
 * right-panel view. initViews runs first because both paths set the navigation bar's title. An
 * empty title finishes the screen before any fragment is added.
 */
package cn.callalin.android.saturn.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.debug.tools.PendingDataStore;
import app.social.talent.CommonFetchMoreFragment;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.controller.CommonFetchMoreController;
import cn.callalin.android.saturn.core.ui.NavigationBarLayout;

public class CommonFetchMoreListActivity extends SaturnActivity {

    public NavigationBarLayout navigationBar;

    public String boxKey;

    public String title;

    public static <T, V extends View> void start(Context context, String title, CommonFetchMoreController<T, V> controller) {
        Intent intent = new Intent(context, CommonFetchMoreListActivity.class);
        intent.putExtra("__title__", title);
        // The controller's state travels as a Bundle, which initFragmentFromIntent hands to the
        // fragment.
        intent.putExtra("__arguments__", controller.saveState());
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saturn__activity_common_message_list);
        initViews();
        // The presence of this key selects the data-store path over the intent path.
        boxKey = getIntent().getStringExtra("__box_key__");
        if (boxKey == null) {
            initFragmentFromIntent();
        } else {
            loadFromBox();
        }
    }

    @Override
    public String getStatName() {
        return StringUtils.isEmpty(title) ? "通用列表" : title;
    }

    public final void initViews() {
        navigationBar = (NavigationBarLayout) findViewById(R.id.navigation_bar);
        navigationBar.setImage(navigationBar.getLeftPanel(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void loadFromBox() {
        // Entry layout: [0] the title, [1] a CommonFetchMoreController whose getFetchMoreTrigger()
        // fragment fills the container, and an optional [2] view for the right panel.
        Object[] data = PendingDataStore.takePending(boxKey);
        title = (String) data[0];
        if (StringUtils.isEmpty(title)) {
            ToastUtils.showToast("标题不能为空");
            finish();
            return;
        }
        navigationBar.setTitle(title);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, ((CommonFetchMoreController) data[1]).getFetchMoreTrigger())
                .commit();
        // The third element may be absent or null; either way the right panel is left empty.
        if (data.length >= 3) {
            View right = (View) data[2];
            if (right != null) {
                navigationBar.getRightPanel().addView(right);
            }
        }
    }

    public final void initFragmentFromIntent() {
        Intent intent = getIntent();
        // Stored in the field, so on this path getStatName also reports the screen title.
        title = intent.getStringExtra("__title__");
        if (StringUtils.isEmpty(title)) {
            ToastUtils.showToast("标题不能为空");
            finish();
            return;
        }
        Bundle savedInstanceState = intent.getBundleExtra("__arguments__");
        navigationBar.setTitle(title);
        Fragment fragment = new CommonFetchMoreFragment();
        // The controller's saved state becomes the fragment's arguments.
        fragment.setArguments(savedInstanceState);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
