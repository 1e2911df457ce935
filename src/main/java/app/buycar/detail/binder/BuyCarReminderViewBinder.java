package app.buycar.detail.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.drunkremind.android.lib.model.entity.BuyCarReminderItem;
import cn.callalin.drunkremind.android.model.CarInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 购车提醒: the reminders of a car's detail row (the car's reminderInfoList), one line each.
 */
public class BuyCarReminderViewBinder extends ItemViewBinder<BuyCarReminderItem, BuyCarReminderViewBinder.ViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BuyCarReminderItem item) {
        CarInfo car = item.getCarInfo();
        StringBuilder text = new StringBuilder("购车提醒");
        if (car != null && car.reminderInfoList != null) {
            for (String reminder : car.reminderInfoList) {
                text.append('\n').append(reminder);
            }
        }
        holder.reminderText.setText(text);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(textView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView reminderText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            reminderText = (TextView) itemView;
        }
    }
}
