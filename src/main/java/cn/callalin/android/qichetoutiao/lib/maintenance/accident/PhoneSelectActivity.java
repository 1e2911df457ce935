/*
 * Shows a vertical list of phone entries for one category and returns the tapped entry to the
 * caller. The caller starts it with launchForResult and passes the category title as an extra.
 * loadData reads the title back, shows it as the screen title and asks the shared
 * ExerciseResultItem entry for the phones that match it. PhoneAdapter binds each AccidentPhoneItem
 * into a PhoneViewHolder. Each row's click listener puts the item and the title into a result
 * Intent and finishes with RESULT_OK.
 */
package cn.callalin.android.qichetoutiao.lib.maintenance.accident;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.lib.news.module.maintenance.accident.ExerciseResultItem;
import maintenance.accident.MenuItemDecoration;

import cn.callalin.android.qichetoutiao.lib.BaseActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.ui.widget.xrecyclerview.SafeRecyclerView;

import java.util.List;

public class PhoneSelectActivity extends BaseActivity {
    /**
     * Category title from the launching Intent. It is the lookup key for the list and is also sent
     * back as the "type" result extra, so it must be set before any row can be clicked.
     */
    public String title;
    public SafeRecyclerView recyclerView;
    public PhoneAdapter adapter;

    /**
     * The result reaches the caller's onActivityResult under requestCode. It carries the picked
     * item under "selectPhone" and this title under "type".
     */
    public static void launchForResult(Activity activity, int requestCode, String title) {
        Intent intent = new Intent(activity, PhoneSelectActivity.class);
        intent.putExtra("extra_activity_title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toutiao__activity_phone_select);
    }

    @Override
    public void loadData() {
        // A missing extra gives null, which goes straight to setTitleText and findPhones.
        title =  getIntent().getStringExtra("extra_activity_title");
        setTitleText(title);
        recyclerView = (SafeRecyclerView) findViewById(R.id.root_safe_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new MenuItemDecoration(this));
        adapter = new PhoneAdapter(ExerciseResultItem.openEntry().findPhones(title));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void release() {

    }

    /**
     * Holds the list returned by findPhones as it is, and reads its size and items by position.
     */
    public class PhoneAdapter extends RecyclerView.Adapter<PhoneViewHolder> {
        public List<AccidentPhoneItem> items;

        public PhoneAdapter(List<AccidentPhoneItem> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(PhoneViewHolder holder, int position) {
            holder.titleView.setText(items.get(position).name);
            holder.assistTitleView.setText(items.get(position).description);
            holder.phoneView.setText(items.get(position).phone);
            // Rows are recycled, so both branches are needed, or a check mark from an earlier item
            // would stay. INVISIBLE keeps the icon's space, so text in selected and unselected
            // rows lines up.
            if(items.get(position).isSelected) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }
            // The listener is rebound on every bind, so a recycled row returns the item it shows
            // now and not the one it first showed.
            holder.bindSelectListener(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public PhoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row itself, while the parent
            // still supplies the layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__item_phone_select, parent, false);
            return new PhoneViewHolder(view);
        }
    }

    public class PhoneViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView assistTitleView;
        public TextView phoneView;
        public ImageView selectedIcon;

        public PhoneViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_sub_title);
            assistTitleView = itemView.findViewById(R.id.tv_assist_title);
            phoneView = itemView.findViewById(R.id.tv_phone);
            selectedIcon = itemView.findViewById(R.id.img_is_select);
        }

        /**
         * The item is put in as a Serializable extra, which PhoneSettingActivity reads back with
         * getSerializableExtra under the same key.
         */
        public void bindSelectListener(final AccidentPhoneItem phone) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent data = new Intent();
                    data.putExtra("selectPhone", phone);
                    data.putExtra("type", title);
                    // setResult must run before finish so the result goes back with the closing
                    // activity.
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
    }

    @Override
    public String getStatName() {
        return "选择电话";
    }
}
