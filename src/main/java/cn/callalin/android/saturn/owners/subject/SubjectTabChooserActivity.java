/*
 * Hosts SubjectTabChooserFragment in a titled activity that is opened for a result. start packs
 * the tab list and the selected tab key into the intent. onCreate passes those extras unchanged to
 * the fragment as its arguments.
 */
package cn.callalin.android.saturn.owners.subject;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.saturn.subject.SubjectTabChooserFragment;
import app.ui.card.fragment.BaseRootFragment;

import cn.callalin.android.saturn.core.activity.SaturnBaseTitleActivity;
import cn.callalin.android.saturn.owners.model.ActionLink;

import java.util.ArrayList;

public class SubjectTabChooserActivity extends SaturnBaseTitleActivity {
    public static void start(Fragment fragment, ArrayList<ActionLink> list, String tabKey) {
        Intent intent = new Intent(fragment.getContext(), SubjectTabChooserActivity.class);
        intent.putParcelableArrayListExtra("key_tab_list", list);
        intent.putExtra("key_tab_selected", tabKey);
        // Request code 1000 is what the calling fragment receives in onActivityResult, so any
        // check there has to use the same number.
        fragment.startActivityForResult(intent, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The cast requires SubjectTabChooserFragment to be a BaseRootFragment. rootFragment is
        // inherited from the base activity, and replaceFragment then displays it.
        rootFragment = (BaseRootFragment) Fragment.instantiate(this, SubjectTabChooserFragment.class.getName(), bundle);
        rootFragment.setArguments(bundle);
        replaceFragment(rootFragment);
    }

    /**
     * The same text serves as both page title and stat name.
     */
    @Override
    public String getPageTitle() {
        return "全部主题";
    }

    @Override
    public String getStatName() {
        return "全部主题";
    }
}
