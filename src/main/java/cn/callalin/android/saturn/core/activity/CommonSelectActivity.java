package cn.callalin.android.saturn.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.callalin.android.saturn.core.api.data.topic.SelectItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A single-choice list: the given choices (EXTRA_ITEMS) under the given title (EXTRA_TITLE), the
 * default one checked (EXTRA_DEFAULT_SELECTED_INDEX); a tap returns the choice as
 * Intent.EXTRA_RETURN_RESULT.
 */
public class CommonSelectActivity extends SaturnBaseTitleActivity {
    public static final String EXTRA_ITEMS = "EXTRA_ITEMS";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_DEFAULT_SELECTED_INDEX = "EXTRA_DEFAULT_SELECTED_INDEX";

    @Override
    public String getPageTitle() {
        return getIntent().getStringExtra(EXTRA_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<SelectItem> items = getIntent().getParcelableArrayListExtra(EXTRA_ITEMS);
        if (items == null) {
            finish();
            return;
        }
        List<String> texts = new ArrayList<>();
        for (SelectItem item : items) {
            texts.add(item.getDesc());
        }
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, texts));
        int[] selected = getIntent().getIntArrayExtra(EXTRA_DEFAULT_SELECTED_INDEX);
        if (selected != null && selected.length > 0 && selected[0] >= 0 && selected[0] < items.size()) {
            listView.setItemChecked(selected[0], true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra(Intent.EXTRA_RETURN_RESULT, (android.os.Parcelable) items.get(position));
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        });
        ((android.view.ViewGroup) findViewById(cn.callalin.android.saturn.R.id.container)).addView(listView);
    }

    @Override
    public String getStatName() {
        return "选择页";
    }
}
