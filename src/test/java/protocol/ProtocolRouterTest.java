package protocol;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;

import app.moon.utils.AppStorage;
import examserver.ExamServerTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The install link: the launch address it carries is kept for its app only when that app is one the module promotes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProtocolRouterTest extends ExamServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anInstallLinkKeepsNoAddressForAnAppTheModuleDoesNotPromote() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ProtocolRouter.handleInstallUri(Uri.parse("http://links.example/install?appId=7&pkg=com.example.reader"
                + "&protocol=" + Uri.encode("http://reader.example/home")));
        assertFalse(new File(AppStorage.getLogDir(app), "com.example.reader_url.log").exists());
    }
}
