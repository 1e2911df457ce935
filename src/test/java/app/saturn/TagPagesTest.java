package app.saturn;

import static cn.callalin.android.account.AccountTestSupport.waitFor;

import android.app.Activity;

import cn.callalin.android.account.AccountTestSupport;
import examserver.ExamServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The discover tab's 管理 panel opens 全部标签, the page that lists every tag.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h720dp")
public class TagPagesTest extends ExamServerTest {

    @Test
    public void allTagsListsTheTags() throws Exception {
        AccountTestSupport.signIn("13800002005");
        CommunityPosts.channel("token-of-another-user", 34099, "提车作业");
        Activity main = CommunityScreens.openDiscoverTab();
        CommunityScreens.shown(main, "管理").performClick();
        waitFor(() -> CommunityScreens.shown(main, "全部标签") != null);
        CommunityScreens.snap(main, "tag_panel");
        CommunityScreens.clickHolder(main, "全部标签");
        Activity tags = CommunityScreens.started();
        try {
            waitFor(() -> CommunityScreens.shownList(tags) != null && CommunityScreens.shown(tags, "提车作业") != null);
        } finally {
            CommunityScreens.snap(tags, "all_tags");
        }
    }
}
