package cn.callalin.android.qichetoutiao.lib.news.localcity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.callalin.android.selectcity.SelectCityStartupActivity;

/**
 * Opens the city picker for the news pages and tells the pick to them: the select-city broadcast
 * ("cn.callalin.android.qichetoutiao.select_city_result") with the SelectCityResult under
 * "__select_city_key__", sent only within this app, to the receivers registered with the context and
 * to the local ones (the news lists'). A cancelled pick sends nothing.
 */
public class SelectCityProxyActivity extends Activity {
    private static final int REQUEST_CITY = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectCityProxyActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, SelectCityStartupActivity.class);
            intent.putExtra(SelectCityStartupActivity.EXTRA_ONLY_SHOW_CITY, true);
            startActivityForResult(intent, REQUEST_CITY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CITY && resultCode == RESULT_OK && data != null) {
            SelectCityResult result = new SelectCityResult(
                    data.getStringExtra(SelectCityStartupActivity.RESULT_CITY_CODE),
                    data.getStringExtra(SelectCityStartupActivity.RESULT_CITY_NAME));
            Intent broadcast = new Intent("cn.callalin.android.qichetoutiao.select_city_result");
            broadcast.setPackage(getPackageName());
            broadcast.putExtra("__select_city_key__", result);
            sendBroadcast(broadcast);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(broadcast).setPackage(null));
        }
        finish();
    }
}
