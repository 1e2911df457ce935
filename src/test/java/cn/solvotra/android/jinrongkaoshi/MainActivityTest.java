package cn.solvotra.android.jinrongkaoshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.advert.viewmodel.AdvertViewModel;
import app.core.ActivityUtils;
import app.home.AdvertDialog;
import cn.callalin.android.download.service.DownloadService;
import cn.selnotia.app.android.main.MainPagerTitleView;
import cn.solvotra.android.jinrongkaoshi.main.MainActivity;
import examserver.ExamServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MainActivityTest extends ExamServerTest {

    @Test
    public void opensUnderMyAppAndTabClickChangesPage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        // the host's part: a bound service gets the binder of the running service
        Application app = RuntimeEnvironment.getApplication();
        Intent download = new Intent(app, DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(download));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        List<View> titles = new ArrayList<>();
        // The practice page holds a tab strip of its own under the same id: take the activity's.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.tab) {
                collectTitles(root.getChildAt(i), titles);
            }
        }
        assertEquals(pager.getAdapter().getCount(), titles.size());
        // the tab layout inside the title view takes the touch (MainPagerTitleView.getRootView)
        titles.get(1).getRootView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theStartAdvertOfAScreenTurnedWhileItsImageLoadsShowsOnTheNewScreenOnly() throws Exception {
        platform.Screens.bindDownloadService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        boolean[] turned = new boolean[1];
        // the advert reaches the screen, which loads its image on a pool thread; the screen turns before the main
        // thread runs what that load sends back (watched from before the main thread first runs, as the answer comes)
        new ViewModelProvider(controller.get()).get(AdvertViewModel.class).getAdvertLiveData().observeForever(advert -> {
            if (!turned[0]) {
                turned[0] = true;
                new Handler(Looper.getMainLooper()).postAtFrontOfQueue(controller::recreate);
            }
        });
        controller.start().postCreate(null).resume().visible();
        assertTrue(platform.Screens.waitFor(() -> turned[0] && !advertScreens().isEmpty()));
        awaitServer();
        assertEquals(List.of(controller.get()), advertScreens());
    }

    /** the screens of the shown advert dialogs */
    private static List<Activity> advertScreens() {
        List<Activity> screens = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AdvertDialog && dialog.isShowing()) {
                screens.add(ActivityUtils.getActivity(dialog.getContext()));
            }
        }
        return screens;
    }

    private static void collectTitles(View view, List<View> out) {
        if (view instanceof MainPagerTitleView) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTitles(group.getChildAt(i), out);
            }
        }
    }
}
