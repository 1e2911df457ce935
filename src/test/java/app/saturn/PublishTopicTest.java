package app.saturn;

import static cn.callalin.android.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.callalin.android.account.AccountTestSupport;
import cn.solvotra.android.jinrongkaoshi.R;
import examserver.ExamServerTest;
import webview.router.UrlRouterHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * A new topic from the publish route, with the discover tab open on its channel: a form without a title, or
 * with a title and no text, is refused on the page; a title and a paragraph of text go to the
 * stand-in and the topic shows first in its channel.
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
}
