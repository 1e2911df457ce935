package app.saturn;

import static cn.callalin.android.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import app.saturn.api.TopicApiClient;
import app.saturn.draft.DraftChecker;

import cn.callalin.android.account.AccountTestSupport;
import cn.callalin.android.saturn.core.api.data.form.SendTopicForm;
import cn.callalin.android.saturn.core.db.DraftDb;
import cn.callalin.android.saturn.core.db.data.DraftData;
import cn.callalin.android.saturn.core.db.entity.DraftEntity;
import cn.callalin.android.saturn.core.db.entity.DraftImageEntity;
import cn.callalin.android.saturn.core.newly.topic.activity.NewTopicActivity;
import cn.callalin.android.saturn.core.newly.topic.activity.NewTopicParams;
import cn.callalin.android.saturn.core.refactor.detail.activity.TopicDetailActivity;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListCommonViewModel;
import cn.callalin.android.saturn.core.topiclist.widget.ImageGridLayout;
import cn.solvotra.android.jinrongkaoshi.R;
import examserver.ExamServerTest;
import webview.router.UrlRouterHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A new topic from the publish route, with the discover tab open on its channel: a form without a title, or
 * with a title and no text, is refused on the page; a title and a paragraph of text go to the
 * stand-in and the topic shows first in its channel. A topic posted with pictures, as the page
 * sends its draft, shows them in 热门, its channel and its tag's list; one posted with audio and
 * video shows both in its row. A topic published with a redirect to it opens once its page has
 * closed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h720dp")
public class PublishTopicTest extends ExamServerTest {

    @Test
    public void aTopicWithTextIsPublishedInItsChannelAndAnEmptyFormIsRefused() throws Exception {
        AccountTestSupport.signIn("13800002003");
        CommunityPosts.channel("token-of-another-user", 34099, "提车作业");
        CommunityPosts.topic("token-of-another-user", 34099, "提车第一周", "每天都开一会儿");
        Activity main = CommunityScreens.openDiscoverTab();
        CommunityScreens.openChannel(main, "提车作业");
        waitFor(() -> CommunityScreens.shownList(main) != null);
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
        assertTrue(UrlRouterHolder.open("http://saturn.nav.callalin.cn/topic/publish?tagId=34099&tagName=提车作业"));
        Activity page = CommunityScreens.started();
        waitFor(() -> CommunityScreens.shown(page, "#提车作业") != null);

        // an empty form, then a title alone, are refused on the page
        page.findViewById(R.id.tv_public).performClick();
        assertEquals("标题不得少于6个字", ShadowToast.getTextOfLatestToast());
        EditText title = null;
        for (android.view.View view : CommunityScreens.all(page.getWindow().getDecorView())) {
            title = view instanceof EditText ? (EditText) view : title;
        }
        title.setText("周末自驾去海边");
        page.findViewById(R.id.tv_public).performClick();
        assertEquals("内容至少10个字或1张图片", ShadowToast.getTextOfLatestToast());

        // a paragraph written in the text editor that its row opens
        android.view.View paragraph = null;
        for (android.view.View view : CommunityScreens.all(page.getWindow().getDecorView())) {
            if (view instanceof android.widget.TextView && "点击输入文字".contentEquals(String.valueOf(((android.widget.TextView) view).getHint()))) {
                paragraph = (android.view.View) view.getParent();
            }
        }
        paragraph.performClick();
        Intent request = shadowOf(page).peekNextStartedActivityForResult().intent;
        Activity editor = CommunityScreens.started();
        ((EditText) editor.findViewById(R.id.edt_text_content)).setText("先去了青岛，再去了日照，海边很美");
        editor.findViewById(R.id.tv_edit_done).performClick();
        shadowOf(page).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor(() -> CommunityScreens.shown(page, "先去了青岛，再去了日照，海边很美") != null);
        CommunityScreens.snap(page, "publish");
        page.findViewById(R.id.tv_public).performClick();
        waitFor(page::isFinishing);

        // the channel, pulled, shows it first, its text as sent
        ListView list = CommunityScreens.shownList(main);
        CommunityScreens.pull(list);
        waitFor(() -> CommunityScreens.topicTitles(list).indexOf("周末自驾去海边") == 0);
        assertTrue(CommunityPosts.post("topic/tag-topic-list.htm", "token-of-another-user", "tagId", "34099")
                .contains("\"title\":\"周末自驾去海边\",\"content\":\"先去了青岛，再去了日照，海边很美\""));
        list.setSelection(0);
        waitFor(() -> CommunityScreens.shown(main, "周末自驾去海边") != null);
        CommunityScreens.snap(main, "channel_published");
    }

    @Test
    public void aTopicsPicturesAudioAndVideoShowInItsRows() throws Exception {
        AccountTestSupport.signIn("13800002006");
        CommunityPosts.channel("token-of-another-user", 34099, "提车作业");
        // as DraftChecker sends a draft whose pictures are uploaded
        List<DraftImageEntity> pictures = new ArrayList<>();
        for (String colour : new String[]{"e53935", "43a047", "1e88e5"}) {
            DraftImageEntity picture = new DraftImageEntity();
            picture.setImageUrl("http://saturn.example/images/" + colour + ".png?width=320&height=200");
            picture.setWidth(320);
            picture.setHeight(200);
            pictures.add(picture);
        }
        SendTopicForm form = new SendTopicForm();
        form.tagId = 34099;
        form.title = "新车三张照片";
        form.content = "车头、车尾和内饰";
        form.imageList = DraftChecker.toImageJson(pictures);
        SendTopicForm clips = new SendTopicForm();
        clips.tagId = 34099;
        clips.title = "新车的声音和视频";
        clips.content = "发动机的声音";
        CommunityPosts.withClips(clips, "engine", "fb8c00");
        Executors.newSingleThreadExecutor().submit(() -> {
            new TopicApiClient().createTopic(form);
            return new TopicApiClient().createTopic(clips);
        }).get();

        // the channel, 热门 and the tag's list show the three pictures in the topic's row
        Activity main = CommunityScreens.openDiscoverTab();
        CommunityScreens.openChannel(main, "提车作业");
        waitFor(() -> reveal(main, "新车三张照片") && picturesShown(main) == 3);
        CommunityScreens.snap(main, "channel_pictures");
        // the other row: its audio's 12 seconds and its video's 1:15 on the screenshot
        waitFor(() -> reveal(main, "新车的声音和视频") && CommunityScreens.shown(main, "12\"") != null
                && CommunityScreens.shown(main, "1:15") != null && CommunityScreens.shown(main, "1:15").getGlobalVisibleRect(new Rect()));
        CommunityScreens.snap(main, "channel_audio_video");
        CommunityScreens.openChannel(main, "热门");
        waitFor(() -> reveal(main, "新车三张照片") && picturesShown(main) == 3);
        CommunityScreens.snap(main, "hot_pictures");
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
        assertTrue(UrlRouterHolder.open("http://saturn.nav.callalin.cn/tag/detail?tagId=34099"));
        Activity tag = CommunityScreens.started();
        waitFor(() -> reveal(tag, "新车三张照片") && picturesShown(tag) == 3);
        CommunityScreens.snap(tag, "tag_pictures");
    }

    @Test
    public void aDraftWhosePictureUploadIsCancelledIsNotSentAndIsKept() throws Exception {
        AccountTestSupport.signIn("13800002007");
        CommunityPosts.channel("token-of-another-user", 34099, "提车作业");
        DraftEntity entity = new DraftEntity();
        entity.setTitle("新车一张照片");
        entity.setContent("车头的照片");
        entity.setTagId(34099);
        DraftImageEntity picture = new DraftImageEntity();
        picture.setImagePath("/sdcard/DCIM/car.png");
        DraftData draft = new DraftData();
        draft.setDraftEntity(entity);
        draft.setImageList(new ArrayList<>(List.of(picture)));
        DraftChecker.saveDraft(draft);
        // the page cancels the upload before the picture has its address
        DraftChecker.Progress cancelled = new DraftChecker.Progress() {
            public boolean isCancelled() {
                return true;
            }

            public void onProgress(int total, DraftImageEntity image) {
            }

            public void onCancelled() {
            }
        };
        DraftChecker.DraftCheckResult result = Executors.newSingleThreadExecutor()
                .submit(() -> new DraftChecker().send(draft, cancelled)).get();
        assertFalse(result.success);
        assertNotNull(DraftDb.getInstance().loadDraftData(entity.getId()));
    }

    @Test
    public void aTopicPublishedWithARedirectOpensOnceItsPageIsGone() throws Exception {
        AccountTestSupport.signIn("13800002008");
        CommunityPosts.channel("token-of-another-user", 34099, "提车作业");
        NewTopicParams params = new NewTopicParams.Builder(100, 34099).setTitle("周末去了趟草原")
                .setContent("草原上的路很好开，风景也好").setRedirect(NewTopicParams.RedirectLocation.TOPIC).build();
        // the page opened, as NewTopicActivity.start opens it, over another screen
        ActivityController<Activity> under = Robolectric.buildActivity(Activity.class).setup().pause();
        ActivityController<NewTopicActivity> page = Robolectric.buildActivity(NewTopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewTopicActivity.class).putExtra(NewTopicActivity.EXTRA_PARAMS, params)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        page.get().findViewById(R.id.tv_public).performClick();
        assertTrue(page.get().isFinishing());
        // the host's part: the finished page pauses, the screen under it comes back, and the page is destroyed
        page.pause();
        under.resume();
        page.stop().destroy();
        // once sent, the new topic's page opens
        List<Intent> started = new ArrayList<>();
        waitFor(() -> {
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(next);
            }
            return started.stream().anyMatch(next -> TopicDetailActivity.class.getName().equals(next.getComponent().getClassName())
                    && ((TopicDetailParams) next.getSerializableExtra(TopicDetailActivity.EXTRA_PARAMS)).getTopicId() > 0);
        });
    }

    /** Scrolls the list on screen to the topic's row; whether it holds one. */
    static boolean reveal(Activity activity, String title) {
        ListView list = CommunityScreens.shownList(activity);
        for (int row = 0; list != null && row < list.getAdapter().getCount(); row++) {
            Object item = list.getAdapter().getItem(row);
            if (item instanceof TopicListCommonViewModel && title.equals(((TopicListCommonViewModel) item).topicData.getTitle())) {
                list.setSelection(row);
                return true;
            }
        }
        return false;
    }

    /** The most pictures that one picture grid shows loaded, whole on the screen. */
    static long picturesShown(Activity activity) {
        long most = 0;
        Rect seen = new Rect();
        for (android.view.View grid : CommunityScreens.all(activity.getWindow().getDecorView())) {
            if (grid instanceof ImageGridLayout && grid.isShown()) {
                most = Math.max(most, CommunityScreens.all(grid).stream().filter(cell -> cell != grid && cell.isShown()
                        && cell.getGlobalVisibleRect(seen) && seen.height() == cell.getHeight()
                        && ((ImageView) cell).getDrawable() instanceof BitmapDrawable).count());
            }
        }
        return most;
    }
}
