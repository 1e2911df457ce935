package app.saturn;

import static cn.callalin.android.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.learn.zone.presenter.MyZoneVipPresenter;
import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.AccountTestSupport;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.download.service.DownloadService;
import cn.callalin.android.image.avatar.view.ClipImageLayout;
import cn.callalin.android.saturn.core.topic.reply.ReplyActivityChooser;
import cn.callalin.android.saturn.core.topic.reply.ReplySelectCarHelpTopicActivity;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListHelpView;
import cn.callalin.android.saturn.core.user.activity.ShowPhotoActivity;
import cn.callalin.android.saturn.core.user.clip.ClipActivity;
import cn.callalin.android.saturn.learn.view.RedEnvelopesWeChatDialogActivity;
import cn.callalin.android.saturn.learn.zone.mvp.model.MyZoneVipModel;
import cn.callalin.android.saturn.learn.zone.mvp.view.MyZoneVipView;
import cn.callalin.android.saturn.owners.certification.activity.SelectCityAbbreviationActivity;
import cn.callalin.android.saturn.owners.certification.mvp.view.CarLicenseView;
import cn.callalin.android.saturn.owners.reply.answer.OwnerReplyTopicActivity;
import cn.callalin.android.saturn.owners.role.RoleManagerFragment;
import cn.callalin.android.saturn.sdk.model.ImageData;
import cn.callalin.android.select.car.library.AscSelectCarActivity;
import cn.callalin.android.select.car.library.AscSelectCarResult;
import cn.selnotia.app.android.answerresult.ExerciseResultActivity;
import cn.selnotia.app.android.db.entity.QuestionStatusEntity;
import cn.solvotra.android.jinrongkaoshi.R;
import examserver.ExamServerTest;
import uk.co.senab.photoview.PhotoView;
import webview.router.UrlRouterHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The community's rows and pages, signed in, each opened as the
 * app opens it, or by its route or intent where nothing in the app does: a car-help topic's row,
 * its reply screen made again and its reply draft with the car taken out, my zone's members and
 * daily rank and its VIP card's countdown, the income poster, the subject chooser, the avatar crop,
 * the role manager, the user's big photo, the red-envelope dialog, a car certification and an
 * owner's reply with text; and a car vote topic's rows in the selected lists.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h720dp")
public class CommunityCarZoneAndUserPagesTest extends ExamServerTest {
    /** another user of the community, who posts and joins my zone */
    static final String MATE = "token-zone-mate-4302";

    @Before
    public void signIn() throws Exception {
        AccountTestSupport.signIn("13800004301");
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
        // the host's part: Robolectric keeps the classes' statics but ends no test's screens, so the
        // app's screen in front would still be the last test's, which starts pages in a gone app
        CallalinConfig.setCurrentActivity(null);
        // and a bound service gets the binder of the running service
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(new Intent(app, DownloadService.class)));
    }

    static String token() {
        return AccountManager.getInstance().getUser().getAuthToken();
    }

    /** Opens the community route, and the page it starts once it shows the text. */
    static Activity open(String route, String shows) throws Exception {
        assertTrue(UrlRouterHolder.open("http://saturn.nav.callalin.cn/" + route));
        return next(shows);
    }

    /** Opens the next screen the app started (waited for), once it shows the text. */
    static Activity next(String shows) throws Exception {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity page = CommunityScreens.started();
        waitFor(() -> CommunityScreens.shown(page, shows) != null);
        return page;
    }

    /** A picture of one colour in the app's cache, as the album would give it. */
    static File picture(String name, int colour) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aCarHelpTopicShowsAsItsHelpRow() throws Exception {
        CommunityPosts.channel(MATE, 34301, "帮我选车");
        CommunityPosts.post("topic/create.htm", MATE, "tagId", "34301", "topicType", "102",
                "title", "十五万预算选什么车", "content", "家用，偶尔跑长途");
        // the tag's page from the discover tab
        CommunityScreens.openDiscoverTab();
        Activity tag = open("tag/detail?tagId=34301", "十五万预算选什么车");
        View row = CommunityScreens.shown(tag, "十五万预算选什么车");
        while (!(row instanceof TopicListHelpView)) {
            row = (View) row.getParent();
        }
        assertTrue(row.getHeight() > 0);
        CommunityScreens.snap(tag, "help_row");
    }

    @Test
    public void aCarHelpReplyKeepsItsTopicWhenRecreated() throws Exception {
        CommunityPosts.channel(MATE, 34301, "帮我选车");
        String topicId = CommunityStandInPagesTest.field(CommunityPosts.post("topic/create.htm", MATE, "tagId", "34301",
                "topicType", "102", "title", "二十万预算选什么车", "content", "通勤为主"), "topicId");
        Activity topic = Robolectric.buildActivity(Activity.class).setup().get();
        ReplyActivityChooser.startReply(topic, new ReplyActivityChooser.ReplyParams(Long.parseLong(topicId), 102));
        ActivityController<ReplySelectCarHelpTopicActivity> reply = Robolectric.buildActivity(ReplySelectCarHelpTopicActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // turned, the screen is made again from its saved state and stays on the same topic
        reply.recreate();
        assertFalse(reply.get().isFinishing());
        assertEquals(Long.parseLong(topicId), reply.get().replyParams.getTopicId());
    }

    @Test
    public void aCarTakenOutOfACarHelpReplyDraftStaysOut() throws Exception {
        CommunityPosts.channel(MATE, 34301, "帮我选车");
        String topicId = CommunityStandInPagesTest.field(CommunityPosts.post("topic/create.htm", MATE, "tagId", "34301",
                "topicType", "102", "title", "三十万预算选什么车", "content", "想要七座"), "topicId");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplySelectCarHelpTopicActivity.class)
                .putExtra("__reply_params__", new ReplyActivityChooser.ReplyParams(Long.parseLong(topicId), 102));
        // a car from the picker and a line of text, left: the draft keeps both
        ActivityController<ReplySelectCarHelpTopicActivity> reply = Robolectric.buildActivity(ReplySelectCarHelpTopicActivity.class,
                intent).setup();
        reply.get().replyLayout.getLayoutSelectCar().performClick();
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AscSelectCarResult car = new AscSelectCarResult();
        car.serialName = "汉兰达";
        car.serialId = 202;
        shadowOf(reply.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AscSelectCarActivity.EXTRA_RESULT, car));
        reply.get().replyLayout.getContentEditText().setText("汉兰达空间够用");
        reply.pause().stop().destroy();
        // opened again, the car is taken out and the text left alone
        reply = Robolectric.buildActivity(ReplySelectCarHelpTopicActivity.class, intent).setup();
        assertEquals(202, reply.get().selectedCars.get(0).getCarId());
        reply.get().carInfoView.getSelectCarViewClose().performClick();
        reply.pause().stop().destroy();
        // the third time it is neither shown nor in the draft that would be sent
        reply = Robolectric.buildActivity(ReplySelectCarHelpTopicActivity.class, intent).setup();
        assertEquals("汉兰达空间够用", reply.get().replyLayout.getContentText());
        assertTrue(reply.get().selectedCars.isEmpty());
        assertNull(reply.get().draftData.getDraftEntity().parseQuoteData2Json());
    }

    /** The row on screen that shows the text, the page's list scrolled down to it (its next pages loaded). */
    static View rowShowing(Activity page, String text) {
        waitFor(() -> {
            TextView shown = CommunityScreens.shown(page, text);
            for (View view : CommunityScreens.all(page.getWindow().getDecorView())) {
                if (view instanceof RecyclerView && CommunityStandInPagesTest.onScreen(view)
                        && !CommunityStandInPagesTest.onScreen(shown)) {
                    int last = ((LinearLayoutManager) ((RecyclerView) view).getLayoutManager()).findLastVisibleItemPosition();
                    CommunityScreens.scrollTo(view, Math.min(last + 3, CommunityScreens.rows(view) - 1));
                }
            }
            return CommunityStandInPagesTest.onScreen(shown);
        });
        View row = CommunityScreens.shown(page, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void aCarVoteTopicInTheSelectedLists() throws Exception {
        String title = "朗逸和卡罗拉选哪个";
        CommunityPosts.channel(MATE, 28681, "车友问答");
        CommunityPosts.post("topic/create.htm", MATE, "tagId", "28681", "topicType", "103", "title", title,
                "content", "都在十五万左右", "extraData", "{\"tags\":[{\"type\":\"buyTime\",\"value\":\"三个月内\"}],"
                        + "\"carList\":[{\"carId\":1001,\"carName\":\"大众朗逸\",\"carLogo\":"
                        + "\"http://saturn.example/images/3366cc.png?width=160&height=96\"},{\"carId\":1002,"
                        + "\"carName\":\"丰田卡罗拉\",\"carLogo\":\"http://saturn.example/images/cc6633.png?width=160&height=96\"}]}");
        // the club home's 精选 and the subjects' 车友问答 list it with its title, user, choice and two cars
        for (String[] list : new String[][] {{"club/home", "精选"}, {"subject/home", "车友问答"}}) {
            Activity page = open(list[0], list[1]);
            CommunityScreens.shown(page, list[1]).performClick();
            View row = rowShowing(page, "丰田卡罗拉");
            for (String shows : new String[] {title, "大众朗逸", "用户4302", "三个月内"}) {
                assertTrue(shows, CommunityScreens.all(row).stream().anyMatch(view -> view instanceof TextView && view.isShown()
                        && shows.equals(((TextView) view).getText().toString().trim())));
            }
            CommunityScreens.snap(page, "car_vote_" + list[0].replace('/', '_'));
        }
    }

    @Test
    public void myZonesMembersAndItsDailyRank() throws Exception {
        String zoneId = CommunityStandInPagesTest.field(CommunityPosts.post("zone/introduce.htm", token(),
                "cityCode", "320600"), "zoneId");
        CommunityPosts.post("zone/join.htm", MATE, "zoneId", zoneId, "cityCode", "320600");
        CommunityPosts.post("zone/join.htm", token(), "zoneId", zoneId, "cityCode", "320600");
        // my practice ends as the answer screen hands it in: its result, which shows 02:05 spent
        QuestionStatusEntity first = new QuestionStatusEntity();
        QuestionStatusEntity second = new QuestionStatusEntity();
        first.setElapsed(75_000);
        second.setElapsed(50_000);
        ExerciseResultActivity.start(RuntimeEnvironment.getApplication(), 1301, new ArrayList<>(List.of(first, second)),
                2, 0, 2, null);
        next("02:05\n答题时间");
        Activity myZone = open("zone/myZone", "同城考友圈");
        waitFor(() -> CommunityScreens.shown(myZone, "有2位新成员加入，去勾搭") != null);
        CommunityScreens.clickHolder(myZone, "有2位新成员加入，去勾搭");
        Activity members = next("用户4302");
        CommunityScreens.snap(members, "zone_members");
        // the rank's title is a row that takes the tap
        View rankTitle = myZone.findViewById(R.id.rankTitleContainer);
        assertTrue(rankTitle.getHeight() > 0);
        rankTitle.performClick();
        // its 2 minutes put me first, before the mate who joined before me
        Activity rank = next("第1名 今日2分钟");
        assertNotNull(CommunityScreens.shown(rank, "用户4302"));
        CommunityScreens.snap(rank, "zone_daily_rank");
    }

    @Test
    public void myZonesVipCountdownEndsWithItsScreen() throws Exception {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        MyZoneVipView card = new MyZoneVipView(page.get());
        page.get().setContentView(card);
        // the card of an activity that starts in three hours counts down a minute at a time
        new MyZoneVipPresenter(card).bind(new MyZoneVipModel(true, "20:00", 3L * 3600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("02:59", card.getZoneVipTimeHour().getText() + ":" + card.getZoneVipTimeMinute().getText());
        // the screen closed: its card counts no more
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("02:59", card.getZoneVipTimeHour().getText() + ":" + card.getZoneVipTimeMinute().getText());
    }

    @Test
    public void theIncomePosterFromItsRoute() throws Exception {
        assertTrue(UrlRouterHolder.open("http://saturn.nav.callalin.cn/user/show_income"));
        Activity page = next("晒收入");
        waitFor(() -> CommunityScreens.all(page.getWindow().getDecorView()).stream()
                .anyMatch(view -> view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() != null
                        && view.getHeight() > 100));
        CommunityScreens.snap(page, "income_poster");
    }

    @Test
    public void theSubjectPagesCategoryChooser() throws Exception {
        CommunityPosts.channel(MATE, 34099, "提车作业");
        CommunityPosts.topic(MATE, 34099, "新车到家", "提车第一天");
        Activity subjects = open("subject/home", "提车作业");
        subjects.findViewById(R.id.img_category_chooser).performClick();
        Activity chooser = next("提车作业");
        ListView tabs = CommunityScreens.shownList(chooser);
        assertTrue(tabs.getChildAt(0).findViewById(R.id.img_selected_flag).isShown());
        CommunityScreens.snap(chooser, "subject_tab_chooser");
        tabs.performItemClick(tabs.getChildAt(0), 0, 0);
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void theAvatarCropShowsThePicture() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipActivity.class)
                .setData(Uri.fromFile(picture("avatar", Color.rgb(0x33, 0x99, 0x66))));
        Activity crop = Robolectric.buildActivity(ClipActivity.class, intent).setup().get();
        ClipImageLayout clip = crop.findViewById(R.id.clip_image);
        waitFor(() -> clip.zoomImageView.getDrawable() != null);
        assertNotNull(CommunityScreens.shown(crop, "使用"));
        CommunityScreens.snap(crop, "avatar_crop");
    }

    @Test
    public void theRoleManagerListsTheRoles() throws Exception {
        RoleManagerFragment.launch("34099", "提车作业");
        Activity roles = next("会长");
        assertNotNull(CommunityScreens.shown(roles, "副会长"));
        assertNotNull(CommunityScreens.shown(roles, "提车作业"));
        CommunityScreens.snap(roles, "role_manager");
    }

    @Test
    public void theUsersBigPhoto() throws Exception {
        ArrayList<ImageData> images = new ArrayList<>();
        images.add(new ImageData("http://saturn.example/images/3366cc.png?width=320&height=200"));
        images.add(new ImageData("http://saturn.example/images/cc6633.png?width=320&height=200"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPhotoActivity.class)
                .putExtra("image_selected", images).putExtra("index", 1);
        Activity photo = Robolectric.buildActivity(ShowPhotoActivity.class, intent).setup().get();
        waitFor(() -> CommunityScreens.shown(photo, "2/2") != null);
        waitFor(() -> CommunityScreens.all(photo.getWindow().getDecorView()).stream()
                .anyMatch(view -> view instanceof PhotoView && view.isShown() && ((PhotoView) view).getDrawable() != null));
        CommunityScreens.snap(photo, "user_big_photo");
    }

    @Test
    public void theRedEnvelopeDialog() throws Exception {
        RedEnvelopesWeChatDialogActivity.Companion.launch();
        Activity dialog = next("复制并去微信关注");
        assertTrue(dialog.findViewById(R.id.close).getWidth() > 0);
        CommunityScreens.snap(dialog, "red_envelope_dialog");
        CommunityScreens.clickHolder(dialog, "复制并去微信关注");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCertificationTakesItsPickersIsSentAndOpensForEditing() throws Exception {
        Activity form = open("certification/add", "车主认证");
        // the plate's prefix from its picker
        form.findViewById(R.id.tv_carno_prefix).performClick();
        Activity prefixes = AccountTestSupport.started(SelectCityAbbreviationActivity.class);
        View su = CommunityScreens.shown(prefixes, "苏");
        GridView grid = (GridView) su.getParent();
        grid.performItemClick(su, grid.indexOfChild(su), 0);
        AccountTestSupport.returnResult(form, prefixes);
        assertEquals("苏", ((TextView) form.findViewById(R.id.tv_carno_prefix)).getText().toString());
        // the car type as the car picker answers it
        form.findViewById(R.id.tv_car_type).performClick();
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AscSelectCarActivity.class.getName(), picker.getComponent().getClassName());
        AscSelectCarResult car = new AscSelectCarResult();
        car.brandName = "大众";
        car.serialName = "朗逸";
        car.serialId = 101;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AscSelectCarActivity.EXTRA_RESULT, car));
        assertEquals("大众朗逸", ((TextView) form.findViewById(R.id.tv_car_type)).getText().toString());
        ((EditText) form.findViewById(R.id.et_car_no)).setText("A12345");
        for (int date : new int[] {R.id.tv_car_license_register_date, R.id.tv_car_license_date}) {
            form.findViewById(date).performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the licence photo from the album
        ((CarLicenseView) form.findViewById(R.id.car_license_view)).photoView.performClick();
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture("licence", Color.rgb(0x99, 0x66, 0x33)).getPath());
        shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("image_selected", photos));
        ImageView licence = ((CarLicenseView) form.findViewById(R.id.car_license_view)).photoView;
        waitFor(() -> licence.getDrawable() != null);
        CommunityScreens.snap(form, "certification_form");
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(form::isFinishing);
        String certificateId = CommunityStandInPagesTest.field(CommunityPosts.post("car-verify/list.htm", token()),
                "carCertificateId");
        Activity edit = open("owners-certification-edit/view?certificateId=" + certificateId, "大众朗逸");
        assertEquals("A12345", ((EditText) edit.findViewById(R.id.et_car_no)).getText().toString());
        assertEquals("苏", ((TextView) edit.findViewById(R.id.tv_carno_prefix)).getText().toString());
        CommunityScreens.snap(edit, "certification_edit");
    }

    @Test
    public void anOwnersReplyWithTextIsSent() throws Exception {
        String topicId = CommunityStandInPagesTest.field(CommunityPosts.topic(MATE, 34099, "轮胎多久换一次", "跑了四万公里"),
                "topicId");
        ReplyActivityChooser.ReplyParams params = new ReplyActivityChooser.ReplyParams(Long.parseLong(topicId), 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OwnerReplyTopicActivity.class)
                .putExtra("__reply_params__", params);
        Activity reply = Robolectric.buildActivity(OwnerReplyTopicActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((OwnerReplyTopicActivity) reply).replyTopicLayout.getReplyLayout().getContentEditText().setText("看胎纹深度，一般五六年");
        CommunityScreens.snap(reply, "owner_reply");
        reply.findViewById(R.id.tv_reply_submit).performClick();
        waitFor(() -> {
            try {
                return CommunityPosts.post("comment/list.htm", MATE, "topicId", topicId).contains("看胎纹深度");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
