package cn.callalin.android.optimus.lib.collector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lets the user pick one entry of a list: the caller passes the title and the entries, and gets back
 * the index of the one picked.
 */
public class ListCollectorActivity extends Activity {

    public static final String EXTRA_TITLE = "__list_collector_title";
    public static final String EXTRA_DATA_SET = "__list_collector_data_set";
    public static final String EXTRA_RESULT_INDEX = "__list_collector_collected_result_index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        ArrayList<String> dataSet = getIntent().getStringArrayListExtra(EXTRA_DATA_SET);
        if (dataSet == null) {
            dataSet = new ArrayList<>();
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, dataSet));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra(EXTRA_RESULT_INDEX, position);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        setContentView(listView);
    }
}
