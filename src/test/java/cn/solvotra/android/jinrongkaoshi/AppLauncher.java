package cn.solvotra.android.jinrongkaoshi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import cn.callalin.android.download.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric starts MyApp from the manifest; this opens the manifest's launcher (the splash)
 * as the host does, follows the screens it opens until one stays, and saves that window as
 * target/start.png. Run with: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class AppLauncher extends examserver.ExamServerTest {

    @Test
    public void launch() throws Exception {
        Screens.save(start(), "start");
    }

    /** Opens the launcher and the screens it opens in turn; answers the one that stays open. */
    @SuppressWarnings("unchecked")
    public static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: a bound service gets the binder of the running service (the main screen binds it)
        Intent download = new Intent(app, DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(download));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            Screens.await(1000);
            intent = activity.isFinishing() ? shadowOf(app).getNextStartedActivity() : null;
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
