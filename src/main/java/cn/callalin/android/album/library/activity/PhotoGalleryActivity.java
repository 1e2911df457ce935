/*
 * Shows PhotoGalleryFragment under a hidden title bar, passing the launching intent's extras
 * unchanged as the fragment's arguments.
 */
package cn.callalin.android.album.library.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import base.shared.app.album.library.fragment.PhotoGalleryFragment;

import cn.callalin.android.ui.framework.activity.BaseTitleActivity;

/**
 * 查看大图片页面
 */
public class PhotoGalleryActivity extends BaseTitleActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // INVISIBLE hides the bar but keeps its space in the layout.
        getTitleBar().setVisibility(View.INVISIBLE);
        // Stays null when there is no intent, so the fragment then gets no arguments.
        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        fragment = (PhotoGalleryFragment) Fragment.instantiate(this, PhotoGalleryFragment.class.getName(), bundle);
        loadFragment(fragment);
    }

    @Override
    public String getTitleText() {
        return "查看大图片";
    }

}
