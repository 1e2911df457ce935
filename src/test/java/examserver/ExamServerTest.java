package examserver;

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
}
