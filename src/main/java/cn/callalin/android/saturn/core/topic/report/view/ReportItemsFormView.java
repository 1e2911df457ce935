package cn.callalin.android.saturn.core.topic.report.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.holder.ViewHolder;

import cn.callalin.android.saturn.core.view.SaturnView;

/**
 * The purchase facts form of a car purchase report: one row each for the car, price, time,
 * place, dealer and reasons, every row a label and a field.
 */
public class ReportItemsFormView extends LinearLayout implements SaturnView {
    public final FormRow buyCarTypeForm;
    public final FormRow buyCarPriceForm;
    public final FormRow buyCarTimeForm;
    public final FormRow buyCarPlaceForm;
    public final FormRow buyCarDealerForm;
    public final FormRow buyCarReasonForm;

    /**
     * One row of the form: the label on the left, the field on the right.
     */
    public static class FormRow extends ViewHolder {
        public final LinearLayout row;
        public final TextView label;
        public final EditText field;

        public FormRow(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight((int) (50 * density));
            row.setPadding((int) (15 * density), 0, (int) (15 * density), 0);
            label = new TextView(context);
            label.setTextSize(15);
            label.setTextColor(0xFF333333);
            row.addView(label, new LayoutParams((int) (100 * density), LayoutParams.WRAP_CONTENT));
            field = new EditText(context);
            field.setTextSize(15);
            field.setBackground(null);
            field.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            row.addView(field, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }

        @Override
        public TextView getTextView() {
            return label;
        }

        @Override
        public View getView() {
            return row;
        }

        @Override
        public EditText getEditText() {
            return field;
        }
    }

    public ReportItemsFormView(Context context) {
        this(context, null);
    }

    public ReportItemsFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        buyCarTypeForm = addRow(context);
        buyCarPriceForm = addRow(context);
        buyCarPriceForm.field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        buyCarTimeForm = addRow(context);
        buyCarPlaceForm = addRow(context);
        buyCarDealerForm = addRow(context);
        buyCarReasonForm = addRow(context);
    }

    private FormRow addRow(Context context) {
        FormRow row = new FormRow(context);
        addView(row.row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View divider = new View(context);
        divider.setBackgroundColor(0xFFEEEEEE);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        return row;
    }

    public ViewHolder getBuyCarTypeForm() {
        return buyCarTypeForm;
    }

    public ViewHolder getBuyCarPriceForm() {
        return buyCarPriceForm;
    }

    public ViewHolder getBuyCarTimeForm() {
        return buyCarTimeForm;
    }

    public ViewHolder getBuyCarPlaceForm() {
        return buyCarPlaceForm;
    }

    public ViewHolder getBuyCarDealerForm() {
        return buyCarDealerForm;
    }

    public ViewHolder getBuyCarReasonForm() {
        return buyCarReasonForm;
    }

    @Override
    public View getView() {
        return this;
    }
}
