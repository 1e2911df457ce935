package app.news;

import static cn.callalin.android.account.AccountTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.NetworkUtils;
import app.download.EntityStore;
import app.download.queue.DownloadQueueManager;
import app.news.list2.BaseListFragment;
import app.video.detail2.ArticlePhotoFragment;
import app.video.download.VideoDownloadDao;
import app.video.download.VideoDownloadHelper;
import cn.callalin.android.download.DownloadEntity;
import cn.callalin.android.download.DownloadProgress;
import cn.callalin.android.download.client.DownloadManager;
import cn.callalin.android.qichetoutiao.lib.MediaActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.MediaInfoEntity;
import cn.callalin.android.qichetoutiao.lib.maintenance.accident.AccidentHandleActivity;
import cn.callalin.android.qichetoutiao.lib.maintenance.accident.PhoneSelectActivity;
import cn.callalin.android.qichetoutiao.lib.maintenance.accident.PhoneSettingActivity;
import cn.callalin.android.qichetoutiao.lib.maintenance.problem.AlwaysProblemActivity;
import cn.callalin.android.qichetoutiao.lib.maintenance.problem.UseCarArticleListActivity;
import cn.callalin.android.qichetoutiao.lib.news.BlankOfFitSystemWindowFalseActivity;
import cn.callalin.android.qichetoutiao.lib.news.MoreRelativeNewsActivity;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.home.SubscribeHomeActivity;
import cn.callalin.android.qichetoutiao.lib.photo.PhotoActivity;
import cn.callalin.android.qichetoutiao.lib.video.activity.VManagerActivity;
import cn.callalin.android.qichetoutiao.lib.video.modle.VideoDownload;
import cn.callalin.android.qichetoutiao.lib.vision.VisionActivity;
import cn.callalin.android.saturn.core.refactor.detail.view.XRecyclerView;
import examserver.ExamServerTest;
import webview.router.UrlRouterHolder;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The news pages no other check opens, each from the route or intent that opens it, with the news server's
 * stand-in: the picture channel and a photo article, the maintenance tools' accident and problem pages, the video
 * downloads, the old subscription home, and the related-news and media lists. Each saves target/news-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w400dp-h800dp")
public class NewsOtherPagesTest extends ExamServerTest {

    @Before
    public void openFromThisTestsPage() {
        NewsScreens.serveDownloads();
        // the page the routes open from (the app's current activity is this test's)
        Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup();
    }

    @Test
    public void thePictureChannelListsItsAlbumsAndOneOpensItsPicturesThenTheRelatedAlbums() throws Exception {
        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/hot_beauty_girl"));
        Activity channel = started(VisionActivity.class);
        NewsScreens.settle();
        NewsScreens.save(channel, "news-vision");
        assertTrue(NewsScreens.texts(channel.getWindow().getDecorView()).containsAll(List.of("全部", "考场内外", "理财课堂")));
        RecyclerView albums = channel.findViewById(R.id.base_x_recycler_view);
        // the channel's three albums, newest first: the second opens
        assertEquals(3, albums.getAdapter().getItemCount());
        albums.getChildAt(1).performClick();
        Activity photos = started(PhotoActivity.class);
        NewsScreens.settle();
        NewsScreens.save(photos, "news-photo");
        assertTrue(NewsScreens.texts(photos.getWindow().getDecorView()).contains("1/3  早上八点，第一批考生已经在门口等着。"));
        ArticlePhotoFragment viewer = (ArticlePhotoFragment) ((FragmentActivity) photos).getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // after the three pictures, the page of the channel's other albums
        assertEquals(4, viewer.pagerAdapter.getCount());
        viewer.viewPager.setCurrentItem(3, false);
        NewsScreens.settle();
        NewsScreens.save(photos, "news-photo-related");
        assertTrue(NewsScreens.texts(photos.getWindow().getDecorView()).containsAll(
                List.of("相关图集", "图集：银行从业考试考点探访", "图集：社区理财讲座现场")));
    }

    @Test
    public void aPullOnThePictureChannelEndsItsRefresh() throws Exception {
        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/hot_beauty_girl"));
        Activity channel = started(VisionActivity.class);
        NewsScreens.settle();
        View view = channel.findViewById(R.id.base_x_recycler_view);
        XRecyclerView albums = (XRecyclerView) view;
        BaseListFragment<?> list = FragmentManager.findFragment(view);
        // pulled while the list's load is still running
        list.reload(true);
        albums.refresh();
        NewsScreens.settle();
        assertFalse(albums.isLoadingData());
        // pulled once the list shows
        albums.refresh();
        NewsScreens.settle();
        assertFalse(albums.isLoadingData());
    }

    @Test
    public void theAccidentPageListsItsPhonesAndItsSettingTakesAnInsurerPicked() throws Exception {
        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/maintenance_tool_accident"));
        Activity accident = started(AccidentHandleActivity.class);
        NewsScreens.settle();
        NewsScreens.save(accident, "news-accident");
        List<String> texts = NewsScreens.texts(accident.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("事故报案", "保险报案", "高速报案", "车险与车贷", "车贷首付", "分期购车")));

        accident.findViewById(R.id.btn_right_btn).performClick();
        Activity setting = started(PhoneSettingActivity.class);
        setting.findViewById(R.id.layout_phone_3).performClick();
        Activity insurers = started(PhoneSelectActivity.class);
        NewsScreens.settle();
        NewsScreens.save(insurers, "news-accident-insurers");
        assertTrue(NewsScreens.texts(insurers.getWindow().getDecorView()).containsAll(List.of("安行财产保险", "400-800-1001", "顺途保险")));

        // the second insurer's row picked
        ((RecyclerView) insurers.findViewById(R.id.root_safe_recycler_view)).getChildAt(1).performClick();
        shadowOf(setting).receiveResult(insurers.getIntent(), shadowOf(insurers).getResultCode(),
                shadowOf(insurers).getResultIntent());
        NewsScreens.waitForTexts(setting, "400-800-1002");
        NewsScreens.save(setting, "news-accident-setting");
        assertTrue(NewsScreens.texts(setting.getWindow().getDecorView()).contains("400-800-1002"));
    }

    @Test
    public void theCommonProblemsListTheirEntriesAndADirectoryOpensItsArticles() throws Exception {
        assertTrue(UrlRouterHolder.open("http://toutiao.nav.callalin.cn/maintenance_tool_problem"));
        Activity problems = started(AlwaysProblemActivity.class);
        NewsScreens.settle();
        NewsScreens.save(problems, "news-problems");
        assertTrue(NewsScreens.texts(problems.getWindow().getDecorView()).containsAll(
                List.of("车贷", "分期购车", "车险与车贷", "车贷首付", "新能源车分期")));

        NewsScreens.clickText(problems.getWindow().getDecorView(), "车险与车贷");
        Activity directory = started(UseCarArticleListActivity.class);
        NewsScreens.settle();
        NewsScreens.save(directory, "news-problem-directory");
        assertTrue(NewsScreens.texts(directory.getWindow().getDecorView()).containsAll(
                List.of("车贷首付三成还是五成：以卡罗拉为例算一算", "新能源车分期：秦PLUS的月供怎么算")));
    }

    @Test
    public void theDownloadManagerListsTheAuthorOfAFinishedDownload() throws Exception {
        VideoDownload download = new VideoDownload();
        download.setTordaRiaId(502);
        download.setTordaRiaName("备考小课堂");
        download.setArticleId(1005);
        download.setDownloadStatus(1024);
        VideoDownloadDao.getInstance().saveDownload(download);
        // kept under the author's column that its queries name
        assertEquals(1, VideoDownloadDao.getInstance().queryByMediaId(502).size());

        Activity manager = Robolectric.buildActivity(VManagerActivity.class).setup().get();
        NewsScreens.settle();
        NewsScreens.save(manager, "news-downloads");
        assertTrue(NewsScreens.texts(manager.getWindow().getDecorView()).contains("备考小课堂"));
    }

    @Test
    public void theDownloadingListKeepsTheProgressOfEachDownloadInAReport() throws Exception {
        for (long id = 71; id <= 72; id++) {
            VideoDownload download = new VideoDownload();
            download.setArticleId(1005);
            download.setDownloadId(id);
            download.setDownloadStatus(8);
            VideoDownloadDao.getInstance().saveDownload(download);
        }
        Robolectric.buildActivity(VManagerActivity.class).setup();
        NewsScreens.settle();
        // the download monitor's report of both
        DownloadManager.getInstance().notifyProgress(List.of(progress(71, 300), progress(72, 600)));
        assertEquals(600, VideoDownloadDao.getInstance().queryByDownloadId(72).getCurrentLength());
    }

    @Test
    public void aDownloadTheServerAnswersWithAnErrorFails() throws Exception {
        DownloadQueueManager queue = new DownloadQueueManager(RuntimeEnvironment.getApplication(), 0,
                new Handler(Looper.getMainLooper()));
        // a file the stand-in doesn't have
        DownloadEntity entity = new DownloadEntity();
        entity.setUrl("http://localhost:8787/tiku/no-such-file.bin");
        entity.setStorePath(new File(RuntimeEnvironment.getApplication().getCacheDir(), "no-such-file.bin").getPath());
        entity.setAllowNetworkType(3);
        entity.setId(EntityStore.getInstance().insert(entity));
        DownloadQueueManager.DownloadTask task = new DownloadQueueManager.DownloadTask(entity);
        DownloadQueueManager.DownloadWorker worker = new DownloadQueueManager.DownloadWorker(queue);
        // a worker's turns, until the task is no longer put back in the queue
        do {
            queue.tasks.remove(task);
            worker.doDownload(task);
        } while (queue.tasks.contains(task));
        assertEquals(64, entity.getDownloadStatus());
    }

    private static DownloadProgress progress(long id, long downloaded) {
        DownloadEntity entity = new DownloadEntity();
        entity.setId(id);
        entity.setContentLength(1000);
        entity.setDownloadedLength(downloaded);
        return new DownloadProgress(entity);
    }

    @Test
    public void aDownloadOnAMobileNetworkStartsOnlyOnceTheUserConfirms() throws Exception {
        // Robolectric's network is a connected mobile one
        assertTrue(NetworkUtils.isMobileNetwork());
        int[] started = {0};
        new VideoDownloadHelper().checkNetworkThen(flags -> started[0]++);
        assertEquals(0, started[0]);
        NewsScreens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(1, started[0]);
    }

    @Test
    public void theOldSubscriptionHomeOpensOnTheAccounts() throws Exception {
        Activity home = Robolectric.buildActivity(SubscribeHomeActivity.class).setup().get();
        NewsScreens.settle();
        NewsScreens.save(home, "news-subscribe-home");
        assertTrue(NewsScreens.texts(home.getWindow().getDecorView()).containsAll(List.of("管理我的订阅", "金融考试快讯")));
    }

    @Test
    public void aCarSeriesRelatedNewsListsTheArticlesNamingIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreRelativeNewsActivity.class)
                .putExtra("__relative_serial__", 201);
        Activity related = Robolectric.buildActivity(MoreRelativeNewsActivity.class, intent).setup().get();
        NewsScreens.settle();
        NewsScreens.save(related, "news-related");
        List<String> texts = NewsScreens.texts(related.getWindow().getDecorView());
        assertTrue(texts.contains("车贷首付三成还是五成：以卡罗拉为例算一算"));
        assertTrue(!texts.contains("新能源车分期：秦PLUS的月供怎么算"));
    }

    @Test
    public void aMediaPageListsItsAccountsArticles() throws Exception {
        MediaInfoEntity media = new MediaInfoEntity();
        media.setMediaId(503);
        media.setType("tordaRia");
        media.setName("家庭理财笔记");
        media.setDescription("记账、储蓄和基金定投的家常话。");
        media.setImageUrl("https://api.example/media/icon-author-503.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaActivity.class)
                .putExtra("__extra_media_info__", media);
        Activity page = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
        NewsScreens.settle();
        NewsScreens.save(page, "news-media");
        List<String> texts = NewsScreens.texts(page.getWindow().getDecorView());
        assertTrue(texts.containsAll(List.of("家庭理财笔记", "年终奖怎么存：三种储蓄方式比一比", "基金定投一年后：我的三点体会")));
        assertTrue(!texts.contains("银行从业资格考试下半年报名今日开始"));
    }
}
