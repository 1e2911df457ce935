/*
 * Lists every city from CityNameCodeMapping with a search box, filters the list by substring as
 * the user types, and returns the tapped city to the calling activity as JSON. onViewCreated2 sets
 * the order: find views, attach the adapter, load cities, then bind listeners. That order lets
 * filterTask and the click handler rely on searchInput, adapter and cities being set. Filtering is
 * debounced by 300 ms through ToastUtils.
 */
package app.city.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import app.city.adapter.CityListAdapter;
import app.core.util.ToastUtils;
import app.ui.card.fragment.BaseRootFragment;

import cn.callalin.android.framework.core.R;
import cn.callalin.android.selectcity.CityNameCodeMapping;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class CityListFragment extends BaseRootFragment {
    public ListView listView;
    public EditText searchInput;
    public CityListAdapter adapter;

    /**
     * Full list, filled once and never replaced. Each filter builds a new list from it.
     */
    public final List<CityNameCodeMapping.CallalinPOI> cities = new ArrayList<>();

    // Filters the cities by the text typed into the search box
    public Runnable filterTask = new Runnable() {
        @Override
        public void run() {
            // contains is case-sensitive, and an empty keyword matches every city, so clearing the
            // box restores the full list.
            String keyword = searchInput.getText().toString();
            List<CityNameCodeMapping.CallalinPOI> destList = new ArrayList<>();
            for (CityNameCodeMapping.CallalinPOI poi : cities) {
                if (poi.getName().contains(keyword)) {
                    destList.add(poi);
                }
            }
            adapter.setData(destList);
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.core__city_list_fragment;
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        findViews();
        setupAdapter();
        loadCities();
        bindListeners();
    }

    public final void loadCities() {
        List<CityNameCodeMapping.CallalinPOI> list = CityNameCodeMapping.getAllCities();
        // Calling this again would append the cities a second time. setData is called again after
        // filling.
        cities.addAll(list);
        adapter.setData(cities);
    }

    public final void setupAdapter() {
        adapter = new CityListAdapter();
        adapter.setData(cities);
        listView.setAdapter(adapter);
    }

    public final void bindListeners() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke cancels the pending filter and restarts the 300 ms delay, so
                // filtering runs once the typing pauses.
                ToastUtils.removeCallbacks(filterTask);
                ToastUtils.postDelayed(filterTask, 300L);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once the fragment is detached, getActivity may return null, so clicks are
                // ignored.
                if (!isAdded()) return;
                Intent intent = new Intent();
                // The item is serialized with fastjson under "selected_city", returned with
                // RESULT_OK, and the activity then finishes.
                intent.putExtra("selected_city", JSON.toJSON(adapter.getItem(position)).toString());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    public final void findViews() {
        listView = (ListView) findViewById2(R.id.list_view);
        searchInput = (EditText) findViewById2(R.id.edit);
    }
}
