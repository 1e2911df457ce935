package app.buycar.filter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.core.base.LazyStateFragment;

import cn.callalin.drunkremind.android.lib.buycar.FilterItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The sort panel of the car list: the sort items (the car list's own when none are given), the selected one
 * checked, and a tap handed to the {@link SortSelectListener}.
 */
public class SortFilterFragment extends LazyStateFragment {

    public interface SortSelectListener {
        void onSortSelected(FilterItem sortItem);
    }

    public List<FilterItem> sortItems;
    public boolean multiChoice;
    public boolean checkSelected;
    public FilterItem selectedItem;
    public SortSelectListener sortListener;
    public ListView listView;

    /**
     * @param multiChoice   whether several items may be checked (the car list asks for one)
     * @param checkSelected whether the selected item shows checked
     */
    public static SortFilterFragment newInstance(List<FilterItem> sortItems, boolean multiChoice, boolean checkSelected, FilterItem selectedItem) {
        SortFilterFragment fragment = new SortFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("sort_items", sortItems == null ? null : new ArrayList<>(sortItems));
        bundle.putBoolean("multi_choice", multiChoice);
        bundle.putBoolean("check_selected", checkSelected);
        bundle.putSerializable("selected_item", selectedItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setSortListener(SortSelectListener sortListener) {
        this.sortListener = sortListener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initArguments(Bundle arguments) {
        Serializable items = arguments.getSerializable("sort_items");
        sortItems = items == null ? ConstantsHolder.sortItems : (List<FilterItem>) items;
        multiChoice = arguments.getBoolean("multi_choice");
        checkSelected = arguments.getBoolean("check_selected");
        selectedItem = (FilterItem) arguments.getSerializable("selected_item");
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setChoiceMode(multiChoice ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        // a white panel as tall as its items, over the dimmed list
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setBackgroundColor(Color.WHITE);
        setUserVisibleHint(true);
        return listView;
    }

    @Override
    public void loadData() {
        List<String> names = new ArrayList<>();
        for (FilterItem item : sortItems) {
            names.add(item.getName());
        }
        int layout = multiChoice ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice;
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), layout, names));
        for (int i = 0; checkSelected && selectedItem != null && i < sortItems.size(); i++) {
            if (sortItems.get(i).getParam().equals(selectedItem.getParam())) {
                listView.setItemChecked(i, true);
            }
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (sortListener != null) {
                    sortListener.onSortSelected(sortItems.get(position));
                }
            }
        });
    }

    @Override
    public String getStatName() {
        return "选择排序";
    }
}
