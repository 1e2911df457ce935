package examserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManagerGlobal;

import account.login.callback.AuthUserListener;

import app.answer.UserDataSyncManager;

import cn.callalin.android.account.AccountManager;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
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
     * Robolectric makes a new app for each test in one process, and the process's singletons keep what the earlier
     * tests' apps left there: each app's start adds the sync's sign-in listener to AccountManager once more (so each
     * sign-in would send its requests once for every earlier test), and the AnswerActivity pages that earlier tests
     * left open keep the sign-in's sync off. This test's app starts with them as a new process has them.
     */
    @Before
    public void startAsANewProcess() throws ReflectiveOperationException {
        Set<WeakReference<AuthUserListener>> listeners = AccountManager.getInstance().listeners;
        synchronized (listeners) {
            Set<AuthUserListener> kept = Collections.newSetFromMap(new IdentityHashMap<>());
            listeners.removeIf(listener -> listener.get() == null || !kept.add(listener.get()));
        }
        setSyncState("syncEnabled", true);
        setSyncState("pendingSync", false);
        setSyncState("answerActivityCount", 0);
    }

    private static void setSyncState(String name, Object value) throws ReflectiveOperationException {
        Field field = UserDataSyncManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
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

    /**
     * Each test ends with its windows closed, as a process's end closes them: an answer that comes on a pool thread
     * after the test then lays out none of its pages while the next test's app is being made, where that fails.
     */
    @After
    public void closeWindows() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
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
