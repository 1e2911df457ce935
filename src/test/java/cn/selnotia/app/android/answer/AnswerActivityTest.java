package cn.selnotia.app.android.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.answer.fragment.ElapsedTimer;
import app.answer.review.CountdownTitle;
import app.exam.cache.QuestionStatusCache;
import app.exam.dao.SyncItemDao;
import cn.callalin.android.account.activity.LoginMultiDefaultSmsActivity;
import cn.selnotia.app.android.db.entity.SyncItemEntity;
import cn.selnotia.app.android.widget.answer.AnswerOption;
import cn.solvotra.android.jinrongkaoshi.R;
import cn.solvotra.android.jinrongkaoshi.Screens;
import examserver.ExamServerTest;

/**
 * Sequential practice of the bank question_1201.db, opened as the practice tab opens it
 * (AnswerActivity.start(context, labelId, 0)), with the question content from the exam server's stand-in.
 * Answers are option bits: A is 16, B 32, C 64, D 128.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class AnswerActivityTest extends ExamServerTest {
    private Application app;
    private ActivityController<AnswerActivity> controller;
    private View pager;
    private ViewGroup bar;

    @Before
    public void openSequentialPractice() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        AnswerActivity.start(app, 1201L, 0, 0L, false, 0, 0, 0, false, null);
        controller = Robolectric.buildActivity(AnswerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        AnswerActivity activity = controller.get();
        settle();
        pager = activity.findViewById(R.id.question_pager);
        bar = activity.findViewById(R.id.bottom_bar_container);
    }

    @Test
    public void aChosenOptionIsJudgedAndExplainedTheWrongOneStoredAndTheSheetMovesOn() throws Exception {
        View single = page(0);
        assertEquals("单选题 货币的基本职能是（ ）。", text(single, R.id.content));
        assertEquals(List.of("价值尺度和流通手段", "贮藏手段", "支付手段", "世界货币"), optionTexts(single));
        // the explanation waits for an answer
        assertNull(single.findViewById(R.id.explain_content));
        option(single, 1).performClick();
        settle();
        assertTrue(option(single, 1).getWrong());
        assertTrue(option(single, 0).getCorrect());
        assertTrue(texts(single).toString(), texts(single).contains("答案 A"));
        assertTrue(texts(single).toString(), texts(single).contains("价值尺度和流通手段是货币最基本的职能。"));
        assertTrue(((AnswerActivity) pager.getContext()).getViewModel().isWrong("1201001"));
        assertEquals("32:2", storedStatus("1201001"));

        // the answer sheet opens from the progress item and its third question is taken
        ((ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(0).performClick();
        settle();
        Fragment sheet = ((AnswerActivity) pager.getContext()).getSupportFragmentManager().findFragmentByTag("answer_sheet");
        Screens.save(((androidx.fragment.app.DialogFragment) sheet).getDialog().getWindow().getDecorView(), "answer_sheet");
        ViewGroup cells = layOut(sheet.getView().findViewById(R.id.recycler));
        assertEquals("3", ((TextView) cells.getChildAt(3).findViewById(R.id.answer_sheet_item)).getText().toString());
        cells.getChildAt(3).performClick();
        settle();
        assertEquals(2, ((ViewPager) pager).getCurrentItem());
        assertFalse(sheet.isAdded());

        View judge = page(2);
        assertEquals(List.of("正确", "错误"), optionTexts(judge));
        option(judge, 1).performClick();
        settle();
        assertTrue(option(judge, 1).getCorrect());
        assertEquals("32:1", storedStatus("1201003"));
        // a right answer moves on to the next question
        assertEquals(3, ((ViewPager) pager).getCurrentItem());
    }

    @Test
    public void aMultipleChoiceIsJudgedOnConfirmByAllItsOptionBits() throws InterruptedException {
        View multi = page(1);
        assertEquals("多选题 下列属于货币市场工具的有（ ）。", text(multi, R.id.content));
        option(multi, 0).performClick();
        option(multi, 1).performClick();
        settle();
        // picks wait for the confirm button
        assertNull(storedStatus("1201002"));
        multi.findViewById(R.id.answer_confirm).performClick();
        settle();
        // A and B (48) miss D of A, B and D (176): wrong, and D shows as missed
        assertEquals("48:2", storedStatus("1201002"));
        assertTrue(option(multi, 0).getCorrect());
        assertTrue(option(multi, 3).getIconView().getMissSelection());
        assertFalse(option(multi, 2).getWrong());
        assertTrue(texts(multi).toString(), texts(multi).contains("答案 A B D"));
    }

    @Test
    public void multipleChoicePicksStayPickedWhenTheirRowIsBoundAgain() throws InterruptedException {
        View multi = page(1);
        option(multi, 0).performClick();
        option(multi, 1).performClick();
        settle();
        // the row is bound again, as when its page is drawn anew
        ((RecyclerView) multi.findViewById(R.id.recycler)).getAdapter().notifyDataSetChanged();
        assertTrue(option(multi, 0).isSelected());
        assertTrue(option(multi, 1).isSelected());
    }

    @Test
    public void reciteModeShowsEveryAnswerAndLocksTheOptions() throws InterruptedException {
        pager.getRootView().findViewById(R.id.right_tab).performClick();
        settle();
        View single = page(0);
        assertTrue(texts(single).toString(), texts(single).contains("答案 A"));
        assertTrue(option(single, 0).getCorrect());
        int stored = SyncItemDao.INSTANCE.listNonExamItems().size();
        option(single, 1).performClick();
        settle();
        assertFalse(option(single, 1).getWrong());
        assertEquals(stored, SyncItemDao.INSTANCE.listNonExamItems().size());
    }

    @Test
    public void aFavouriteAsksForSignInFirst() throws InterruptedException {
        View favourite = ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
        favourite.performClick();
        settle();
        assertEquals(LoginMultiDefaultSmsActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(favourite.isSelected());
        assertFalse(QuestionStatusCache.isFavorite("1201001"));
    }

    @Test
    public void aDraftDrawnAndClosedIsThereAgainAfterTheScreenIsRecreated() throws InterruptedException {
        ((ViewGroup) bar.getChildAt(1)).getChildAt(0).performClick();
        View draft = controller.get().findViewById(R.id.draft);
        long t = SystemClock.uptimeMillis();
        draft.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        draft.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 150, 150, 0));
        draft.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 150, 150, 0));
        assertTrue(controller.get().findViewById(R.id.draft_clear).isEnabled());
        controller.get().findViewById(R.id.draft_close).performClick();
        // recreated as after a rotation; the draft opened again shows the stroke
        controller.recreate();
        settle();
        ViewGroup bottomBar = controller.get().findViewById(R.id.bottom_bar_container);
        ((ViewGroup) bottomBar.getChildAt(1)).getChildAt(0).performClick();
        assertTrue(controller.get().findViewById(R.id.draft_clear).isEnabled());
    }

    @Test
    public void theSettingsOpenWithTheirTextSizeBar() throws Exception {
        controller.get().findViewById(R.id.setting).performClick();
        settle();
        DialogFragment settings = (DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("answer_setting");
        View seekBar = settings.requireDialog().findViewById(R.id.seek_bar);
        assertTrue(seekBar.isShown() && seekBar.getWidth() > 0);
    }

    @Test
    public void theSettingsShowingStayWhenTheScreenIsRecreated() throws Exception {
        controller.get().findViewById(R.id.setting).performClick();
        settle();
        // recreated as after a rotation, with the settings open
        controller.recreate();
        settle();
        DialogFragment settings = (DialogFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("answer_setting");
        assertTrue(settings.requireDialog().findViewById(R.id.seek_bar).isShown());
    }

    @Test
    public void theMockExamsTitleKeepsOneListenerOnTheClockWhenTheScreenIsRecreated() throws Exception {
        ActivityController<AnswerActivity> exam = openMockExam();
        // recreated as after a rotation; the view model keeps the exam's clock
        exam.recreate();
        settle();
        int titleListeners = 0;
        for (ElapsedTimer.TickListener listener : exam.get().getViewModel().getExamTimer().tickListeners) {
            titleListeners += listener.getClass().getName().startsWith(CountdownTitle.class.getName()) ? 1 : 0;
        }
        assertEquals(1, titleListeners);
    }

    @Test
    public void theMockExamsTimeUpAsksOnceToHandIn() throws Exception {
        openMockExam();
        // the paper's 30 minutes pass
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        settle();
        int asking = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            asking += dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("考试结束") ? 1 : 0;
        }
        assertEquals(1, asking);
    }

    /** The mock exam of the bank, as the exam's start page opens it. */
    private ActivityController<AnswerActivity> openMockExam() throws InterruptedException {
        AnswerActivity.start(app, 1201L, 2, 0L, false, 0, 0, 0, false, null);
        ActivityController<AnswerActivity> exam =
                Robolectric.buildActivity(AnswerActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        settle();
        return exam;
    }

    private static void settle() throws InterruptedException {
        // the questions load on the app's thread pool and come back through the main looper
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(100);
        }
    }

    private View page(int position) {
        Fragment page = (Fragment) ((ViewPager) pager).getAdapter().instantiateItem((ViewGroup) pager, position);
        layOut(page.getView().findViewById(R.id.recycler));
        return page.getView();
    }

    /** Lays a list out tall enough that all its rows are bound. */
    private static ViewGroup layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return (ViewGroup) list;
    }

    private static AnswerOption option(View page, int index) {
        layOut(page.findViewById(R.id.recycler));
        return (AnswerOption) ((ViewGroup) page.findViewById(R.id.option_list)).getChildAt(index);
    }

    private static List<String> optionTexts(View page) {
        ViewGroup options = page.findViewById(R.id.option_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) {
            texts.add(((AnswerOption) options.getChildAt(i)).getTextView().getText().toString());
        }
        return texts;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The last answer and status of the code queued in the app's database for the exam server's sync. */
    private static String storedStatus(String code) {
        String status = null;
        for (SyncItemEntity item : SyncItemDao.INSTANCE.listNonExamItems()) {
            JSONObject data = JSON.parseObject(item.getData());
            if ("questionStatus".equals(item.getType()) && code.equals(data.getString("code"))) {
                status = data.getString("answer") + ":" + data.getIntValue("status");
            }
        }
        return status;
    }
}
