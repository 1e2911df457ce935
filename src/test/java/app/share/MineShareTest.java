package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.solvotra.android.jinrongkaoshi.R;
import cn.solvotra.android.jinrongkaoshi.main.MainActivity;
import examserver.ExamServerTest;
import platform.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The mine tab's WeChat share: the share data comes from the share server's stand-in, and the share
 * goes on to the channel, which finds no WeChat app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class MineShareTest extends ExamServerTest {
    @Test
    public void theWeChatShareGetsItsDataAndEndsInNotInstalled() throws Exception {
        Screens.bindDownloadService();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tab(activity, 2).performClick();
        awaitServer();
        Screens.save(activity, "mine-share");
        activity.findViewById(R.id.selnotia_share_weixin).performClick();
        assertTrue(Screens.waitFor(() -> ShadowToast.showedToast("客户端没有安装!")));
        assertTrue(Screens.log().contains(
                "share.example GET /api/open/new-share/get-share.htm?placeKey=selnotia-common&channel=weixin"));
    }
}
