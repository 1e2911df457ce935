package cn.callalin.drunkremind.android;

import static cn.callalin.android.account.AccountTestSupport.signIn;
import static cn.callalin.drunkremind.android.CarPages.find;
import static cn.callalin.drunkremind.android.CarPages.png;
import static cn.callalin.drunkremind.android.CarPages.tap;
import static cn.callalin.drunkremind.android.CarPages.texts;
import static cn.callalin.drunkremind.android.CarPages.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.core.db.SqlQuery;
import app.favorite.sync.BrowseHistorySync;
import app.favorite.sync.FavoriteSyncManager;
import app.favorite.sync.LocationManager;

import cn.callalin.android.account.AccountManager;
import cn.callalin.drunkremind.android.lib.detail.BuyCarDetailActivity;
import cn.callalin.drunkremind.android.lib.myfavorite.MyFavoriteActivity;
import cn.callalin.drunkremind.android.model.OptimusSqliteDb;
import cn.callalin.drunkremind.android.model.SyncCarBrowseHistoryItemEntity;
import cn.callalin.drunkremind.android.model.SyncCarFavoriteItemEntity;
import cn.callalin.drunkremind.android.model.SyncCarItemEntity;
import cn.callalin.drunkremind.android.ui.SeekCarManagerOfficeActivity;
import cn.callalin.drunkremind.android.ui.SyncUserDataService;
import examserver.ExamServerTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The car part's office list, opened by its intent, and the sync of a user's favourite and viewed cars. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h720dp")
public class CarOfficesAndSyncTest extends ExamServerTest {

    private static View window(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void theOfficeListShowsTheCitysOffices() throws Exception {
        LocationManager.getInstance().saveLocation("110000", "北京");
        Activity offices = Robolectric.buildActivity(SeekCarManagerOfficeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeekCarManagerOfficeActivity.class)).setup().get();
        waitFor(() -> find(window(offices), "北京市车辆管理所") != null);
        List<String> shown = texts(window(offices));
        assertTrue(shown.toString(), shown.contains("北京市车辆管理所朝阳分所") && shown.contains("北京市丰台区车管路1号  01080000001")
                && !shown.contains("上海市车辆管理所"));
        png(window(offices), "offices");
    }

    /** the user's row of the car in the list's table, once it is synced (status 0) */
    private static boolean synced(Class<? extends SyncCarItemEntity> type, String table, String car, String user) {
        SyncCarItemEntity row = OptimusSqliteDb.getInstance().getDb().querySingle(type,
                SqlQuery.create("select * from " + table + " where sync_id = ? and user_id = ?", car, user));
        return row != null && row.syncStatus == 0;
    }

    @Test
    public void aFavouredAndAViewedCarComeBackToTheSameUserSignedInAgainWithTheAppsDataCleared() throws Exception {
        // the host's part: the sync service that the car lists start (Robolectric makes no started service); it
        // syncs the lists on each sign-in, and each minute on its timer
        ServiceController<SyncUserDataService> service = Robolectric.buildService(SyncUserDataService.class).create();
        try {
            signIn("13912346464");
            String user = AccountManager.getInstance().getUser().getCallalinId();
            Activity detail = Robolectric.buildActivity(BuyCarDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    BuyCarDetailActivity.class).putExtra("__optimus_car_id", "c1002")).setup().get();
            waitFor(() -> texts(window(detail)).contains("预约看车"));
            tap(window(detail), "收藏");
            waitFor(() -> FavoriteSyncManager.getInstance().isFavorite("c1002"));
            // a minute on: the timer's sync
            service.get().refreshTask.run();
            waitFor(() -> synced(SyncCarFavoriteItemEntity.class, "t_sync_car_favorite_item", "c1002", user)
                    && synced(SyncCarBrowseHistoryItemEntity.class, "t_sync_car_browse_history_item", "c1002", user));
            // signed out, the app's data cleared (the lists and their sync times), and signed in again
            AccountManager.getInstance().logout();
            for (String table : List.of("t_sync_car_favorite_item", "t_sync_car_browse_history_item")) {
                OptimusSqliteDb.getInstance().getDb().delete(table, null, null);
            }
            for (String times : List.of("optimus__favorite_sync__client_time", "optimus__favorite_sync__server_time",
                    "optimus__browser_history_sync__client_time", "optimus__browser_history_sync__server_time")) {
                RuntimeEnvironment.getApplication().getSharedPreferences(times, Context.MODE_PRIVATE).edit().clear().commit();
            }
            assertTrue(FavoriteSyncManager.getInstance().getFavoriteList().isEmpty());
            signIn("13912346464");
            waitFor(() -> FavoriteSyncManager.getInstance().isFavorite("c1002")
                    && BrowseHistorySync.getInstance().hasBrowseHistory("c1002"));
        } finally {
            service.destroy();
        }
        Activity favourites = Robolectric.buildActivity(MyFavoriteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyFavoriteActivity.class)).setup().get();
        waitFor(() -> texts(window(favourites)).toString().contains("卡罗拉"));
        png(window(favourites), "favourites-synced");
    }
}
