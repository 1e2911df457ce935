package app.news;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.callalin.android.qichetoutiao.lib.detail.NewsDetailsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The news tests' shared part: an activity's window saved as a PNG, and the texts a view shows. */
public final class NewsScreens {
    private NewsScreens() {
    }

    /** The host's part for the bound download service (which the ad loader binds), as MainActivityTest does it. */
    public static void serveDownloads() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, cn.callalin.android.download.service.DownloadService.class),
                org.robolectric.Robolectric.setupService(cn.callalin.android.download.service.DownloadService.class)
                        .onBind(new android.content.Intent(app, cn.callalin.android.download.service.DownloadService.class)));
    }

    /** Lets the stand-in's answers come back and the pages' delayed steps run, the clock moving on. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /**
     * Settles until the window shows all the wanted texts, or a hundred rounds and (on a busy machine) 30 s have
     * gone; the texts it shows.
     */
    static List<String> waitForTexts(Activity activity, String... wanted) throws InterruptedException {
        List<String> texts = texts(activity.getWindow().getDecorView());
        long deadline = System.currentTimeMillis() + 30_000;
        for (int i = 0; (i < 100 || System.currentTimeMillis() < deadline)
                && !texts.containsAll(java.util.Arrays.asList(wanted)); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
            texts = texts(activity.getWindow().getDecorView());
        }
        return texts;
    }

    static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The page the article detail's web view was last given (the article's page file). */
    static String articleHtml(Activity detail) throws IOException {
        String url = org.robolectric.Shadows.shadowOf(((NewsDetailsActivity) detail).detailView.webView).getLastLoadedUrl();
        return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(url.substring("file://".length()))), "UTF-8");
    }

    /** Pulls the channel feed down: its refresh layout refreshes. */
    static void pullToRefresh(Activity feed) {
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) feed.findViewById(cn.callalin.android.toutiao.R.id.smartRefreshLayout)).autoRefresh(0, 1, 1f, false);
    }

    /** Pulls the shown news list down from its top, as a swipe would. */
    static void pullDown(View view) {
        if (view instanceof com.handmark.pulltorefresh.saturn.PullToRefreshBase && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            ((com.handmark.pulltorefresh.saturn.PullToRefreshBase<?>) view).setRefreshing(true);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            pullDown(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Pulls the channel feed up at its end: its refresh layout loads more. */
    static void loadMore(Activity feed) {
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) feed.findViewById(cn.callalin.android.toutiao.R.id.smartRefreshLayout)).autoLoadMore(0, 1, 1f, false);
    }

    static int feedSize(Activity feed) {
        return ((androidx.recyclerview.widget.RecyclerView) feed.findViewById(cn.callalin.android.toutiao.R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** The title the video page's header was given. */
    static String videoTitle(Activity video) {
        app.video.detail2.VideoNewsDetailFragment page = (app.video.detail2.VideoNewsDetailFragment)
                ((androidx.fragment.app.FragmentActivity) video).getSupportFragmentManager().findFragmentById(android.R.id.content);
        return page.commentView.headerView.titleView.getText().toString();
    }

    /** The topic of the comments the article detail lists. */
    static String commentTopic(Activity detail) {
        return ((NewsDetailsActivity) detail).commentListView.getCommentConfig().getTopic();
    }

    /** The texts the view shows on the screen. */
    static List<String> texts(View view) {
        return texts(view, true);
    }

    /** The texts the view shows; with onScreen false, also those scrolled out of the window. */
    static List<String> texts(View view, boolean onScreen) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()
                && (!onScreen || view.getGlobalVisibleRect(new android.graphics.Rect()))) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), onScreen));
            }
        }
        return texts;
    }

    /** The colour shown at the middle of the picture of the list row that shows the text (the stand-in's pictures are plain colours). */
    static int pictureColour(Activity activity, String text) {
        View row = cn.solvotra.android.jinrongkaoshi.Screens.find(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof android.widget.AdapterView || row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        View picture = picture(row);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        return bitmap.getPixel(at[0] + picture.getWidth() / 2, at[1] + picture.getHeight() / 2);
    }

    /** The largest shown picture under the view. */
    private static View picture(View view) {
        View largest = view instanceof android.widget.ImageView && view.isShown() ? view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = picture(((ViewGroup) view).getChildAt(i));
            if (found != null && (largest == null || found.getWidth() * found.getHeight() > largest.getWidth() * largest.getHeight())) {
                largest = found;
            }
        }
        return largest;
    }

    /** Taps the shown text view that reads text (a tab's title, say). */
    public static boolean clickText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
