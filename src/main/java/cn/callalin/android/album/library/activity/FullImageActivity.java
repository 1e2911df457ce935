/*
 * Full-screen pager over the album's images that lets the user tick images into a selection capped
 * at a maximum count. onCreate takes all images from ImageDataManager, and the current selection,
 * start index and cap from the intent. Page changes refresh the counter and the checkbox, and
 * checkbox changes add or remove the current image. A tick over the cap is undone, and a tip popup
 * shows for about three seconds. Leaving returns the selection with result 200 for back and 201
 * for the finish button.
 */
package cn.callalin.android.album.library.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import base.shared.app.album.library.adapter.ImagePagerAdapter;
import base.shared.app.album.library.data.ImageDataManager;
import app.core.util.CollectionUtils;

import cn.callalin.android.album.library.model.ImageData;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.framework.core.R;

import java.util.ArrayList;

/**
 * 全屏查看图片页面
 */
public class FullImageActivity extends CallalinActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Selection membership is decided by image path, not object identity; see isSelected and
     * deselect.
     */
    public ArrayList<ImageData> allImages;
    public ArrayList<ImageData> selectedImages;
    public ImageData currentImage;

    public ImageButton btnBack;
    public TextView imageCountText;
    public Button btnSelect;
    public ViewPager viewPager;
    public ImagePagerAdapter adapter;
    public CheckBox checkBox;

    public PopupWindow tipWindow;
    public Handler handler;
    public int maxSelectCount;
    /**
     * Counts pending hide timers, so the tip closes only when the last one fires. For example, two
     * rejections one second apart keep the tip up until three seconds after the second.
     */
    public int tipShowCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.core__album__activity_full_image);

        Intent intent = getIntent();
        allImages = ImageDataManager.getInstance().getAllImages();
        selectedImages = intent.getParcelableArrayListExtra("image_selected");
        // An empty album, or a missing selection extra, closes the screen immediately.
        if (CollectionUtils.isEmpty(allImages) || null == selectedImages) {
            finish();
            return;
        }

        handler = new Handler();

        // The index extra is 1-based with default 1. For example, index 3 opens page 2, and 0 or a
        // missing extra clamps to page 0.
        int position = intent.getIntExtra("index", 1) - 1;
        position = position < 0 ? 0 : position;
        maxSelectCount = intent.getIntExtra("image_select_count", 0);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);
        checkBox = (CheckBox) findViewById(R.id.check);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        initTipWindow(maxSelectCount);
        imageCountText = (TextView) findViewById(R.id.tv_image_count);
        btnSelect = (Button) findViewById(R.id.btn_image_select);
        btnSelect.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        adapter = new ImagePagerAdapter(this, allImages);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        currentImage = allImages.get(position);
        imageCountText.setText((position + 1) + "/" + allImages.size());

        // The box is set before its listener is attached, so the initial state does not add or
        // remove anything.
        checkBox.setChecked(isSelected(currentImage));
        checkBox.setOnCheckedChangeListener(this);

        // Shows the plain label when the selection exactly fills the cap, and otherwise the label
        // with a count such as (2/9).
        if (selectedImages.size() == maxSelectCount) {
            btnSelect.setText("完成");
        } else {
            btnSelect.setText("完成" + "(" + selectedImages.size() + "/" + maxSelectCount + ")");
        }

        // Tapping anywhere in the check row toggles the box, which passes through onCheckedChanged
        // and its cap check.
        findViewById(R.id.check_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCreate may finish before these are created
        if (tipWindow != null) {
            tipWindow.dismiss();
        }
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onBackPressed() {
        // System back returns the selection with code 200, the same as the back button.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("image_selected", selectedImages);
        setResult(200, intent);
        super.onBackPressed();
    }

    @Override
    public void onPageSelected(int position) {
        currentImage = allImages.get(position);
        // The listener is detached while the box is synced to the new page, so setChecked does not
        // add or remove images.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isSelected(currentImage));
        imageCountText.setText((position + 1) + "/" + allImages.size());
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Compares paths, so an equal image object from another list still counts as selected; a null
     * path on a selected entry throws NullPointerException.
     */
    public final boolean isSelected(ImageData imageData) {
        for (ImageData data : selectedImages) {
            if (data.getPath().equals(imageData.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first entry whose path matches and returns at once, so the loop never continues
     * over the list it just changed. Returns false if nothing matched.
     */
    public final boolean deselect(ImageData imageData) {
        for (ImageData data : selectedImages) {
            if (data.getPath().equals(imageData.getPath())) {
                selectedImages.remove(data);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // 200 marks a plain return and 201 the finish button; both carry the current selection.
        if (v == btnBack) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("image_selected", selectedImages);
            setResult(200, intent);
            finish();
        } else if (v == btnSelect) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("image_selected", selectedImages);
            setResult(201, intent);
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With maxSelectCount at 0, the default when the extra is missing, every tick is rejected.
        if (isChecked && selectedImages.size() >= maxSelectCount) {
            checkBox.setOnCheckedChangeListener(null);
            buttonView.setChecked(false);
            checkBox.setOnCheckedChangeListener(this);
            // No popup is shown while finishing, since attaching a window to a closing activity
            // can throw.
            if (isFinishing()) {
                return;
            }
            tipWindow.showAsDropDown(btnBack);
            tipShowCount++;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipShowCount--;
                    if (tipShowCount == 0 && tipWindow.isShowing()) {
                        tipWindow.dismiss();
                    }
                }
            }, 3000);
        } else {
            // Reached for every uncheck and for each tick under the cap; the button label is then
            // refreshed as in onCreate.
            if (isChecked) {
                selectedImages.add(currentImage);
            } else {
                deselect(currentImage);
            }
            if (selectedImages.size() == maxSelectCount) {
                btnSelect.setText("完成");
            } else {
                btnSelect.setText("完成" + "(" + selectedImages.size() + "/" + maxSelectCount + ")");
            }
        }
    }

    /**
     * Builds the tip popup once: a full-width strip with centred text and an icon. The count
     * passed in is baked into the text, so a later change to maxSelectCount does not update it.
     */
    public final void initTipWindow(int selectCount) {
        tipWindow = new PopupWindow(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundColor(Color.parseColor("#FFF0CF"));

        TextView textView = new TextView(this);
        textView.setText("目前支持最多"+ selectCount + "张图片");
        textView.setTextColor(Color.parseColor("#AD9155"));
        textView.setGravity(Gravity.CENTER);
        textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.album__select_window_tip), null, null, null);
        textView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.album__tip_padind));
        linearLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.album__tip_height)));
        tipWindow.setContentView(linearLayout);
        tipWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        tipWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        tipWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public String getStatName() {
        return "相册 全屏查看图片";
    }
}
