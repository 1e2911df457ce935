package vendor.sdk.app.news.lib.maintenance.accident;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.utils.DensityUtils;

import cn.callalin.android.qichetoutiao.lib.maintenance.accident.AccidentPhoneItem;
import cn.callalin.android.qichetoutiao.lib.maintenance.accident.PhoneSelectActivity;

import java.util.List;

/**
 * The accident page's phone cards, side by side in its strip: what the number is for and the number.
 * A tap on the number opens the dialer with it; a card whose number the user may change has a button
 * that opens the choice of numbers for its name (request code 10001).
 */
public class AccidentPhoneAdapter extends RecyclerView.Adapter<AccidentPhoneAdapter.PhoneHolder> {
    private final List<AccidentPhoneItem> items;

    public AccidentPhoneAdapter(List<AccidentPhoneItem> items) {
        this.items = items;
    }

    public List<AccidentPhoneItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public PhoneHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout row = new LinearLayout(context);
        // a card of the page's horizontal strip: what the number is for, the number, the button
        row.setOrientation(LinearLayout.VERTICAL);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtils.dip2px(12);
        row.setPadding(padding, padding, padding, padding);
        row.setMinimumWidth(DensityUtils.dip2px(96));
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView name = new TextView(context);
        TextView phone = new TextView(context);
        phone.setTextSize(17);
        phone.setTextColor(0xFF1E88E5);
        phone.setPadding(0, padding / 2, 0, padding / 2);
        TextView edit = new TextView(context);
        edit.setText("修改");
        row.addView(name);
        row.addView(phone);
        row.addView(edit);
        return new PhoneHolder(row, name, phone, edit);
    }

    @Override
    public void onBindViewHolder(@NonNull PhoneHolder holder, int position) {
        final AccidentPhoneItem item = items.get(position);
        holder.nameView.setText(item.name);
        holder.phoneView.setText(item.phone);
        holder.phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(item.phone) || !TextUtils.isDigitsOnly(item.phone)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.phone));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
            }
        });
        holder.editView.setVisibility(item.editEnable ? View.VISIBLE : View.GONE);
        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getContext() instanceof Activity) {
                    PhoneSelectActivity.launchForResult((Activity) v.getContext(), 10001, item.name);
                }
            }
        });
    }

    public static class PhoneHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView phoneView;
        public final TextView editView;

        public PhoneHolder(View itemView, TextView nameView, TextView phoneView, TextView editView) {
            super(itemView);
            this.nameView = nameView;
            this.phoneView = phoneView;
            this.editView = editView;
        }
    }
}
