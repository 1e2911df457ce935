package cn.solvotra.android.jinrongkaoshi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.exam.cache.PrepareExamConfigCache;
import app.label.pager.PracticeFragment;
import cn.solvotra.android.jinrongkaoshi.AppLauncher;
import cn.solvotra.android.jinrongkaoshi.R;
import cn.solvotra.android.jinrongkaoshi.Screens;
import examserver.ExamServerTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The first start: the splash opens the exam choice, which loads the exam groups from the server (its
 * stand-in); each group opens PrepareExamSelectTargetActivity, the exam picked there is added, and the
 * confirm saves the targets and opens the main screen, whose practice tab shows a page for each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h640dp")
public class PrepareExamActivityTest extends ExamServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theSplashLeadsToTheExamChoiceAndTheTwoChosenExamsGetTheirPages() throws Exception {
        Activity prepare = AppLauncher.start();
        assertEquals(PrepareExamActivity.class, prepare.getClass());
        Screens.save(prepare, "prepare_exam");
        pick(prepare, R.id.fl_bank);
        pick(prepare, R.id.fl_rcc);
        Screens.save(prepare, "prepare_exam_chosen");
        // the group's picker again: the exam chosen shows as chosen, and a tap on it keeps the page open
        Screens.tap(prepare.findViewById(R.id.fl_bank));
        Activity again = Robolectric.buildActivity(PrepareExamSelectTargetActivity.class,
                shadowOf(prepare).getNextStartedActivityForResult().intent).setup().get();
        Screens.await(1000);
        View chosen = ((RecyclerView) again.findViewById(R.id.recycler_view)).getChildAt(0);
        Screens.save(again, "prepare_exam_picker_chosen");
        assertTrue(chosen.findViewById(R.id.tv_title).isSelected());
        Screens.tap(chosen);
        assertTrue(ShadowToast.showedToast("备考目标已添加"));
        assertFalse(again.isFinishing());

        Screens.tap(prepare.findViewById(R.id.tv_confirm));
        Screens.await(1000);
        assertTrue(prepare.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Screens.await(1000);
        Screens.save(main, "practice_tab");
        // with no fix, the city sent is the fallback's shown on the row, not the locating placeholder
        assertEquals("100000", PrepareExamConfigCache.config.getCityCode());
        ViewPager pager = practiceTab(main).findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("银行招聘", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("江苏农信社", pager.getAdapter().getPageTitle(1).toString());
        List<String> tabs = Screens.texts(practiceTab(main).findViewById(R.id.tab));
        assertTrue(tabs.toString(), tabs.containsAll(List.of("银行招聘", "江苏农信社")));
    }

    /** taps the group and picks its first exam on the page it opens */
    private void pick(Activity prepare, int group) throws Exception {
        Screens.tap(prepare.findViewById(group));
        Intent pick = shadowOf(prepare).getNextStartedActivityForResult().intent;
        assertEquals(PrepareExamSelectTargetActivity.class.getName(), pick.getComponent().getClassName());
        Activity target = Robolectric.buildActivity(PrepareExamSelectTargetActivity.class, pick).setup().get();
        Screens.await(1000);
        Screens.tap(((RecyclerView) target.findViewById(R.id.recycler_view)).getChildAt(0));
        assertTrue(target.isFinishing());
        shadowOf(prepare).receiveResult(pick, shadowOf(target).getResultCode(), shadowOf(target).getResultIntent());
        Screens.await(1000);
    }

    /** the view of the practice tab */
    private static android.view.View practiceTab(Activity main) {
        return find(((MainActivity) main).getSupportFragmentManager().getFragments());
    }

    private static android.view.View find(List<?> fragments) {
        for (Object fragment : fragments) {
            if (fragment instanceof PracticeFragment) {
                return ((PracticeFragment) fragment).getView();
            }
            android.view.View view = find(((androidx.fragment.app.Fragment) fragment).getChildFragmentManager().getFragments());
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
