/*
 * Lets the user attach up to maxPhotoCount images, shown as paged rows in a ViewPager with a dot
 * indicator below. imageItems is the shared state: remote images and local files in display order,
 * followed by one trailing add-button placeholder while there is room. The adding and removing
 * paths end in ensureAddPlaceholder, which fixes the placeholder and rebuilds the pager adapter,
 * followed by updateDots and notifyImagesChanged. Images arrive from the picker via
 * openSelectImage and handleSelectResult, from a draft via loadDraft, or one at a time via
 * addImage. getImageUploadDataList returns them without the placeholder.
 */
package cn.callalin.android.saturn.owners.reply.answer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.debug.tools.DimenUtils;
import app.debug.tools.ImageLoader;
import app.debug.tools.ImageLoadingListener;

import cn.callalin.android.album.library.activity.SelectImageActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.activity.ShowPhotoActivity;
import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.db.entity.DraftImageEntity;
import cn.callalin.android.saturn.core.event.ImageAttachmentUpdateEvent;
import cn.callalin.android.saturn.core.event.SaturnEventBus;
import cn.callalin.android.saturn.core.utils.FailReason;
import cn.callalin.android.saturn.sdk.model.ImageData;
import cn.callalin.android.saturn.owners.certification.view.DotViewLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageAttachmentView2 extends FrameLayout {

    private static final String TAG = "ImageUploader";
    /**
     * Request code for both picker launches. handleSelectResult does not check the request code it
     * is given, so only results of this picker should be passed to it.
     */
    private static final int REQUEST_CODE = 1988;
    /**
     * Marker url that identifies the add-button placeholder item. isAddPlaceholder compares it
     * ignoring case, while ImageRowView.bind compares it exactly.
     */
    private static final String ADD_IMAGE_URL = "fuck:)";

    public ViewPager viewPager;

    public DotViewLayout dotView;

    /**
     * When set, this replaces the default openSelectImage call made by a tap on the placeholder.
     */
    public View.OnClickListener selectImageClickListener;
    /**
     * Limit on real images, not counting the placeholder; a change takes effect on the next
     * ensureAddPlaceholder or refreshPager call.
     */
    public int maxPhotoCount = 9;
    /**
     * All items in display order. The placeholder, when present, is kept last so addItem can
     * insert at size minus one.
     */
    public List<UploadImageItem> imageItems = new ArrayList<>();
    //是否等分一页中的图片宽度
    public boolean equallyDistributed = true;
    /**
     * Images per pager page; it also sets how many cells ImageRowView pads each row to.
     */
    public int maxImageSizePerPage = 4;
    /**
     * Page to restore after the adapter is rebuilt; it is clamped to the new page count.
     */
    public int currentPageIndex = -1;


    public ImageAttachmentView2(Context context) {
        super(context);
        initViews();
    }

    public ImageAttachmentView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    //===============================
    //================对外暴露的方法
    //===============================

    public List<UploadImageItem> getImageUploadDataList() {
        // Copies the list before removing placeholders so imageItems itself is untouched; the copy
        // is shallow, so the items are shared.
        List<UploadImageItem> imageUploadDataList = new ArrayList<>(imageItems);
        for (Iterator<UploadImageItem> iterator = imageUploadDataList.iterator(); iterator.hasNext(); ) {
            if (isAddPlaceholder(iterator.next())) {
                iterator.remove();
            }
        }

        return imageUploadDataList;
    }

    public int getMaxImageSizePerPage() {
        return maxImageSizePerPage;
    }

    public int getMaxPhotoCount() {
        return maxPhotoCount;
    }

    public View.OnClickListener getSelectImageClickListener() {
        return selectImageClickListener;
    }

    /**
     * 设置自定义背景
     */
    public void setCustomBackground(@ColorInt int color) {
        setBackgroundColor(color);
    }

    public void setEqually(boolean equally) {
        this.equallyDistributed = equally;
    }

    public void setMaxImageSizePerPage(int maxImageSizePerPage) {
        this.maxImageSizePerPage = maxImageSizePerPage;
    }

    public void setMaxPhotoCount(int maxPhotoCount) {
        this.maxPhotoCount = maxPhotoCount;
    }

    /**
     * 设置点击加号时的回调
     */
    public void setSelectImageClickListener(View.OnClickListener clickListener) {
        this.selectImageClickListener = clickListener;
    }

    /**
     * Keeps the dot indicator's visibility in step with this view; updateDots may later switch it
     * again depending on the page count.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        dotView.setVisibility(visibility);
    }

    /**
     * 打开图片选择界面
     */
    public void openSelectImage() {
        // Uses the app's current activity rather than this view's context; with no current
        // activity, nothing is opened.
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }

        Intent intent = buildSelectIntent(activity);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 打开图片选择界面
     */
    public void openSelectImage(Fragment fragment) {
        // The result is delivered to the fragment's onActivityResult, which has to pass it on to
        // handleSelectResult.
        Context context = fragment.getContext();
        Intent intent = buildSelectIntent(context);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @NonNull
    public final Intent buildSelectIntent(Context activity) {
        Intent intent = new Intent(activity, SelectImageActivity.class);
        // The picker may choose only the slots left after remote images: maxPhotoCount 9 with 3
        // uploaded urls allows 6.
        intent.putExtra("image_select_count", (maxPhotoCount - getHttpImages().size()));
        // Current local files are passed as preselected, and handleSelectResult treats the
        // returned list as the complete set of local images, replacing the old ones.
        intent.putStringArrayListExtra("image_selected", getLocalImages());
        return intent;
    }

    /**
     * Cancelled or failed picks are ignored. On success the returned paths replace all local items
     * while remote images stay, and the paths are then appended one by one through addItem.
     */
    public void handleSelectResult(Intent intent, int requestCode, int resultCode) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        List<String> stringArrayListExtra = intent.getStringArrayListExtra("image_selected");

        // removeLocalItems can drop the placeholder too, so ensureAddPlaceholder restores it and
        // rebuilds the pager before addItem inserts in front of it.
        removeLocalItems();
        ensureAddPlaceholder(true);

        for (String filePath : stringArrayListExtra) {
            UploadImageItem item = new UploadImageItem(new File(filePath));
            addItem(item, true);
        }

        // With no paths addItem never runs, so the dots and change notification it would have
        // triggered are done here.
        if (stringArrayListExtra.isEmpty()) {
            updateDots();
            notifyImagesChanged(true);
        }
    }

    /**
     * Keeps only items whose url DimenUtils.isHttpUrl accepts; anything else is removed, which can
     * include the placeholder. It iterates a copy so that removing from imageItems does not
     * disturb the loop.
     */
    public final void removeLocalItems() {
        ArrayList<UploadImageItem> imageUploadDataList = new ArrayList<>(imageItems);
        for (UploadImageItem item : imageUploadDataList) {
            if (!DimenUtils.isHttpUrl(item.getUrl())) {
                imageItems.remove(item);
            }
        }
    }

    /**
     * Returns absolute paths of items backed by a file, skipping the placeholder; these are the
     * picker's preselection.
     */
    private ArrayList<String> getLocalImages() {
        ArrayList<String> images = new ArrayList<>();

        for (UploadImageItem item : imageItems) {
            if (isAddPlaceholder(item)) {
                continue;
            }
            if (item.file != null) {
                images.add(item.getFile().getAbsolutePath());
            }
        }
        return images;
    }

    /**
     * Returns urls of items that are http urls, skipping the placeholder; their count reduces the
     * picker's allowance.
     */
    private ArrayList<String> getHttpImages() {
        ArrayList<String> images = new ArrayList<>();

        for (UploadImageItem item : imageItems) {
            if (isAddPlaceholder(item)) {
                continue;
            }

            if (DimenUtils.isHttpUrl(item.getUrl())) {
                images.add(item.getUrl());
            }
        }

        return images;
    }

    /**
     * Returns 0 for a null draft or one without images. Otherwise local items are replaced by the
     * draft's images, each added by local path when it has one and by remote url otherwise.
     */
    public int loadDraft(DraftData draftData, boolean notify) {
        if (draftData == null || CollectionUtils.isEmpty(draftData.getImageList())) {
            return 0;
        }

        removeLocalItems();
        ensureAddPlaceholder(true);
        viewPager.getAdapter().notifyDataSetChanged();

        for (DraftImageEntity image : draftData.getImageList()) {
            if (StringUtils.isNotEmpty(image.getImagePath())) {
                addImage(image.getImagePath(), image.getWidth(), image.getHeight(), notify);
            } else {
                addImage(image.getImageUrl(), image.getWidth(), image.getHeight(), notify);
            }
        }

        // This counts every draft entry, including ones addImage skips because both path and url
        // are empty.
        return draftData.getImageList().size();
    }

    /**
     * 添加一张图片.
     * 可以是本地地址,也可以是网络地址
     *
     * @param url    图片文件的地址
     * @param width  图片的宽度
     * @param height 图片的高度
     */
    public void addImage(String url, int width, int height, boolean notify) {
        // Empty urls are ignored without adding an item. Remote urls become items without a file
        // that keep their width and height; anything else is treated as a local file path, and its
        // size is not stored.
        if (StringUtils.isEmpty(url)) {
            return;
        }

        UploadImageItem item;
        if (DimenUtils.isHttpUrl(url)) {
            item = new UploadImageItem(null);
            item.url = stripImageSuffix(url);
            item.width = width;
            item.height = height;
            Logger.info(TAG, "add uploaded,width:" + width + ",height:" + height + ",url:" + url);
        } else {
            item = new UploadImageItem(new File(url));
            Logger.info(TAG, "add file:" + url);
        }

        addItem(item, notify);
    }

    /**
     * Cuts the url at the first '!' and drops the rest: 'a.jpg!thumb' becomes 'a.jpg', and a url
     * without '!' comes back unchanged.
     */
    @SuppressWarnings("all")
    public final String stripImageSuffix(String url) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        return url.contains("!") ? url.substring(0, url.indexOf("!")) : url;
    }

    /**
     * Inserts before the last element, which is the placeholder while there is room. imageItems
     * must not be empty here, since an empty list gives index -1 and throws; initViews creates the
     * placeholder for this reason.
     */
    public final void addItem(UploadImageItem item, boolean notify) {
        //保证加号一直在最后
        imageItems.add(imageItems.size() - 1, item);
        updateDots();

        // The current page is saved before ensureAddPlaceholder replaces the adapter, so the pager
        // can be put back on it afterwards.
        currentPageIndex = viewPager == null ? 0 : viewPager.getCurrentItem();
        ensureAddPlaceholder(true);
        notifyImagesChanged(notify);
    }

    /**
     * Installs a new adapter over imageItems on every call. With setCurrentItem it also restores
     * currentPageIndex, clamped to the last page.
     */
    public final void refreshPager(boolean setCurrentItem) {
        if (viewPager == null) {
            return;
        }

        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // Above the limit, the page count is capped by maxPhotoCount: 9 photos at 4 per
                // page gives (9 + 3) / 4 = 3 pages.
                if (imageItems.size() > maxPhotoCount) {
                    return (maxPhotoCount + maxImageSizePerPage - 1) / maxImageSizePerPage;
                }

                // Otherwise this is a rounded-up division: 5 items (4 images plus the placeholder)
                // at 4 per page gives 2 pages, and 8 items also gives 2.
                int allImageCount = imageItems.size();
                if (allImageCount % maxImageSizePerPage > 0) {
                    return allImageCount / maxImageSizePerPage + 1;
                } else {
                    return allImageCount / maxImageSizePerPage;
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageRowView rowView = new ImageRowView(getContext());
                // Page 1 at 4 per page covers index 4 up to but not including 8, trimmed to the
                // list size, so the last page may hold fewer items.
                int startIndex = maxImageSizePerPage * position;
                int endIndex = maxImageSizePerPage * position + maxImageSizePerPage;
                endIndex = endIndex > imageItems.size() ? imageItems.size() : endIndex;
                // subList is a view of imageItems; bind reads it at once and keeps only the items,
                // not the view.
                rowView.bind(imageItems.subList(startIndex, endIndex));
                container.addView(rowView);
                return rowView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        if (setCurrentItem) {
            if (currentPageIndex > viewPager.getAdapter().getCount() - 1) {
                currentPageIndex = viewPager.getAdapter().getCount() - 1;
            }

            viewPager.setCurrentItem(currentPageIndex, false);
        }
    }

    /**
     * Rebuilds the indicator from the current adapter's page count. With two or more pages it
     * draws one 6dp dot per page in two colours and marks the pager's current page.
     */
    public final void updateDots() {
        dotView.removeAllViews();
        if (viewPager == null
                || viewPager.getAdapter() == null) {
            return;
        }

        int count = viewPager.getAdapter().getCount();
        if (count <= 1) {
            // 用INVISIBLE保留指示点的占位空间
            dotView.setVisibility(INVISIBLE);
            return;
        }

        dotView.setVisibility(VISIBLE);
        dotView.initDots(count,
                Color.parseColor("#18b4ed"),
                Color.parseColor("#e8e8e8"),
                DimenUtils.dp2px(6),
                DimenUtils.dp2px(6));
        if (count > 0) {
            dotView.setSelected(viewPager.getCurrentItem());
        }
    }

    /**
     * The placeholder is recognised only by its url, so a real item with that url would be treated
     * as the add button.
     */
    public final boolean isAddPlaceholder(UploadImageItem item) {
        return item.getUrl() != null
                && item.getUrl().equalsIgnoreCase(ADD_IMAGE_URL);
    }

    /**
     * Removes the placeholder once imageItems holds maxPhotoCount + 1 entries, and otherwise
     * appends one if none exists; either way the pager is rebuilt. With a limit of 9, nine images
     * plus the placeholder make 10 entries, so the add button disappears.
     */
    public final void ensureAddPlaceholder(boolean setCurrentItem) {
        UploadImageItem addPlaceholder = null;
        for (UploadImageItem item : imageItems) {
            if (isAddPlaceholder(item)) {
                addPlaceholder = item;
                break;
            }
        }

        //添加一个加图片按钮
        if (imageItems.size() >= maxPhotoCount + 1) {
            imageItems.remove(addPlaceholder);
        } else {
            if (addPlaceholder == null) {
                UploadImageItem addImageItem = new UploadImageItem(null);
                addImageItem.url = ADD_IMAGE_URL;
                imageItems.add(imageItems.size(), addImageItem);
            }
        }

        refreshPager(setCurrentItem);
    }

    /**
     * 通知图片已经添加或删除了
     */
    public final void notifyImagesChanged(boolean publishEvent) {
        // The broadcast is sent on every call; publishEvent controls only the event bus post.
        Intent intent = new Intent("cn.callalin.android.saturn.ACTION_IMAGE_CHANGE");
        CallalinConfig.getContext().sendBroadcast(intent);
        if (publishEvent) {
            SaturnEventBus.post(new ImageAttachmentUpdateEvent());
        }
    }

    //===============================
    //================上传项的处理和显示
    //===============================
    public class UploadItemHolder {
        public final ViewGroup container;
        public final View closeView;
        public final ImageView imageView;

        /**
         * Inflates one closable image cell with no parent, so the cell's layout params come from
         * ImageRowView when it is added.
         */
        public UploadItemHolder() {
            container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.saturn__item_upload_closeable_layout_v2, null);
            closeView = container.findViewById(R.id.close);
            imageView = (ImageView) container.findViewById(R.id.image);
        }
    }

    /**
     * One pager page: a horizontal row of up to maxImageSizePerPage cells, built once in bind.
     */
    public class ImageRowView extends LinearLayout {


        public ImageRowView(Context context) {
            super(context);
        }

        /**
         * Builds a cell for each item, attaches click handling, then lays the cells out and pads
         * the row. A null list leaves the row empty, and more items than fit on a page throw.
         */
        public void bind(List<UploadImageItem> imageItems) {
            if (imageItems == null) {
                return;
            }
            if (imageItems.size() > getMaxImageSizePerPage()) {
                throw new RuntimeException("Too many image present");
            }

            List<View> itemViewList = new ArrayList<>();
            for (final UploadImageItem item : imageItems) {
                final UploadItemHolder holder = new UploadItemHolder();

                // Items without a url are local files: they are shown from disk if the file
                // exists, otherwise with a default icon, and they get no tap-to-preview handler.
                if (StringUtils.isEmpty(item.url)) {
                    //没有url时显示本地文件
                    if (item.file != null && item.file.exists()) {
                        ImageLoader.displayImage(holder.imageView, Uri.fromFile(item.file).toString());
                    } else {
                        holder.imageView.setImageResource(R.drawable.saturn__club_default_icon);
                    }
                } else {
                    // The placeholder cell has no close button. Tapping it calls the custom
                    // listener if one is set, and otherwise opens the picker from the current
                    // activity.
                    if (item.url.equals(ADD_IMAGE_URL)) {
                        holder.imageView.setImageResource(R.drawable.saturn__image_upload_add);
                        holder.imageView.setBackgroundColor(Color.TRANSPARENT);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            holder.imageView.setCropToPadding(false);
                        }

                        holder.closeView.setVisibility(GONE);

                        //添加加号按钮的点击事件
                        holder.container.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getSelectImageClickListener() != null) {
                                    getSelectImageClickListener().onClick(v);
                                } else {
                                    openSelectImage();
                                }
                            }
                        });
                    } else {
                        holder.imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Activity activity = CallalinConfig.getCurrentActivity();
                                if (activity == null) {
                                    return;
                                }

                                // The preview index is looked up among real images only, so the
                                // placeholder does not shift it; an item that is not found falls
                                // back to 0.
                                List<UploadImageItem> imageUploadDataList = getImageUploadDataList();
                                int index = imageUploadDataList.indexOf(item);
                                if (index < 0
                                        || index > imageUploadDataList.size() - 1) {
                                    index = 0;
                                }
                                List<ImageData> imageDataList = new ArrayList<>();

                                // Each image is previewed by its url when set, and otherwise by
                                // its existing local file; a file-only item whose file is gone is
                                // left out.
                                for (UploadImageItem imageUploadData : imageUploadDataList) {
                                    if (StringUtils.isNotEmpty(imageUploadData.url)) {
                                        imageDataList.add(new ImageData(imageUploadData.getUrl()));
                                    } else if (imageUploadData.file != null
                                            && imageUploadData.file.exists()) {
                                        imageDataList.add(new ImageData(Uri.fromFile(imageUploadData.file).toString()));
                                    }
                                }

                                ShowPhotoActivity.launchWithImages(index, imageDataList);
                            }
                        });

                        // A url item that also has an existing file loads the file first and falls
                        // back to the url on failure, posted to the UI thread.
                        if (item.file != null && item.file.exists()) {
                            ImageLoader.loadImage(holder.imageView, Uri.fromFile(item.file).toString(), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    ToastUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ImageLoader.displayImage(holder.imageView, item.url);
                                        }
                                    });
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                }
                            });
                        } else {
                            ImageLoader.displayImage(holder.imageView, item.url);
                        }
                    }
                }

                //关闭按钮点击事件
                holder.closeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing an image keeps the current page and re-adds the placeholder if
                        // the count dropped below the limit. It then refreshes the dots and
                        // notifies with an event.
                        currentPageIndex = viewPager.getCurrentItem();
                        ImageAttachmentView2.this.imageItems.remove(item);
                        ensureAddPlaceholder(true);
                        updateDots();
                        notifyImagesChanged(true);
                    }
                });

                itemViewList.add(holder.container);
            }

            setOrientation(HORIZONTAL);
            int margin = DimenUtils.dip2px(2f);
            for (View itemView : itemViewList) {
                // Equal mode gives every cell zero width with weight 1 and 2dp side margins;
                // otherwise each cell is added with default params.
                if (equallyDistributed) {
                    LayoutParams params = new LayoutParams(0, -2);
                    params.weight = 1;
                    params.setMargins(margin, 0, margin, 0);
                    addView(itemView, params);
                } else {
                    addView(itemView);
                }
            }

            // Pads a short last page with empty weighted TextViews so its cells keep the width of
            // a full page: 2 cells at 4 per page adds 2 fillers.
            final int needAddItemCount = maxImageSizePerPage - getChildCount();
            for (int i = 0; i < needAddItemCount; i++) {
                LayoutParams params = new LayoutParams(0, -2);
                params.weight = 1;
                TextView textView = new TextView(getContext());
                addView(textView, params);
            }

        }
    }

    /**
     * One attachment: a remote url with its width and height, a local file, or the placeholder,
     * which is identified by its url.
     */
    public static class UploadImageItem {

        public String url;
        public int width;
        public int height;

        public File file;

        public UploadImageItem(File file) {
            this.file = file;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public String getUrl() {
            return url;
        }

        public File getFile() {
            return file;
        }
    }

    /**
     * Inflates the pager and dot layout and keeps the dots in step with swipes.
     * ensureAddPlaceholder(false) creates the first placeholder and adapter, which addItem and
     * loadDraft rely on, without moving the page.
     */
    public final void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.saturn__view_image_upload_layout, this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotView = (DotViewLayout) findViewById(R.id.dotViewLayout);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                dotView.setSelected(position);
            }
        });

        ensureAddPlaceholder(false);
        viewPager.getAdapter().notifyDataSetChanged();
        setCustomBackground(Color.parseColor("#f7f7f7"));
    }

}
