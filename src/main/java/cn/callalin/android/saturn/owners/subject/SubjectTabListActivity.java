/*
 * Opens SubjectTabHostFragment for one subject id. start stores the id under key_subject_id.
 * onCreate hands all intent extras to the fragment as arguments, then hides the inherited title
 * bar and makes the window translucent.
 */
package cn.callalin.android.saturn.owners.subject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.saturn.subject.SubjectTabHostFragment;
import app.ui.card.fragment.BaseRootFragment;

import cn.callalin.android.saturn.core.activity.SaturnBaseTitleActivity;

public class SubjectTabListActivity extends SaturnBaseTitleActivity {

    public static void start(Context context, String str) {
        Intent intent = new Intent(context, SubjectTabListActivity.class);
        intent.putExtra("key_subject_id", str);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application context, because that context has no task to
        // join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        rootFragment = (BaseRootFragment) Fragment.instantiate(this, SubjectTabHostFragment.class.getName(), bundle);
        rootFragment.setArguments(bundle);
        replaceFragment(rootFragment);
        this.getTitleBar().setVisibility(View.GONE);
        // PixelFormat.TRANSLUCENT gives the window surface an alpha channel, so areas the fragment
        // leaves transparent can show what lies behind.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public String getPageTitle() {
        return "主题精选";
    }

    @Override
    public String getStatName() {
        return "主题精选";
    }
}
