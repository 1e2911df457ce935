package app.activity;

import android.app.Activity;

public interface ActivityCallback {

    void onActivityFinish(Activity activity);
}
