/*
 * Lets the user pick up to a set number of images from the device's albums, optionally taking a
 * new photo, and returns the chosen file paths to the caller as the "image_selected" string-list
 * extra with RESULT_OK. Images and album buckets are loaded on a background thread only after
 * storage permission is granted, then handed to the grid and album-list adapters on the UI thread.
 * The grid adapter owns the current selection, and the title counter mirrors its size. A camera
 * capture's target path is written to shared preferences before launch, so that onActivityResult
 * can recover the file and load images if the activity was recreated while the camera was in
 * front.
 */
package cn.callalin.android.album.library.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.album.library.adapter.AnswerBinder;
import app.album.library.adapter.ImageAdapter;
import app.album.library.model.AlbumBucket;
import app.album.library.util.AnswerHeaderBinder;
import app.album.library.util.ExerciseResultItem;
import app.permission.PermissionRequester;
import app.permission.callback.PermissionCallback;
import app.answer.share.FileUtils;
import app.core.util.PermissionUtils;
import app.core.util.SharedPrefs;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.album.library.model.ImageData;
import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.framework.core.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click and item-click listener for both the grid and the album list, and the
 * selection-change listener for the image adapter, so each callback tells its source apart by
 * comparing views.
 */
public class SelectImageActivity extends CallalinActivity implements AdapterView.OnItemClickListener, View.OnClickListener, ImageAdapter.OnSelectChangeListener {

    public ImageAdapter imageAdapter;
    public AnswerBinder albumAdapter;
    public GridView gridView;
    public Button albumButton;
    public Button confirmButton;
    public ImageButton backButton;
    public FrameLayout albumPopupView;
    public ListView albumListView;
    public PopupWindow albumPopup;
    public PopupWindow tipPopup;
    public TextView titleCountText;
    /**
     * Defaults to 1 and is replaced in onCreate by the "image_select_count" extra; it caps
     * selection in the adapter, fills the title counter and is baked into the tip text.
     */
    public int maxSelectCount = 1;
    /**
     * Read from the "show_camera" extra and passed to every updateImages call.
     */
    public boolean showCamera = true;
    /**
     * Set by openCamera; it is lost if the activity is recreated, which is why the same path is
     * also kept in shared preferences.
     */
    public File cameraFile;
    /**
     * Number of tip hide timers still pending; only the last one to fire dismisses the tip.
     */
    public int tipShowCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.album__activity_select_image);

        gridView = (GridView) findViewById(R.id.gridview);
        albumPopupView = (FrameLayout) View.inflate(this, R.layout.album__view_photo_album, null);
        albumPopupView.setOnClickListener(this);
        albumListView = (ListView) albumPopupView.findViewById(R.id.list_view);
        albumButton = (Button) findViewById(R.id.btn_photo_album);
        albumButton.setOnClickListener(this);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btn_determine);
        confirmButton.setOnClickListener(this);
        titleCountText = (TextView) findViewById(R.id.tv_title_count);
        // Preselected paths arrive as plain strings and are wrapped by toImageDataList; a missing
        // extra leaves the adapter's selection untouched.
        maxSelectCount = getIntent().getIntExtra("image_select_count", maxSelectCount);
        List<String> selectedImages = getIntent().getStringArrayListExtra("image_selected");

        imageAdapter = new ImageAdapter(this);
        imageAdapter.setMaxSelectCount(maxSelectCount);
        if (selectedImages != null)
            imageAdapter.setSelectedImages(toImageDataList(selectedImages));
        imageAdapter.setOnSelectChangeListener(this);

        albumAdapter = new AnswerBinder(this);

        gridView.setAdapter(imageAdapter);
        albumListView.setAdapter(albumAdapter);
        gridView.setOnItemClickListener(this);
        albumListView.setOnItemClickListener(this);
        // initTipWindow must run after maxSelectCount is read from the intent, because the limit
        // is copied into the tip text once and never refreshed.
        initAlbumPopup();
        initTipWindow(maxSelectCount);
        // With two preselected paths and a limit of 9 this shows "2/9"; with no extra it shows
        // "0/9".
        titleCountText.setText((selectedImages == null ? 0 : selectedImages.size()) + "/" + maxSelectCount);

        // Pause image loading while flinging, resume and refresh once scrolling stops
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        imageAdapter.setPauseLoading(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        imageAdapter.setPauseLoading(false);
                        imageAdapter.notifyDataSetChanged();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Read before requestStoragePermission, because the grant callback can start loadImages,
        // which uses showCamera.
        showCamera = getIntent().getBooleanExtra("show_camera", true);
        // Nothing is loaded until this request resolves; a grant leads to checkCameraFile, and
        // every other outcome ends the activity.
        requestStoragePermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the shared holder drops the image list that onItemClick handed over for the
        // full-image screen.
        imageAdapter.release();
        albumAdapter.release();
        tipPopup.dismiss();
        albumPopup.dismiss();
        AnswerHeaderBinder.getInstance().clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is tested before requestCode, so a 200 or 201 from any launched activity
        // takes these branches; 200 syncs the grid and counter with the returned selection while
        // staying here.
        if (resultCode == 200) {
            ArrayList<ImageData> selectedImages = data.getParcelableArrayListExtra("image_selected");
            imageAdapter.setSelectedImages(selectedImages);
            imageAdapter.notifyDataSetChanged();
            titleCountText.setText(selectedImages.size() + "/" + maxSelectCount);
        } else if (resultCode == 201) {
            ArrayList<ImageData> selectedImages = data.getParcelableArrayListExtra("image_selected");
            Intent intent = new Intent();
            intent.putStringArrayListExtra("image_selected", toPathList(selectedImages));
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (requestCode == 6969) {
            // cameraFile is only null here when the activity was recreated while the camera was in front
            boolean recreated = cameraFile == null;
            if (resultCode == Activity.RESULT_OK) {
                // The file may be lost if the activity was recreated; fall back to the stored path
                if (cameraFile == null) {
                    String recFile = getCameraFilePath();
                    if (StringUtils.isNotEmpty(recFile)) {
                        cameraFile = new File(recFile);
                    }
                }
                // Requiring more than 10 bytes skips a file that exists but was never really
                // written. The media scan runs first so the new photo is in the media store before
                // the list is reloaded from its callback.
                if (cameraFile != null && cameraFile.exists() && cameraFile.length() > 10) {
                    MediaScannerConnection.scanFile(this, new String[]{cameraFile.getPath()}, new String[]{"image/*"},
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    loadImages(true);
                                }
                            });
                } else if (recreated) {
                    loadImages(false);
                }
            } else if (recreated) {
                loadImages(false);
            }
            // Clearing the stored path on every camera result lets the next checkCameraFile load
            // images normally.
            clearCameraFilePath();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == albumButton) {
            // The popup is sized to the screen height minus the button's height and offset upward
            // by a full screen height from its drop-down position.
            int height = getResources().getDisplayMetrics().heightPixels;
            albumPopup.setHeight(height - v.getHeight());
            albumPopup.showAsDropDown(v, 0, -height);
        } else if (v == backButton) {
            finish();
        } else if (v == confirmButton) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("image_selected", toPathList(imageAdapter.getSelectedImages()));
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (v == albumPopupView) {
            albumPopup.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == gridView) {
            if (imageAdapter.getItem(position).isCameraItem()) {
                // The camera tile is blocked once the selection is already at the limit; for
                // example, with a limit of 1 and one image selected, the tip is shown instead of
                // the camera.
                if (imageAdapter.getSelectedImages() != null && imageAdapter.getSelectedImages().size() >= maxSelectCount) {
                    showTipPopup();
                } else {
                    requestCameraPermission();
                }
            } else {
                Intent intent = new Intent(this, FullImageActivity.class);
                // The full image list goes through the shared holder rather than the intent; only
                // the position, limit and current selection travel as extras.
                AnswerHeaderBinder.getInstance().setImages(imageAdapter.getAllImages());
                intent.putExtra("index", position);
                intent.putExtra("image_select_count", maxSelectCount);
                intent.putParcelableArrayListExtra("image_selected", imageAdapter.getSelectedImages());
                startActivityForResult(intent, 6996);
            }
        } else if (parent == albumListView) {
            AlbumBucket albumBucket = (AlbumBucket) parent.getItemAtPosition(position);
            List<ImageData> images;

            // Id -1 is the synthetic all-images bucket that loadImages puts first in the list.
            if (albumBucket.getId() == -1) {
                images = ExerciseResultItem.loadAllImages(this);
            } else {
                images = ExerciseResultItem.loadAlbumImages(this, albumBucket.getBucketName());
            }

            imageAdapter.updateImages(images, showCamera, false);
            albumPopup.dismiss();
        }
    }

    /**
     * The photo goes to the public DCIM folder under a name built from the current time in
     * milliseconds. The path is stored before the camera starts so it survives recreation. If
     * storage is not mounted, a toast is shown and cameraFile keeps its previous value.
     */
    public final void openCamera() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).
                    getPath() + File.separator + System.currentTimeMillis() + ".jpg";
            cameraFile = new File(path);
            saveCameraFilePath(path);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(this, cameraFile));
            startActivityForResult(intent, 6969);
        } else {
            Toast.makeText(this, "\u672a\u68c0\u6d4b\u5230\u5b58\u50a8\u5361!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Full-screen, focusable and closing on outside touches, with a half-transparent black
     * background (alpha 0x80) behind the album list.
     */
    public final void initAlbumPopup() {
        albumPopup = new PopupWindow(this);
        albumPopup.setContentView(albumPopupView);
        albumPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        albumPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        albumPopup.setTouchable(true);
        albumPopup.setOutsideTouchable(true);
        albumPopup.setFocusable(true);
        albumPopup.setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    /**
     * Built in code as a single centered text with a leading icon; the limit passed in is fixed
     * into the text here.
     */
    public final void initTipWindow(int maxSelectCount) {
        tipPopup = new PopupWindow(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundColor(Color.parseColor("#FFF0CF"));
        TextView textView = new TextView(this);
        textView.setText("\u76ee\u524d\u652f\u6301\u6700\u591a" + maxSelectCount + "\u5f20\u56fe\u7247");
        textView.setTextColor(Color.parseColor("#AD9155"));
        textView.setGravity(Gravity.CENTER);
        textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.album__select_window_tip), null, null, null);
        textView.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.album__tip_padind));
        linearLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.album__tip_height)));
        tipPopup.setContentView(linearLayout);
        tipPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        tipPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    // Shows the selection limit tip; it is hidden 3 seconds after the last time it was shown
    @Override
    public void showTipPopup() {
        // Each show adds a timer. If the tip is shown at 0 s and again at 2 s, the count reaches
        // 2; the first timer at 3 s lowers it to 1 and keeps the tip, and the second at 5 s
        // reaches 0 and dismisses it.
        tipShowCount++;
        tipPopup.showAsDropDown(backButton);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tipShowCount--;
                if (tipShowCount == 0 && tipPopup.isShowing()) {
                    tipPopup.dismiss();
                }
            }
        }, 3000);
    }

    @Override
    public void updateCountText(int size) {
        titleCountText.setText(size + "/" + maxSelectCount);
    }

    /**
     * Keeps the selection order, so the caller receives paths in the order the adapter holds them.
     */
    public final ArrayList<String> toPathList(ArrayList<ImageData> selectedImages) {
        ArrayList<String> imagePaths = new ArrayList<>();
        for (ImageData imageData : selectedImages) {
            imagePaths.add(imageData.getPath());
        }
        return imagePaths;
    }

    /**
     * Only the path is filled in; every other field is zero, so matching against loaded images can
     * rely on the path alone.
     */
    public final ArrayList<ImageData> toImageDataList(List<String> selectedImages) {
        ArrayList<ImageData> imageDatas = new ArrayList<>();
        for (String path : selectedImages) {
            imageDatas.add(new ImageData(0l, path, 0, 0, 0, 0l));
        }
        return imageDatas;
    }

    @Override
    public String getStatName() {
        return "\u76f8\u518c \u67e5\u770b\u76f8\u518c\u56fe\u7247";
    }

    /**
     * A grant opens the camera at once. A denial shows a dialog whose positive button opens the
     * app's settings page; unlike the storage request, no branch here closes the picker.
     */
    public final void requestCameraPermission() {
        PermissionRequester.requestPermission(this, Manifest.permission.CAMERA, new PermissionCallback() {
            @Override
            public void onRationale(String permission) {
                ToastUtils.show("\u65e0\u6cd5\u4f7f\u7528\u76f8\u673a\uff0c\u8bf7\u786e\u8ba4\u5f00\u542f\u76f8\u673a\u6743\u9650");
            }

            @Override
            public void onGranted(String permission) {
                openCamera();
            }

            @Override
            public void onDenied(String permission) {
                new AlertDialog.Builder(SelectImageActivity.this)
                        .setMessage("\u8bf7\u5f00\u542f\u76f8\u673a\u6743\u9650")
                        .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.openAppSettings(SelectImageActivity.this);
                            }
                        })
                        .setNegativeButton("\u53d6\u6d88", null)
                        .show();
            }
        });
    }

    /**
     * The picker cannot work without storage access, so the rationale toast and both buttons of
     * the denial dialog all finish the activity; only a grant goes on to loading.
     */
    public final void requestStoragePermission() {
        PermissionRequester.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void onRationale(String permission) {
                ToastUtils.show("\u65e0\u6cd5\u4f7f\u7528\u76f8\u518c\uff0c\u8bf7\u786e\u8ba4\u5f00\u542f\u5b58\u50a8\u6743\u9650");
                finish();
            }

            @Override
            public void onGranted(String permission) {
                checkCameraFile();
            }

            @Override
            public void onDenied(String permission) {
                new AlertDialog.Builder(SelectImageActivity.this)
                        .setMessage("\u8bf7\u5f00\u542f\u5b58\u50a8\u6743\u9650")
                        .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.openAppSettings(SelectImageActivity.this);
                                finish();
                            }
                        })
                        .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    // Images are loaded here only when no camera capture is pending
    public final void checkCameraFile() {
        // A stored path means a capture was started and its result has not yet been handled;
        // loading is then left to onActivityResult, which clears the path.
        String recFile = getCameraFilePath();
        if (StringUtils.isEmpty(recFile)) {
            loadImages(false);
        }
    }

    /**
     * The album query and image query run off the UI thread. An "all" bucket with id -1 is
     * inserted at index 0, with the first image's path as its cover (a fixed text if there are
     * none) and the total image count; for example, 120 images give the bucket a count of 120.
     * Adapters and the counter are then updated together on the UI thread, and the counter is
     * recomputed from the adapter's selection. The returned album list must accept insertion at
     * index 0.
     */
    public final void loadImages(final boolean skipCount) {
        new Thread() {
            @Override
            public void run() {
                final List<AlbumBucket> albums = ExerciseResultItem.loadAlbums(SelectImageActivity.this);
                final List<ImageData> result = ExerciseResultItem.loadAllImages(SelectImageActivity.this);
                AlbumBucket allAlbum = new AlbumBucket(-1, "\u5168\u90e8", 0, result.size() > 0 ? result.get(0).getPath() : "All");
                allAlbum.setImageCount(result.size());
                albums.add(0, allAlbum);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        albumAdapter.setAlbums(albums);
                        imageAdapter.updateImages(result, showCamera, skipCount);
                        titleCountText.setText(imageAdapter.getSelectedImages().size() + "/" + maxSelectCount);
                    }
                });
            }
        }.start();
    }

    /**
     * Returns null when no path was ever written and an empty string after clearCameraFilePath.
     */
    public final String getCameraFilePath() {
        return SharedPrefs.getString("album", "camera_file_path", null);
    }

    /**
     * The key is overwritten with an empty string rather than removed.
     */
    public final void clearCameraFilePath() {
        SharedPrefs.putString("album", "camera_file_path", "");
    }

    public final void saveCameraFilePath(String path) {
        SharedPrefs.putString("album", "camera_file_path", path);
    }
}
