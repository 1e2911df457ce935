package cn.callalin.drunkremind.android;

import static cn.callalin.android.account.AccountTestSupport.signIn;
import static cn.callalin.drunkremind.android.CarPages.dialogShowing;
import static cn.callalin.drunkremind.android.CarPages.find;
import static cn.callalin.drunkremind.android.CarPages.opened;
import static cn.callalin.drunkremind.android.CarPages.png;
import static cn.callalin.drunkremind.android.CarPages.rowOf;
import static cn.callalin.drunkremind.android.CarPages.tap;
import static cn.callalin.drunkremind.android.CarPages.texts;
import static cn.callalin.drunkremind.android.CarPages.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.car.remote.HighlightRepository;
import app.carlist.request.InquiryBottomPriceCountRequest;
import app.clue.dialog.BuyCarDetailFragment;
import app.city.model.CityListItem;
import app.favorite.sync.LocationManager;

import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.download.service.DownloadService;
import cn.callalin.android.select.car.library.AscSelectCarActivity;
import cn.callalin.android.selectcity.SelectCityByProvinceActivity;
import cn.callalin.android.selectcity.SelectCityStartupActivity;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.buycar.BuyCarListActivity;
import cn.callalin.drunkremind.android.lib.compare.CompareActivity;
import cn.callalin.drunkremind.android.lib.compare.ComprehensiveCompareActivity;
import cn.callalin.drunkremind.android.lib.detail.BuyCarDetailActivity;
import cn.callalin.drunkremind.android.lib.detail.CarOwnerNewsActivity;
import cn.callalin.drunkremind.android.lib.detail.MapActivity;
import cn.callalin.drunkremind.android.lib.highlight.HighlightActivity;
import cn.callalin.drunkremind.android.lib.highlight.presenter.HighlightPresenter;
import cn.callalin.drunkremind.android.lib.homepage.HomePageActivity;
import cn.callalin.drunkremind.android.lib.mysubscribe.MySubscribeActivity;
import cn.callalin.drunkremind.android.lib.stagesale.StageSaleActivity;
import examserver.ExamServerTest;

import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The used-car pages from their home, opened by its intent, against the car server's stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h720dp")
public class UsedCarJobsTest extends ExamServerTest {

    /** the host's part: a bound service gets the binder of the running service (Robolectric hands none) */
    @Before
    public void bindTheDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(new Intent(app, DownloadService.class)));
    }

    /** The used-car home, opened by its intent as the app hosting the part opens it. */
    private static Activity home() {
        return Robolectric.buildActivity(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).setup().get();
    }

    private static View window(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void theHomeShowsItsCarsAndBrandsAlsoAfterABrandsList() throws Exception {
        Activity home = home();
        try {
            waitFor(() -> texts(window(home)).contains("大众") && texts(window(home)).contains("超值特卖"));
        } finally {
            System.out.println("HOME " + texts(window(home)));
            png(window(home), "home");
        }
        // the brand viewed last goes to the hot brands as the selected one: four brands and 更多, it first
        tap(window(home), "本田");
        opened(BuyCarListActivity.class);
        Activity again = home();
        waitFor(() -> again.findViewById(R.id.hev_brand_recommendation) != null
                && texts(again.findViewById(R.id.hev_brand_recommendation)).size() == 5);
        List<String> brands = texts(again.findViewById(R.id.hev_brand_recommendation));
        assertTrue(brands.toString(), brands.get(0).equals("本田") && brands.get(4).equals("更多"));
        png(window(again), "home-after-a-brand");
    }

    /** From the home, the list of a brand: its cars in the saved city (北京 at first). */
    private static Activity brandList(String brand) throws InterruptedException {
        Activity home = home();
        waitFor(() -> texts(window(home)).contains(brand));
        tap(window(home), brand);
        return opened(BuyCarListActivity.class);
    }

    @Test
    public void theBrandTabPicksABrandAndASeriesIsAdded() throws Exception {
        Activity list = brandList("丰田");
        waitFor(() -> cars(list).equals(List.of("卡罗拉 2020款 1.2T 自动先锋版")));
        tap(list.findViewById(R.id.filter_tabs_tabview), "品牌");
        pickCar(list, "大众", "brand-picker");
        waitFor(() -> cars(list).size() == 3 && cars(list).contains("途观L 2018款 330TSI 两驱豪华版"));
        png(window(list), "list-brand-picked");
        tap(window(list), "+ 添加车系");
        pickCar(list, "朗逸", "series-picker");
        waitFor(() -> cars(list).equals(List.of("朗逸 2019款 1.5L 自动舒适版", "朗逸 2020款 1.5L 自动风尚版")));
        png(window(list), "list-series-added");
    }

    /** Picks the row on the car picker the page opened for a result, and hands the result back to the page. */
    private static void pickCar(Activity page, String row, String name) throws Exception {
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(AscSelectCarActivity.class, pick).setup().get();
        waitFor(() -> find(window(picker), row) != null);
        png(window(picker), name);
        tap(window(picker), row);
        assertTrue(picker.isFinishing());
        shadowOf(page).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Picks the city on the picker the page opened for a result, and hands the result back to the page. */
    private static void pickCity(Activity page, String... taps) throws Exception {
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(SelectCityStartupActivity.class, pick).setup().get();
        ListView provinces = picker.findViewById(R.id.provinces);
        waitFor(() -> provinces.getAdapter() != null);
        for (int i = 0; i < provinces.getAdapter().getCount(); i++) {
            Object item = provinces.getAdapter().getItem(i);
            if (item instanceof CityListItem && ((CityListItem) item).getArea() != null
                    && taps[0].equals(((CityListItem) item).getArea().getAreaName())) {
                provinces.setSelection(i);
            }
        }
        waitFor(() -> find(window(picker), taps[0]) != null);
        png(window(picker), "city-picker");
        png(window(picker), "city-picker");
        tap(window(picker), taps[0]);
        if (taps.length > 1) {
            Intent province = shadowOf(picker).getNextStartedActivityForResult().intent;
            Activity cities = Robolectric.buildActivity(SelectCityByProvinceActivity.class, province).setup().get();
            waitFor(() -> find(window(cities), taps[1]) != null);
            png(window(cities), "city-picker-province");
            tap(window(cities), taps[1]);
            shadowOf(picker).receiveResult(province, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        }
        assertTrue(picker.isFinishing());
        shadowOf(page).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void theListFilteredByPriceAndBrandAndSortedShowsTheChosenCitysCarsAndItsSubscriptionTheirs() throws Exception {
        signIn("13912340001");
        Activity list = brandList("大众");
        waitFor(() -> texts(window(list)).contains("途观L 2018款 330TSI 两驱豪华版"));
        tap(window(list), "价格");
        tap(list.findViewById(R.id.filter_content), "5-10万");
        tap(window(list), "智能排序");
        png(window(list), "list-sort-panel");
        tap(list.findViewById(R.id.filter_content), "价格最高");
        // 北京's 大众 of 5-10万, the dearest first
        waitFor(() -> cars(list).equals(List.of("朗逸 2020款 1.5L 自动风尚版", "朗逸 2019款 1.5L 自动舒适版")));
        png(window(list), "list-beijing");
        // subscribed, the filter lists its cars on my subscriptions
        tap(window(list), "+ 订阅");
        waitFor(() -> ShadowToast.showedToast("订阅成功！"));
        Activity subscriptions = Robolectric.buildActivity(MySubscribeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySubscribeActivity.class)).setup().get();
        waitFor(() -> texts(window(subscriptions)).toString().contains("朗逸 2020款"));
        System.out.println("SUBSCRIPTIONS " + texts(window(subscriptions)));
        // each car row shows its car's stars
        View car = rowOf(window(subscriptions), "朗逸 2019款 1.5L 自动舒适版");
        assertEquals(4.2f, ((RatingBar) car.findViewById(R.id.rating_star_car)).getRating(), 0.01f);
        png(window(subscriptions), "subscriptions");
        // another user's are not a fresh user's
        signIn("13912340002");
        Activity fresh = Robolectric.buildActivity(MySubscribeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySubscribeActivity.class)).setup().get();
        waitFor(() -> texts(window(fresh)).contains("亲，你还没有添加订阅哦"));
        assertTrue(texts(window(fresh)).toString(), !texts(window(fresh)).toString().contains("朗逸"));
        png(window(fresh), "subscriptions-fresh-user");
        tap(window(list), "北京");
        pickCity(list, "上海");
        waitFor(() -> cars(list).equals(List.of("朗逸 2019款 1.5L 自动豪华版", "朗逸 2017款 1.6L 手动风尚版")));
        assertEquals("上海", ((TextView) list.findViewById(R.id.location_tv)).getText().toString());
        png(window(list), "list-shanghai");
    }

    @Test
    public void theListsQuickRowHoldsEachChoiceOnce() throws Exception {
        Activity list = brandList("大众");
        View row = list.findViewById(R.id.quick_select_container);
        waitFor(() -> cars(list).size() == 3 && texts(row).contains("丰田"));
        // the answers of the first load have all come
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> choices = texts(row);
        assertEquals(choices.toString(), new LinkedHashSet<>(choices).size(), choices.size());
        // the list pulled down shows the row, scrolled to its brands
        ((BuyCarListActivity) list).listFragment.onDragOffset(row.getHeight(), false);
        ((ViewGroup) row).getChildAt(0).scrollTo(10000, 0);
        png(window(list), "list-quick-row");
    }

    @Test
    public void aFilterWithoutCarsShowsTheEmptyPage() throws Exception {
        Activity list = brandList("丰田");
        waitFor(() -> cars(list).equals(List.of("卡罗拉 2020款 1.2T 自动先锋版")));
        tap(window(list), "价格");
        tap(list.findViewById(R.id.filter_content), "20-30万");
        // 北京 has no 丰田 of 20-30万: once the answer has come, the empty page shows, not the error page
        waitFor(() -> ((BuyCarListActivity) list).listFragment.pendingRequests == 0);
        List<String> shown = texts(window(list));
        assertTrue(shown.toString(), shown.contains("该条件下暂无车源") && !shown.contains("加载失败，点击重试"));
        png(window(list), "list-empty");
    }

    /** The names of the cars the list shows, in order. */
    private static List<String> cars(Activity list) {
        List<String> names = new ArrayList<>();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_model_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void aCarsDetailShows() throws Exception {
        Activity list = brandList("大众");
        waitFor(() -> cars(list).contains("朗逸 2019款 1.5L 自动舒适版"));
        rowOf(window(list), "朗逸 2019款 1.5L 自动舒适版").findViewById(R.id.root_view).performClick();
        Activity detail = opened(BuyCarDetailActivity.class);
        waitFor(() -> texts(window(detail)).contains("预约看车"));
        List<String> shown = texts(window(detail));
        assertTrue(shown.toString(), shown.contains("朗逸 2019款 1.5L 自动舒适版") && shown.contains("7.8")
                && shown.contains("京城好车行") && shown.contains("车辆来源：商家"));
        // 询价车主 shows once its picture has come; the seller's place row opens the map page
        waitFor(() -> detail.findViewById(R.id.iv_car_owner_news).getVisibility() == View.VISIBLE);
        png(window(detail), "detail");
        View rows = detail.findViewById(R.id.recyclerview);
        waitFor(() -> {
            rows.scrollBy(0, 400);
            return detail.findViewById(R.id.tv_buy_car_detail_seller_location) != null;
        });
        png(window(detail), "detail-seller-place");
        detail.findViewById(R.id.tv_buy_car_detail_seller_location).performClick();
        Activity map = opened(MapActivity.class);
        assertEquals("39.921900", map.getIntent().getStringExtra("lat"));
        assertTrue(texts(window(map)).toString(), texts(window(map)).contains("北京市朝阳区汽车城8号"));
        png(window(map), "map");
    }

    @Test
    public void askingTheOwnerOfADealersSaleCarShowsTheCodeItNeeds() throws Exception {
        // c1002 is a dealer's sale (data source 17), whose form asks for a code
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCarDetailActivity.class)
                .putExtra("__optimus_car_id", "c1002");
        Activity detail = Robolectric.buildActivity(BuyCarDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.findViewById(R.id.iv_car_owner_news) != null
                && detail.findViewById(R.id.iv_car_owner_news).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.iv_car_owner_news).performClick();
        // the page opens once the inquiry's config has come
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity owner = opened(CarOwnerNewsActivity.class);
        // the page has filled in its car and form
        waitFor(() -> ((TextView) owner.findViewById(R.id.tv_news_time)).getText().length() > 0);
        assertTrue(texts(window(owner)).toString(), owner.findViewById(R.id.rl_input_verification_code).isShown());
        png(window(owner), "owner-news-dealers-sale");
    }

    @Test
    public void aHighlightTheNetworkFailedShowsTheErrorWhoseTapLoadsItAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HighlightActivity.class)
                .putExtra("car_id", "c1001").putExtra("highlight_id", 1);
        Activity page = Robolectric.buildActivity(HighlightActivity.class, intent).setup().get();
        waitFor(() -> texts(window(page)).contains("大众朗逸 2019款 1.5L 自动舒适版的亮点配置"));
        // loaded again while the network is down: the page shows the error, not the old rows
        HighlightPresenter presenter = ((HighlightActivity) page).presenter;
        HighlightRepository server = presenter.repository;
        presenter.repository = (carId, highlightId, city) -> Single.error(new HttpException("网络不给力"));
        ((HighlightActivity) page).initData();
        waitFor(() -> find(window(page), "加载失败，点击重试") != null);
        assertTrue(texts(window(page)).toString(), !texts(window(page)).contains("大众朗逸 2019款 1.5L 自动舒适版的亮点配置"));
        png(window(page), "highlight-network-failed");
        // the network back, a tap on the error loads the highlight again
        presenter.repository = server;
        tap(window(page), "加载失败，点击重试");
        waitFor(() -> texts(window(page)).contains("大众朗逸 2019款 1.5L 自动舒适版的亮点配置"));
        png(window(page), "highlight");
    }

    @Test
    public void aCarFromTheSoldListShowsNoBookingBar() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCarDetailActivity.class)
                .putExtra("__optimus_car_id", "c1001").putExtra("EXTRA_FROM_SOLD_CAR_LIST", true);
        // opened from the list of sold cars, as CarDetailLauncher opens it
        Activity detail = Robolectric.buildActivity(BuyCarDetailActivity.class, intent).setup().get();
        waitFor(() -> texts(window(detail)).contains("朗逸 2019款 1.5L 自动舒适版"));
        List<String> shown = texts(window(detail));
        assertTrue(shown.toString(), detail.findViewById(R.id.bottom_ll).getVisibility() == View.GONE
                && !shown.contains("预约看车"));
        png(window(detail), "detail-sold");
    }

    @Test
    public void theListsInstalmentButtonShowsTheBrandsCarsWithTheirDownPayment() throws Exception {
        Activity list = brandList("大众");
        waitFor(() -> cars(list).size() == 3);
        tap(window(list), "分期购");
        Activity sale = opened(StageSaleActivity.class);
        waitFor(() -> find(window(sale), "朗逸 2019款 1.5L 自动舒适版") != null);
        List<String> shown = texts(window(sale));
        assertTrue(shown.toString(), shown.contains("首付 2.34 万") && !shown.contains("卡罗拉 2020款 1.2T 自动先锋版"));
        png(window(sale), "stage-sale");
    }

    @Test
    public void aCarsShareButtonOpensTheSharePanelAcrossTheScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCarDetailActivity.class)
                .putExtra("__optimus_car_id", "c1001");
        Activity detail = Robolectric.buildActivity(BuyCarDetailActivity.class, intent).setup().get();
        waitFor(() -> texts(window(detail)).contains("预约看车"));
        detail.findViewById(R.id.share_iv).performClick();
        View panel = dialogShowing("朋友圈");
        assertTrue(texts(panel).containsAll(List.of("微信", "朋友圈", "QQ", "QQ空间")));
        assertEquals(window(detail).getWidth(), find(panel, "取消").getWidth());
        png(panel, "share-panel");
    }

    @Test
    public void aSharePanelRebuiltWithItsScreenClosesAndAChannelTappedGoesOnToItsApp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCarDetailActivity.class)
                .putExtra("__optimus_car_id", "c1001");
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(BuyCarDetailActivity.class, intent).setup();
        Activity first = controller.get();
        waitFor(() -> texts(window(first)).contains("预约看车"));
        first.findViewById(R.id.share_iv).performClick();
        dialogShowing("朋友圈");
        // rebuilt with the screen (a rotation), the panel has lost its share and closes
        Activity detail = controller.recreate().get();
        waitFor(() -> texts(window(detail)).contains("预约看车")
                && ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("shareDialog") == null);
        detail.findViewById(R.id.share_iv).performClick();
        tap(dialogShowing("朋友圈"), "微信");
        waitFor(() -> ShadowToast.showedToast("客户端没有安装!"));
    }

    @Test
    public void theClueDialogRefusesAnEmptyPhoneAndSendsAGoodOneThatTheServerKeeps() throws Exception {
        int asked = new InquiryBottomPriceCountRequest().executeRequest().inquiryCount;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCarDetailActivity.class)
                .putExtra("__optimus_car_id", "c1001");
        Activity detail = Robolectric.buildActivity(BuyCarDetailActivity.class, intent).setup().get();
        waitFor(() -> texts(window(detail)).contains("预约看车"));
        tap(window(detail), "预约看车");
        View dialog = dialogShowing("提交");
        ((EditText) dialog.findViewById(R.id.et_name)).setText("张先生");
        png(dialog, "clue-dialog");
        tap(dialog, "提交");
        assertTrue(ShadowToast.showedToast("请输入您的手机号"));
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13912345678");
        tap(dialog, "提交");
        waitFor(() -> ShadowToast.showedToast("提交成功!"));
        assertEquals(asked + 1, new InquiryBottomPriceCountRequest().executeRequest().inquiryCount);
    }

    @Test
    public void theConsultDialogClosedBeforeItsConfigComesLeavesThePageAsItWas() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCarDetailActivity.class)
                    .putExtra("__optimus_car_id", "c1001");
            Activity detail = Robolectric.buildActivity(BuyCarDetailActivity.class, intent).setup().get();
            waitFor(() -> texts(window(detail)).contains("预约看车"));
            for (Fragment fragment : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BuyCarDetailFragment) {
                    ((BuyCarDetailFragment) fragment).showConsultDialogTask.run();
                }
            }
            View consult = dialogShowing("立即拨打");
            consult.findViewById(R.id.tv_discount).performClick();
            consult.findViewById(R.id.iv_close).performClick();
            // the stand-in's config comes to a dialog already closed
            for (int i = 0; i < 40 && errors.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(List.of(), errors);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void twoCarsComparedShowTheirSumsAndOneIsRemoved() throws Exception {
        Activity list = brandList("大众");
        waitFor(() -> cars(list).size() == 3);
        for (String car : cars(list)) {
            rowOf(window(list), car).findViewById(R.id.iv_compare).performClick();
        }
        tap(window(list), "对比");
        Activity compare = opened(CompareActivity.class);
        waitFor(() -> find(window(compare), "大众途观L 2018款 330TSI 两驱豪华版") != null);
        tap(window(compare), "大众朗逸 2019款 1.5L 自动舒适版");
        tap(window(compare), "大众朗逸 2020款 1.5L 自动风尚版");
        tap(window(compare), "大众途观L 2018款 330TSI 两驱豪华版");
        png(window(compare), "compare-list");
        tap(window(compare), "综合对比");
        Activity all = opened(ComprehensiveCompareActivity.class);
        // each neighbouring pair: 30% down and the monthly payment of the rest over 24 months
        waitFor(() -> texts(window(all)).contains("53,400\n首付(元)"));
        assertEquals(List.of("23,400\n首付(元)", "26,700\n首付(元)", "26,700\n首付(元)", "53,400\n首付(元)"), downPayments(all));
        png(window(all), "compare-three");
        // the middle car goes: the two left make one pair
        tap(rowOf(window(all), "大众朗逸 2020款 1.5L 自动风尚版"), "删除");
        waitFor(() -> find(window(all), "大众朗逸 2020款 1.5L 自动风尚版") == null);
        assertEquals(List.of("23,400\n首付(元)", "53,400\n首付(元)"), downPayments(all));
        assertTrue(texts(window(all)).contains("2,389\n月供(元)"));
        png(window(all), "compare");
    }

    private static List<String> downPayments(Activity compare) {
        List<String> sums = new ArrayList<>();
        for (String text : texts(window(compare))) {
            if (text.endsWith("首付(元)")) {
                sums.add(text);
            }
        }
        return sums;
    }

    @Test
    public void theCityPickerPicksTwoCities() throws Exception {
        Activity list = brandList("丰田");
        waitFor(() -> cars(list).equals(List.of("卡罗拉 2020款 1.2T 自动先锋版")));
        tap(window(list), "北京");
        pickCity(list, "上海");
        waitFor(() -> cars(list).equals(List.of("汉兰达 2018款 2.0T 四驱至尊版")));
        assertEquals("310000", LocationManager.getInstance().getCity());
        // a province's city, on the province's page
        tap(window(list), "上海");
        pickCity(list, "广东", "广州");
        waitFor(() -> cars(list).equals(List.of("卡罗拉 2018款 1.2T CVT 精英版")));
        assertEquals("广州", ((TextView) list.findViewById(R.id.location_tv)).getText().toString());
        assertEquals("440100", LocationManager.getInstance().getCity());
        png(window(list), "list-guangzhou");
    }
}
