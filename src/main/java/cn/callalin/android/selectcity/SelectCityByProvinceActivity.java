package cn.callalin.android.selectcity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.city.adapter.NoSectionCityAdapter;
import app.city.model.CityListItem;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import selectcity.cache.CityAreaDb;

/**
 * 选择城市: the cities of the province in "EXTRA_PROVINCE", led by the whole province when
 * "EXTRA_SHOW_WHOLE_PROVINCE" is set; the tapped one is returned as "RESULT_CITY".
 */
public class SelectCityByProvinceActivity extends CallalinActivity implements AdapterView.OnItemClickListener {
    public Area province;
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        province = getIntent().getParcelableExtra("EXTRA_PROVINCE");
        if (province == null) {
            finish();
            return;
        }
        setTitle(province.getAreaName());
        listView = new ListView(this);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        final boolean showWholeProvince = getIntent().getBooleanExtra(SelectCityStartupActivity.EXTRA_SHOW_WHOLE_PROVINCE, false);
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                final List<CityListItem> items = new ArrayList<>();
                if (showWholeProvince) {
                    items.add(new CityListItem(province, -1));
                }
                items.addAll(CityAreaDb.getChildAreas(province.getAreaCode()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            listView.setAdapter(new NoSectionCityAdapter(SelectCityByProvinceActivity.this, items));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityListItem item = (CityListItem) parent.getAdapter().getItem(position);
        if (item == null || item.getArea() == null) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("RESULT_CITY", item.getArea());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public String getStatName() {
        return "选择城市-省内城市";
    }
}
