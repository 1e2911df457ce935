package cn.solvotra.android.jinrongkaoshi.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.exam.bootstrap.CachedLabelLoader;
import cn.selnotia.app.android.model.entity.common.LabelItem;
import cn.solvotra.android.jinrongkaoshi.R;
import examserver.ExamServerTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Choosing the exam: PrepareExamActivity loads the exam groups from the server (its stand-in), the bank
 * group opens PrepareExamSelectTargetActivity, the exam picked there is added, and the confirm saves the
 * targets on the server and as the labels the practice tab shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PrepareExamActivityTest extends ExamServerTest {
    @Test
    public void thePickedExamIsSavedAsThePracticeLabels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrepareExamActivity.start(app, false);
        Activity prepare =
                Robolectric.buildActivity(PrepareExamActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        awaitServer();
        prepare.findViewById(R.id.fl_bank).performClick();
        Intent pick = shadowOf(prepare).getNextStartedActivityForResult().intent;
        assertEquals(PrepareExamSelectTargetActivity.class.getName(), pick.getComponent().getClassName());
        Activity target =
                Robolectric.buildActivity(PrepareExamSelectTargetActivity.class, pick).setup().get();
        awaitServer();
        ((RecyclerView) target.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertTrue(target.isFinishing());
        shadowOf(prepare).receiveResult(pick, shadowOf(target).getResultCode(), shadowOf(target).getResultIntent());
        awaitServer();

        prepare.findViewById(R.id.tv_confirm).performClick();
        awaitServer();
        assertTrue(prepare.isFinishing());
        List<LabelItem> labels = CachedLabelLoader.loadCachedLabels();
        assertEquals(1, labels.size());
        assertEquals(1301, labels.get(0).getLabelId());
        assertEquals("银行招聘", labels.get(0).getShowName());
    }

}
