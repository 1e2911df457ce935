package examserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.callalin.android.account.AccountManager;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Tests of jobs that call the maker's servers: the stand-in process runs on the port the app's settings name,
 * started here for the class, or by .ci/run for all tests (its console then in the file STAND_IN_LOG names).
 */
public abstract class ExamServerTest {
    private static final StringBuffer console = new StringBuffer();
    private static boolean started;

    static {
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                console.append((char) b);
            }

            @Override
            public void write(byte[] bytes, int offset, int length) {
                out.write(bytes, offset, length);
                console.append(new String(bytes, offset, length, StandardCharsets.UTF_8));
            }
        }, true, StandardCharsets.UTF_8));
    }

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

    /**
     * Each test ends with its late answers handled (else they would reach the next test's app before it is made),
     * and signed out: the account is the process's, and the next test's app would find it.
     */
    @After
    public void signOut() throws InterruptedException {
        awaitServer();
        AccountManager.getInstance().logout();
    }

    /** What the stand-in process has printed so far: each request ("host METHOD uri") and the codes it prints. */
    public static String standInLog() {
        String file = System.getenv("STAND_IN_LOG");
        try {
            return started || file == null ? console.toString()
                    : new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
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
