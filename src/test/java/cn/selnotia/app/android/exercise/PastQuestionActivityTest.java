package cn.selnotia.app.android.exercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.selnotia.app.android.answer.AnswerActivity;
import cn.solvotra.android.jinrongkaoshi.Screens;
import examserver.ExamServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * 真题演练 of an exam, with the exam server's stand-in: the 全部试卷 tab lists the exam's paper groups,
 * a click on a group opens its paper list, and a paper of the list opens for answering.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w400dp-h2000dp")
public class PastQuestionActivityTest extends ExamServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theGroupsOfTheExamOpenTheirPaperListsWhosePapersOpenForAnswering() throws Exception {
        PastQuestionActivity.start(app, 1301, false);
        Activity page = Robolectric.buildActivity(PastQuestionActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        awaitServer();
        ((androidx.viewpager.widget.ViewPager) page.findViewById(cn.selnotia.app.android.R.id.pager)).setCurrentItem(1);
        awaitServer();
        // the server's one group of label 1301: the label itself, with its one paper
        View name = shown(page.getWindow().getDecorView(), "银行招聘");
        assertNotNull("no paper group shown", name);
        View row = name;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        assertNotNull(shown(row, "1套"));
        row.performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(PaperListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1301, list.getLongExtra("related_id", 0));
        assertEquals("银行招聘", list.getStringExtra("paper_label_name"));

        // the group's page lists its papers; a paper opens for answering with its questions
        Activity papers = Robolectric.buildActivity(PaperListActivity.class, list).setup().get();
        awaitServer();
        assertNotNull(shown(papers.getWindow().getDecorView(), "银行招聘"));
        // the ended list says so under its rows
        assertNotNull("no end of the list shown", shown(papers.getWindow().getDecorView(), "没有更多了"));
        Screens.save(papers, "paper_list");
        View paper = shown(papers.getWindow().getDecorView(), "银行招聘模拟考试");
        assertNotNull("no paper shown", paper);
        while (!(paper.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            paper = (View) paper.getParent();
        }
        paper.performClick();
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(9, answer.getIntExtra("answer_type", 0));
        assertEquals(130100, answer.getLongExtra("related_id", 0));
        Activity answering = Robolectric.buildActivity(AnswerActivity.class, answer).setup().get();
        awaitServer();
        // the paper's first chapter (货币银行学) begins with the label's first question
        assertNotNull("no question of the paper shown", shown(answering.getWindow().getDecorView(), "单选题 基础货币由（ ）构成。"));
        assertNotNull("not the paper's 9 questions", shown(answering.getWindow().getDecorView(), "1/9"));
    }

    @Test
    public void aGroupWithSubGroupsOpensTheirPageWhoseSubGroupsOpenTheirPapers() throws Exception {
        PastQuestionActivity.start(app, 1201, false);
        Activity page = Robolectric.buildActivity(PastQuestionActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        awaitServer();
        ((androidx.viewpager.widget.ViewPager) page.findViewById(cn.selnotia.app.android.R.id.pager)).setCurrentItem(1);
        awaitServer();
        row(shown(page.getWindow().getDecorView(), "历年真题")).performClick();
        Intent groupIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(PaperGroupListActivity.class.getName(), groupIntent.getComponent().getClassName());
        Activity group = Robolectric.buildActivity(PaperGroupListActivity.class, groupIntent).setup().get();
        awaitServer();
        Screens.save(group, "paper_sub_groups");
        assertNotNull("no sub-group shown", shown(group.getWindow().getDecorView(), "2024年真题"));
        row(shown(group.getWindow().getDecorView(), "2025年真题")).performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(PaperListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1201, list.getLongExtra("label_id", 0));
        assertEquals(12010902, list.getLongExtra("related_id", 0));
        Activity papers = Robolectric.buildActivity(PaperListActivity.class, list).setup().get();
        awaitServer();
        assertNotNull("no paper shown", shown(papers.getWindow().getDecorView(), "江苏农信社模拟考试"));
    }

    /** the row of a list that holds the view */
    private static View row(View view) {
        assertNotNull("not shown", view);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** the laid-out text view showing the text, if any */
    private static View shown(View view, String text) {
        if (view instanceof TextView && view.getHeight() > 0 && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
