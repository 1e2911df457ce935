/*
 * Fragment that hosts a PageContainer. onCreateView reads the app config, page class and argument
 * from the bundle built by newInstance, pushes the first page, and registers a ready listener that
 * gives the fragment's JS bridges to each web view page that becomes current. Fragment pause,
 * resume, save and restore are passed on to the container and its current page view. It also
 * starts the image and video pickers, keeps each caller's callback until the matching result
 * arrives, then clears it.
 */
package app.page.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;

import app.activity.BaseFragment;
import app.web.image.WebImageHelper;
import app.webview.html5.JsBridge;

import app.core.util.CollectionUtils;
import app.answer.share.FileUtils;
import app.core.utils.Logger;
import app.web.video.VideoPathResolver;

import cn.callalin.android.album.library.activity.SelectImageActivity;
import cn.callalin.android.core.permission.exception.PermissionException;
import cn.callalin.android.core.ui.page.PageAppConfig;
import cn.callalin.android.core.ui.page.PageArgument;
import cn.callalin.android.core.ui.page.PageHistory;
import cn.callalin.android.core.ui.page.PageView;
import cn.callalin.android.core.webview.core.page.WebViewPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PageFragment extends BaseFragment {

    public PageContainer pageContainer;

    /**
     * Set when the fragment pauses, so onResume resumes the page only after a real pause and not
     * on the first resume after creation.
     */
    public boolean paused = false;

    public WebImageHelper.StringListCallback imageCallback;
    public WebImageHelper.FileResultCallback videoCallback;
    /**
     * Bridges given to each web view page that becomes current; when the set is empty, none are
     * added.
     */
    public Set<JsBridge> jsBridges;

    /**
     * Static hook that the ready callback calls to run addJsBridges on the given fragment.
     */
    public static void injectBridges(PageFragment pageFragment) {
        pageFragment.addJsBridges();
    }

    /**
     * Passes back presses only to web view pages; other page types receive nothing.
     */
    public void onBackPress() {
        if (pageContainer != null &&
                pageContainer.getCurrentPage() instanceof WebViewPage) {
            ((WebViewPage) pageContainer.getCurrentPage()).sendBackEvent();
        }
    }

    /**
     * Runs on every page-ready notification, so a web page reached by popping back gets the
     * bridges added again.
     */
    public final void addJsBridges() {
        if (CollectionUtils.isNotEmpty(jsBridges)) {
            Page currentPage = pageContainer.getCurrentPage();
            if (currentPage instanceof WebViewPage) {
                for (JsBridge jsBridge : jsBridges) {
                    ((WebViewPage) currentPage).addJsBridge(jsBridge);
                }
            }
        }
    }

    /**
     * True only when the current page is a web view page that reports ready and there is a page to
     * go back to.
     */
    public boolean isPageReady() {
        if (pageContainer == null) {
            return false;
        }
        if (!(pageContainer.getCurrentPage() instanceof WebViewPage)) {
            return false;
        }
        WebViewPage webViewPage = (WebViewPage) pageContainer.getCurrentPage();
        if (webViewPage.ready() && pageContainer != null && pageContainer.canGoBack()) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result still reaches the waiting callback: null for images, or a
        // null path flagged true for video, so the caller is not left waiting.
        boolean success = resultCode == Activity.RESULT_OK && data != null;
        if (!success) {
            // 77 is the request code pickImages uses and 777 the one pickVideo uses.
            if (requestCode == 77 && imageCallback != null) {
                imageCallback.onUrls(null);
                imageCallback = null;
            } else if (requestCode == 777 && videoCallback != null) {
                videoCallback.onFileSaved(null, true);
                videoCallback = null;
            }
            return;
        }
        if (requestCode == 77) {
            if (imageCallback == null) {
                return;
            }
            // The in-app selector returns paths in this extra; without it, the result's data URI
            // is resolved to a single file path.
            if (data.getStringArrayListExtra("image_selected") != null) {
                imageCallback.onUrls(data.getStringArrayListExtra("image_selected"));
                imageCallback = null;
            } else {
                String path = null;
                try {
                    path = FileUtils.getFilePath(getActivity(), data.getData());
                } catch (PermissionException e) {
                    Logger.log("PageFragment", "PermissionException" + e.getMessage());
                }

                // A failed resolution, including a permission error, is reported as null, like a
                // cancel.
                if (path == null) {
                    imageCallback.onUrls(null);
                    imageCallback = null;
                    return;
                }

                List<String> list = new ArrayList<>();
                list.add(path);
                imageCallback.onUrls(list);
                imageCallback = null;
            }
        } else if (requestCode == 777) {
            if (videoCallback == null) {
                return;
            }
            Uri selectedVideoUri = data.getData();
            // Starts empty, so a permission error reports an empty path with the flag false, not
            // the cancel form.
            String videoPath = "";
            try {
                videoPath = VideoPathResolver.resolvePath(getActivity(), selectedVideoUri);
            } catch (PermissionException e) {
                Logger.log("PageFragment", "PermissionException" + e.getMessage());
            }

            videoCallback.onFileSaved(videoPath, false);
            videoCallback = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getContext());
        Bundle bundle = getArguments();

        // Needs the arguments set by newInstance; without them getArguments returns null and this
        // line throws.
        PageAppConfig appConfig = (PageAppConfig) bundle.getSerializable("__app_config");
        Class<? extends Page> pageClass = (Class<? extends Page>) bundle.getSerializable("__page_class");
        PageArgument argument = (PageArgument) bundle.getSerializable("__page_argument");

        pageContainer = new PageContainer(getContext(), appConfig);

        view.addView(pageContainer.getContainerView(), new FrameLayout.LayoutParams(-1, -1));
        // With transitions enabled at first, pushPage shows this page at once, before the listener
        // is set, so its ready notification goes to no one; the explicit addJsBridges call below
        // covers this page.
        pageContainer.pushPage(new PageHistory(pageClass, argument));
        pageContainer.setListener(new PageReadyCallback() {
            @Override
            public void onPageReady(PageView pageView) {
                PageFragment.injectBridges(PageFragment.this);
            }
        });
        addJsBridges();
        return view;
    }

    @Override
    @CallSuper
    public void onPause() {
        super.onPause();
        PageView pageView = pageContainer.getCurrentPageView();
        if (pageView != null) {
            pageView.doPause();
        }
        paused = true;
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        PageView pageView = pageContainer.getCurrentPageView();
        if (paused && pageView != null) {
            // Resumes with a null argument, unlike the container's own resume calls, which pass
            // the history's argument.
            pageView.doResume(null);
            paused = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        pageContainer.saveState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        pageContainer.restoreState(savedInstanceState);
    }

    /**
     * Stores the three values as Serializable arguments under the keys that onCreateView reads.
     */
    public static PageFragment newInstance(PageAppConfig config,
                                           Class<? extends Page> pageClass,
                                           PageArgument argument) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("__app_config", config);
        bundle.putSerializable("__page_class", pageClass);
        bundle.putSerializable("__page_argument", argument);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void pickImages(WebImageHelper.StringListCallback callback,
                           int limit) {
        // Only one image request is tracked; a second call before the result arrives replaces the
        // earlier callback.
        imageCallback = callback;
        Intent intent = new Intent(getActivity(), SelectImageActivity.class);
        intent.putExtra("image_select_count", limit);
        startActivityForResult(intent, 77);
    }

    public void pickVideo(WebImageHelper.FileResultCallback callback) {
        videoCallback = callback;
        // Uses the system content picker filtered to video types instead of the in-app selector.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/*");
        startActivityForResult(intent, 777);
    }

    @Override
    public String getStatName() {
        return "小程序-Fragment";
    }
}
