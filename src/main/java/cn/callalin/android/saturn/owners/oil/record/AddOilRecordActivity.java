/*
 * A title-bar page whose only content is an AddOilRecordFragment, shown from onCreate; the page
 * title and the stat name are the same fixed string.
 */
package cn.callalin.android.saturn.owners.oil.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.base.lib.saturn.owners.oil.record.AddOilRecordFragment;

import cn.callalin.android.saturn.core.activity.SaturnBaseTitleActivity;

public class AddOilRecordActivity extends SaturnBaseTitleActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, AddOilRecordActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when the caller is not an Activity, such as an
        // application or service context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddOilRecordFragment fragment = (AddOilRecordFragment) Fragment.instantiate(this, AddOilRecordFragment.class.getName());
        // The fragment is stored in the inherited contentFragment field as well as being shown.
        contentFragment = fragment;
        showFragment(fragment);
    }

    @Override
    public String getStatName() {
        return "加油记录";
    }

    @Override
    public String getPageTitle() {
        return "加油记录";
    }
}
