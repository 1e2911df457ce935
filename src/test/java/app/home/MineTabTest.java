package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.answer.share.PrefsFacade;
import app.api.exercise.QuestionCountApi;
import app.core.util.SharedPrefs;
import app.exam.report.QuestionFavoriteFragment;
import app.sync.FavoriteApi;
import app.sync.SyncManager;
import app.sync.WrongQuestionApi;
import cn.callalin.android.account.activity.LoginMultiDefaultSmsActivity;
import cn.callalin.android.download.service.DownloadService;
import cn.selnotia.app.android.answer.AnswerActivity;
import cn.selnotia.app.android.exercise.QuestionFavoriteActivity;
import cn.selnotia.app.android.exercise.QuestionWrongAndFavoriteActivity;
import cn.selnotia.app.android.image.ImageBrowserActivity;
import cn.selnotia.app.android.main.AboutActivity;
import cn.selnotia.app.android.main.MainPagerTitleView;
import cn.selnotia.app.android.main.NotificationSettingActivity;
import cn.selnotia.app.android.main.SettingActivity;
import cn.selnotia.app.android.model.entity.common.LabelItem;
import cn.solvotra.android.jinrongkaoshi.R;
import cn.solvotra.android.jinrongkaoshi.Screens;
import cn.solvotra.android.jinrongkaoshi.main.MainActivity;
import cn.solvotra.android.jinrongkaoshi.main.PrepareExamActivity;
import com.alibaba.fastjson.JSON;
import examserver.ExamServerTest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The mine tab under MyApp: its entries, the screens they open, the wrong and favourite lists of what the app
 * stored on the exam server (its stand-in), the notification settings and the image browser.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class MineTabTest extends ExamServerTest {
    @Test
    public void theMineTabShowsItsEntriesAndTheExamTargetsPracticeInfo() throws IOException {
        // the exam target as PrepareExamActivity keeps it
        LabelItem label = new LabelItem();
        label.setLabelId(1301);
        label.setName("银行招聘");
        label.setGroupType(13);
        PrefsFacade.putString("prepare_exam_label_list", JSON.toJSONString(List.of(label)));
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: a bound service gets the binder of the running service
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(new Intent(app, DownloadService.class)));
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> tabs = new ArrayList<>();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.tab) {
                collect(root.getChildAt(i), MainPagerTitleView.class, tabs);
            }
        }
        tabs.get(2).getRootView().performClick();
        // the practice info of the target comes from the exam server
        waitFor(() -> "正确率".contentEquals(text(activity, R.id.tv_label_2)));
        assertTrue(text(activity, R.id.tv_info_1).toString().matches("\\d+"));
        assertEquals("最新成绩", text(activity, R.id.tv_label_4).toString());
        assertEquals("立即登录", text(activity, R.id.tv_name).toString());
        Screens.save(activity, "mine_tab");
        // the message centre's row says what it is
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("消息中心"));
        // the user's area is the way to sign in
        Screens.tap(activity.findViewById(R.id.fl_user_info));
        assertNextStarted(LoginMultiDefaultSmsActivity.class);
        View settings = activity.findViewById(R.id.setting_setting);
        assertEquals("设置", text(settings, R.id.setting_item_title).toString());
        settings.performClick();
        assertNextStarted(SettingActivity.class);
        activity.findViewById(R.id.tv_prepare_exam).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNextStarted(PrepareExamActivity.class);
        // continuing practice opens answering for the target
        activity.findViewById(R.id.tv_continue).performClick();
        assertEquals(1301L, assertNextStarted(AnswerActivity.class).getLongExtra("label_id", 0));
    }

    @Test
    public void theSettingsEntriesOpenAboutAndNotificationSettingsAndClearTheCache() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "cached");
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity.start(app);
        Activity settings = started(SettingActivity.class);
        View clearCache = settings.findViewById(R.id.setting_clear_cache);
        assertEquals("2.00K", text(clearCache, R.id.setting_item_desc).toString());
        Screens.save(settings, "settings");
        clearCache.performClick();
        // the cache is deleted off the main thread, and the size shown again half a second later
        waitFor(() -> !cached.exists());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("0.00M", text(clearCache, R.id.setting_item_desc).toString());
        assertEquals("关于金融考试", text(settings.findViewById(R.id.setting_about), R.id.setting_item_title).toString());
        settings.findViewById(R.id.setting_about).performClick();
        Activity about = started(AboutActivity.class);
        assertEquals("Version 1.0", text(about, R.id.tv_version_name).toString());
        settings.findViewById(R.id.setting_message).performClick();
        Activity notification = started(NotificationSettingActivity.class);
        assertEquals("消息通知", text(notification, R.id.title).toString());
    }

    @Test
    public void aNotificationSettingToggledIsStored() throws IOException {
        NotificationSettingActivity.start(RuntimeEnvironment.getApplication());
        Activity activity = started(NotificationSettingActivity.class);
        Screens.save(activity, "notification_settings");
        View sound = activity.findViewById(R.id.setting_sound).findViewById(R.id.setting_item_switch);
        sound.performClick();
        assertFalse(SharedPrefs.getBoolean("selnotia__notification_setting", "sound_on", true));
        // turning notifications off asks first; "立即关闭" stores it and hides sound and vibration
        View notification = activity.findViewById(R.id.setting_notification).findViewById(R.id.setting_item_switch);
        notification.setPressed(true);
        notification.performClick();
        assertTrue(SharedPrefs.getBoolean("selnotia__notification_setting", "notification_on", true));
        Screens.dialog("立即关闭").findViewById(R.id.negative_button).performClick();
        assertFalse(SharedPrefs.getBoolean("selnotia__notification_setting", "notification_on", true));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_sound_and_vibrate).getVisibility());
    }

    @Test
    public void withNotificationsBlockedTheSwitchKeepsTheSettingOnAndOpensTheAppsSystemSettings() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        NotificationSettingActivity.start(app);
        Activity activity = started(NotificationSettingActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tips).getVisibility());
        CompoundButton notification = activity.findViewById(R.id.setting_notification).findViewById(R.id.setting_item_switch);
        assertFalse(notification.isChecked());
        notification.setPressed(true);
        notification.performClick();
        assertFalse(notification.isChecked());
        assertTrue(SharedPrefs.getBoolean("selnotia__notification_setting", "notification_on", false));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void theWrongAndFavouriteListsShowTheStoredQuestionsAndClearTheShownOne() throws Exception {
        new WrongQuestionApi().deleteAllWrong();
        new FavoriteApi().deleteAllFavorite();
        // a wrong answer as answering queues and syncs it, a favourite as answering stores it
        SyncManager.INSTANCE.enqueueQuestionStatus("1201003", "16", 2);
        assertTrue(SyncManager.INSTANCE.uploadPending());
        assertTrue(new FavoriteApi().addFavorite("1201002"));
        Application app = RuntimeEnvironment.getApplication();
        QuestionWrongAndFavoriteActivity.start(app, 1201, 0);
        Activity lists = started(QuestionWrongAndFavoriteActivity.class);
        ViewPager pager = lists.findViewById(R.id.view_pager);
        View wrong = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        waitFor(() -> "1".contentEquals(text(wrong, R.id.tv_count_total)));
        // the chapter of the wrong question counts it
        waitFor(() -> "金融基础知识".contentEquals(text(wrong, R.id.tv_title)));
        assertEquals("1", text(wrong, R.id.tv_count).toString());
        // the chapter's toggle shows its section under it, and hides it again
        ViewGroup rows = wrong.findViewById(R.id.recycler_view);
        rows.getChildAt(0).findViewById(R.id.ll_toggle).performClick();
        waitFor(() -> rows.getChildCount() == 3);
        Screens.save(lists, "wrong_and_favourite");
        assertEquals("金融基础知识一", text(rows.getChildAt(1), R.id.tv_title).toString());
        assertEquals("经济与法律", text(rows.getChildAt(2), R.id.tv_title).toString());
        rows.getChildAt(0).findViewById(R.id.ll_toggle).performClick();
        waitFor(() -> rows.getChildCount() == 2);
        lists.findViewById(R.id.right_tab).performClick();
        assertEquals(1, pager.getCurrentItem());
        View favourites = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        waitFor(() -> "1".contentEquals(text(favourites, R.id.tv_count_total)));
        // the favourites alone, as QuestionFavoriteActivity shows them
        Activity favouriteList = Robolectric.buildActivity(QuestionFavoriteActivity.class,
                new Intent(app, QuestionFavoriteActivity.class).putExtra("label_id", 1201L)).setup().get();
        waitFor(() -> "1".contentEquals(text(favouriteList, R.id.tv_count_total)));
        // clearing empties the shown list, the favourites, and leaves the wrong questions
        lists.findViewById(R.id.right_icon).performClick();
        Screens.dialog("确定清空所有的").findViewById(R.id.positive_button).performClick();
        waitFor(() -> "0".contentEquals(text(favourites, R.id.tv_count_total)));
        assertEquals(1, new QuestionCountApi().getWrongCount(1201).getTotalCount());
    }

    @Test
    public void clearingOnTheRecreatedScreenEmptiesTheFavouritesItShows() throws Exception {
        new FavoriteApi().deleteAllFavorite();
        assertTrue(new FavoriteApi().addFavorite("1201002"));
        QuestionWrongAndFavoriteActivity.start(RuntimeEnvironment.getApplication(), 1201, 1);
        // recreated as after a rotation: the pager shows the fragments the fragment manager restored
        QuestionWrongAndFavoriteActivity lists = Robolectric.buildActivity(QuestionWrongAndFavoriteActivity.class,
                assertNextStarted(QuestionWrongAndFavoriteActivity.class)).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        View favourites = null;
        for (Fragment fragment : lists.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QuestionFavoriteFragment) {
                favourites = fragment.getView();
            }
        }
        View shown = favourites;
        waitFor(() -> "1".contentEquals(text(shown, R.id.tv_count_total)));
        lists.findViewById(R.id.right_icon).performClick();
        Screens.dialog("确定清空所有的").findViewById(R.id.positive_button).performClick();
        waitFor(() -> "0".contentEquals(text(shown, R.id.tv_count_total)));
    }

    @Test
    public void theImageBrowserShowsTheGivenImagesAndClosesOnATap() throws Exception {
        ArrayList<String> images = new ArrayList<>(List.of("file:///a.png", "file:///b.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class)
                .putExtra("image_list", images).putExtra("initial_index", 1);
        Activity browser = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = browser.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        Screens.await(2000);
        Screens.save(browser, "image_browser");
        pager.getChildAt(0).performClick();
        assertTrue(browser.isFinishing());
    }

    private static Intent assertNextStarted(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Activity started(Class<? extends Activity> type) {
        Intent intent = assertNextStarted(type);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static CharSequence text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static CharSequence text(View parent, int id) {
        TextView view = parent.findViewById(id);
        return view == null ? "" : view.getText();
    }

    /** runs the main looper until the background loads have posted what the condition waits for */
    private static void waitFor(BooleanSupplier condition) {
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

    private static void collect(View view, Class<?> type, List<View> out) {
        if (type.isInstance(view)) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
