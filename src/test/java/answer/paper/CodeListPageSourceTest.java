package answer.paper;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.selnotia.app.android.model.entity.answer.BlockedContent;
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData;
import examserver.ExamServerTest;

/**
 * Answering loads the content of the bank's question codes from the exam server (here its stand-in, on
 * the port the host strings name) through the app's own CodeListPageSource and QuestionApi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CodeListPageSourceTest extends ExamServerTest {
    @Test
    public void theQuestionsOfTheCodesComeWithTheirOptionsAndAnswers() throws Exception {
        // 1301001 is a code of the other label's bank
        List<SimpleQuestionData> questions =
                new CodeListPageSource(1201).loadQuestions(List.of("1201003", "1201002", "1301001")).getItemList();
        assertEquals(2, questions.size());
        SimpleQuestionData judge = questions.get(0);
        assertEquals("1201003", judge.getCode());
        assertEquals(3, judge.getStyle());
        assertEquals(List.of("正确", "错误"), contents(judge.getOptions()));
        // answers are option bits: A is 16, B 32
        assertEquals("32", judge.getAnswer());
        SimpleQuestionData multi = questions.get(1);
        assertEquals("下列属于货币市场工具的有（ ）。", multi.getQuestion().getContent());
        assertEquals(List.of("国库券", "商业票据", "股票", "同业拆借"), contents(multi.getOptions()));
        assertEquals("176", multi.getAnswer());
    }

    private static List<String> contents(List<BlockedContent> options) {
        List<String> contents = new ArrayList<>();
        for (BlockedContent option : options) {
            contents.add(option.getContent());
        }
        return contents;
    }
}
