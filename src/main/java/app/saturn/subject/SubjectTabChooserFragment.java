/*
 * Lists the subject tabs passed in the arguments and flags the one whose id equals the selected
 * id. A tap returns that tab as the activity result and closes the activity.
 */
package app.saturn.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.saturn.stats.SaturnStats;
import app.shared.lib.saturn.owners.base.BaseFragment;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.ActionLink;

import java.util.ArrayList;
import java.util.List;

public class SubjectTabChooserFragment extends BaseFragment {
    private ListView listView;
    private TabListAdapter adapter;
    private String selectedId;
    private ArrayList<ActionLink> tabList;

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__subject_tab_chooser_fragment;
    }

    @Override
    public void onInflated(View root, Bundle savedInstanceState) {
        // Both keys are read from getArguments() without a null check, so the fragment must be
        // created with arguments.
        selectedId = getArguments().getString("key_tab_selected");
        tabList = getArguments().getParcelableArrayList("key_tab_list");
        listView = (ListView) root.findViewById(R.id.subject_tab_list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent data = new Intent();
                // The tapped ActionLink goes back under key_result_tab_selected; -1 equals
                // Activity.RESULT_OK.
                data.putExtra("key_result_tab_selected", (Parcelable) tabList.get(i));
                getActivity().setResult(-1, data);
                getActivity().finish();
                // The event is recorded after finish(), which only schedules the activity to
                // close, so the tapped tab's id is still logged.
                SaturnStats.recordEvent("主题聚合页-Tab选中", new String[]{tabList.get(i).getId()});
            }
        });
        adapter = new TabListAdapter(getContext());
        listView.setAdapter(adapter);
        // setItems keeps the fragment's own list rather than a copy, so items and tabList are the
        // same list.
        adapter.setItems(tabList);

    }

    private static class TabViewHolder {
        public ImageView selectedFlag;
        public TextView title;

        public TabViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_tab_name);
            selectedFlag = (ImageView) view.findViewById(R.id.img_selected_flag);
        }
    }

    private class TabListAdapter extends BaseAdapter {
        List<ActionLink> items = new ArrayList<>();

        public TabListAdapter(Context context) {
        }

        public void setItems(List<ActionLink> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ActionLink getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            TabViewHolder holder;
            // A null view means a new row is inflated and its holder stored as the tag; a recycled
            // row reuses that tag.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.saturn__tab_list_item, viewGroup, false);
                holder = new TabViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (TabViewHolder) view.getTag();
            }
            // Label and flag are read from tabList at the same position that items holds after
            // setItems.
            holder.title.setText(tabList.get(position).getLabel());
            // Only the row whose id equals selectedId shows the flag; with a null selectedId no
            // row is flagged.
            if (tabList.get(position).getId().equals(selectedId)) {
                holder.selectedFlag.setVisibility(View.VISIBLE);
            } else {
                holder.selectedFlag.setVisibility(View.GONE);
            }
            return view;
        }
    }

}
