package cn.callalin.android.saturn.core.manager.citymanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A see-through page that opens the city selection and hands its answer to CityManager.
 */
public class CityPickerActivity extends Activity {
    /** Named, not linked, so that this page builds apart from the city selection's dependencies. */
    public static final String SELECT_CITY_ACTIVITY = "cn.callalin.android.selectcity.SelectCityStartupActivity";
    public static final int REQUEST_CODE_CITY = 3701;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent();
            intent.setClassName(this, SELECT_CITY_ACTIVITY);
            intent.putExtra("EXTRA_SHOW_LOCATION_DIALOG", false);
            intent.putExtra("EXTRA_SHOW_WHOLE_COUNTRY", false);
            intent.putExtra("EXTRA_SHOW_WHOLE_PROVINCE", false);
            intent.putExtra("EXTRA_ONLY_SHOW_CITY", true);
            intent.putExtra("EXTRA_SHOW_LOCATION_PANEL", true);
            startActivityForResult(intent, REQUEST_CODE_CITY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CITY && resultCode == RESULT_OK && data != null) {
            CityManager.getInstance().notifySelected(data.getStringExtra("RESULT_CITY_CODE"),
                    data.getStringExtra("RESULT_CITY_NAME"), data.getStringExtra("RESULT_PROVINCE_NAME"));
        }
        finish();
    }
}
