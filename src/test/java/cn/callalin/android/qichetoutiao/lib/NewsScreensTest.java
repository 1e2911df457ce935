package cn.callalin.android.qichetoutiao.lib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.answer.share.PrefsFacade;
import app.news.NewsScreens;
import cn.callalin.android.download.service.DownloadService;
import cn.callalin.android.framework.video.lib.detail.VideoDetailActivity;
import cn.callalin.android.qichetoutiao.lib.news.MoreCardNewsActivity;
import cn.callalin.android.qichetoutiao.lib.search.SearchActivity;
import cn.callalin.android.qichetoutiao.lib.news.SubjectNewsActivity;
import cn.callalin.android.saturn.core.user.UserVideoRepository;
import cn.solvotra.android.jinrongkaoshi.R;
import cn.solvotra.android.jinrongkaoshi.main.MainActivity;
import examserver.ExamServerTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The built news pages, opened by their intents, show what the news server's stand-in holds; each saves target/news-*.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class NewsScreensTest extends ExamServerTest {

    /** the host's part: a bound service gets the binder of the running service */
    @Before
    public void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(new Intent(app, DownloadService.class)));
    }

    @Test
    public void searchPageFindsAnArticleByAWordOfItsTitle() throws IOException {
        Activity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.searchInputEditText)).setText("定投");
        activity.findViewById(R.id.search_textview).performClick();
        try {
            waitFor(() -> shows(activity.getWindow().getDecorView(), "基金定投一年后：我的三点体会"));
        } finally {
            save(activity, "news-search");
        }
        // a word no article holds, once the results' loads end: the empty page names it
        waitFor(() -> shows(activity.getWindow().getDecorView(), "没有更多了"));
        ((EditText) activity.findViewById(R.id.searchInputEditText)).setText("外汇");
        activity.findViewById(R.id.search_textview).performClick();
        try {
            waitFor(() -> shows(activity.getWindow().getDecorView(), "没有找到\"外汇\"相关的内容"));
        } finally {
            save(activity, "news-search-none");
        }
    }

    @Test
    public void cardSectionListsItsArticles() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreCardNewsActivity.class)
                .putExtra("__card_section_type__", 1).putExtra("__card_section_id__", 2);
        Activity activity = Robolectric.buildActivity(MoreCardNewsActivity.class, intent).setup().get();
        waitFor(() -> shows(activity.getWindow().getDecorView(), "基金从业：三个公式记住就够"));
        save(activity, "news-card-section");
    }

    @Test
    public void subjectPageListsItsArticles() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectNewsActivity.class)
                .putExtra("__top_extra_category_id__", 701L).putExtra("__top_extra_title__", "2026 金融从业考试专题");
        Activity activity = Robolectric.buildActivity(SubjectNewsActivity.class, intent).setup().get();
        waitFor(() -> shows(activity.getWindow().getDecorView(), "银行从业资格考试下半年报名今日开始"));
        save(activity, "news-subject");
    }

    @Test
    public void shortVideoPageLoadsTheUploadersNextVideos() throws IOException {
        UserVideoRepository videos = new UserVideoRepository(new ArrayList<>(), 0, "v-user-1", 0);
        VideoDetailActivity.launch(RuntimeEnvironment.getApplication(), videos, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        // "next" at the end of what the page holds loads the uploader's videos from the server
        NewsScreens.clickText(activity.getWindow().getDecorView(), "下一个");
        waitFor(() -> shows(activity.getWindow().getDecorView(), "错题本这样用"));
        save(activity, "news-short-video");
    }

    @Test
    @Config(qualifiers = "w400dp-h1200dp")
    public void practiceTabShowsTheLectureRoomsPictures() throws IOException {
        PrefsFacade.putString("prepare_exam_label_list", "[{\"groupType\":13,\"labelId\":1301,\"name\":\"银行招聘\"}]");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shows(main.getWindow().getDecorView(), "招考信息"));
        View room = main.findViewById(R.id.lecture_room_1);
        assertTrue(room.getWidth() > 0 && room.getHeight() > 0 && ((ImageView) room).getDrawable() != null);
        save(main, "news-practice-tab");
    }

    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.getWidth() > 0 && view.getHeight() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** runs the main looper until the background loads have posted what the condition waits for */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
