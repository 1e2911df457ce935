/*
 * Lets the user pick one of two gender values and hands the choice back to the caller only when it
 * differs from the value passed in. afterViews normalizes the incoming "__gender__" extra to
 * "Male" or "Female" and shows the matching check image. clicked flips currentGender and swaps
 * which image is visible. finish compares currentGender with originGender before closing, and the
 * window is sized narrower than the screen so it appears as a dialog.
 */
package cn.callalin.android.saturn.core.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.core.utils.DensityUtils;
import app.debug.tools.DisplayUtils;

import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.Click;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.saturn.R;

/**
 * 选择性别
 */
@ContentView(resName = "user__activity_edit_gender")
public class EditGenderActivity extends CallalinActivity {

    public String originGender;
    public String currentGender;

    @ViewById
    public ImageView genderMale;

    @ViewById
    public ImageView genderFemale;

    @AfterViews
    public void afterViews() {
        originGender = getIntent().getStringExtra("__gender__");
        // Anything other than a case-insensitive "Female", null included, becomes "Male", so
        // originGender is never null afterwards, which the equals call in finish depends on.
        if ("Female".equalsIgnoreCase(originGender)) {
            originGender = "Female";
            genderFemale.setVisibility(View.VISIBLE);
        } else {
            originGender = "Male";
            genderMale.setVisibility(View.VISIBLE);
        }
        // Both start equal, so closing without a click sets no result.
        currentGender = originGender;
        // 设置窗口大小
        final int screenWidth = DisplayUtils.getDisplayMetrics().widthPixels;
        // The width is the screen width minus twice dip2px(30.0F); if dip2px(30.0F) is 90 on a
        // 1080px screen, the window is 1080 - 180 = 900px wide.
        getWindow().setLayout(screenWidth - DensityUtils.dip2px(30.0F) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Click(resName = {"line_male", "line_female"})
    public void clicked(View view) {
        int id = view.getId();
        if (id == R.id.line_male) {
            currentGender = "Male";
            genderFemale.setVisibility(View.GONE);
            genderMale.setVisibility(View.VISIBLE);
        } else if (id == R.id.line_female) {
            currentGender = "Female";
            genderFemale.setVisibility(View.VISIBLE);
            genderMale.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // A result is set only on change, so if the user picks the original gender again, nothing
        // is returned.
        if (!originGender.equals(currentGender)) {
            Intent intent = new Intent();
            intent.putExtra("__gender__", currentGender);
            setResult(Activity.RESULT_OK, intent);
        }

        super.finish();
    }

    @Override
    public String getStatName() {
        return "编辑性别";
    }
}
