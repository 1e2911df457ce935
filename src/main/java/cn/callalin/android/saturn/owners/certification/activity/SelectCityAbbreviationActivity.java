package cn.callalin.android.saturn.owners.certification.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.SaturnBaseTitleActivity;

/**
 * Picks the province abbreviation that starts a licence plate and hands it back under
 * "extra_abbreviation".
 */
public class SelectCityAbbreviationActivity extends SaturnBaseTitleActivity {
    public static final String EXTRA_ABBREVIATION = "extra_abbreviation";
    public static final String[] ABBREVIATIONS = {
            "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘",
            "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋",
            "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"
    };

    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectCityAbbreviationActivity.class), requestCode);
    }

    @Override
    public String getPageTitle() {
        return "选择车牌省份";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView gridView = new GridView(this);
        gridView.setNumColumns(6);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ABBREVIATIONS) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view).setGravity(Gravity.CENTER);
                return view;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra(EXTRA_ABBREVIATION, ABBREVIATIONS[position]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        ((ViewGroup) findViewById(R.id.container)).addView(gridView);
    }

    @Override
    public String getStatName() {
        return "选择车牌省份";
    }
}
