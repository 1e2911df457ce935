package app.saturn;

import static cn.callalin.android.account.AccountTestSupport.waitFor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;

import app.channel.presenter.TagSubscribePanelPresenter;

import cn.callalin.android.account.AccountTestSupport;
import cn.callalin.android.saturn.core.newly.channel.mvp.model.TagSubscribePanelModel;
import cn.callalin.android.saturn.core.newly.channel.mvp.views.TagSubscribePanelViewImpl;
import examserver.ExamServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    @Test
    public void thePanelListsAllTagsFromItsFirstBind() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TagSubscribePanelViewImpl panel = (TagSubscribePanelViewImpl) LayoutInflater.from(activity)
                .inflate(cn.callalin.android.saturn.R.layout.saturn__tag_subscribe_panel, null);
        TagSubscribePanelPresenter presenter = new TagSubscribePanelPresenter(panel);
        presenter.bind(new TagSubscribePanelModel());
        assertTrue(presenter.recommendAdapter.getSubscribeModels().contains(presenter.allTagModel));
    }
}
