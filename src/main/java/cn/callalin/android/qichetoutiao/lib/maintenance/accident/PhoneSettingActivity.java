/*
 * Lets the user pick a city and three emergency numbers, kept in the setting object of the shared
 * ExerciseResultItem entry. initViews loads that entry and fills the rows from it. Tapping a row
 * starts either the city picker or PhoneSelectActivity, with a request code from 10000 to 10003.
 * onActivityResult maps each request code to one setting field, refreshes that row, reports
 * RESULT_OK to this screen's own caller and saves the entry. A city pick also looks up the numbers
 * for the first two rows by the new city code.
 */
package cn.callalin.android.qichetoutiao.lib.maintenance.accident;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.shared.lib.news.module.maintenance.accident.ExerciseResultItem;

import cn.callalin.android.qichetoutiao.lib.BaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.selectcity.SelectCityStartupActivity;

public class PhoneSettingActivity extends BaseActivity implements View.OnClickListener{
    public RelativeLayout cityLayout;
    public RelativeLayout phone1Layout;
    public RelativeLayout phone2Layout;
    public RelativeLayout phone3Layout;
    public RelativeLayout phone4Layout;
    public RelativeLayout phone5Layout;

    /**
     * The caller sees RESULT_OK only after a city or phone pick has been applied on this screen.
     */
    public static void launchForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PhoneSettingActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao__activity_rescue_phone_setting);
    }

    @Override
    public void loadData() {
        setTitleText("设置常用应急电话");
    }

    @Override
    public void initViews() {
        // The city row reads its value text at child index 1, and rows 3 to 5 read theirs at child
        // index 2. Reordering the children in the layout changes which view gets the text.
        cityLayout = (RelativeLayout) findViewById(R.id.layout_select_city);
        phone1Layout = (RelativeLayout) findViewById(R.id.layout_phone_1);
        phone2Layout = (RelativeLayout) findViewById(R.id.layout_phone_2);
        phone3Layout = (RelativeLayout) findViewById(R.id.layout_phone_3);
        phone4Layout = (RelativeLayout) findViewById(R.id.layout_phone_4);
        phone5Layout = (RelativeLayout) findViewById(R.id.layout_phone_5);
        cityLayout.setOnClickListener(this);
        phone1Layout.setOnClickListener(this);
        phone2Layout.setOnClickListener(this);
        phone3Layout.setOnClickListener(this);
        phone4Layout.setOnClickListener(this);
        phone5Layout.setOnClickListener(this);

        // load must run before setting is read, and the rows are filled only when setting is
        // non-null after loading.
        ExerciseResultItem.openEntry().load();
        if (ExerciseResultItem.openEntry().setting != null) {
            // When the province equals "000000", no prefix is added and only the city name shows.
            // Otherwise the two are joined: province "P" and city "C" display as "PC".
            if(ExerciseResultItem.openEntry().setting.selectCityProvince != null
                    || ExerciseResultItem.openEntry().setting.selectCityProvince != null
                    || ExerciseResultItem.openEntry().setting.selectCityName!=null){
                ((TextView)cityLayout.getChildAt(1)).setText(("000000".equals(ExerciseResultItem.openEntry().setting.selectCityProvince) ? "" : ExerciseResultItem.openEntry().setting.selectCityProvince) + ExerciseResultItem.openEntry().setting.selectCityName);
            }

            ((TextView)phone1Layout.findViewById(R.id.phone_1)).setText(ExerciseResultItem.openEntry().setting.phoneAccident);
            ((TextView)phone2Layout.findViewById(R.id.phone_2)).setText(ExerciseResultItem.openEntry().setting.phoneSpeed);
            ((TextView)phone3Layout.getChildAt(2)).setText(ExerciseResultItem.openEntry().setting.phoneInsurance);
            ((TextView)phone4Layout.getChildAt(2)).setText(ExerciseResultItem.openEntry().setting.phoneRescue);
            ((TextView)phone5Layout.getChildAt(2)).setText(ExerciseResultItem.openEntry().setting.phoneBrand);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as backing out of a picker, changes nothing and skips the
        // save.
        if (resultCode == RESULT_OK) {
            AccidentPhoneItem phoneItem;
            // 10000 is the request code that onClick gives the city picker. Its extras carry the
            // city code, city name and province name.
            if (requestCode == 10000) {
                ExerciseResultItem.openEntry().setting.selectCityCode = data.getStringExtra("RESULT_CITY_CODE");
                ExerciseResultItem.openEntry().setting.selectCityName = data.getStringExtra("RESULT_CITY_NAME");
                ExerciseResultItem.openEntry().setting.selectCityProvince = data.getStringExtra("RESULT_PROVINCE_NAME");
                ((TextView)cityLayout.getChildAt(1)).setText(("000000".equals(ExerciseResultItem.openEntry().setting.selectCityProvince) ? "" : ExerciseResultItem.openEntry().setting.selectCityProvince) + ExerciseResultItem.openEntry().setting.selectCityName);

                // The number is looked up by the new city code. If none is found, the row text is
                // cleared but setting.phoneAccident keeps its earlier value, and that earlier
                // value is what gets saved. The second lookup below works the same way for
                // phoneSpeed.
                if((phoneItem = ExerciseResultItem.openEntry().findPhone(ExerciseResultItem.openEntry().setting.selectCityCode, "事故报案")) != null) {
                    ExerciseResultItem.openEntry().setting.phoneAccident = phoneItem.phone;
                    ((TextView) phone1Layout.findViewById(R.id.phone_1)).setText(ExerciseResultItem.openEntry().setting.phoneAccident);
                } else {
                    ((TextView) phone1Layout.findViewById(R.id.phone_1)).setText("");
                }

                if((phoneItem = ExerciseResultItem.openEntry().findPhone(ExerciseResultItem.openEntry().setting.selectCityCode, "高速报案")) != null) {
                    ExerciseResultItem.openEntry().setting.phoneSpeed = phoneItem.phone;
                    ((TextView)phone2Layout.findViewById(R.id.phone_2)).setText(ExerciseResultItem.openEntry().setting.phoneSpeed);
                }else{
                    ((TextView) phone2Layout.findViewById(R.id.phone_2)).setText("");
                }

                setResult(RESULT_OK);
            } else if (requestCode == 10001) {
                // The cast relies on PhoneSelectActivity putting an AccidentPhoneItem under
                // "selectPhone". Only its phone string is stored.
                phoneItem = (AccidentPhoneItem) data.getSerializableExtra("selectPhone");
                ExerciseResultItem.openEntry().setting.phoneInsurance = phoneItem.phone;
                ((TextView)phone3Layout.getChildAt(2)).setText(ExerciseResultItem.openEntry().setting.phoneInsurance);

                setResult(RESULT_OK);
            } else if (requestCode == 10002) {
                phoneItem = (AccidentPhoneItem) data.getSerializableExtra("selectPhone");
                ExerciseResultItem.openEntry().setting.phoneRescue = phoneItem.phone;
                ((TextView)phone4Layout.getChildAt(2)).setText(ExerciseResultItem.openEntry().setting.phoneRescue);

                setResult(RESULT_OK);
            } else if (requestCode == 10003) {
                phoneItem = (AccidentPhoneItem) data.getSerializableExtra("selectPhone");
                ExerciseResultItem.openEntry().setting.phoneBrand = phoneItem.phone;
                ((TextView)phone5Layout.getChildAt(2)).setText(ExerciseResultItem.openEntry().setting.phoneBrand);

                setResult(RESULT_OK);
            } else {
                // An unknown request code that comes back with RESULT_OK reports RESULT_CANCELED
                // to the caller, but the entry is still saved below.
                setResult(RESULT_CANCELED);
            }
            // Saving after each applied result keeps every pick, even if the screen is later left
            // without further action.
            ExerciseResultItem.openEntry().save();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // The city picker starts with both its location dialog and its whole-country option turned
        // off.
        if(id == R.id.layout_select_city) {
            Intent intent = new Intent(this, SelectCityStartupActivity.class);
            intent.putExtra("EXTRA_SHOW_LOCATION_DIALOG",false);
            intent.putExtra("EXTRA_SHOW_WHOLE_COUNTRY",false);
            startActivityForResult(intent, 10000);
        } else if(id == R.id.layout_phone_1 || id == R.id.layout_phone_2) {

        } else if(id == R.id.layout_phone_3) {
            // Each row passes its own category title. PhoneSelectActivity uses it to look up
            // phones and returns it as "type".
            PhoneSelectActivity.launchForResult(this, 10001, "保险报案");
        } else if(id == R.id.layout_phone_4) {
            PhoneSelectActivity.launchForResult(this, 10002, "救援公司");
        } else if(id == R.id.layout_phone_5) {
            PhoneSelectActivity.launchForResult(this, 10003, "品牌售后");
        }
    }

    @Override
    public String getStatName() {
        return "设置常用应急电话";
    }
}
