package cn.callalin.drunkremind.android.lib.dna;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.base.BaseActivity;
import cn.callalin.drunkremind.android.ui.DnaSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the user's car DNA: the price range they look for, saved in DnaSettings and announced with the
 * "cn.callalin.optimus.dna.updated" broadcast that the car home page reloads on. Opened to modify, the saved
 * range is checked.
 */
public class DnaCollectActivity extends BaseActivity {
    private static final String EXTRA_MODIFY = "extra_modify";

    private boolean modify;
    private List<Range> ranges;

    public static void start(Context context, boolean modify) {
        Intent intent = new Intent(context, DnaCollectActivity.class);
        intent.putExtra(EXTRA_MODIFY, modify);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.optimus__dna_collect_activity;
    }

    @Override
    public void parseArguments(Bundle arguments) {
        modify = arguments != null && arguments.getBoolean(EXTRA_MODIFY, false);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        final DnaSettings settings = DnaSettings.getInstance(this);
        ranges = Range.fromPlatResource(this, R.array.optimus__car_price_ranges);
        ranges.add(new Range(Integer.MIN_VALUE, Integer.MAX_VALUE));
        List<String> names = new ArrayList<>();
        for (Range range : ranges) {
            names.add(settings.formatPriceRange(range));
        }
        ListView listView = findViewById(R.id.dna_price_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        int checked = ranges.indexOf(settings.getDnaRange());
        if (modify && checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                settings.setDnaRange(ranges.get(position));
                settings.setPriceRange(position);
                settings.save(DnaCollectActivity.this);
                sendBroadcast(new Intent("cn.callalin.optimus.dna.updated"));
                finish();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public String getStatName() {
        return "DNA";
    }
}
