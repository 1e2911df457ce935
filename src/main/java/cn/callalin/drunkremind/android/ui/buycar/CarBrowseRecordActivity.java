/*
 * Hosts the browse history list in a fragment tagged "content" and wires the title bar to it. The
 * right title button is shown only when the fragment reports a non-empty record list. Tapping that
 * button asks the fragment to confirm clearing the records.
 */
package cn.callalin.drunkremind.android.ui.buycar;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b.b.b.a.e.history.BrowseHistoryFragment;
import b.b.b.a.e.history.RecordListFragment;
import app.core.util.CollectionUtils;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.optimus.lib.R;
import cn.callalin.android.optimus.lib.views.TitleBar;

import java.util.List;

public class CarBrowseRecordActivity extends CallalinActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.optimus__browse_history_activity);

        // Looking the fragment up by tag lets a recreated activity reuse the restored instance
        // instead of adding a second copy.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("content");
        if (fragment == null) {
            fragment = BrowseHistoryFragment.newInstance(true, false, 0, 0);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content, fragment, "content")
                    .commit();
        }

        final TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setOnRightClickedListener(new TitleBar.OnRightClickedListener() {
            @Override
            public void onRightClicked() {
                // The fragment is looked up again at click time, so the click reaches whichever
                // instance is attached at that moment.
                RecordListFragment fragment = (RecordListFragment) getSupportFragmentManager()
                        .findFragmentByTag("content");
                fragment.confirmClear();
            }
        });

        ((RecordListFragment) fragment).setListener(new RecordListFragment.OnRecordsLoadedListener() {
            @Override
            public void onRecordsLoaded(List records) {
                // The clear button is visible only when the loaded records are non-empty. For
                // example, an empty history hides it.
                titleBar.setShowRight(CollectionUtils.isNotEmpty(records));
            }
        });
    }

    @Override
    public String getStatName() {
        return "浏览记录";
    }
}
