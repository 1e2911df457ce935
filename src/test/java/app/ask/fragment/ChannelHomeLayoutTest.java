package app.ask.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.callalin.android.download.service.DownloadService;
import cn.callalin.android.saturn.R;
import cn.solvotra.android.jinrongkaoshi.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChannelHomeLayoutTest {

    @Test
    public void discoverTabGivesTheChannelTabsAndPagerRoom() {
        // the host's part, as in MainActivityTest: the bound download service gets its binder
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(new Intent(app, DownloadService.class)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) activity.findViewById(cn.solvotra.android.jinrongkaoshi.R.id.pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        Object home = find(activity.getSupportFragmentManager());
        assertNotNull(home);
        View view = ((Fragment) home).getView();
        assertTrue(view.findViewById(R.id.friend_circle_channel_expand_btn).getHeight() > 0);
        assertTrue(view.findViewById(R.id.tab_strip).getHeight() > 0);
        assertTrue(view.findViewById(R.id.view_pager).getHeight() > view.getHeight() / 2);
    }

    // Object, not the androidx types: JUnit reads the signatures outside Robolectric's class loader
    public static Object find(Object manager) {
        for (Fragment fragment : ((FragmentManager) manager).getFragments()) {
            Object found = fragment instanceof ChannelHomeFragment ? fragment : find(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
