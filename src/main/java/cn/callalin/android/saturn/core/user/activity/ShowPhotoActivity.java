/*
 * Full-screen image viewer. It pages through the "image_selected" list in a ViewPager, starting at
 * the "index" extra, and a page-change listener keeps a "current/total" counter in step.
 * PhotoPagerAdapter inflates one page per image, loads its detail URL through ImageDisplayHelper,
 * and shows or hides a progress bar from the load callbacks. Tapping a photo or the pager closes
 * the screen. logEvent has an empty body, so its calls record nothing.
 */
package cn.callalin.android.saturn.core.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.callalin.android.saturn.core.activity.ImageLoadListener;
import lib.base.android.saturn.core.utils.ImageDisplayHelper;

import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.Extra;
import cn.callalin.android.core.annotation.ViewById;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.sdk.model.ImageData;
import cn.callalin.android.saturn.core.utils.FailReason;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 显示大图页面
 */
@ContentView(resName = "user__activity_show_image")
public class ShowPhotoActivity extends CallalinActivity {

    @ViewById(resName = "viewpager") public ViewPager viewPager;
    @ViewById public TextView tvIndex;

    @Extra("image_selected") public ArrayList<ImageData> images;
    @Extra("index") public int position;

    public PhotoPagerAdapter pagerAdapter;

    public final void logEvent(String event) {
    }

    @AfterViews
    public void initViews() {

        // With no list there is nothing to page through, and getCount would dereference null, so
        // the activity closes before the adapter is attached.
        if (images == null) {
            finish();
            return;
        }

        logEvent("进入查看图片界面");
        pagerAdapter = new PhotoPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(position);
        // The counter is 1-based: position 0 with 5 images reads "1/5".
        tvIndex.setText((position + 1) + "/" + images.size());

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int page) {

                // Uses the same 1-based formula as the initial text; selecting page 2 of 5 shows
                // "3/5".
                tvIndex.setText((page + 1) + "/" + images.size());


                logEvent("切换图片" + page);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Tapping the pager area itself also closes the viewer.
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public String getStatName() {
        return "图片浏览器";
    }

    /**
     * 显示图片的数据适配器
     */
    public class PhotoPagerAdapter extends PagerAdapter {

        /**
         * The count reads the activity's images list directly, so the list must be non-null before
         * the adapter is attached, which initViews guarantees by finishing early.
         */
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page's key object is the layout returned by instantiateItem, so an identity
            // check is enough to match a view to its page.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // This position parameter shadows the activity field and is the page index requested
            // by the pager.
            ImageData data = images.get(position);

            // The page is inflated without a parent and then added to the container explicitly,
            // because the pager expects instantiateItem to attach the page itself.
            View layout = View.inflate(container.getContext(), R.layout.user__item_show_image, null);
            final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
            final PhotoView photoView = (PhotoView) layout.findViewById(R.id.photo_view);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    logEvent("点击退出");
                    finish();
                }
            });
            container.addView(layout);
            // The progress bar shows when loading starts and hides on both failure and completion,
            // so a failed image leaves an empty page rather than a spinning bar.
            ImageDisplayHelper.displayImageWithListener(photoView, data.getDetail().getUrl(),
                    new ImageLoadListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same layout that instantiateItem added and returned as the page key.
            container.removeView((View) object);
        }
    }
}
