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
import org.robolectric.android.controller.ActivityController;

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
    public static Activity start() throws Exception {
        return startController().get();
    }

    /** As start(), answering the open screen's controller, with which a test moves it through its lifecycle. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> startController() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: a bound service gets the binder of the running service (the main screen binds it)
        Intent download = new Intent(app, DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(download));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<Activity> controller = null;
        while (intent != null) {
            controller = Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            Screens.await(1000);
            intent = controller.get().isFinishing() ? shadowOf(app).getNextStartedActivity() : null;
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
