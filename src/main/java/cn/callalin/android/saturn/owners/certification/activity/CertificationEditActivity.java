package cn.callalin.android.saturn.owners.certification.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.callalin.android.saturn.core.activity.SaturnBaseTitleActivity;

/**
 * Edits one existing car owner certification, named by its id.
 */
public class CertificationEditActivity extends SaturnBaseTitleActivity {
    public static final String EXTRA_CERTIFICATE_ID = "certificateId";
    /** The id under the key the certification form reads. */
    public static final String EXTRA_VERIFY_ID = "weizhang_car_verify_id";

    public static void start(Context context, String certificateId) {
        Intent intent = new Intent(context, CertificationEditActivity.class);
        intent.putExtra(EXTRA_CERTIFICATE_ID, certificateId);
        intent.putExtra(EXTRA_VERIFY_ID, certificateId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getPageTitle() {
        return "编辑认证";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle arguments = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
            setContentFragment(Fragment.instantiate(this, CertificationActivity.EDIT_FRAGMENT, arguments));
        }
    }

    @Override
    public String getStatName() {
        return "编辑认证";
    }
}
