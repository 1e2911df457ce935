package cn.callalin.android.saturn.core.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

/**
 * The nickname field of the profile editor, with a "随机" button beside it that fills in a random
 * nickname ("车友" and six digits), which the user may keep or edit.
 */
public class RandomNameEditText extends LinearLayout {
    public final EditText editText;
    public final TextView randomView;
    public final Random random = new Random();

    public RandomNameEditText(Context context) {
        this(context, null);
    }

    public RandomNameEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        randomView = new TextView(context);
        randomView.setText("随机");
        randomView.setTextColor(0xFF1DACF9);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        randomView.setPadding(padding, padding / 2, padding, padding / 2);
        randomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(randomName());
                editText.setSelection(editText.getText().length());
            }
        });
        addView(randomView);
    }

    public String randomName() {
        return "车友" + (100000 + random.nextInt(900000));
    }

    public EditText getEditText() {
        return editText;
    }
}
