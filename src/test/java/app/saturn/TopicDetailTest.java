package app.saturn;

import static cn.callalin.android.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import app.saturn.api.TopicApiClient;
import app.saturn.carvote.view.VideoExtraPresenter;
import app.saturn.carvote.view.ZanDetailPresenter;
import app.saturn.carvote.view.ZanToggleTask;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.AccountTestSupport;
import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.core.api.data.form.SendTopicForm;
import cn.callalin.android.saturn.core.model.VideoExtraModel;
import cn.callalin.android.saturn.core.model.ZanDetailModel;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailMediaImageView;
import cn.callalin.android.saturn.core.view.NewZanView;
import cn.callalin.android.saturn.core.view.VideoExtraView;
import cn.callalin.android.saturn.owners.invite.InviteAnswerActivity;
import cn.callalin.android.saturn.sdk.model.ImageListJsonData;
import cn.callalin.android.saturn.sdk.model.Video;
import examserver.ExamServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import webview.router.UrlRouterHolder;

/**
 * A topic opened from its channel on the discover tab shows its text and its comments, two pages
 * of them; a like and a reply of the signed-in user go to the stand-in and show on the page. A
 * question (from the discover tab's 考友求助 card, or its route with two pictures) shows its answers,
 * takes one and opens the invite page. A topic posted with a voice clip and a video shows both.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h720dp")
public class TopicDetailTest extends ExamServerTest {
    static final String OTHER = "token-of-another-user";

    @Test
    public void aTopicOpensWithItsCommentsAndKeepsALikeAndAReply() throws Exception {
        AccountTestSupport.signIn("13800002002");
        CommunityPosts.channel(OTHER, 34099, "提车作业");
        String topicId = CommunityPosts.topic(OTHER, 34099, "新车首保", "首保去了4S店，记录一下")
                .replaceAll(".*\"topicId\":(\\d+).*", "$1");
        for (int floor = 1; floor <= 25; floor++) {
            CommunityPosts.comment(OTHER, Long.parseLong(topicId), "第" + floor + "条回复");
        }
        Activity main = CommunityScreens.openDiscoverTab();
        CommunityScreens.openChannel(main, "提车作业");
        waitFor(() -> CommunityScreens.shown(main, "新车首保") != null);
        View shownRow = CommunityScreens.shown(main, "新车首保");
        while (!(shownRow.getParent() instanceof ListView)) {
            shownRow = (View) shownRow.getParent();
        }
        View row = shownRow;
        row.performClick();

        // the topic and its first page of comments (20), then the next page at the end
        Activity detail = CommunityScreens.started();
        waitFor(() -> CommunityScreens.shown(detail, "首保去了4S店，记录一下") != null
                && CommunityScreens.shown(detail, "第1条回复") != null);
        View list = CommunityScreens.shownRecycler(detail);
        waitFor(() -> CommunityScreens.rows(list) == 21);
        CommunityScreens.scrollTo(list, 20);
        waitFor(() -> CommunityScreens.rows(list) == 26);

        // a like: the stand-in counts it, the page names the liker
        CommunityScreens.scrollTo(list, 0);
        waitFor(() -> CommunityScreens.shown(detail, "首保去了4S店，记录一下") != null);
        View like = null;
        for (View view : CommunityScreens.all(detail.getWindow().getDecorView())) {
            like = like == null && view.isShown() && view.getClass().getSimpleName().equals("NewZanView") ? view : like;
        }
        like.performClick();
        waitFor(() -> CommunityScreens.shown(detail, "1人赞了这个话题") != null);
        assertTrue(CommunityPosts.post("topic/detail.htm", OTHER, "id", topicId).contains("\"zanCount\":1"));
        CommunityScreens.snap(detail, "topic_detail");

        // a reply from the bar at the bottom: sent, stored and shown as the last floor
        ((View) CommunityScreens.shown(detail, "回复楼主有惊喜噢~").getParent()).performClick();
        Activity reply = CommunityScreens.started();
        for (View view : CommunityScreens.all(reply.getWindow().getDecorView())) {
            if (view instanceof EditText) {
                ((EditText) view).setText("我也刚做完首保");
            }
        }
        CommunityScreens.snap(reply, "reply");
        CommunityScreens.shown(reply, "发送").performClick();
        waitFor(reply::isFinishing);
        // opened again, the topic's last floor is the reply
        row.performClick();
        Activity again = CommunityScreens.started();
        waitFor(() -> CommunityScreens.shownRecycler(again) != null && CommunityScreens.rows(CommunityScreens.shownRecycler(again)) == 21);
        View comments = CommunityScreens.shownRecycler(again);
        CommunityScreens.scrollTo(comments, 20);
        waitFor(() -> CommunityScreens.rows(comments) == 27);
        CommunityScreens.scrollTo(comments, 26);
        waitFor(() -> CommunityScreens.shown(again, "我也刚做完首保") != null);
        assertTrue(CommunityPosts.post("comment/list.htm", OTHER, "topicId", topicId, "cursor", "25").contains("我也刚做完首保"));
        CommunityScreens.snap(again, "topic_detail_replied");
    }

    @Test
    public void aQuestionOpensWithItsAnswersTakesOneAndInvites() throws Exception {
        AccountTestSupport.signIn("13800002003");
        String questionId = CommunityPosts.post("topic/create.htm", OTHER, "tagId", "28681", "topicType", "105",
                "title", "雨天车窗起雾怎么办", "content", "一下雨前挡就起雾").replaceAll(".*\"topicId\":(\\d+).*", "$1");
        CommunityPosts.comment(OTHER, Long.parseLong(questionId), "开空调对着玻璃吹");
        Activity main = CommunityScreens.openDiscoverTab();
        waitFor(() -> CommunityScreens.shown(main, "雨天车窗起雾怎么办") != null);
        CommunityScreens.clickHolder(main, "雨天车窗起雾怎么办");
        Activity question = CommunityScreens.started();
        waitFor(() -> CommunityScreens.shown(question, "一下雨前挡就起雾") != null
                && CommunityScreens.shown(question, "开空调对着玻璃吹") != null);
        CommunityScreens.snap(question, "question");

        // an answer from the bar at the bottom: sent and stored
        ((View) CommunityScreens.shown(question, "写回答").getParent()).performClick();
        Activity answer = CommunityScreens.started();
        for (View view : CommunityScreens.all(answer.getWindow().getDecorView())) {
            if (view instanceof EditText) {
                ((EditText) view).setText("打开外循环");
            }
        }
        CommunityScreens.snap(answer, "answer");
        CommunityScreens.shown(answer, "发送").performClick();
        waitFor(() -> {
            try {
                return CommunityPosts.post("comment/list.htm", OTHER, "topicId", questionId).contains("打开外循环");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });

        // the question's invite button opens the invite page
        CommunityScreens.shown(question, "邀请回答").performClick();
        Activity invite = CommunityScreens.started();
        assertTrue(invite instanceof InviteAnswerActivity);
        CommunityScreens.snap(invite, "question_invite");

        // a question with two pictures, from its route
        String withPicture = CommunityPosts.post("topic/create.htm", OTHER, "tagId", "28681", "topicType", "105",
                "title", "仪表盘亮黄灯", "content", "是什么故障", "imageList",
                "[{\"url\":\"http://saturn.example/images/e0a030.png?width=320&height=200\",\"width\":320,\"height\":200},"
                        + "{\"url\":\"http://saturn.example/images/3060e0.png?width=320&height=200\",\"width\":320,\"height\":200}]")
                .replaceAll(".*\"topicId\":(\\d+).*", "$1");
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
        assertTrue(UrlRouterHolder.open("http://saturn.nav.callalin.cn/topic/detail?topicId=" + withPicture));
        Activity pictured = CommunityScreens.started();
        waitFor(() -> CommunityScreens.shown(pictured, "是什么故障") != null);
        // both pictures, one under the other at full width, loaded from the stand-in in place of their placeholders
        waitFor(() -> CommunityScreens.all(pictured.getWindow().getDecorView()).stream().filter(view -> view.isShown()
                && view.getParent() instanceof TopicDetailMediaImageView && view.getWidth() > 0
                && ((ImageView) view).getDrawable() instanceof BitmapDrawable).count() == 2);
        CommunityScreens.snap(pictured, "question_picture");
    }

    @Test
    public void aTopicPostedWithAudioAndVideoShowsBoth() throws Exception {
        AccountTestSupport.signIn("13800002002");
        CommunityPosts.channel(OTHER, 34099, "提车作业");
        SendTopicForm form = new SendTopicForm();
        form.tagId = 34099;
        form.title = "试驾录音";
        form.content = "一段录音和一段视频";
        CommunityPosts.withClips(form, "drive", "30a060");
        long topicId = new TopicApiClient().createTopic(form).getTopicId();
        CommunityScreens.openDiscoverTab();
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
        assertTrue(UrlRouterHolder.open("http://saturn.nav.callalin.cn/topic/detail?topicId=" + topicId));
        Activity page = CommunityScreens.started();
        // the clip with its length, and the video with its length over its screenshot
        waitFor(() -> CommunityScreens.shown(page, "12\"") != null && CommunityScreens.shown(page, "1:15") != null
                && CommunityScreens.all(page.getWindow().getDecorView()).stream().anyMatch(view -> view.isShown()
                && view instanceof ImageView && view.getParent() instanceof VideoExtraView
                && ((ImageView) view).getDrawable() instanceof BitmapDrawable));
        CommunityScreens.snap(page, "topic_audio_video");
    }

    @Test
    public void aVideoRowBoundAgainTakesTheNewVideosHeight() {
        VideoExtraView view = new VideoExtraView(RuntimeEnvironment.getApplication());
        VideoExtraPresenter row = new VideoExtraPresenter(view);
        row.bind(VideoExtraModel.of(topicWithVideo(640, 360), 34099, false));
        // the row's first layout, 1000 px wide: the 16:9 screenshot's height
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(562, view.getVideoImageView().getLayoutParams().height);
        // the same row bound to a 4:3 video
        row.bind(VideoExtraModel.of(topicWithVideo(640, 480), 34099, false));
        assertEquals(750, view.getVideoImageView().getLayoutParams().height);
    }

    private static TopicDetailJsonData topicWithVideo(int width, int height) {
        ImageListJsonData screenshot = new ImageListJsonData();
        screenshot.setWidth(width);
        screenshot.setHeight(height);
        Video video = new Video();
        video.setUrl("video-" + width + "x" + height + ".mp4");
        video.setScreenshot(screenshot);
        TopicDetailJsonData topic = new TopicDetailJsonData();
        topic.video = video;
        return topic;
    }

    @Test
    public void aLikeOnATopicWithNoLikersListedIsCancelled() throws Exception {
        AccountTestSupport.signIn("13800002002");
        CommunityPosts.channel(OTHER, 34099, "提车作业");
        long topicId = Long.parseLong(CommunityPosts.topic(OTHER, 34099, "换轮胎", "前轮换了一对")
                .replaceAll(".*\"topicId\":(\\d+).*", "$1"));
        String token = AccountManager.getInstance().getUser().getAuthToken();
        CommunityPosts.post("topic/add-zan.htm", token, "topicId", String.valueOf(topicId));
        // the topic as the page holds it, liked by the user, its likers not listed
        TopicDetailJsonData topic = new TopicDetailJsonData();
        topic.setTopicId(topicId);
        topic.setZanable(false);
        topic.setZanCount(1);
        new ZanToggleTask(new ZanDetailPresenter(new NewZanView(RuntimeEnvironment.getApplication())),
                new ZanDetailModel(topic, 34099)).run();
        assertTrue(topic.isZanable());
        assertEquals(0, topic.getZanCount());
    }
}
