package cn.callalin.android.qichetoutiao.lib.bind;

import android.app.Activity;
import android.os.Bundle;

import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;

/**
 * Opened from a bind tip's notification (extra bind_key: the tip's key): opens the news app, or has it
 * downloaded, and closes itself.
 */
public class BindDispatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenWithToutiaoManager.openOrDownload();
        finish();
    }
}
