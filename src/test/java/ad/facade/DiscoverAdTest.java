package ad.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.LinearLayout;

import app.activity.RemoteConfig;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.priv.data.remote.AdRemoteConfigImpl;
import cn.callalin.android.sdk.priv.item.common.view.AutoHideTextView;
import cn.callalin.android.sdk.priv.item.third.ThirdPreloadSupport;
import cn.solvotra.android.jinrongkaoshi.main.MainActivity;
import comment.list.CommentListView2;
import examserver.ExamServerTest;
import platform.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The discover tab's ads: their requests reach the ad server's stand-in, which has no ad, and the
 * SDK's failure callback runs while the page shows its own content; the SDK's remote config is answered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class DiscoverAdTest extends ExamServerTest {
    @Test
    public void theDiscoverTabsAdsAskTheAdServerAndGoOnWithoutAnAd() throws Exception {
        Screens.bindDownloadService();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tab(activity, 1).performClick();
        assertTrue(Screens.waitFor(() -> Screens.log().contains("ad-host.example GET /api/open/v3/advert-sdk/get.htm")));
        awaitServer();
        Screens.save(activity, "discover-ads");

        // the header ad of the community lists, loaded as HotTopicListFragment loads it
        Throwable[] error = new Throwable[1];
        List<AdItemHandler> loaded = new ArrayList<>();
        AdLoader.getInstance().loadAdView(new AdView(activity), new AdOptions.Builder(101).build(), new AdCallback() {
            @Override
            public void onAdLoaded(List<AdItemHandler> adItemHandlers) {
                loaded.addAll(adItemHandlers);
            }

            @Override
            public void onAdDismiss() {
            }

            @Override
            public void onReceiveError(Throwable throwable) {
                error[0] = throwable;
            }

            @Override
            public void onLeaveApp() {
            }
        });
        assertTrue(Screens.waitFor(() -> error[0] != null));
        assertEquals(0, loaded.size());

        // the SDK's settings: a read asks the remote config, which its host answers (empty values: the defaults)
        assertEquals(1f, AdRemoteConfigImpl.INSTANCE.getWeight(), 0f);
        assertTrue(Screens.waitFor(() -> RemoteConfig.RemoteConfigClient.getInstance().getRemoteConfigMap() != null
                && RemoteConfig.RemoteConfigClient.getInstance().getRemoteConfigMap().containsKey("advert_weight")));
    }

    @Test
    public void aCommentListsAdAskedAgainWhileLoadingSendsOneRequest() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommentListView2 list = new CommentListView2(activity, "place", "topic");
        long before = commentAdRequests();
        // asked again before the stand-in's "no ad" is back
        list.loadAd(new AdOptions.Builder(CommentListView2.AD_ID).build());
        list.loadAd(new AdOptions.Builder(CommentListView2.AD_ID).build());
        assertTrue(Screens.waitFor(() -> commentAdRequests() > before));
        awaitServer();
        assertEquals(1, commentAdRequests() - before);
    }

    @Test
    public void aThirdPartyResultKeptForTheNextLoadOutlivesTheNextSweep() throws Exception {
        Object result = new Object();
        ThirdPreloadSupport.INSTANCE.putData(9001L, result);
        Thread.sleep(100);
        // another space's result, stored as the preload loader stores one, sweeps the pool first
        ThirdPreloadSupport.INSTANCE.putData(9002L, new Object());
        assertSame(result, ThirdPreloadSupport.INSTANCE.takeData(9001L));
    }

    @Test
    public void anAdTextHiddenForWantOfHeightShowsAgainWhenItsParentGivesItRoom() {
        LinearLayout parent = new LinearLayout(RuntimeEnvironment.getApplication());
        parent.setOrientation(LinearLayout.VERTICAL);
        AutoHideTextView text = new AutoHideTextView(RuntimeEnvironment.getApplication());
        text.setText("查看详情");
        parent.addView((View) (Object) text);
        parent.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY));
        assertNotEquals(View.VISIBLE, text.getVisibility());
        // the parent then has room for the line
        parent.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY));
        assertEquals(View.VISIBLE, text.getVisibility());
        assertTrue(text.getMeasuredHeight() > 1);
    }

    private static long commentAdRequests() {
        return Arrays.stream(Screens.log().split("\n"))
                .filter(line -> line.startsWith("ad-host.example GET /api/open/v3/advert-sdk/get.htm")
                        && line.contains("adid=" + CommentListView2.AD_ID + "&"))
                .count();
    }
}
