package app.buycar.detail.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.StringUtils;
import app.format.DateFormatter;
import app.format.NumberFormatter;

import cn.callalin.drunkremind.android.lib.model.entity.CarArchivesItem;
import cn.callalin.drunkremind.android.model.CarInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 车辆档案: the facts of a car's detail row, one line each (registration, mileage, gearbox, displacement,
 * emission standard, inspection and insurance), the ones the car has.
 */
public class CarArchivesViewBinder extends ItemViewBinder<CarArchivesItem, CarArchivesViewBinder.ViewHolder> {

    public CarArchivesViewBinder(Context context, String carId, FragmentManager fragmentManager) {
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CarArchivesItem item) {
        CarInfo car = item.getCarInfo();
        StringBuilder text = new StringBuilder("车辆档案");
        if (car != null) {
            if (car.boardTime != null) {
                text.append("\n上牌时间  ").append(DateFormatter.format(car.boardTime));
            }
            if (car.mileage != null) {
                text.append("\n表显里程  ").append(NumberFormatter.format(car.mileage / (float) 10000, 2)).append("万公里");
            }
            appendLine(text, "变速箱", car.gearBox);
            if (car.displacement != null) {
                text.append("\n排量  ").append(car.displacement).append("L");
            }
            appendLine(text, "排放标准", car.emissionStandard);
            appendLine(text, "年检到期", car.inspectionExpires);
            appendLine(text, "保险到期", car.insuranceExpires);
        }
        holder.archivesText.setText(text);
    }

    private static void appendLine(StringBuilder text, String name, String value) {
        if (StringUtils.isNotEmpty(value)) {
            text.append('\n').append(name).append("  ").append(value);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(textView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView archivesText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            archivesText = (TextView) itemView;
        }
    }
}
