package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import app.core.http.HttpClient;
import app.feedback.urlbuilder.UrlBuilder;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.AccountTestSupport;
import cn.callalin.android.album.library.activity.SelectImageActivity;
import cn.callalin.android.feedback.lib.R;
import cn.callalin.android.feedback.lib.apis.beans.FeedbackBean;
import cn.callalin.android.feedback.lib.feedbacklist.FeedbackListActivity;
import cn.callalin.android.feedback.lib.feedbackpost.FeedbackPostActivity;
import cn.callalin.android.feedback.lib.feedbackpost.model.PhotoItemModel;
import examserver.ExamServerTest;
import feedback.api.CreateFeedbackRequest;
import feedback.api.FeedbackDetailRequest;
import feedback.api.FeedbackListRequest;
import platform.Screens;
import webview.router.UrlRouterHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The feedback page from its route: it refuses an empty text, takes two pictures from the picker into
 * its grid, and sends its text with them to the feedback server's stand-in, which keeps and lists it: to its
 * sender alone (我的反馈). The feedback requests' URL builder puts a host given to it before the path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class FeedbackPostTest extends ExamServerTest {
    /** The host's part: the device's gallery (the media store) holding the pictures put in it. */
    public static class Gallery extends ContentProvider {
        static final List<File> pictures = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File picture : pictures) {
                cursor.addRow(new Object[]{(long) pictures.indexOf(picture) + 1, picture.getPath(), 64, 64, 0,
                        picture.lastModified() / 1000, 1L, "Camera"});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theFeedbackPageSendsItsTextWithTwoPickedPictures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gallery.pictures.clear();
        Gallery.pictures.addAll(Arrays.asList(picture(app, "red.png", Color.RED), picture(app, "blue.png", Color.BLUE)));
        Robolectric.setupContentProvider(Gallery.class, "media");
        // the user allows the picker to read the pictures
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // Robolectric starts a new MyApp for each test, while the process's FeedbackManager keeps the
        // init of the first one: its routes go on this app's router as that init put them on the first
        FeedbackManager.getInstance().registerUrlHandlers();
        assertTrue(UrlRouterHolder.open("http://feedback.nav.callalin.cn/send-feedback?category=question&dataId=12"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackPostActivity.class.getName(), started.getComponent().getClassName());
        // (activities are held as Activity: the test class is loaded outside the app's class path)
        ActivityController<?> pageLife = Robolectric.buildActivity(FeedbackPostActivity.class, started).setup();
        Activity page = (Activity) pageLife.get();
        Screens.save(page, "feedback-open");
        page.findViewById(R.id.feedback_post_submit_btn).performClick();
        assertTrue(ShadowToast.showedToast("请填写反馈内容"));

        // the grid's add cell opens the picker; two pictures are checked and confirmed
        // (the grid's RecyclerView, the photo grid's one child)
        ViewGroup grid = (ViewGroup) ((ViewGroup) page.findViewById(R.id.feedback_post_image_layout)).getChildAt(0);
        grid.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(222, pick.requestCode);
        // the host's part: the picker comes in front of the page, and leaves it when it finishes
        pageLife.pause().stop();
        ActivityController<?> pickerLife = Robolectric.buildActivity(SelectImageActivity.class, pick.intent).setup();
        Activity picker = (Activity) pickerLife.get();
        GridView pictures = picker.findViewById(R.id.gridview);
        assertTrue(Screens.waitFor(() -> checkBoxes(pictures).size() == 2));
        for (CheckBox check : checkBoxes(pictures)) {
            check.performClick();
        }
        awaitServer();
        Screens.save(picker, "feedback-picker");
        picker.findViewById(R.id.btn_determine).performClick();
        assertTrue(picker.isFinishing());
        pickerLife.pause();
        pageLife.restart();
        shadowOf(page).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        pageLife.resume();
        pickerLife.stop().destroy();
        assertTrue(Screens.waitFor(() -> grid.getChildCount() == 3));

        ((EditText) page.findViewById(R.id.feedback_post_advice_edt)).setText("第3题的解析和答案对不上");
        ((EditText) page.findViewById(R.id.feedback_post_contact_edt)).setText("13800000000");
        Screens.save(page, "feedback-post");
        page.findViewById(R.id.feedback_post_submit_btn).performClick();
        // the page's own confirmation shows once the stand-in has answered
        Object shown = page;
        assertTrue(Screens.waitFor(() -> ((FeedbackPostActivity) shown).getSupportFragmentManager().findFragmentByTag("confirm") != null));

        // the stand-in keeps the feedback and lists it with the two uploaded pictures, which it serves back
        List<FeedbackBean> list = new FeedbackListRequest().loadList();
        assertEquals(1, list.size());
        assertEquals("第3题的解析和答案对不上", list.get(0).getContent());
        assertEquals("13800000000", list.get(0).getContact());
        assertEquals(12L, list.get(0).getDataId());
        FeedbackDetailRequest detail = new FeedbackDetailRequest();
        detail.setFeedbackId(list.get(0).getId());
        List<PhotoItemModel> images = detail.loadDetail().getImageList();
        assertEquals(2, images.size());
        assertEquals(64, images.get(0).getWidth());
        assertTrue(Arrays.equals(Files.readAllBytes(Gallery.pictures.get(0).toPath()),
                HttpClient.getDefault().get(images.get(0).getUrl())));

        // 我的反馈 lists the sender's own: a signed-in user's, not those sent signed out, and signed out again only those
        AccountTestSupport.signIn("13800002401");
        CreateFeedbackRequest own = new CreateFeedbackRequest();
        own.setContent("模拟考试交卷后看不到成绩");
        own.create();
        Activity mine = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        View listed = mine.getWindow().getDecorView();
        assertTrue(Screens.waitFor(() -> cn.solvotra.android.jinrongkaoshi.Screens.find(listed, "模拟考试交卷后看不到成绩") != null));
        Screens.save(mine, "feedback-list-signed-in");
        assertEquals(null, cn.solvotra.android.jinrongkaoshi.Screens.find(listed, "第3题的解析和答案对不上"));
        AccountManager.getInstance().logout();
        list = new FeedbackListRequest().loadList();
        assertEquals(1, list.size());
        assertEquals("第3题的解析和答案对不上", list.get(0).getContent());
    }

    @Test
    public void aHostGivenToTheUrlBuilderLeadsTheUrlWithItsProtocol() {
        UrlBuilder builder = new UrlBuilder("/api/open/v2/feedback/list.htm");
        builder.applyLocation("feedback.example", "/api/open/v2/feedback/list.htm");
        builder.addParam("page", 2);
        assertEquals("http://feedback.example/api/open/v2/feedback/list.htm?page=2", builder.getUrl().toString());
    }

    private static File picture(Application app, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static List<CheckBox> checkBoxes(View view) {
        List<CheckBox> out = new ArrayList<>();
        if (view instanceof CheckBox && view.getVisibility() == View.VISIBLE) {
            out.add((CheckBox) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(checkBoxes(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
