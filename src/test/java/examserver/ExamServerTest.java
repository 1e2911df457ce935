package examserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.BindException;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Tests of jobs that call the exam server: its stand-in runs on the port the host strings name. */
public abstract class ExamServerTest {
    private static boolean started;

    @BeforeClass
    public static void startExamServer() throws IOException {
        try {
            ExamServer.start(ExamServer.DEFAULT_PORT);
            started = true;
        } catch (BindException e) {
            // .ci/run has started it on that port already
        }
    }

    @AfterClass
    public static void stopExamServer() {
        if (started) {
            ExamServer.stop();
            started = false;
        }
    }

    /** Lets the server's answers come back: the main looper runs while the app's threads work. */
    protected static void awaitServer() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
