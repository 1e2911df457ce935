package app.saturn;

import static cn.callalin.android.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.callalin.android.account.AccountTestSupport;
import cn.callalin.android.saturn.core.api.data.topic.SelectItem;
import cn.callalin.android.saturn.core.topic.report.PublishReportActivity;
import cn.callalin.android.saturn.core.topic.report.fragment.PublishReportFragment;
import cn.callalin.android.saturn.owners.publish.advance.model.EditImageModel;
import cn.callalin.android.saturn.owners.publish.view.OwnerNewTopicContentView;
import cn.callalin.android.select.car.library.AscSelectCarActivity;
import cn.callalin.android.select.car.library.AscSelectCarResult;
import cn.solvotra.android.jinrongkaoshi.R;
import examserver.ExamServerTest;
import webview.router.UrlRouterHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The kinds of post other than a topic, each from its channel's publish button and the kind its
 * menu offers: a question from 热门, whose page opens with its text once it is posted, listed in 问答
 * and in the answer list's 最新; a picture picked for a question, whose progress leaves the page once it is
 * uploaded; help choosing a car from 车友问答, a missing choice refused, listed in
 * 车友问答 with its choices; choosing between the cars that the publish route gives, shown on the
 * form and posted with the topic; 提车作业's report with its car, price,
 * time, city and purposes, listed there with its title and text; a wish listed with its day and
 * subject, and one by a user without the coins it costs refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h720dp")
public class PublishKindsTest extends ExamServerTest {
    /** another user, who keeps the channels that the tests' tags are */
    static final String OTHER = "token-of-a-channel-keeper";

    /** Opens the tag's page from its route and clicks its publish button, then the kind in its menu. */
    static void publishFromTag(long tagId, String kind) throws Exception {
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
        assertTrue(UrlRouterHolder.open("http://saturn.nav.callalin.cn/tag/detail?tagId=" + tagId));
        Activity tag = CommunityScreens.started();
        waitFor(() -> tag.findViewById(R.id.publish_button).hasOnClickListeners());
        tag.findViewById(R.id.publish_button).performClick();
        chooseInMenu(kind);
    }

    /** Clicks the kind in the publish menu that the button shows. */
    static void chooseInMenu(String kind) {
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(menu).getItems();
        int index = -1;
        for (int i = 0; i < items.length; i++) {
            index = kind.contentEquals(items[i]) ? i : index;
        }
        assertTrue(kind + " offered", index >= 0);
        shadowOf(menu).clickOnItem(index);
    }

    /** 热门, the discover tab's first channel: its publish button offers a topic and a question. */
    private static Activity openTheQuestionPage() throws Exception {
        Activity main = CommunityScreens.openDiscoverTab();
        waitFor(() -> main.findViewById(R.id.friend_circle_channel_fab_btn).hasOnClickListeners());
        main.findViewById(R.id.friend_circle_channel_fab_btn).performClick();
        chooseInMenu("提问");
        Activity page = CommunityScreens.started();
        // a new user's free questions for the day
        waitFor(() -> CommunityScreens.shown(page, "本次提问免费，剩余免费次数：3") != null);
        return page;
    }

    @Test
    public void aQuestionIsPostedFromAChannelAndListedInTheAskTagAndTheAnswerList() throws Exception {
        AccountTestSupport.signIn("13800002301");
        Activity page = openTheQuestionPage();
        OwnerNewTopicContentView form = null;
        for (android.view.View view : CommunityScreens.all(page.getWindow().getDecorView())) {
            form = view instanceof OwnerNewTopicContentView ? (OwnerNewTopicContentView) view : form;
        }
        form.getTitle().setText("新车磨合期要注意什么");
        form.getContent().setText("刚提车，磨合期能不能跑高速？");
        CommunityScreens.snap(page, "ask_publish");
        page.findViewById(R.id.tv_public).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // once posted, the publish page closes on the question's own page
        waitFor(page::isFinishing);
        Activity question = CommunityScreens.started();
        // after the other test classes' pages, the app's background work can take longer than one wait
        for (int i = 0; i < 3 && CommunityScreens.shown(question, "刚提车，磨合期能不能跑高速？") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(5000);
        }
        waitFor(() -> CommunityScreens.shown(question, "刚提车，磨合期能不能跑高速？") != null);
        CommunityScreens.snap(question, "ask_detail");

        // 问答 (the ask tag) lists it; the answer list's 最新 too
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
        CommunityPagesTest.open("club/ask_detail", "新车磨合期要注意什么", "ask_listed");
        Activity answers = CommunityPagesTest.open("answer-list/home", "最新", "ask_answers");
        CommunityScreens.shown(answers, "最新").performClick();
        waitFor(() -> CommunityScreens.shown(answers, "新车磨合期要注意什么") != null);
        CommunityScreens.snap(answers, "ask_answers_newest");
    }

    @Test
    public void aPicturePickedForAQuestionIsUploadedAndItsProgressLeavesThePage() throws Exception {
        AccountTestSupport.signIn("13800002306");
        Activity page = openTheQuestionPage();
        File picture = new File(page.getFilesDir(), "car.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the bar's 图片 opens the picker, which gives back the picture's path
        CommunityScreens.shown(page, "图片").performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("image_selected", new ArrayList<>(List.of(picture.getPath()))));
        assertTrue(page.findViewById(R.id.tv_progress) != null);
        // once it is uploaded, the progress over the page is gone
        waitFor(() -> page.findViewById(R.id.tv_progress) == null);
        CommunityScreens.snap(page, "ask_picture");
    }

    @Test
    public void helpChoosingACarRefusesAMissingChoiceAndIsListed() throws Exception {
        AccountTestSupport.signIn("13800002302");
        CommunityPosts.channel(OTHER, 28681, "车友问答");
        CommunityScreens.openDiscoverTab();
        // 帮我选车 (102): a missing choice is refused; each picked on its list page, the request is posted
        publishFromTag(28681, "帮我选车");
        // choosing between cars is no kind of the menu, which has no cars to give it
        for (CharSequence kind : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()) {
            assertFalse("帮我选车型".contentEquals(kind));
        }
        Activity page = CommunityScreens.started();
        page.findViewById(R.id.btnPublish).performClick();
        assertEquals("请选择购车时间", ShadowToast.getTextOfLatestToast());
        chooseAndPublish(page, "想要省油的家用车，预算十五万", "help_select_car");
        // 车友问答 lists it with its needs and choices
        assertTrue(UrlRouterHolder.open("http://saturn.nav.callalin.cn/tag/detail?tagId=28681"));
        Activity tag = CommunityScreens.started();
        waitFor(() -> CommunityScreens.shown(tag, "想要省油的家用车，预算十五万") != null
                && CommunityScreens.shown(tag, "三个月内") != null && CommunityScreens.shown(tag, "上班族") != null);
        CommunityScreens.snap(tag, "help_select_car_listed");
    }

    @Test
    public void choosingBetweenTheRoutesCarsShowsThemAndPostsThem() throws Exception {
        AccountTestSupport.signIn("13800002305");
        CommunityPosts.channel(OTHER, 28681, "车友问答");
        CommunityScreens.openDiscoverTab();
        // 帮我选车型 (103) from the publish route, with the two cars it weighs
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
        assertTrue(UrlRouterHolder.open("http://saturn.nav.callalin.cn/topic/publish?topicType=103&tagId=28681&carList="
                + android.net.Uri.encode("[{\"carId\":1001,\"carName\":\"朗逸 2019款\"},{\"carId\":2002,\"carName\":\"轩逸 2020款\"}]")));
        Activity page = CommunityScreens.started();
        assertTrue(CommunityScreens.shown(page, "帮我在这几款车里选一款\n· 朗逸 2019款\n· 轩逸 2020款") != null);
        chooseAndPublish(page, "朗逸和轩逸哪个更省油", "choose_between_cars");
        // the topic is posted with both cars, and 车友问答 lists it
        assertTrue(UrlRouterHolder.open("http://saturn.nav.callalin.cn/tag/detail?tagId=28681"));
        Activity tag = CommunityScreens.started();
        waitFor(() -> CommunityScreens.shown(tag, "朗逸和轩逸哪个更省油") != null);
        CommunityScreens.snap(tag, "choose_between_cars_listed");
        String listed = CommunityPosts.post("topic/tag-topic-list.htm", OTHER, "tagId", "28681");
        String posted = listed.substring(listed.lastIndexOf("\"topicId\"", listed.indexOf("\"content\":\"朗逸和轩逸哪个更省油\"")));
        assertTrue(posted, posted.contains("\"topicType\":103,") && posted.contains("carList")
                && posted.contains("朗逸 2019款") && posted.contains("轩逸 2020款"));
    }

    /** Picks the second of each choice on its list page, writes the needs and publishes the form. */
    static void chooseAndPublish(Activity page, String needs, String snap) throws Exception {
        for (int choice : new int[]{R.id.hsciTime, R.id.hsciAge, R.id.hsciOccupation}) {
            page.findViewById(choice).performClick();
            Intent request = shadowOf(page).peekNextStartedActivityForResult().intent;
            List<SelectItem> items = request.getParcelableArrayListExtra("EXTRA_ITEMS");
            shadowOf(page).receiveResult(request, Activity.RESULT_OK,
                    new Intent().putExtra(Intent.EXTRA_RETURN_RESULT, (android.os.Parcelable) items.get(1)));
        }
        ((EditText) page.findViewById(R.id.etExtraNeeds)).setText(needs);
        CommunityScreens.snap(page, snap);
        page.findViewById(R.id.btnPublish).performClick();
        waitFor(page::isFinishing);
    }

    @Test
    public void aReportIsPostedFromItsChannelAndListedWithItsTitleAndText() throws Exception {
        AccountTestSupport.signIn("13800002304");
        CommunityPosts.channel(OTHER, 34099, "提车作业");
        CommunityScreens.openDiscoverTab();
        publishFromTag(34099, "提车作业");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> report = Robolectric.buildActivity(PublishReportActivity.class, opened).setup();
        Activity page = report.get();
        // the car, as the car picker gives it back to the pass-through page that opened it
        CommunityScreens.clickHolder(page, "购买车型");
        AscSelectCarResult car = new AscSelectCarResult();
        car.brandName = "大众";
        car.serialId = 101;
        car.serialName = "朗逸";
        car.carId = 1001;
        car.carYear = "2019款";
        car.carName = "1.5L 自动舒适版";
        pickThroughPassThrough(report, new Intent().putExtra(AscSelectCarActivity.EXTRA_RESULT, car));
        for (android.view.View view : CommunityScreens.all(page.getWindow().getDecorView())) {
            if (view instanceof EditText && "请填写".contentEquals(((EditText) view).getHint())) {
                ((EditText) view).setText("12.5");
            }
        }
        // today's date, the city from the city picker, two purposes
        CommunityScreens.clickHolder(page, "购车时间");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CommunityScreens.clickHolder(page, "购车地点");
        pickThroughPassThrough(report, new Intent().putExtra("RESULT_CITY_CODE", "320100").putExtra("RESULT_CITY_NAME", "南京")
                .putExtra("RESULT_PROVINCE_NAME", "江苏"));
        CommunityScreens.clickHolder(page, "购车目的");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog purposes = ShadowAlertDialog.getLatestAlertDialog();
        purposes.getListView().performItemClick(null, 1, 1);
        purposes.getListView().performItemClick(null, 3, 3);
        purposes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> CommunityScreens.shown(page, "家庭用车,自驾旅游") != null && CommunityScreens.shown(page, "南京") != null);
        CommunityScreens.snap(page, "report_car");
        CommunityScreens.shown(page, "下一步").performClick();

        // the title and a paragraph written in the text editor that its row opens
        waitFor(() -> CommunityScreens.shown(page, "发表") != null);
        shadowOf(Looper.getMainLooper()).idle();
        EditText title = null;
        for (android.view.View view : CommunityScreens.all(page.getWindow().getDecorView())) {
            title = view instanceof EditText && view.isShown() ? (EditText) view : title;
        }
        title.setText("朗逸提车一个月的感受");
        android.view.View paragraph = null;
        for (android.view.View view : CommunityScreens.all(page.getWindow().getDecorView())) {
            if (view instanceof TextView && view.isShown() && "点击输入文字".contentEquals(String.valueOf(((TextView) view).getHint()))) {
                paragraph = (android.view.View) view.getParent();
            }
        }
        paragraph.performClick();
        Intent request = shadowOf(page).peekNextStartedActivityForResult().intent;
        Activity editor = CommunityScreens.started();
        ((EditText) editor.findViewById(R.id.edt_text_content)).setText("油耗不高，空间够一家人用");
        editor.findViewById(R.id.tv_edit_done).performClick();
        shadowOf(page).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor(() -> CommunityScreens.shown(page, "油耗不高，空间够一家人用") != null);
        CommunityScreens.snap(page, "report_text");
        CommunityScreens.shown(page, "发表").performClick();
        waitFor(page::isFinishing);

        // 提车作业 lists it with its title and text
        assertTrue(UrlRouterHolder.open("http://saturn.nav.callalin.cn/tag/detail?tagId=34099"));
        Activity tag = CommunityScreens.started();
        waitFor(() -> CommunityScreens.shown(tag, "朗逸提车一个月的感受") != null);
        assertTrue(CommunityPosts.post("topic/tag-topic-list.htm", OTHER, "tagId", "34099")
                .contains("\"topicType\":110,\"title\":\"朗逸提车一个月的感受\",\"content\":\"油耗不高，空间够一家人用\""));
        CommunityScreens.snap(tag, "report_listed");
    }

    @Test
    public void theReportEditorsLastRowMovesUpAndNotDown() throws Exception {
        AccountTestSupport.signIn("13800002305");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishReportActivity.class)
                .putExtras(PublishReportFragment.createArguments(new PublishReportFragment.PublishReportParams(34099, 0)));
        PublishReportActivity page = (PublishReportActivity) Robolectric.buildActivity(PublishReportActivity.class, intent).setup().get();
        // the editor's step as 下一步 shows it: the title, an empty paragraph and an empty picture
        page.fragment.showTagFragment();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = page.fragment.tagFragment.getView().findViewById(R.id.advance_safe_recycler_view);
        waitFor(() -> rows.getChildCount() == 3);
        android.view.View up = null;
        android.view.View down = null;
        for (android.view.View view : CommunityScreens.all(rows.getChildAt(2))) {
            up = view instanceof TextView && "上移".contentEquals(((TextView) view).getText()) ? view : up;
            down = view instanceof TextView && "下移".contentEquals(((TextView) view).getText()) ? view : down;
        }
        assertEquals(android.view.View.INVISIBLE, down.getVisibility());
        assertEquals(android.view.View.VISIBLE, up.getVisibility());
        up.performClick();
        assertTrue(page.fragment.tagFragment.contentPresenter.adapter.getModels().get(1) instanceof EditImageModel);
    }

    /**
     * Opens the pass-through page that a picker row started over the page, hands it the picker's
     * result as the picker finishes with it, and goes back to the page, as the system does.
     */
    static void pickThroughPassThrough(ActivityController<?> page, Intent result) throws Exception {
        page.pause();
        Activity passThrough = CommunityScreens.started();
        Intent picker = shadowOf(passThrough).getNextStartedActivityForResult().intent;
        shadowOf(passThrough).receiveResult(picker, Activity.RESULT_OK, result);
        page.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWishShowsItsDayAndSubjectAndOneWithoutTheCoinsItCostsIsRefused() throws Exception {
        AccountTestSupport.signIn("13800002303");
        CommunityPosts.channel(OTHER, 34097, "许愿");
        // another user's wish, as the wish dialog's page posts it: its day and subject in its extra data
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.JUNE, 18);
        CommunityPosts.post("topic/create.htm", OTHER, "tagId", "34097", "topicType", "107",
                "content", "我将在6月18日号考科目二", "extraData", "{\"course\":\"科目二\",\"makeWishDate\":" + day.getTimeInMillis() + "}");
        CommunityScreens.openDiscoverTab();
        AccountTestSupport.registerTheOnceAProcessRoutesAgain();
        Activity wishes = CommunityPagesTest.open("tag/detail?tagId=34097", "科目二", "wish_listed");
        assertTrue(CommunityScreens.shown(wishes, "6月18日") != null);
        // a new user has no coins, and a wish costs 10
        waitFor(() -> wishes.findViewById(R.id.publish_button).hasOnClickListeners());
        wishes.findViewById(R.id.publish_button).performClick();
        chooseInMenu("许愿");
        waitFor(() -> "金币不足，无法许愿。".equals(ShadowToast.getTextOfLatestToast()));
    }
}
