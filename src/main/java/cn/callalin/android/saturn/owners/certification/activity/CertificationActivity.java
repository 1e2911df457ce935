package cn.callalin.android.saturn.owners.certification.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.callalin.android.saturn.core.activity.SaturnBaseTitleActivity;

/**
 * The car owner certification page: the certification form, opened from where the intent says.
 */
public class CertificationActivity extends SaturnBaseTitleActivity {
    public static final String EXTRA_FROM = "__from__";
    /** Named, not linked, so that this page builds apart from the form's own dependencies. */
    public static final String EDIT_FRAGMENT = "app.owners.certification.fragment.CarCertificationEditFragment";

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, CertificationActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getPageTitle() {
        return "车主认证";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle arguments = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            setContentFragment(Fragment.instantiate(this, EDIT_FRAGMENT, arguments));
        }
    }

    @Override
    public String getStatName() {
        return "车主认证";
    }
}
