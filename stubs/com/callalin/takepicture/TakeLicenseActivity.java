package com.callalin.takepicture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the driving licence reader (a camera page that reads a licence photo through the
 * maker's recognition service, which can't be had): it answers at once with no licence read
 * (RESULT_CANCELED), to request 4096, as the real page answers when the user backs out.
 */
public class TakeLicenseActivity extends Activity {

    public static void launch(Activity activity, String imageBucket, String appKey) {
        activity.startActivityForResult(new Intent(activity, TakeLicenseActivity.class), 4096);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
